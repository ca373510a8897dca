// Stands in for the store's in-app update service's update info (Play Core), which can't be had
// here. Status 1 is "no update available", 2 "update available", 3 "update in progress".
package update;

public class UpdateInfo {
    private final int status;

    UpdateInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any update type is allowed when an update is available.
     */
    public boolean isAllowed(int type) {
        return status == 2;
    }
}
