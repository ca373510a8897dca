/*
 * Checks that the application Robolectric starts is the same instance as
 * AndroidApplication.getInstance. It also checks that the application's WorkManager configuration
 * has minimum logging level 3, the value of Log.DEBUG, and an executor.
 */
package br.com.dranotia.android.rastreiocorreios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidApplicationTest {

    @Test
    public void startedApplicationKeepsItsInstanceAndConfiguresWorkManager() {
        assertSame(RuntimeEnvironment.getApplication(), AndroidApplication.getInstance());

        Configuration configuration = AndroidApplication.getInstance().getWorkManagerConfiguration();
        // 3 is android.util.Log.DEBUG.
        assertEquals(3, configuration.getMinimumLoggingLevel());
        assertNotNull(configuration.getExecutor());
        // WorkManager starts on demand from the application's configuration.
        assertNotNull(WorkManager.getInstance(AndroidApplication.getInstance()));
    }
}
