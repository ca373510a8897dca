package br.com.dranotia.android.rastreiocorreios.v2.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import res.LayoutIds;
import res.ViewIds;

import action.ActionHelper;

import backup.BackupHelper;

import store.ObjectStore;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import drawer.NavigationDrawer;

import callback.MainCallbacks;

import app.ui.IncluirObjetoFragment;
import app.ui.ListarObjetoFragment;
import app.util.AdBannerManager;
import app.util.TrackingUtils;

public class ListarObjetoActivity extends AppCompatActivity implements
        MainCallbacks,
        ViewPager.OnPageChangeListener {
    private Toolbar toolbar;
    private ActionHelper actionHelper;
    private FloatingActionButton fab;
    private int selectedOrder;
    private AdBannerManager adBannerManager;

    private IncluirObjetoFragment incluirFragment;
    private ObjetoPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CoordinatorLayout coordinatorLayout;
    private NavigationDrawer navigationDrawer;


    /**
     * Asks for POST_NOTIFICATIONS only when not yet granted: a rationale dialog first when the
     * system says one should be shown, otherwise a direct request. Both use request code 0, and
     * the outcome is only logged in onRequestPermissionsResult.
     */
    private void requestNotificationPermission() {
        // POST_NOTIFICATIONS exists from API 33, which onCreate checks before calling this.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            Log.d("ListarObjetoActivity", "Permission for contacts is not granted");
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // Show an expanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                String msg = "O Rastreio Correios necessita da permissão de notificações para informar um novo andamento em suas encomendas assim que acontecerem";
                String title = "Queremos lhe informar o andamento de sua encomenda";
                showPermissionRationale(title, msg, Manifest.permission.POST_NOTIFICATIONS, 0);

            } else {
                Log.d("ListarObjetoActivity", "Checking permission");
                // No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        0);
            }
        }
    }

    /**
     * Runs from onResume, so the fab field and its listener are set again on every resume.
     */
    private void setupFab() {
        fab = findViewById(ViewIds.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FragmentManager fragmentManager = getSupportFragmentManager();
                // A new dialog is created on each tap. Its tag lets a scan result find it, as it
                // finds the edit dialog, to write into its code field.
                incluirFragment = new IncluirObjetoFragment();
                incluirFragment.show(fragmentManager, "incluir_fragment");
            }
        });
    }

    /**
     * Builds the pager and tabs and restores the tab saved by onPageSelected under
     * "pref_aba_selecionada".
     */
    private void setupTabs() {
        coordinatorLayout = findViewById(ViewIds.coordinatorLayout);

        tabLayout = findViewById(ViewIds.tab_layout);
        viewPager = findViewById(ViewIds.tabanim_viewpager);
        pagerAdapter = new ObjetoPagerAdapter(getSupportFragmentManager());
        // With three pages, an offscreen limit of 2 keeps every page's fragment alive from any
        // position, so all three receive the fan-out calls below.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        int selectedTab = TrackingUtils.getIntPreference(ListarObjetoActivity.this, "pref_aba_selecionada");
        // Both the tab indicator and the pager are moved so they start in step.
        tabLayout.setScrollPosition(selectedTab, 0f, true);
        viewPager.setCurrentItem(selectedTab);
    }

    /**
     * Called from the rationale's Ok button; repeats the request with the same permission and
     * code.
     */
    private void requestAfterRationale(String permission, Integer permCode, DialogInterface dialog, int which) {
        requestPermissions(new String[]{permission},
                permCode);
    }

    private void showPermissionRationale(final String title,
                                         final String msg,
                                         final String permission,
                                         final Integer permCode) {
        // Only an Ok button is set, so dismissing the dialog another way requests nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Give title and text message to the dialog box

        builder.setTitle(title).setMessage(msg)

                // Set positive button function
                .setPositiveButton("Ok", (dialog, which) -> requestAfterRationale(permission, permCode, dialog, which));

        // Create an alert dialog
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void refreshFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each fragment the manager holds is checked, and only those implementing MainCallbacks
        // get the call; the same pattern serves refreshObjetos and setRefreshing.
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof MainCallbacks) {
                    ((MainCallbacks) fragment).refreshFragments();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This callback fires repeatedly while a page moves, so every scroll step shows the fab
        // again and refreshes all fragments.
        fab.show();
        refreshFragments();
    }

    @Override
    public void refreshObjetos() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof MainCallbacks) {
                    ((MainCallbacks) fragment).refreshObjetos();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int abaSelecionada) {
        // Saved so setupTabs can reopen this tab next time; e.g. choosing ENTREGUES stores 2.
        TrackingUtils.putIntPreference(ListarObjetoActivity.this, "pref_aba_selecionada", abaSelecionada);
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    @Override
    public void setOrder(int order) {
        // Kept in the field and in "pref_order_spinner_selecionado", which onCreate reads back
        // with 0 as default.
        this.selectedOrder = order;
        TrackingUtils.putIntPreference(ListarObjetoActivity.this, "pref_order_spinner_selecionado", selectedOrder);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof MainCallbacks) {
                    ((MainCallbacks) fragment).setRefreshing(refreshing);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Scan results are checked for any request code. Writing into the code field requires the
        // add or edit dialog to be open.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null && result.getContents() != null) {
            DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("incluir_fragment");
            EditText codigo = dialog.requireDialog().findViewById(ViewIds.editCodigo);
            codigo.setText(result.getContents());
        }

        // Request 100 is the detail screen returning RESULT_CANCELED. Requests 6001 and 6002 restore
        // or export a backup at the chosen document Uri. Errors there are only printed.
        if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            refreshObjetos();
        } else if (requestCode == 6001 && resultCode == Activity.RESULT_OK) {
            final ObjectStore objectStore = new ObjectStore(this);
            // The data Uri is the document picked for the backup; restore or export runs against a
            // fresh ObjectStore's repository.
            Uri uri = intent.getData();
            try {
                BackupHelper.restoreBackup(objectStore.getRepository(), uri, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 6002 && resultCode == Activity.RESULT_OK) {
            final ObjectStore objectStore = new ObjectStore(this);
            Uri uri = intent.getData();
            try {
                BackupHelper.exportBackup(objectStore.getRepository(), uri, this);
                refreshObjetos();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main_objetos);

        // Sort order defaults to 0 when nothing was saved.
        selectedOrder = TrackingUtils.getIntPreferenceOrDefault(ListarObjetoActivity.this, "pref_order_spinner_selecionado", 0);

        adBannerManager = new AdBannerManager(ListarObjetoActivity.this);
        toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Rastreio Correios");
        actionHelper = new ActionHelper(this);

        // inicia drawer
        navigationDrawer = new NavigationDrawer(ListarObjetoActivity.this, this, toolbar, actionHelper);
        // Tabs are set up here, before onResume, which relies on pagerAdapter and viewPager being
        // assigned.
        setupTabs();
        // TIRAMISU is API 33, the first level with a runtime notification permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adBannerManager.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle step is forwarded to the banner so it stops and restarts with the screen.
        adBannerManager.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are empty when the request was cancelled
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only a grant is logged; a denial or cancellation leaves the screen unchanged.
            Log.v("ListarObjetoActivity", "Permission: " + permissions[0]
                    + "was " + grantResults[0]);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        // This PersistableBundle variant only passes through to super, and the system calls it
        // only for activities set to persist across reboots.
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adBannerManager.resume();
        // With the default getItemPosition the existing pages are kept, so this refreshes titles
        // and tabs rather than rebuilding fragments.
        pagerAdapter.notifyDataSetChanged();
        viewPager.invalidate();
        setupFab();
    }

    static class ObjetoPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {
                ListarObjetoFragment.ObjetoFilter.TODOS.getLabel(),
                ListarObjetoFragment.ObjetoFilter.PENDENTES.getLabel(),
                ListarObjetoFragment.ObjetoFilter.ENTREGUES.getLabel()
        };
        private FragmentManager fragmentManager;

        @Override
        public int getCount() {
            // Must stay equal to titles.length, as getPageTitle indexes the array directly.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // For example, position 1 gives values()[1], whose ordinal 1 is passed as
            // "fragmentType".
            ListarObjetoFragment.ObjetoFilter filter = ListarObjetoFragment.ObjetoFilter.values()[position];
            Bundle arguments = new Bundle();
            arguments.putInt("fragmentType", filter.ordinal());

            // FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
            // position yet, so arguments are fixed at creation.
            Fragment fragment = new ListarObjetoFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        public ObjetoPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }
    }
}
