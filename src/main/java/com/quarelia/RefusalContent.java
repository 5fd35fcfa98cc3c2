package com.quarelia;

/**
 * The refusal content part of a chat message: the same part as {@link Refusal}, under the name the chat messages use.
 */
public class RefusalContent extends Refusal {
}
