/*
 * Declares no fields or methods, so it carries no parsed data.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class TestimonialsResponse {
}
