// Stand-in for the slider captcha SDK's view: a plain slider with no server; released at the end it
// passes with a fresh random token, released earlier it fails.
package com.dx.mobile.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.Collections;
import java.util.UUID;

public class DXCaptchaView extends SeekBar {
    private DXCaptchaListener listener;

    public DXCaptchaView(Context context) {
        this(context, null);
    }

    public DXCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener == null) {
                    return;
                }
                if (getProgress() == getMax()) {
                    listener.handleEvent(DXCaptchaView.this, DXCaptchaEvent.DXCAPTCHA_SUCCESS,
                            Collections.singletonMap("token", UUID.randomUUID().toString()));
                } else {
                    listener.handleEvent(DXCaptchaView.this, DXCaptchaEvent.DXCAPTCHA_FAIL,
                            Collections.<String, String>emptyMap());
                }
            }
        });
    }

    /** There is no server to register with, so the app id is not used. */
    public void init(String appId) {
    }

    public void startToLoad(DXCaptchaListener listener) {
        this.listener = listener;
    }

    public void reload() {
        setProgress(0);
    }

    public void destroy() {
        listener = null;
    }
}
