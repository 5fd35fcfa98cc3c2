package com.quarelia;

public class ButtonDecoration
{
    /** The drop-down triangle of a button (see {@link ArrowStyle#DROP_DOWN_TRIANGLE}). */
    public static final ArrowStyle DROP_DOWN_TRIANGLE = ArrowStyle.DROP_DOWN_TRIANGLE;
}
