package com.quarelia;

/**
 * The label that a data panel shows its messages in.
 */
public class MessageLabel extends StyledComponent {
}
