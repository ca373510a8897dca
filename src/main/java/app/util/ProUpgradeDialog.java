/*
 * Shows a dialog whose single button opens the store details page of the paid package through a
 * market URI. The context is kept in a static field on construction, so the button launches from
 * the context of the most recently constructed instance.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import res.LayoutIds;
import res.ViewIds;

public class ProUpgradeDialog extends Dialog {
    private static Context context;

    public ProUpgradeDialog(Context context) {
        super(context);
        ProUpgradeDialog.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(LayoutIds.proUpgradeDialog);
        Button upgradeButton = findViewById(ViewIds.upgradeButton);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appName = "com.example.packagetracker.pro";
                final Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
                context.startActivity(appIntent);
            }
        });
    }
}
