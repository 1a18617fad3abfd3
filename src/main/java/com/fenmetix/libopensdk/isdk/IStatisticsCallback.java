/*
 * One hook per record kind: login results arrive through receiveLoginEvent, pay results through
 * receivePayEvent.
 */
package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.event.LoginResultEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;

/**
 * Receives the login and pay statistics records (StatisticsManager.setup).
 */
public interface IStatisticsCallback {
    void receiveLoginEvent(LoginResultEvent event);

    void receivePayEvent(PayResultEvent event);
}
