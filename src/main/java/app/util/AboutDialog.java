/*
 * Shows an about screen with caller-supplied text and two buttons: one opens the app's store
 * details page and one starts an email chooser. setText must run before the dialog is first shown,
 * because onCreate copies the text into the view only once. The buttons launch from the context
 * held in a static field, which is the context of the most recently constructed instance.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import res.LayoutIds;
import res.ViewIds;

public class AboutDialog extends Dialog {
    private static Context context;
    private String text;

    public AboutDialog(Context context) {
        super(context);
        AboutDialog.context = context;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(LayoutIds.aboutDialog);
        Button storeButton = findViewById(ViewIds.storeButton);
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appName = "com.example.packagetracker";
                // The market scheme hands the package id to whatever installed app handles store
                // links, and startActivity throws if no app does.
                final Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
                context.startActivity(appIntent);
            }
        });

        Button emailButton = findViewById(ViewIds.emailButton);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@example.com"});
                // If the app name cannot be looked up, the error is logged and the email is sent
                // without a subject.
                try {
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, TrackingUtils.getAppName(context));
                } catch (PackageManager.NameNotFoundException nfe) {
                    TrackingUtils.logStackTrace(nfe);
                }
                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\nDispositivo:\n\n" + TrackingUtils.getDeviceName());
                // createChooser lists the apps that accept the message/rfc822 type instead of
                // launching a default handler.
                context.startActivity(Intent.createChooser(emailIntent, "Enviar eMail"));
            }
        });
        TextView aboutText = findViewById(ViewIds.aboutText);
        aboutText.setText(text);
        // Linkify works on the text already in the view, so it must run after setText to turn
        // email addresses into tappable links.
        Linkify.addLinks(aboutText, Linkify.EMAIL_ADDRESSES);
    }
}
