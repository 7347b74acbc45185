package storage;

/**
 * An object that can put itself into a StorageDevice.
 */
public interface Storable {

	void storeTo(StorageDevice device);
}
