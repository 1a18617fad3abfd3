/*
 * Connects a GameContractView to a GameContractInteractorImpl. requestContract shows progress and
 * starts the fetch. This presenter acts as the interactor's callback: it hides progress and
 * forwards the contract text or the error message to the view. The interactor is built in the
 * constructor with a new ApiClient.
 */
package com.fenmetix.opensdk.phone.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.opensdk.phone.domain.interactors.GameContractInteractor;
import com.fenmetix.opensdk.phone.domain.interactors.impl.GameContractInteractorImpl;
import com.fenmetix.opensdk.phone.presenter.GameContractPresenter;
import com.fenmetix.opensdk.phone.ui.GameContractView;

public class GameContractPresenterImpl extends AbstractPresenter implements GameContractPresenter, Interactor.Callback {
    private GameContractView mainView;
    private GameContractInteractor contractInteractor;

    public GameContractPresenterImpl(Executor threadExecutor,
                                     MainThread mainThread,
                                     GameContractView contractView) {
        super(threadExecutor, mainThread);
        this.mainView = contractView;
        // Passing this as the callback is what routes success and fail back to this presenter.
        contractInteractor = new GameContractInteractorImpl(threadExecutor, mainThread, this, new ApiClient());
    }



    @Override
    public void success(String contract) {
        mainView.hideProgress();
        mainView.onSuccess(contract);
    }

    @Override
    public void fail(String msg) {
        mainView.hideProgress();
        mainView.onFail(msg);
    }

    @Override
    public void requestContract() {
        // Progress is shown before the request so that both success and fail have a matching
        // hideProgress.
        mainView.showProgress();
        contractInteractor.getContract();
    }
}
