// Stand-in for the slider captcha SDK's result callback.
package com.dx.mobile.captcha;

import java.util.Map;

public interface DXCaptchaListener {
    void handleEvent(DXCaptchaView view, DXCaptchaEvent event, Map<String, String> args);
}
