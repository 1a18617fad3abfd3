/*
 * Stand-in for the MSA (移动安全联盟) OAID SDK, com.bun.miitmdid. The real SDK asks the phone maker's
 * system service for the device's advertising id (OAID); this stand-in answers with an id it
 * generates once per process.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Receives the ids once MdidSdkHelper.InitSdk has them.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
