/*
 * A marker with no data; subscribers learn only that initialization succeeded.
 */
package com.fenmetix.libopensdk.event;

/**
 * Posted when open/sdk/init answered with at least one login or pay type.
 */
public class InitSuccessEvent {

    public InitSuccessEvent() {
    }
}
