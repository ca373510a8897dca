// Stands in for the store's in-app update service (Play Core's update manager), which can't be
// had here. It answers "no update available" (status 1) unless a test sets another status, and
// counts the update flows started.
package update;

import android.app.Activity;
import android.content.IntentSender;

import task.ResultTask;

public class UpdateManager {
    private static int status = 1;
    private static int startedFlows;

    /**
     * For tests only: the status later answers carry.
     */
    public static void setStatus(int status) {
        UpdateManager.status = status;
    }

    /**
     * For tests only: how many update flows have started.
     */
    public static int getStartedFlows() {
        return startedFlows;
    }

    public ResultTask requestUpdateInfo() {
        return new ResultTask(new UpdateInfo(status));
    }

    public void startUpdateFlow(UpdateInfo info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        startedFlows++;
    }
}
