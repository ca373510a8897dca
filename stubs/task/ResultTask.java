// Stands in for the store's in-app update service's task (Play Core), which can't be had here.
// It holds an answer already given; success listeners get it on the main thread, as the store's
// listeners do.
package task;

import android.os.Handler;
import android.os.Looper;

public class ResultTask {
    private final Object result;

    public ResultTask(Object result) {
        this.result = result;
    }

    public void addSuccessListener(SuccessListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
    }

    /**
     * The stand-in always has an answer, so a failure listener is never called.
     */
    public void addFailureListener(FailureListener listener) {
    }

    public interface SuccessListener {
        void onSuccess(Object result);
    }

    public interface FailureListener {
        void onFailure(Exception exception);
    }
}
