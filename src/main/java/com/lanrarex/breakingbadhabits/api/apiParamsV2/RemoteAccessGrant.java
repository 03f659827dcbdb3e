/*
 * Holds a single guest id, serialized under the field name "guest_id".
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class RemoteAccessGrant {
    private int guest_id;

    public RemoteAccessGrant(int guest_id) {
        this.guest_id = guest_id;
    }
}
