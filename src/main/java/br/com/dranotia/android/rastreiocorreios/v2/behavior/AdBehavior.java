package br.com.dranotia.android.rastreiocorreios.v2.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

public class AdBehavior extends CoordinatorLayout.Behavior<AdView> {

    public boolean layoutDependsOn(CoordinatorLayout parent, AdView child, View dependency) {
        // Only snackbar layouts are claimed here; any other view gets the superclass answer.
        if (dependency instanceof Snackbar.SnackbarLayout) {
            return true;
        }

        return super.layoutDependsOn(parent, child, dependency);
    }

    public boolean onDependentViewChanged(CoordinatorLayout parent, AdView child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            // tY is the translation Y of the snackbar minus its height. Math.min keeps the
            // value passed to ViewCompat.setTranslationY at zero or below, so the banner is only
            // ever shifted upward.
            float tY = ViewCompat.getTranslationY(dependency) - dependency.getHeight();
            ViewCompat.setTranslationY(child, Math.min(0, tY));
            return true;
        }

        return super.onDependentViewChanged(parent, child, dependency);
    }

    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AdView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // The banner keeps its visibility while scrolling down
        } else if (dyConsumed < 0 && child.getVisibility() == View.GONE) {
            // The banner keeps its visibility while scrolling up
        }
    }

    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AdView child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only an axis mask equal to vertical alone is accepted here; any other mask, including
        // combined axes, is left to the superclass.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    public AdBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
