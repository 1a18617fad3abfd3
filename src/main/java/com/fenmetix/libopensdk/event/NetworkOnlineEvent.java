/*
 * A marker with no data; subscribers act on its class alone.
 */
package com.fenmetix.libopensdk.event;

/**
 * Tells the SDK pages that the network is back.
 */
public class NetworkOnlineEvent {

    public NetworkOnlineEvent() {
    }
}
