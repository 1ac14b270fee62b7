/*
 * Turns each incoming push message into a system notification and passes refreshed push tokens to
 * the app. onMessageReceived parses the message's payload and data entries as JSON, maps data to a
 * deep link, wraps that link in an intent for MainActivity and posts the notification on the
 * npd_main channel. onNewToken emits the new token into a shared state flow taken from the Kodein
 * container.
 */
package com.belbemex.bank.npd.fcm.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.belbemex.bank.npd.App
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.fcm.api.NotificationData
import com.belbemex.bank.npd.fcm.api.NotificationPayload
import com.belbemex.bank.npd.main.MainActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.kodein.di.Instance
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.android.closestKodein
import push.notification.NotificationDeepLinkMapper
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import kotlinx.coroutines.launch

class NpdFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        Log.e("fcm", message.data.toString())

        val payload = message.data["payload"]
        val data = message.data["data"]

        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

        // Gson returns null for a missing or empty payload, so the fallback gives a message with
        // empty title and text.
        val notificationPayload = gson.fromJson(payload, NotificationPayload::class.java) ?: NotificationPayload()
        val notificationData = gson.fromJson(data, NotificationData::class.java)

        // Data parses to null when the data entry is missing, and then there is no deep link.
        val deepLink = notificationData?.let { NotificationDeepLinkMapper.toDeepLink(it) }

        val intent = Intent(this, MainActivity::class.java)

        if (deepLink != null) {
            intent.putExtra("notification", true)
            intent.putExtra("link", deepLink)
        }

        // Every message uses request code 0, so FLAG_UPDATE_CURRENT makes an earlier pending
        // intent carry this message's extras; apps targeting Android 12 must pass a mutability
        // flag.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // This channel id must match the channel created below, or the notification will not show
        // on Android 8 and later.
        val notification: Notification = NotificationCompat.Builder(applicationContext, "npd_main")
            .setContentTitle(notificationPayload.message?.title)
            .setContentText(notificationPayload.message?.text)
            .setSmallIcon(R.drawable.ic_notification)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(notificationPayload.message?.text)
            )
            .setColor(Color.WHITE)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

        val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android 8; creating an existing channel again does not reset
        // the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "npd_main",
                    "Основное",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        // The fixed id 0 replaces the previous notification instead of adding another.
        notificationManager.notify(0, notification)
    }

    /**
     * The flow is looked up by tag in the application's Kodein; emitting a token equal to its
     * current value notifies no collectors.
     */
    override fun onNewToken(newToken: String) {
        Log.e("564", "New FCM token received [service]")
        val kodein by closestKodein(applicationContext)
        val fcmTokenConsumer by kodein.Instance(TT(object : TypeReference<MutableStateFlow<String>>() {}), App.fcmTokenConsumerTag)
        MainScope().launch {
            fcmTokenConsumer.emit(newToken)
        }
    }
}
