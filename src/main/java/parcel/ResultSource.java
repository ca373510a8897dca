package parcel;

import com.google.android.gms.tasks.Task;

/**
 * An object that gives access to a pending task.
 */
public interface ResultSource {
    /**
     * Returns the pending task that this source exposes.
     */
    Task getTask();
}
