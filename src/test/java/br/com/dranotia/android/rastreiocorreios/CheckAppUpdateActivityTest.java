/*
 * Runs CheckAppUpdateActivity against three UpdateManager statuses and counts the update flows
 * started during create and during resume. Whatever the status, it also checks that create starts
 * the list screen. flowsStartedBy measures the change in UpdateManager's counter around a step,
 * after idling the main looper. The @After method restores status 1 for later tests.
 */
package br.com.dranotia.android.rastreiocorreios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.dranotia.android.rastreiocorreios.v2.activity.ListarObjetoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import update.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class CheckAppUpdateActivityTest {

    @After
    public void noUpdate() {
        // Status 1 starts no flow in the table below, so a later test does not inherit status 2 or
        // 3.
        UpdateManager.setStatus(1);
    }

    private static int flowsStartedBy(Runnable step) {
        int before = UpdateManager.getStartedFlows();
        step.run();
        // Lets work the step posted to the main looper run before the counter is read again.
        shadowOf(Looper.getMainLooper()).idle();
        return UpdateManager.getStartedFlows() - before;
    }

    @Test
    public void availableUpdateStartsTheFlowOneInProgressResumesAndTheListOpensEitherWay() {
        // status, flows started on create, flows started on resume
        int[][] cases = {{1, 0, 0}, {2, 1, 0}, {3, 0, 1}};
        for (int[] c : cases) {
            UpdateManager.setStatus(c[0]);
            ActivityController<CheckAppUpdateActivity> controller = Robolectric.buildActivity(CheckAppUpdateActivity.class);

            assertEquals("create, status " + c[0], c[1], flowsStartedBy(() -> controller.create()));
            // The list screen is started on create in all three cases, independent of the update
            // status.
            assertEquals(ListarObjetoActivity.class.getName(),
                    shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
            assertEquals("resume, status " + c[0], c[2], flowsStartedBy(() -> controller.start().resume()));
        }
    }
}
