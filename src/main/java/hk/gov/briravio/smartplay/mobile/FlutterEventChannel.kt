/*
 * Bridges native code to Flutter over one event channel: attaching registers this singleton as
 * stream handler, a Dart subscription supplies the sink, and sendEventData then pushes values to
 * Dart. Data sent before any subscription is dropped; detaching ends the stream and unregisters
 * the handler.
 */
package hk.gov.briravio.smartplay.mobile

import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink

object FlutterEventChannel: FlutterPlugin, EventChannel.StreamHandler {
    /**
     * Set only in onListen, so every use first checks isInitialized.
     */
    private lateinit var eventSink: EventSink
    private lateinit var channel: EventChannel
    private const val CHANNEL_NAME = "EventChannel"

    override fun onListen(arguments: Any?, events: EventSink) {
        eventSink = events
        MainActivity.wxBuilding = 0
    }

    fun sendEventData(data: Any) {
        // Nothing to send until Flutter has started listening
        if (this::eventSink.isInitialized) {
            try {
                // A failure here is logged and not rethrown, so callers never see it.
                eventSink.success(data)
            } catch (exception: Exception) {
                Log.e(">>>sendEventData", "sendEventData")
                exception.printStackTrace()
            }
        }
    }

    override fun onCancel(arguments: Any?) {}

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        channel = EventChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel.setStreamHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // The empty catch also absorbs the error from reading the lateinit channel if detach runs
        // before any attach.
        try {
            if (this::eventSink.isInitialized) {
                eventSink.endOfStream()
            }

            channel.setStreamHandler(null)
        } catch (exception: Exception) {
        }
    }

}
