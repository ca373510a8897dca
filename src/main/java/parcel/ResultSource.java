package parcel;

import tasks.PendingTask;

/**
 * An object that gives access to a pending task.
 */
public interface ResultSource {
    /**
     * Returns the pending task that this source exposes.
     */
    PendingTask getTask();
}
