/*
 * Holds one flag string, wrapped by FlagAnswerParam and FlagQuestionParam.
 */
package com.lanrarex.breakingbadhabits.api;

public class FlagQuestionAnswer {
    private String flag;

    public FlagQuestionAnswer(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
