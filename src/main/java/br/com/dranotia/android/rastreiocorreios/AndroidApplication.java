package br.com.dranotia.android.rastreiocorreios;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import java.util.LinkedList;
import java.util.concurrent.Executors;

import androidx.multidex.MultiDex;
import app.util.ParamsMap;

/**
 * Application subclass that keeps a static reference to itself and a shared ParamsMap, and
 * supplies WorkManager's configuration through Configuration.Provider.
 */
public class AndroidApplication extends Application implements Configuration.Provider {

    /**
     * Instance of the current Application.
     */
    private static AndroidApplication instance;

    /**
     * Storage.
     */
    private ParamsMap storage;

    /**
     * Returns the instance of the current Application.
     */
    public static AndroidApplication getInstance() {
        // Null until onCreate runs. Code reached earlier, such as content providers or
        // attachBaseContext, sees null here.
        return AndroidApplication.instance;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // Each call builds a new configuration with a new single-thread executor.
        return new Configuration.Builder().setMinimumLoggingLevel( Log.DEBUG ).setExecutor( Executors.newSingleThreadExecutor() ).build();
    }

    /**
     * Initialize generic map storage to Application.
     */
    protected void initStorage() {
        this.storage = new ParamsMap();
        this.storage.put( "LISTA_OBJETOS", new LinkedList() );
    }

    @Override
    protected void attachBaseContext( final Context base ) {
        // The base context must be attached before MultiDex receives this Application.
        super.attachBaseContext( base );

        MultiDex.install( this );
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A failure while setting up vector compatibility is only printed, so startup carries on.
        try {
            /*
             * Deal with Support Vector Drawable on Android 5.0 (API21) and below.
             */
            if ( Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP ) {
                AppCompatDelegate.setCompatVectorFromResourcesEnabled( true );
            }
        } catch ( final Throwable throwable ) {
            throwable.printStackTrace();
        }

        // Assigned after super.onCreate, so getInstance stays null during the framework's own
        // onCreate work.
        AndroidApplication.instance = this;

        if ( this.storage == null ) {
            this.initStorage();
        }
    }
}
