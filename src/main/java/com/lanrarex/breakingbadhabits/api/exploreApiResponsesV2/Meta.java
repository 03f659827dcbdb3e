package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

/**
 * Paging information of a comments page; nothing reads its fields.
 */
public class Meta {
}
