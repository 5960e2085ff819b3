package com.gartatix.ml.event;

/**
 * Asks the chat screen to reload the conversation.
 */
public class UpdateChat {
}
