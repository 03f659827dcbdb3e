package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

/**
 * A participant of a commitment challenge; nothing reads its fields.
 */
public class CommitmentChallengeUser {
}
