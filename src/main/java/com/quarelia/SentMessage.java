package com.quarelia;

/** A chat message this side sent; a receipt for it sets its receivedDateTime and it goes into the history. */
public class SentMessage extends ChatMessage6 {
}
