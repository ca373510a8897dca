// Stands in for the ad SDK's ad request and its builder (Google Mobile Ads), which can't be had
// here. The request carries nothing: no ad is ever served for it.
package ads;

public class AdRequestFactory {

    /**
     * The request as the loader takes it.
     */
    public AdRequestFactory a() {
        return this;
    }

    public static class Builder {
        public AdRequestFactory build() {
            return new AdRequestFactory();
        }
    }
}
