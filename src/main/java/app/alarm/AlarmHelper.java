/*
 * Schedules and cancels exact wake-up alarms for work items, each alarm keyed by a system id that
 * is stored per work item in the database. setAlarm looks up that stored id: if one exists, it
 * cancels the old alarm and re-arms with the same id; otherwise it allocates a new id, saves the
 * mapping and then arms. The id is the PendingIntent request code, so cancelAlarm and
 * setExactAlarm match the same PendingIntent only when given the same id and work item.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.a_2;

import common.WorkLogger;

import model.SystemIdInfo;
import model.SystemIdInfoDao;
import model.WorkSpecId;

import utils.BarbSdk;
import utils.NextIdCallable;

public final class AlarmHelper {
    public static final String TAG = WorkLogger.tag("Alarms");

    public static void cancelAlarm(final Context context, final WorkSpecId workSpecId, final int systemId) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = a_2.c(context, workSpecId);
        // FLAG_NO_CREATE makes getService return null instead of creating a PendingIntent when
        // none matches, so a work item with no alarm is skipped by the null check below.
        int flags = PendingIntent.FLAG_NO_CREATE;
        // FLAG_IMMUTABLE exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        final PendingIntent pendingIntent = PendingIntent.getService(context, systemId, intent, flags);
        if (pendingIntent != null && alarmManager != null) {
            WorkLogger.get().debug(
                    TAG,
                    "Cancelling existing alarm with (workSpecId, systemId) ("
                            + workSpecId + ", " + systemId + ")"
            );
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void setAlarm(final Context context, final WorkDatabase workDatabase,
                                final WorkSpecId workSpecId, final long triggerAt) {
        final SystemIdInfoDao workSpecDao = workDatabase.t();
        final SystemIdInfo systemIdInfo = workSpecDao.getSystemIdInfo(workSpecId);
        // Reusing the stored id keeps a single alarm per work item; the cancel runs first.
        if (systemIdInfo != null) {
            cancelAlarm(context, workSpecId, systemIdInfo.systemId);
            setExactAlarm(context, workSpecId, systemIdInfo.systemId, triggerAt);
        } else {
            final BarbSdk idGenerator = new BarbSdk(workDatabase);
            // Allocates the next alarm id inside a database transaction
            final Object next = ((WorkDatabase) idGenerator.database).o(new NextIdCallable(idGenerator, 0));
            int alarmId = ((Number) next).intValue();
            // The mapping is saved before arming, so later cancel or reschedule calls find this
            // id.
            workSpecDao.insertSystemIdInfo(new SystemIdInfo(workSpecId.id, workSpecId.generation, alarmId));
            setExactAlarm(context, workSpecId, alarmId, triggerAt);
        }
    }

    public static void setExactAlarm(final Context context, final WorkSpecId workSpecId,
                                     final int alarmId, final long triggerAt) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent intent = a_2.c(context, workSpecId);
        // FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces its extras with this
        // intent's.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        final PendingIntent pendingIntent = PendingIntent.getService(context, alarmId, intent, flags);
        if (alarmManager != null) {
            // With RTC_WAKEUP, triggerAt is wall-clock milliseconds since the epoch, and the alarm
            // wakes the device.
            ExactAlarmSetter.setExact(
                    alarmManager,
                    AlarmManager.RTC_WAKEUP,
                    triggerAt,
                    pendingIntent
            );
        }
    }

    public static final class ExactAlarmSetter {
        public static void setExact(final AlarmManager am, final int type, final long triggerAtMillis,
                                    final PendingIntent operation) {
            am.setExact(type, triggerAtMillis, operation);
        }
    }
}
