/*
 * View contract for the game contract page, adding nothing to BaseView.
 */
package com.fenmetix.opensdk.phone.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface GameContractView extends BaseView {
}
