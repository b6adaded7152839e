// Host SDK stand-in: the one listener through which the host hears every plug-in callback.
package com.ly.child;

public interface PluginListener {
    void onEvent(Object source, String event, Object... args);
}
