package com.fenmetix.libopensdk.isdk;

/**
 * A page that handles the back key itself.
 */
public interface IBackPressed {
    /**
     * @return true when the page consumed the back key
     */
    boolean onBackPressed();
}
