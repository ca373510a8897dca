package br.com.dranotia.android.rastreiocorreios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;

import androidx.appcompat.widget.Toolbar;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto;
import br.com.dranotia.android.rastreiocorreios.service.impl.RastreioCorreiosUpdateJobService;
import br.com.dranotia.android.rastreiocorreios.v2.activity.ListarObjetoActivity;
import br.com.dranotia.android.rastreiocorreios.v2.activity.SettingsActivity;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import repository.ObjetoRepository;
import res.ViewIds;
import store.ObjectStore;
import trackingserver.TrackingServer;

/**
 * The sync schedule, the settings that change it and the background update,
 * driven through the app's own WorkManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncScheduleTest {

    /**
     * Field initialisers run for each test, since JUnit makes a new instance per test method, so
     * each test reads the application Robolectric set up for it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Captured before any test calls localHour, so tearDown can put the default zone back for
     * later tests.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    /**
     * Set only by storeWithServer; it stays null in the tests that start no server, which tearDown
     * checks before stopping it.
     */
    private TrackingServer server;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // WorkManager keeps one instance per process: drop an earlier test's, so that this test's
        // application starts its own from its Configuration.Provider.
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            // Reads the private static fields by name; if a WorkManager version lacks one,
            // getDeclaredField throws and every test fails in setUp.
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            // A null target sets the static field.
            field.set(null, null);
        }
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
        if (server != null) {
            server.stop();
        }
    }

    /** The stored record of the one work under that unique name. */
    private WorkSpec work(String name) throws Exception {
        // The get call blocks until WorkManager answers, and the assertion below requires exactly
        // one work under the name.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get();
        assertEquals(1, infos.size());
        String id = infos.get(0).getId().toString();
        // Room refuses its queries on the main thread, which a Robolectric test runs on.
        return CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(app).getWorkDatabase()
                .workSpecDao().getWorkSpec(id)).get();
    }

    /**
     * Wraps the checked exceptions of work in an AssertionError so this can serve inside the
     * BooleanSupplier given to idleUntil.
     */
    private WorkInfo.State state(String name) {
        try {
            return work(name).state;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void launchSchedulesTheUpdateWorkAtTheStoredInterval() throws Exception {
        // commit writes synchronously, so the value is in place before MainActivity reads it
        // during create.
        preferences.edit().putString("pref_sync_interval", "30").commit();

        // Only create runs here; the scheduling and the start of the next activity are checked
        // right after it.
        Robolectric.buildActivity(MainActivity.class).create();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckAppUpdateActivity.class.getName(), next.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that both are set and ignores any other flags on the
        // intent.
        assertEquals(newTask, next.getFlags() & newTask);
        CheckAppUpdateActivity check = Robolectric.buildActivity(CheckAppUpdateActivity.class, next).create().get();
        assertEquals(ListarObjetoActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        // getInt's default of 0 makes a missing "intervalo" key fail this assertion, not pass
        // silently.
        assertEquals(30, work("Rescheduler").input.getInt("intervalo", 0));

        // The update work exists only after Rescheduler has run on the app's executors, so the
        // test waits for that before reading it.
        Screens.idleUntil(() -> state("Rescheduler") == WorkInfo.State.SUCCEEDED);
        WorkSpec update = work("RastreioCorreiosUpdateJobService");
        assertEquals(RastreioCorreiosUpdateJobService.class.getName(), update.workerClassName);
        // 30 minutes is 1,800,000 milliseconds.
        assertEquals(TimeUnit.MINUTES.toMillis(30), update.intervalDuration);

        // With no interval stored, the next launch asks for 60 minutes.
        preferences.edit().remove("pref_sync_interval").commit();
        Robolectric.buildActivity(MainActivity.class).create();
        // Only create is run this time, and the Rescheduler work read here is the one this second
        // launch enqueued.
        assertEquals(60, work("Rescheduler").input.getInt("intervalo", 0));
    }

    @Test
    public void settingsShowTheSyncPreferencesAndEachChangeReschedules() throws Exception {
        // setup runs the full start so the toolbar, action bar and preference screen are in place
        // before they are read.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Configurações", ((Toolbar) activity.findViewById(ViewIds.toolbar)).getTitle().toString());
        assertNotNull(activity.getSupportActionBar());
        PreferenceScreen screen = activity.getPreferenceScreen();
        // The screen holds exactly the interval list, the business-hours checkbox and the ringtone
        // preference.
        assertEquals(3, screen.getPreferenceCount());
        ListPreference interval = (ListPreference) screen.findPreference("pref_sync_interval");
        CheckBoxPreference businessHours = (CheckBoxPreference) screen.findPreference("pref_sync_comercial_time");
        assertTrue(screen.findPreference("pref_notification_ring") instanceof RingtonePreference);

        // Nothing is stored for the interval in this test, so checking the box reschedules with
        // the default of 60.
        businessHours.setChecked(true);
        assertEquals(60, work("Rescheduler").input.getInt("intervalo", 0));
        // The first is still queued (the main looper has not run it): the change replaces it.
        interval.setValue("120");
        // Reading the new input confirms that this work record took the place of the one enqueued
        // by the checkbox.
        assertEquals(120, work("Rescheduler").input.getInt("intervalo", 0));
        // Left queued, it would run on into the next test and replace that test's schedule.
        Screens.idleUntil(() -> state("Rescheduler") == WorkInfo.State.SUCCEEDED);
    }

    private ObjetoRepository storeWithServer(String data) throws Exception {
        server = Screens.startServer(data);
        ObjetoRepository repository = new ObjectStore(app).getRepository();
        for (String codigo : new String[]{"AA123456789BR", "BB123456789BR"}) {
            repository.insert(Screens.objeto(codigo, codigo.startsWith("AA") ? "Livro" : "Fone", SituacaoObjeto.CADASTRADO));
        }
        return repository;
    }

    /** Runs the update worker once through WorkManager and gives its final state. */
    private WorkInfo.State runUpdate() throws Exception {
        // Clears the shadow's notifications so the lists read after each run hold only that run's
        // posts.
        notifications().cancelAll();
        OneTimeWorkRequest request = OneTimeWorkRequest.from(RastreioCorreiosUpdateJobService.class);
        WorkManager workManager = WorkManager.getInstance(app);
        // Waits until WorkManager has recorded the request before polling its state.
        workManager.enqueue(request).getResult().get();
        // A one-element array lets the lambda hand the state out, since a lambda can only capture
        // effectively final locals.
        WorkInfo.State[] state = new WorkInfo.State[1];
        Screens.idleUntil(() -> {
            try {
                state[0] = workManager.getWorkInfoById(request.getId()).get().getState();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so a failing worker ends the
            // wait too.
            return state[0].isFinished();
        });
        return state[0];
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    }

    @Test
    public void updateWorkerNotifiesTheChangedObjects() throws Exception {
        // Both stored objects are CADASTRADO and the server gives each a POSTADO event, so both
        // change on the first run.
        storeWithServer("{\"AA123456789BR\":[" + Screens.POSTADO + "],\"BB123456789BR\":[" + Screens.POSTADO + "]}");

        assertEquals(WorkInfo.State.SUCCEEDED, runUpdate());
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        // Two changes give one summary notification: its title counts them, and its lines read
        // "description: status", here Fone before Livro.
        assertEquals(1, posted.size());
        assertEquals("2 Encomendas atualizadas", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Arrays.asList("Fone: Postado", "Livro: Postado"),
                Arrays.asList(posted.get(0).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));

        // Only AA gains a newer event, ENTREGUE listed first, so the second run sees one change.
        server.setEventos("AA123456789BR", "[" + Screens.ENTREGUE + "," + Screens.POSTADO + "]");
        assertEquals(WorkInfo.State.SUCCEEDED, runUpdate());
        posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Livro", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // A single change gives a notification titled with the object's description, with the
        // event's 2024-03-08T14:32:10 shown as 08/03/2024 14:32 beside its status.
        assertEquals("08/03/2024 14:32 - Entregue ao destinatário",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The data is unchanged from the second run, so the third run succeeds and posts nothing.
        assertEquals(WorkInfo.State.SUCCEEDED, runUpdate());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    /** Sets the default time zone so that the local hour now is the given one. */
    private static void localHour(int hour) {
        // Keeps the offset in -12..11. For example, with the UTC hour at 20 and 3 wanted, 3 - 20 +
        // 12 is -5, floorMod(-5, 24) is 19, and 19 - 12 gives +7, so 20 + 7 = 27 reads as hour 3.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        // A ZoneOffset is a ZoneId, so TimeZone.getTimeZone accepts it as a fixed-offset zone.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    @Test
    public void businessHoursOnlySkipsTheUpdateOutside8To18() throws Exception {
        ObjetoRepository repository = storeWithServer("{\"AA123456789BR\":[" + Screens.POSTADO + "]}");
        preferences.edit().putBoolean("pref_sync_comercial_time", true).commit();

        // At hour 3 the worker ends FAILED, the object stays CADASTRADO and no notification is
        // posted.
        localHour(3);
        assertEquals(WorkInfo.State.FAILED, runUpdate());
        assertEquals(SituacaoObjeto.CADASTRADO, repository.findByCodigo("AA123456789BR").getSituacaoObjeto());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // At hour 12, inside the window, the same run succeeds and stores the POSTADO status from
        // the server.
        localHour(12);
        assertEquals(WorkInfo.State.SUCCEEDED, runUpdate());
        assertEquals(SituacaoObjeto.POSTADO, repository.findByCodigo("AA123456789BR").getSituacaoObjeto());
    }
}
