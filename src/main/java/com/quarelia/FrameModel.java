package com.quarelia;

/**
 * The model a {@link ClosableFrame} is opened for (the frame keeps it as its {@code model}).
 */
public class FrameModel {
}
