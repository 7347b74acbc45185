package storage;

/**
 * A store that finished objects can be handed to.
 */
public interface StorageDevice {
}
