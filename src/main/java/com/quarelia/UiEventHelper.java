package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * The hooks of the user interface for automated use, as {@link Accessibility} holds them, with the few
 * switches that only some callers read.
 */
public class UiEventHelper extends Accessibility {

	/** Whether windows are sized for taking help screenshots. */
	public static final boolean helpScreenshot = Boolean.getBoolean("quarelia.helpScreenshot");

	private static final boolean embedded = Boolean.getBoolean("quarelia.embedded");

	private static final boolean debugMode = Boolean.getBoolean("quarelia.uiDebug");

	/** Whether the program runs inside a host application. */
	public static boolean isEmbedded() {
		return embedded;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	/** Names the component so that the hooks can find it. */
	public static void register(Component component, String name) {
		if (component instanceof JComponent)
			setComponentName((JComponent) component, name);
		else if (component != null)
			component.setName(name);
	}

	/** Names the component after its tool tip, where it has no name yet. */
	public static void registerTooltip(JComponent component, String tooltip) {
		if (component != null && component.getName() == null && tooltip != null)
			setComponentName(component, tooltip);
	}
}
