/*
 * Request object carrying a single scope string under the key scope.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class GetNameParam {

    private String scope;

    public GetNameParam(String scope) {
        this.scope = scope;
    }
}
