package com.belbemex.bank.npd.fcm.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.k_2
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.belbemex.bank.npd.R
import com.belbemex.bank.npd.fcm.api.NotificationData
import com.belbemex.bank.npd.fcm.api.NotificationPayload
import com.belbemex.bank.npd.main.MainActivity
import hi.o0_2
import kotlinx.coroutines.flow.MutableStateFlow
import org.kodein.di.TypeReference
import org.kodein.di.TT
import org.kodein.di.Instance
import org.kodein.di.direct
import org.kodein.di.android.closestKodein
import push.notification.NotificationDeepLinkMapper
import v9.c_2
import v9.f_2
import kotlinx.coroutines.launch

class NpdFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        Log.e("fcm", message.data.toString())

        // Either entry may be absent from the map and then comes back as null.
        val payload = message.data["payload"]
        val data = message.data["data"]

        // Underscore naming maps snake_case keys onto the camelCase fields, e.g. task_id becomes
        // taskId.
        val gson = f_2().d(c_2.LOWER_CASE_WITH_UNDERSCORES).b()

        val notificationPayload = gson.i(payload, NotificationPayload::class.java)
        val notificationData = gson.i(data, NotificationData::class.java)

        // The !! makes the whole message fail when data parses to null, e.g. when the data entry
        // is missing.
        val deepLink = NotificationDeepLinkMapper.toDeepLink(notificationData!!)

        val intent = Intent(this, MainActivity::class.java)

        // Without a deep link, tapping the notification just opens MainActivity with no extras.
        if (deepLink != null) {
            intent.putExtra("notification", true)
            intent.putExtra("link", deepLink)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and each new message replaces its extras.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The channel id must match the channel created below.
        val notification: Notification = k_2.e_2(applicationContext, "npd_main")
            .j(notificationPayload.message?.title)
            .i(notificationPayload.message?.text)
            .t(R.drawable.ic_notification)
            .v(
                k_2.c_2()
                    .h(notificationPayload.message?.text)
            )
            .g(Color.WHITE)
            .h(pendingIntent)
            .e(true)
            .b()

        val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26. Creating an existing id again only updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    "npd_main",
                    "Основное",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        // Fixed id 0 means each new message replaces the previous notification instead of
        // stacking.
        notificationManager.notify(0, notification)
    }

    override fun onNewToken(newToken: String) {
        Log.e("564", "New FCM token received [service]")
        val kodein by closestKodein(applicationContext)
        val fcmTokenConsumer by kodein.Instance(TT(object : TypeReference<MutableStateFlow<String>>() {}), "fcmTokenConsumer")
        // The consumer runs in a launched coroutine, so onNewToken does not wait for it to finish.
        o0_2.b().launch {
            fcmTokenConsumer.a(newToken)
        }
    }
}
