// Stands in for the ad SDK's load error (Google Mobile Ads), which can't be had here.
package ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
