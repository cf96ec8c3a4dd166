// Stand-in for Flutter's BinaryMessenger (Flutter's embedding is not served): channels register
// their handlers here by name.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);
}
