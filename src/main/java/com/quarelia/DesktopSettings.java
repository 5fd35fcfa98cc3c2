package com.quarelia;

/**
 * The settings of the desktop that the program runs on, under the name that the dialogs read them by: those of
 * {@link DisplayEnvironment}, read from the desktop while it starts (its {@code desktopSetting}).
 */
public class DesktopSettings extends DisplayEnvironment {
}
