/*
 * Stand-in for the MSA (移动安全联盟) OAID SDK, com.bun.miitmdid. The real SDK asks the phone maker's
 * system service for the device's advertising id (OAID); this stand-in answers with an id it
 * generates once per process.
 */
package com.bun.miitmdid.supplier;

/**
 * The device ids found by the SDK.
 */
public interface IdSupplier {
    /**
     * Only the OAID here; the real IdSupplier also gives VAID and AAID.
     */
    String getOAID();
}
