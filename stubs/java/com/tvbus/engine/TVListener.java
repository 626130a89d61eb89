// Stands in for the TVBus SDK's com.tvbus.engine.TVListener: the engine's callbacks, each with a JSON string.
package com.tvbus.engine;

public interface TVListener {

    void onInited(String result);

    void onStart(String result);

    void onPrepared(String result);

    void onInfo(String result);

    void onStop(String result);

    void onQuit(String result);
}
