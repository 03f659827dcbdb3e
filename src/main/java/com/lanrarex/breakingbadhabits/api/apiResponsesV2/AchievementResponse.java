/*
 * Wraps a list of Achievement items under the achievements key and hands back that same list.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class AchievementResponse {

    private List<Achievement> achievements;

    public List<Achievement> getAchievements() {
        return achievements;
    }

}
