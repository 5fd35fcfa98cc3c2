package com.quarelia.util;

/**
 * The showing and logging of messages of {@link Logger2}, under the name that most of its callers use.
 */
public class MessageDialogs extends Logger2 {
}
