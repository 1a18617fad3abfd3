/*
 * Carries one detail string fixed at construction, returned as given, null included.
 */
package com.fenmetix.libopensdk.event;

/**
 * Posted when the user leaves the pay chooser without paying.
 */
public class PayCancelEvent {
    private final String detail;

    public PayCancelEvent(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
