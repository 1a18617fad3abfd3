/*
 * Stand-in for the VercodeEditText library (com.jkb.vcedittext, not served by Maven Central): a
 * plain EditText for a verification code of a fixed number of figures. It tells its listener of
 * every change and, once all figures are typed, that the code is complete. The library's own
 * drawing (one box per figure) is left out.
 */
package com.jkb.vcedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class VerificationCodeEditText extends EditText implements VerificationAction {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    /** Figures when the layout gives none (the library's default). */
    private static final int DEFAULT_FIGURES = 4;

    private final int mFigures;
    private OnVerificationCodeChangedListener mListener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * The number of figures comes from the layout: app:figures, else android:maxLength, else 4.
     */
    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFigures = readFigures(attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mFigures)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener == null) {
                    return;
                }
                mListener.onVerCodeChanged(s, start, before, count);
                if (s.length() == mFigures) {
                    mListener.onInputCompleted(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private int readFigures(AttributeSet attrs) {
        int figures = attrs == null ? -1 : attrs.getAttributeIntValue(APP_NS, "figures", -1);
        if (figures > 0) {
            return figures;
        }
        // TextView has already turned android:maxLength into a LengthFilter.
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return DEFAULT_FIGURES;
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        mListener = listener;
    }
}
