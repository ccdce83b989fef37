// Stand-in for the one-key sign-in SDK's callback for the result of init.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
