package com.fenmetix.supersdk.framework.libnetwork;

public final class R {
    private R() {
    }
}
