package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.service.impl.RastreioCorreiosUpdateJobService;
import br.com.dranotia.android.rastreiocorreios.service.impl.Rescheduler;

import com.google.android.material.snackbar.Snackbar;

import java.text.Normalizer;
import java.util.concurrent.TimeUnit;

import res.ColorIds;
import res.DrawableIds;

import static br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto.*;

/**
 * Status look-ups, preferences, dialogs and the sync schedule shared by the screens and workers.
 */
public abstract class TrackingUtils2 {

    /**
     * Tried in order on the accent-free, lower-case status text; the first match wins, so "não
     * entregue" is not taken for ENTREGUE. Anything else is PENDENTE.
     */
    private static final Object[][] SITUACOES = {
            {"nao encontrad", NAO_ENCONTRADO},
            {"fora do fluxo", FORA_DO_FLUXO_POSTAL},
            {"saiu para entrega", SAIU_PARA_ENTREGA},
            {"aguardando retirada", AGUARDANDO_RETIRADA},
            {"nao entregue", PENDENTE},
            {"entregue", ENTREGUE},
            {"recebido.*brasil|conferido", CONFERIDO},
            {"encaminhado|em transito", ENCAMINHADO},
            {"postado", POSTADO},
            {"cadastrado", CADASTRADO},
            {"arquivado", ARQUIVADO}
    };

    // Indexed by SituacaoObjeto ordinal.
    private static final int[] ICONS = {DrawableIds.ic_status_pendente, DrawableIds.ic_status_entregue,
            DrawableIds.ic_status_nao_encontrado, DrawableIds.ic_status_fora_fluxo, DrawableIds.ic_status_saiu_entrega,
            DrawableIds.ic_status_aguardando_retirada, DrawableIds.ic_status_conferido, DrawableIds.ic_status_encaminhado,
            DrawableIds.ic_status_postado, DrawableIds.ic_status_cadastrado, DrawableIds.ic_status_arquivado};
    private static final int[] COLORS = {ColorIds.status_pendente, ColorIds.status_entregue,
            ColorIds.status_nao_encontrado, ColorIds.status_fora_fluxo, ColorIds.status_saiu_entrega,
            ColorIds.status_aguardando_retirada, ColorIds.status_conferido, ColorIds.status_encaminhado,
            ColorIds.status_postado, ColorIds.status_cadastrado, ColorIds.status_arquivado};
    private static final int[] DARK_COLORS = {ColorIds.status_pendente_dark, ColorIds.status_entregue_dark,
            ColorIds.status_nao_encontrado_dark, ColorIds.status_fora_fluxo_dark, ColorIds.status_saiu_entrega_dark,
            ColorIds.status_aguardando_retirada_dark, ColorIds.status_conferido_dark, ColorIds.status_encaminhado_dark,
            ColorIds.status_postado_dark, ColorIds.status_cadastrado_dark, ColorIds.status_arquivado_dark};

    public static void logStackTrace(Throwable throwable) {
        Log.e("RastreioCorreios", String.valueOf(throwable.getMessage()), throwable);
    }

    public static Objeto.SituacaoObjeto parseSituacao(String situacao) {
        if (situacao != null) {
            String text = Normalizer.normalize(situacao, Normalizer.Form.NFD)
                    .replaceAll("[^\\p{ASCII}]", "").toLowerCase();
            for (Object[] regra : SITUACOES) {
                if (text.matches(".*(" + regra[0] + ").*")) {
                    return (Objeto.SituacaoObjeto) regra[1];
                }
            }
        }
        return PENDENTE;
    }

    /**
     * A null status takes PENDENTE's look.
     */
    private static int index(Objeto.SituacaoObjeto situacao) {
        return situacao != null ? situacao.ordinal() : PENDENTE.ordinal();
    }

    public static int getStatusColor(Context context, Objeto.SituacaoObjeto situacao) {
        return ContextCompat.getColor(context, COLORS[index(situacao)]);
    }

    public static int getStatusColorAlt(Context context, Objeto.SituacaoObjeto situacao) {
        return ContextCompat.getColor(context, DARK_COLORS[index(situacao)]);
    }

    public static int getStatusIconRes(Objeto.SituacaoObjeto situacao) {
        return ICONS[index(situacao)];
    }

    /**
     * There is no separate large art: the large image is the status icon.
     */
    public static int getLargeImageResource(Objeto.SituacaoObjeto situacao) {
        return getStatusIconRes(situacao);
    }

    public static int getIntPreference(Context context, String key) {
        return getIntPreferenceOrDefault(context, key, 0);
    }

    public static int getIntPreferenceOrDefault(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void putIntPreference(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True only where Google Play services is installed on the device.
     */
    public static boolean checkPlayServices(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        return manager.getApplicationLabel(manager.getApplicationInfo(context.getPackageName(), 0)).toString();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * May be called from any thread: the snackbar is made and shown on the layout's thread.
     */
    public static void showSnackbar(CoordinatorLayout layout, String text) {
        layout.post(() -> Snackbar.make(layout, text, Snackbar.LENGTH_LONG).show());
    }

    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener confirmListener,
                                         DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Sim", confirmListener)
                .setNegativeButton("Não", cancelListener)
                .show();
    }

    /**
     * Sends the object's whole tracking text through the system's share chooser.
     */
    public static void shareObject(Objeto objeto, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, objeto.getDescricao());
        intent.putExtra(Intent.EXTRA_TEXT, TrackingUtils.buildTrackingText(objeto, false));
        activity.startActivity(Intent.createChooser(intent, "Compartilhar"));
    }

    /**
     * Enqueues Rescheduler with the sync interval of the settings. Forced, it replaces what is
     * queued; otherwise a queued one stays.
     */
    public static void refreshSyncSchedule(Context context, boolean force) {
        String intervalo = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_sync_interval", "60");
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(Rescheduler.class)
                .setInputData(new Data.Builder().putInt("intervalo", Integer.parseInt(intervalo)).build())
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork("Rescheduler",
                force ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP, request);
    }

    /**
     * Runs the update worker every given number of minutes, replacing an earlier schedule.
     */
    public static void scheduleUpdateJob(Context context, int minutes) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(RastreioCorreiosUpdateJobService.class,
                minutes, TimeUnit.MINUTES).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("RastreioCorreiosUpdateJobService",
                ExistingPeriodicWorkPolicy.REPLACE, request);
    }
}
