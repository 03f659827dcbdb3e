/*
 * Declares no members, so it holds no parsed fields.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class VoltsStatusResponse {
}
