/*
 * Reminds the player once through the alarm service. start() sets a one-shot alarm a day ahead,
 * and when it fires the receiver makes sure the channel exists and posts the notification.
 */
package com.zm.gameproverb.worker

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zm.gameproverb.R

/** Schedules the daily reminder to come back and answer, a day from now. */
class SysNotifyWorkerManager(private val context: Context) {
    fun start() {
        // Request code 0 and the same Intent give the same PendingIntent each time, so calling
        // start() again replaces the pending alarm instead of adding one.
        val intent = PendingIntent.getBroadcast(context, 0, Intent(context, SysNotifyReceiver::class.java), PendingIntent.FLAG_IMMUTABLE)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            .set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, intent)
    }
}

/** Shows the reminder. */
class SysNotifyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel("remind", "答题提醒", NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The fixed id 1 makes a newer reminder replace an older one that is still shown.
        NotificationManagerCompat.from(context).notify(1, NotificationCompat.Builder(context, "remind")
            .setSmallIcon(R.drawable.ic_coin)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText("今天的金币还没领，快来闯关吧")
            .setAutoCancel(true)
            .build())
    }
}
