package hk.gov.briravio.smartplay.mobile.googlePush

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import hk.gov.briravio.smartplay.mobile.FlutterEventChannel
import hk.gov.briravio.smartplay.mobile.utils.SharePreferencesUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val tag = "MyFirebaseMsgService"

    /**
     * Messages are only logged. Nothing is shown or passed to Flutter.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d(tag, "From:" + remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(tag, "Message data payload: " + remoteMessage.data)
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(tag, "Message Notification Body: " + it.body)
        }
    }


    /**
     * Called when the FCM registration token is generated or updated.
     * Stores the token and forwards it to Flutter.
     */
    override fun onNewToken(token: String) {
        Log.d(tag, "Refreshed token")
        // The Huawei token paths write this same key, so the token received last from either
        // service replaces the other.
        SharePreferencesUtils.saveString(this, "flutter.FCMToken", token)
        sendTokenToFlutter(token)
    }

    private fun sendTokenToFlutter(token: String) {
        // Flutter receives a one-entry map keyed fcmToken. Only this Firebase path forwards the
        // token as an event.
        val eventData = mutableMapOf<String, String>()
        eventData["fcmToken"] = token
        FlutterEventChannel.sendEventData(eventData)
    }

}
