/*
 * Settings screen built from the pref_general resource under a custom toolbar. While it is in the
 * foreground, any change to the screen's shared preferences calls
 * TrackingUtils.refreshSyncSchedule with true; the listener is added in onResume and removed in
 * onPause, so edits made while it is paused do not trigger it.
 */
package br.com.dranotia.android.rastreiocorreios.v2.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import res.AttrIds;
import res.ColorIds;
import res.DimenIds;
import res.LayoutIds;
import res.ViewIds;
import res.XmlIds;

import compat.AppCompatPreferenceActivity;

import app.util.TrackingUtils;

public class SettingsActivity extends AppCompatPreferenceActivity {

    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly; a listener
     * passed inline could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // The key is not checked, so every preference change, not just sync ones, reschedules
            // the sync.
            TrackingUtils.refreshSyncSchedule(SettingsActivity.this, true);
        }
    };

    private void setupToolbar() {
        getActionBar();
        final ViewGroup contentView = findViewById(android.R.id.content);
        // The toolbar is inflated into the content root on top of the preference list, which is
        // why the list gets a top padding below.
        this.getLayoutInflater().inflate(LayoutIds.settings_toolbar, contentView);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Configurações");

        final TypedValue value = new TypedValue();
        getTheme().resolveAttribute(AttrIds.colorPrimary, value, true);
        // bg color
        getWindow().setBackgroundDrawableResource(value.resourceId);

        // 2dp on the sides and bottom.
        final int decoratorPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        final int decoratorPaddingPxBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // The action bar height in dp plus 30dp, converted to pixels below.
        final int topPadding = (int) (getResources().getDimension(DimenIds.abc_action_bar_default_height_material)
                / getResources().getDisplayMetrics().density) + 30;
        // For example, a 56dp action bar at density 2 is 112px, giving 112 / 2 + 30 = 86dp, which
        // converts back to 172px.
        final int decoratorPaddingPxTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topPadding, getResources().getDisplayMetrics());
        getListView().setPadding(decoratorPaddingPx, decoratorPaddingPxTop, decoratorPaddingPx, decoratorPaddingPxBottom);
        getListView().setBackgroundColor(getResources().getColor(ColorIds.colorBackground));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is added before the preferences are loaded from XML.
        setupToolbar();
        addPreferencesFromResource(XmlIds.pref_general);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(preferenceListener);
    }
}
