package com.fenmetix.libopensdk.architecture.presentation.presenter.base;

/**
 * Common supertype of the presenters.
 */
public interface BasePresenter {
}
