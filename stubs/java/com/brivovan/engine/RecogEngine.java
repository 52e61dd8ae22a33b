// Stand-in for the phone-number recognition SDK's newer engine: the app only starts and ends it (it holds
// nothing here); the reading itself is done by com.recogEngine.RecogEngine.
package com.brivovan.engine;

public class RecogEngine {

    public void initEngine() {
    }

    public void endEngine() {
    }
}
