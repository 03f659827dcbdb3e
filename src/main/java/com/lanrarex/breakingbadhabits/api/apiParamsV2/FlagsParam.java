/*
 * Request object carrying a single name string under the key name.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class FlagsParam {

    private String name;

    public FlagsParam(String name) {
        this.name = name;
    }
}
