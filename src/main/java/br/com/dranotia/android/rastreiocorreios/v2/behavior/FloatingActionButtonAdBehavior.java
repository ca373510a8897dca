/*
 * Moves a floating action button up by the height of an AdView it depends on, but only while
 * AdBannerManager reports the free version. In that mode layoutDependsOn makes the ad a dependency
 * and keeps snackbars from becoming one. onDependentViewChanged then translates the button. Every
 * other dependency and case goes to the superclass.
 */
package br.com.dranotia.android.rastreiocorreios.v2.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.util.AdBannerManager;

public class FloatingActionButtonAdBehavior extends FloatingActionButton.Behavior {

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        if (dependency instanceof AdView && AdBannerManager.isFreeVersion()) {
            float dependencyY = ViewCompat.getTranslationY(dependency);
            // dependencyY cancels out, so tY is minus the ad's height: a 50-pixel ad with
            // translation 10 gives 10 - (50 + 10) = -50, which raises the button by 50.
            float tY = dependencyY - (dependency.getHeight() + dependencyY);
            ViewCompat.setTranslationY(child, Math.min(0, tY));
            return true;
        }

        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {

        if (dependency instanceof AdView && AdBannerManager.isFreeVersion()) {
            return true;
        }

        if (dependency instanceof Snackbar.SnackbarLayout && AdBannerManager.isFreeVersion()) {
            return false;
        }

        return super.layoutDependsOn(parent, child, dependency);
    }

    public FloatingActionButtonAdBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
