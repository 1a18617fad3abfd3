/*
 * Stand-in for the VercodeEditText library (com.jkb.vcedittext, not served by Maven Central): the
 * action interface of its verification-code field.
 */
package com.jkb.vcedittext;

public interface VerificationAction {
    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /** Each change of the typed code, with the TextWatcher.onTextChanged arguments. */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** The code has all its figures. */
        void onInputCompleted(CharSequence s);
    }
}
