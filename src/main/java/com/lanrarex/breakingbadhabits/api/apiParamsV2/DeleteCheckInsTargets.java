/*
 * Holds the integer ids of check-ins to delete, serialized as the JSON array targets.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import java.util.List;

public class DeleteCheckInsTargets {

    private List<Integer> targets;

    public DeleteCheckInsTargets(List<Integer> targets) {
        this.targets = targets;
    }

    public List<Integer> getTargets() {
        return targets;
    }
}
