/*
 * Wraps the users JSON array as a list of Players, which is null when the key is absent.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class PlayersResponse {

    private List<Players> users;

    public List<Players> getUsers() {
        return users;
    }
}
