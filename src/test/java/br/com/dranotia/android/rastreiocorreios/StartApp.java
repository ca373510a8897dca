/*
 * Each activity in the launch chain is built from the intent its predecessor left on the shadow
 * application, so the three builds must run in this order. The test waits until every fragment's
 * list has at least one row, because the lists fill on background executors. The screenshot comes
 * from measuring, laying out, pre-drawing and drawing the window's decor view at a fixed 720 by
 * 1280 size in native graphics mode.
 */
package br.com.dranotia.android.rastreiocorreios;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranotia.android.rastreiocorreios.v2.activity.ListarObjetoActivity;

import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import res.ViewIds;

/**
 * Starts the app as its host does: MainActivity launched under Robolectric, which hands on to
 * CheckAppUpdateActivity, which hands on to the object list. Prints what each tab shows and writes
 * target/screenshot.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // getNextStartedActivity removes and returns the intent MainActivity started, so this
        // build depends on the setup on the line above.
        Robolectric.buildActivity(CheckAppUpdateActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ListarObjetoActivity activity = Robolectric.buildActivity(ListarObjetoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits on all fragments the manager holds, not a fixed number of tabs, and checks the row
        // count of each one's list.
        Screens.idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .allMatch(f -> ((RecyclerView) f.getView().findViewById(ViewIds.recyclerView)).getChildCount() > 0));

        System.out.println(activity.getTitle());
        TabLayout tabs = activity.findViewById(ViewIds.tab_layout);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The fragmentType argument is the tab position, used here to read that tab's label
            // from the TabLayout.
            System.out.println("[" + tabs.getTabAt(fragment.getArguments().getInt("fragmentType")).getText() + "]");
            for (String row : Screens.rows(fragment.getView().findViewById(ViewIds.recyclerView))) {
                System.out.println("  " + row);
            }
        }

        View decor = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 720 by 1280 whatever its layout params ask for,
        // matching the layout bounds and the bitmap below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        // As a device does before it draws: the CoordinatorLayout behaviours place the FAB and the banner.
        decor.getViewTreeObserver().dispatchOnPreDraw();
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
