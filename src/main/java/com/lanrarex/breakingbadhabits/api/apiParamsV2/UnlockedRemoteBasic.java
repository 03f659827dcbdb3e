package com.lanrarex.breakingbadhabits.api.apiParamsV2;

/**
 * Names a shared remote by its sha: {"remote":{"sha":...}}.
 */
public class UnlockedRemoteBasic {
    private String sha;

    public UnlockedRemoteBasic(String sha) {
        this.sha = sha;
    }
}
