/*
 * Checks for an app update through UpdateManager and then hands the task to ListarObjetoActivity.
 * onCreate creates the manager, registers the asynchronous update-info request, and starts the
 * list with NEW_TASK and CLEAR_TASK without waiting for the reply. A successful reply starts the
 * update flow only when the status is 2 and isAllowed(1) holds; onResume queries again and resumes
 * the flow when the status is 3. Both paths call startUpdateFlow with the same arguments, and the
 * outcome arrives in onActivityResult, where it is only printed.
 */
package br.com.dranotia.android.rastreiocorreios;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.dranotia.android.rastreiocorreios.v2.activity.ListarObjetoActivity;

import task.ResultTask;
import update.UpdateInfo;
import update.UpdateManager;
import update.UpdateManagerFactory;

public class CheckAppUpdateActivity extends AppCompatActivity {

    /**
     * Set in onCreate before any request is made; the listeners and onResume rely on it being
     * non-null.
     */
    private UpdateManager updateManager;

    private void resumeInProgressUpdate() {

        this.updateManager.requestUpdateInfo().addSuccessListener( appUpdateInfo -> {

            this.resumeUpdate( (UpdateInfo) appUpdateInfo );
        } );
    }

    private void checkForUpdate() {

        ResultTask appUpdateInfoTask = this.updateManager.requestUpdateInfo();

        appUpdateInfoTask.addFailureListener( exception -> CheckAppUpdateActivity.logUpdateFailure( exception ) );
        appUpdateInfoTask.addSuccessListener( appUpdateInfo -> {

            this.startUpdate( (UpdateInfo) appUpdateInfo );
        } );
    }

    private void resumeUpdate( final UpdateInfo appUpdateInfo ) {

        // Status 3 is the only case resumed here; any other status is ignored.
        if ( appUpdateInfo.getStatus() == 3 ) {

            System.out.println( "...Continuando UPDATE" );

            try {
                this.updateManager.startUpdateFlow( appUpdateInfo, 1, this, -1 );
            } catch ( final IntentSender.SendIntentException exception ) {
                // A failed send becomes an unchecked exception thrown from inside the success
                // listener.
                throw new RuntimeException( exception );
            }
        }
    }

    private static void logUpdateFailure( final Exception exception ) {
        System.out.println( "HA! Falhou!" );
    }

    private void startUpdate( final UpdateInfo appUpdateInfo ) {

        // Both conditions must hold, otherwise no flow starts; the list activity has already been
        // launched either way.
        if ( appUpdateInfo.getStatus() == 2 && appUpdateInfo.isAllowed( 1 ) ) {

            System.out.println( "Disparando UPDATE" );

            try {
                this.updateManager.startUpdateFlow( appUpdateInfo, 1, this, -1 );
            } catch ( final IntentSender.SendIntentException exception ) {
                throw new RuntimeException( exception );
            }

        }

    }

    @Override
    protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        if ( resultCode != Activity.RESULT_OK ) {
            System.out.println( "Deu ruim o UPDATE" );
        }
        else {
            System.out.println( "Deu certo o UPDATE" );
        }
    }

    @Override
    protected void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Must come before checkForUpdate and onResume, which both use the manager.
        this.updateManager = UpdateManagerFactory.create( this );

        this.checkForUpdate();

        final Intent intentStart = new Intent( this, ListarObjetoActivity.class );
        intentStart.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );

        this.startActivity( intentStart );
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.resumeInProgressUpdate();
    }
}
