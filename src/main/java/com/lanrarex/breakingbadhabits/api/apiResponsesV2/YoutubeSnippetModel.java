package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

/**
 * The snippet of a YouTube item; nothing reads its fields.
 */
public class YoutubeSnippetModel {
}
