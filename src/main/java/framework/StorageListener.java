package framework;

/**
 * Called by Storage.systemChanged after each change, once the overlays are cleared.
 */
public interface StorageListener {

    /**
     * Wird ausgelöst, wenn sich das System geändert hat
     */
    void frameworkChanged();

}
