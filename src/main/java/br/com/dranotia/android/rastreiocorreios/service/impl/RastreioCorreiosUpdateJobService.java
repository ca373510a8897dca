/*
 * Background worker that runs the repository's synchronize and posts one notification for the
 * objects it returns. doWork reads the "pref_sync_comercial_time" preference and, when it is on,
 * syncs only between 8:00 and 18:00 of the current day; otherwise it syncs on every run. The
 * returned list goes to showNotification, which builds a single-object or inbox-style
 * notification, applies the ringtone preference, creates the channel on Android O and above, and
 * posts it under a fixed tag and id. Any Throwable is logged and the run reports failure, as does
 * a run outside those hours.
 */
package br.com.dranotia.android.rastreiocorreios.service.impl;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import br.com.dranotia.android.rastreiocorreios.model.Andamento;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.v2.activity.ListarObjetoActivity;

import res.ColorIds;
import res.DrawableIds;

import constants.IntentKeys;

import store.ObjectStore;

import app.util.TrackingUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RastreioCorreiosUpdateJobService extends Worker {
	/**
	 * Posted together with the tag "UpdateJobService", so each run's notification replaces the one
	 * before instead of stacking.
	 */
	private final int notificationId = 261483640;
	private Bitmap largeIcon;

	/**
	 * Builds the tap action that opens the list screen. Math.random() * 1000 gives a request code
	 * from 0 to 999, e.g. 0.4271 gives 427, so successive notifications usually get distinct
	 * PendingIntents.
	 */
	private PendingIntent createPendingIntent(Context contexto, Intent intent) {
		PendingIntent pendingIntent;
		// Above Marshmallow the intent is marked immutable; Android 12 and later require every
		// PendingIntent to state FLAG_IMMUTABLE or FLAG_MUTABLE, while older versions get no
		// flags.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			int requestID = (int) (Math.random() * 1000);
			pendingIntent = PendingIntent.getActivity(contexto, requestID, intent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			int requestID = (int) (Math.random() * 1000);
			pendingIntent = PendingIntent.getActivity(contexto, requestID, intent, 0);
		}
		return pendingIntent;
	}

	@SuppressLint("NewApi")
	private void showNotification(List<Objeto> objetosEncontradosMudancaStatus, Context contexto) {

		// A null or empty result means there is nothing to report, so no notification is built.
		if (objetosEncontradosMudancaStatus == null || objetosEncontradosMudancaStatus.size() <= 0) {
			return;
		}

		Intent intent = new Intent(contexto, ListarObjetoActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK with
		// CLEAR_TOP makes the list screen the only activity in its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		final PendingIntent pendingIntent = createPendingIntent(contexto, intent);

		NotificationCompat.Builder notificationBuilder;
		if (objetosEncontradosMudancaStatus.size() == 1) {

			final Objeto objeto = objetosEncontradosMudancaStatus.get(0);

			// An object without any andamento produces no notification at all, since the text
			// needs one.
			if (objeto.getAndamentos() == null || objeto.getAndamentos().size() == 0) {
				return;
			}

			// Index 0 is taken as the newest event, as in the detail screen; e.g. data "10/05" and
			// situacao "Entregue" give the text "10/05 - Entregue".
			Andamento andamento = objeto.getAndamentos().get(0);

			final String mensagem = andamento.getData() + " - " + andamento.getSituacao();
			notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "UpdateJobService")
					.setLargeIcon(largeIcon)
					.setSmallIcon(DrawableIds.ic_notificacao_backgroundless)
					.setContentTitle(objeto.getDescricao())
					.setWhen(new Date().getTime())
					.setContentIntent(pendingIntent)
					.setContentText(mensagem);

		} else {
			String text = "Rastreio Correios";
			// The count includes null entries; e.g. three objects give the title "3 Encomendas
			// atualizadas".
			String title = objetosEncontradosMudancaStatus.size() + " Encomendas atualizadas";
			notificationBuilder = new NotificationCompat.Builder(contexto, "UpdateJobService")
					.setSmallIcon(DrawableIds.ic_notificacao_backgroundless)
					.setLargeIcon(largeIcon)
					.setWhen(new Date().getTime())
					.setContentText(text)
					.setContentIntent(pendingIntent)
					.setContentTitle(title);
			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
			inboxStyle.setBigContentTitle(title);
			inboxStyle.setSummaryText(text);
			// Moves events into the big view
			for (Objeto objeto : objetosEncontradosMudancaStatus) {
				// Null entries are skipped here, so the inbox may list fewer lines than the title
				// counts.
				if (objeto != null) {
					final String linhaMensagem = objeto.getDescricao() + ": " + objeto.getSituacaoObjeto();
					inboxStyle.addLine(linhaMensagem);
				}

			}
			notificationBuilder.setStyle(inboxStyle);
		}

		notificationBuilder.setAutoCancel(true);

		// Get notification preferences
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(contexto);
		// When a ringtone Uri is saved, lights and vibration keep their defaults and the chosen
		// sound replaces the default one; with no saved value DEFAULT_ALL also plays the default
		// sound. On Android O and above the channel settings govern these instead.
		String ringtoneSetting = sharedPref.getString("pref_notification_ring", null);
		if (ringtoneSetting != null) {
			int defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
			notificationBuilder.setDefaults(defaults);
			notificationBuilder.setSound(Uri.parse(ringtoneSetting));
		} else {
			notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
		}

		notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
		notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE);
		Notification notification = notificationBuilder.build();
		intent.putExtra(IntentKeys.NOTIFICATION_ID, notificationId);
		intent.putExtra(IntentKeys.NOTIFICATION, notification);
		final NotificationManager notificationManager = (NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE);
		// register NotificationChannel only if OreoAndAbove
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = "Atualizacao Rastreio Correios";
			// Create the channel object with the notification importance
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel notificationChannel = new NotificationChannel("UpdateJobService", name, importance);

			// Configure the notification channel.
			notificationChannel.enableVibration(true);
			// a boolean value for if lights will flash for received notifications on channel or not
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(contexto.getColor(ColorIds.notificationLightColor));
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		notificationManager.notify("UpdateJobService", notificationId, notification);
	}

	public RastreioCorreiosUpdateJobService(Context appContext, WorkerParameters params) {
		super(appContext, params);
	}

	@SuppressLint("NewApi")
	@Override
	@NonNull
	public Result doWork() {
		try {

			final Context contexto = getApplicationContext();
			final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(contexto);

			// The window is built from today's date at 8:00 and 18:00, and the check below uses
			// strict comparisons at both ends: e.g. 12:30 syncs, while 7:59 or 18:30 skip syncing
			// and return failure.
			Calendar currentTime = Calendar.getInstance();
			Calendar comercialStartTime = Calendar.getInstance();
			comercialStartTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH), 8, 0);
			Calendar comercialEndTime = Calendar.getInstance();
			comercialEndTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH), 18, 0);

			boolean comercialTimeOnly = sharedPref.getBoolean("pref_sync_comercial_time", false);
            if (comercialTimeOnly) {

				if (currentTime.after(comercialStartTime) && currentTime.before(comercialEndTime)) {
					final ObjectStore objectStore = new ObjectStore(contexto);
					List<Objeto> objetos = objectStore.getRepository().synchronize();
					showNotification(objetos, contexto);
					return Result.success();
				}
			} else {
				final ObjectStore objectStore = new ObjectStore(contexto);
				List<Objeto> objetos = objectStore.getRepository().synchronize();
				showNotification(objetos, contexto);
				return Result.success();
			}

		} catch (Throwable t) {
			// Catching Throwable also covers Errors, so any crash in sync or notification becomes
			// a logged failure result.
			TrackingUtils.logStackTrace(t);
		}
		// Outside business hours, or after an error
		return Result.failure();
	}

}
