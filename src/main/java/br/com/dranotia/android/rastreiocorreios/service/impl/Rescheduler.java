/*
 * Worker that reschedules the periodic update job through TrackingUtils.scheduleUpdateJob, reading
 * the interval in minutes from the "intervalo" input and using 60 when it is absent. Any Throwable
 * is logged and the run reports failure.
 */
package br.com.dranotia.android.rastreiocorreios.service.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.TrackingUtils;

public class Rescheduler extends Worker {
	private final int notificationId = 261483640;

	private void reschedule(final Context context) {
		final int intervaloMinutos = getInputData().getInt("intervalo", 60);
		TrackingUtils.scheduleUpdateJob(context, intervaloMinutos);
	}

	public Rescheduler(Context appContext, WorkerParameters params) {
		super(appContext, params);
	}

	@NonNull
	@Override
	public Result doWork() {
		try {
			reschedule(getApplicationContext());
			return Result.success();
		} catch (Throwable t) {
			TrackingUtils.logStackTrace(t);
			return Result.failure();
		}
	}
}
