/*
 * Wraps one number-only EditText in a LinearLayout and caps it at six characters with a length
 * filter. A TextWatcher compares the length before and after each edit and calls the listener, and
 * getInputContent reads whatever text is there at the moment.
 */
package com.vallator.market.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input for a 6-digit code; tells its listener when the sixth digit is typed and when a digit is
 * removed.
 */
public class VerificationCodeView extends LinearLayout {
    /**
     * Both the length filter and the completion check use this value, so changing it moves both.
     */
    private static final int LENGTH = 6;
    private final EditText editText;
    private InputCompleteListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter also trims longer pastes, so the text never exceeds six characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setHint("请输入6位验证码");
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Remembers the length before the edit, for afterTextChanged to compare against.
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, edits go unreported, and they are not replayed once one is
                // set.
                if (listener == null) return;
                // Any shorter text counts as one delete, even when several digits go at once.
                if (s.length() < before) {
                    listener.deleteContent();
                } else if (s.length() == LENGTH && before < LENGTH) {
                    listener.inputComplete();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener l) {
        listener = l;
    }

    public String getInputContent() {
        return editText.getText().toString();
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }
}
