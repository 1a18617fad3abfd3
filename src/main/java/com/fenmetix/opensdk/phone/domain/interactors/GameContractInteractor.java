/*
 * Declares the single interactor operation that fetches the user contract text.
 */
package com.fenmetix.opensdk.phone.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface GameContractInteractor extends Interactor {

    /**
     * 获取用户协议
     */
    void getContract();
}
