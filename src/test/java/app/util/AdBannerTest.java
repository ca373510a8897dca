/*
 * Checks that the list screen shows the ad banner and requests ads in the free build only once a
 * Play Services package is installed, and that the pro build hides the banner and requests none.
 * assertBanner builds the list activity, checks the banner's visibility and what a fresh
 * AdBannerManager answers from isAdsEnabled, then runs the rest of the lifecycle.
 * installPlayServices changes the shadow package manager for the rest of the test, so where it is
 * called decides what each check sees.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import br.com.dranotia.android.rastreiocorreios.AndroidApplication;
import br.com.dranotia.android.rastreiocorreios.v2.activity.ListarObjetoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    /** The paid build: the same app, its application context under a package name ending in "pro". */
    public static class ProApplication extends AndroidApplication {
        @Override
        public Context getApplicationContext() {
            // Only getPackageName is overridden, so every other call on the returned context
            // passes through to this application.
            return new ContextWrapper(this) {
                @Override
                public String getPackageName() {
                    return "br.com.dranotia.android.rastreiocorreios.pro";
                }
            };
        }
    }

    /**
     * Registers a package under the Play Services name with Robolectric's shadow package manager;
     * the free test's first check shows that isAdsEnabled is false until this runs.
     */
    private static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Opens the list screen, checks the banner's visibility and whether its manager requests ads,
     * then takes the banner through the rest of the activity's life.
     */
    private static void assertBanner(int visibility, boolean requestsAds) {
        ActivityController<ListarObjetoActivity> controller = Robolectric.buildActivity(ListarObjetoActivity.class).setup();
        ListarObjetoActivity activity = controller.get();

        assertEquals(visibility, activity.findViewById(ViewIds.adView).getVisibility());
        assertEquals(requestsAds, new AdBannerManager(activity).isAdsEnabled());
        // Drives the banner through pause, resume, stop and destroy, so an exception in its
        // lifecycle handling fails the test.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void freeBuildShowsTheBannerAndRequestsAnAdOnlyWithPlayServices() {
        assertBanner(View.VISIBLE, false);
        // Called between the two checks, so the first runs with no Play Services package and the
        // second runs with one.
        installPlayServices();
        assertBanner(View.VISIBLE, true);
    }

    @Test
    @Config(application = ProApplication.class)
    public void proBuildHidesTheBanner() {
        installPlayServices();
        assertBanner(View.GONE, false);
    }
}
