package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

/**
 * One size of a YouTube thumbnail; nothing reads its fields.
 */
public class YoutubeThumbnailModel {
}
