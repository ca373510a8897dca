/*
 * Wires the main screen's drawer to its toolbar and turns each menu choice into a new screen, a
 * dialog or a system document picker. Every choice, known or not, ends with the drawer closing,
 * and the backup choices return nothing here: the picked document comes back to the activity under
 * the request code used to open the picker.
 */
package drawer;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.dranotia.android.rastreiocorreios.v2.activity.SettingsActivity;

import com.google.android.material.navigation.NavigationView;

import action.ActionHelper;
import app.util.AboutDialog;
import app.util.ProUpgradeDialog;
import callback.MainCallbacks;
import res.StringRes;
import res.ViewIds;

/**
 * The main screen's drawer, opened by its toggle on the toolbar. Its items open the settings, the
 * About and Pro dialogs, and pick the document a backup is exported to (request 6002) or restored
 * from (request 6001); the activity's onActivityResult does the rest.
 */
public class NavigationDrawer implements NavigationView.OnNavigationItemSelectedListener {

    private final AppCompatActivity activity;
    private final DrawerLayout drawerLayout;

    public NavigationDrawer(AppCompatActivity activity, MainCallbacks callbacks, Toolbar toolbar, ActionHelper actionHelper) {
        this.activity = activity;
        // The activity's layout has to hold both the drawer and the navigation view, or
        // findViewById returns null and the constructor fails when it first uses them.
        drawerLayout = activity.findViewById(ViewIds.drawerLayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                StringRes.drawerOpen, StringRes.drawerClose);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the toolbar icon to the drawer's current open or closed state, so the
        // icon is right from the start and not only after the first slide.
        toggle.syncState();
        NavigationView navigationView = activity.findViewById(ViewIds.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.navSettings) {
            activity.startActivity(new Intent(activity, SettingsActivity.class));
        } else if (id == ViewIds.navAbout) {
            AboutDialog aboutDialog = new AboutDialog(activity);
            aboutDialog.setText(activity.getString(StringRes.aboutText));
            aboutDialog.show();
        } else if (id == ViewIds.navUpgrade) {
            new ProUpgradeDialog(activity).show();
        } else if (id == ViewIds.navBackupExport) {
            // The create-document picker lets the user choose where the backup goes, suggesting
            // the JSON type and a file name the user can still change.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("application/json").putExtra(Intent.EXTRA_TITLE, "rastreio-correios.json");
            activity.startActivityForResult(intent, 6002);
        } else if (id == ViewIds.navBackupRestore) {
            // The restore picker accepts any type, so a backup file the storage provider does not
            // label as JSON can still be chosen.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*");
            activity.startActivityForResult(intent, 6001);
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true has the NavigationView show the tapped item as the selected one.
        return true;
    }
}
