/*
 * Shows a page holding contract text. onCreateView inflates the layout, creates a presenter with
 * this fragment as its view, wires the close icon to pop the back stack, and asks the presenter
 * for the contract. The presenter reports back through the view methods below: they toggle the
 * loading dialog, put the returned text into the text view, or close the page.
 */
package com.fenmetix.opensdk.phone.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.opensdk.phone.presenter.GameContractPresenter;
import com.fenmetix.opensdk.phone.presenter.impl.GameContractPresenterImpl;
import com.fenmetix.opensdk.phone.ui.GameContractView;

public class GameContractFragment extends BaseFragment implements GameContractView {
    private TextView contractView;
    private GameContractPresenter presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_game_contract_activity");
        // The presenter gets this fragment as its GameContractView, so its results arrive in
        // showProgress, hideProgress, onSuccess and closePage.
        presenter = new GameContractPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), this);
        ((ImageView) findView("close_game_contract")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        // contractView is looked up before requestContract runs, so onSuccess has a view to write
        // into even if the presenter answers straight away.
        contractView = (TextView) findView("textview_game_contract");
        presenter.requestContract();
        return rootView;
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess(String msg) {
        contractView.setText(msg);
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void closePage() {
        close();
    }


}
