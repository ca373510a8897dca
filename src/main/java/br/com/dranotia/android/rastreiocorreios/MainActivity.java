package br.com.dranotia.android.rastreiocorreios;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.TrackingUtils;

/**
 * Launcher hop: refreshes the sync schedule, then hands on to CheckAppUpdateActivity, which checks
 * for an update and replaces the whole task with the object list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Runs on every launch before navigation. The false argument is passed through unchanged.
        TrackingUtils.refreshSyncSchedule( this, false );

        final Intent intentStart = new Intent( this, CheckAppUpdateActivity.class );
        // NEW_TASK with CLEAR_TASK removes this activity and any back stack; CheckAppUpdateActivity
        // clears the task again for the list, so Back from the list leaves the app.
        intentStart.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );

        this.startActivity( intentStart );
    }

}
