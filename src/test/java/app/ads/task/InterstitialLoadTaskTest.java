/*
 * Runs an interstitial load task under Robolectric and checks that a failed load reaches the
 * callback exactly once, as a LoadAdError that carries a message.
 */
package app.ads.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdRequestFactory;
import ads.LoadAdError;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoadTaskTest {

    @Test
    public void loadFailureIsHandedToTheCallback() {
        // One list takes both kinds of answer, so a size of 1 rules out no answer, two answers, or
        // a success followed by a failure.
        List<Object> answers = new ArrayList<>();
        AdLoadCallback callback = new AdLoadCallback() {
            @Override
            public void onLoaded(Object ad) {
                answers.add(ad);
            }

            @Override
            public void onFailedToLoad(LoadAdError loadAdError) {
                answers.add(loadAdError);
            }
        };

        // run is called directly on the test thread, so the answer is in the list by the time it
        // returns.
        new InterstitialLoadTask(RuntimeEnvironment.getApplication(), "unit-1",
                new AdRequestFactory.Builder().build(), callback).run();

        assertEquals(1, answers.size());
        assertNotNull(((LoadAdError) answers.get(0)).getMessage());
    }
}
