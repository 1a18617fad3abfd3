/*
 * Lists the callbacks a presenter uses to drive a page: progress, result messages and closing.
 */
package com.fenmetix.libopensdk.architecture.ui;

/**
 * What every view offers its presenter.
 */
public interface BaseView {

    void showProgress();

    void hideProgress();

    void onSuccess(String msg);

    void onFail(String msg);

    void closePage();
}
