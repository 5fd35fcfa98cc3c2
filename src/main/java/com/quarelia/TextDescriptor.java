package com.quarelia;

/**
 * The reference to a text display on a page (a {@link DeviceRef}): its header ({@link TextDisplayHeader}) keeps the
 * display's settings (text tools, keyboard) under it.
 */
public class TextDescriptor extends DeviceRef {
}
