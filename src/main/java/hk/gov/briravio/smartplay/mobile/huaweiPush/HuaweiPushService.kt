/*
 * Receives callbacks from the HMS push service. A refreshed token is saved to shared preferences
 * under "flutter.FCMToken", the key MyFirebaseMessagingService also writes, so the most recent
 * token from either service replaces the other. Incoming messages are only logged: first the
 * message metadata and data, then every notification field when a notification part is present.
 * Token errors are passed to the base class, and send results are ignored.
 */
package hk.gov.briravio.smartplay.mobile.huaweiPush

import android.util.Log

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

import hk.gov.briravio.smartplay.mobile.utils.SharePreferencesUtils

import java.util.Arrays

class HuaweiPushService : HmsMessageService() {

    private val TAG = ">>>>>>>>>huaweiPush: "

    /**
     * The service is itself a Context, so this lazy property simply refers to the service and is
     * what onNewToken passes to SharePreferencesUtils.
     */
    val context: HuaweiPushService by lazy { this@HuaweiPushService }

    override fun onNewToken(token: String) {
        Log.i(TAG, "received refresh token")
        // Unlike the Firebase service, this handler does not send the token to Flutter through
        // FlutterEventChannel; it only stores it.
        SharePreferencesUtils.saveString(context, "flutter.FCMToken", token)
    }


    override fun onMessageReceived(message: RemoteMessage) {
        Log.i(TAG, "onMessageReceived is called")

        Log.i(TAG, "getCollapseKey: " + message.collapseKey +
                "\n getData: " + message.data
                + "\n getFrom: " + message.from
                + "\n getTo: " + message.to
                + "\n getMessageId: " + message.messageId
                + "\n getMessageType: " + message.messageType
                + "\n getSendTime: " + message.sentTime
                + "\n getTtl: " + message.ttl
                + "\n getSendMode: " + message.sendMode
                + "\n getReceiptMode: " + message.receiptMode
                + "\n getOriginalUrgency: " + message.originalUrgency
                + "\n getUrgency: " + message.urgency
                + "\n getToken: " + message.token);

        // 判断消息是否包含通知消息体
        val notification = message.notification

        // A data-only message has no notification part, so in that case only the metadata log
        // above is written.
        if (null != notification) {
            // Arrays.toString prints the contents of the array fields, and prints "null" instead
            // of throwing when an array is null.
            Log.i(TAG,
                "\n getTitle: " + notification.title
                + "\n getTitleLocalizationKey: " + notification.titleLocalizationKey
                + "\n getTitleLocalizationArgs: " + Arrays.toString(notification.titleLocalizationArgs)
                + "\n getBody: " + notification.body
                + "\n getBodyLocalizationKey: " + notification.bodyLocalizationKey
                + "\n getBodyLocalizationArgs: " + Arrays.toString(notification.bodyLocalizationArgs)
                + "\n getIcon: " + notification.icon
                + "\n getImageUrl: " + notification.imageUrl
                + "\n getSound: " + notification.sound
                + "\n getTag: " + notification.tag
                + "\n getColor: " + notification.color
                + "\n getClickAction: " + notification.clickAction
                + "\n getIntentUri: " + notification.intentUri
                + "\n getChannelId: " + notification.channelId
                + "\n getLink: " + notification.link
                + "\n getNotifyId: " + notification.notifyId
                + "\n isDefaultLight: " + notification.isDefaultLight
                + "\n isDefaultSound: " + notification.isDefaultSound
                + "\n isDefaultVibrate: " + notification.isDefaultVibrate
                + "\n getWhen: " + notification.`when`
                + "\n getLightSettings: " + Arrays.toString(notification.lightSettings)
                + "\n isLocalOnly: " + notification.isLocalOnly
                + "\n getBadgeNumber: " + notification.badgeNumber
                + "\n isAutoCancel: " + notification.isAutoCancel
                + "\n getImportance: " + notification.importance
                + "\n getTicker: " + notification.ticker
                + "\n getVibrateConfig: " + Arrays.toString(notification.vibrateConfig)
                + "\n getVisibility: " + notification.visibility)
        }
    }

    /**
     * This override adds nothing beyond the base HmsMessageService handling.
     */
    override fun onTokenError(e: Exception) {
        super.onTokenError(e)
    }

    /**
     * Results of upstream messages are ignored, and so are their errors below.
     */
    override fun onMessageSent(msgId: String) {

    }

    override fun onSendError(msgId: String, exception: Exception) {

    }
}
