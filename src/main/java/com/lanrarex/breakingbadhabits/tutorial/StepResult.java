/*
 * Carries a step listener's answer to the tour: a result string that TutorialTour compares with
 * CONTINUE, PAUSE and STOP, plus an optional step tag to jump to, with hasJump set only by the
 * two-argument constructor.
 */
package com.lanrarex.breakingbadhabits.tutorial;

public class StepResult {
    public static final String CONTINUE = "__continue", PAUSE = "__pause", STOP = "__stop";

    private String result, jump;
    private boolean hasJump;

    public StepResult(String result, String jump) {
        this.result = result;
        this.jump = jump;
        hasJump = true;
    }

    public StepResult(String result) {
        this.result = result;
        this.jump = null;
        hasJump = false;
    }

    public String getResult() {
        return result;
    }

    public String getJump() {
        return jump;
    }

    public boolean hasJump() {
        return hasJump;
    }
}
