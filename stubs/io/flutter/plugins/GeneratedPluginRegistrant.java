// Stand-in for the registrant Flutter's tool generates: it registers nothing, as the Dart side's
// plugins are not part of this code.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
