/*
 * Error kinds reported through ErrorInfo, each with a fixed numeric code from 1111 to 1114.
 */
package com.fenmetix.supersdk.network.constants;

public enum Error {
    NETWORK_ERROR(1111),
    RESPONSE_ERROR(1112),
    URL_ERROR(1113),
    PARSE_ERROR(1114);
    
    public Integer errorNo;

    Error(int errorNo) {
        this.errorNo = errorNo;
    }
}
