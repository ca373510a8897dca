/*
 * Checks that the childrenAlpha property sets the alpha of every child of a group and reads it
 * back, both when called directly and when an ObjectAnimator drives it.
 */
package animation;

import static org.junit.Assert.assertEquals;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChildrenAlphaPropertyTest {

    @Test
    public void alphaIsSetOnTheChildrenAndReadBackDirectlyAndByAnAnimator() {
        FrameLayout group = new FrameLayout(RuntimeEnvironment.getApplication());
        View first = new View(group.getContext());
        View second = new View(group.getContext());
        group.addView(first);
        group.addView(second);
        // Before any set the property reads 1, the alpha new views start with.
        assertEquals(1f, ChildrenAlphaProperty.childrenAlpha.get(group), 0f);

        ChildrenAlphaProperty.childrenAlpha.set(group, 0.5f);
        assertEquals(0.5f, ChildrenAlphaProperty.childrenAlpha.get(group), 0f);
        // Checking the second child shows the set reaches past the first one.
        assertEquals(0.5f, second.getAlpha(), 0f);

        // One value: the animator reads its start value back through the property.
        ObjectAnimator animator = ObjectAnimator.ofFloat(group, ChildrenAlphaProperty.childrenAlpha, 0.2f);
        // At fraction 0.5 the value lies halfway from the start 0.5 to the end 0.2: 0.5 + (0.2 −
        // 0.5) × 0.5 = 0.35.
        animator.setCurrentFraction(0.5f);
        assertEquals(0.35f, ChildrenAlphaProperty.childrenAlpha.get(group), 1e-6f);
        animator.setCurrentFraction(1f);
        // At the end both children hold 0.2, so the animator's writes reach every child.
        assertEquals(0.2f, first.getAlpha(), 1e-6f);
        assertEquals(0.2f, second.getAlpha(), 1e-6f);
    }
}
