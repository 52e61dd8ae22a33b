// Stand-in for the iFlytek speech SDK's InitListener: told once whether speech input can start (0 = yes).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
