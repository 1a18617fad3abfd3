/*
 * Declares the presenter operation a view calls to request the user contract.
 */
package com.fenmetix.opensdk.phone.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface GameContractPresenter extends BasePresenter {

    /**
     * 请求用户协议
     */
    void requestContract();
}
