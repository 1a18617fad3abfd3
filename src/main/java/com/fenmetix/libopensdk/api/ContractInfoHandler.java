/*
 * Wraps the contract response in a ContractInfo model; reading jsonData and the status is left to
 * that model's constructor.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.ContractInfo;

/**
 * Turns the open/sdk/contract response into a ContractInfo.
 */
public class ContractInfoHandler implements ApiHandler<ContractInfo> {

    @Override
    public ContractInfo handle(AResData resData) {
        return new ContractInfo(resData);
    }
}
