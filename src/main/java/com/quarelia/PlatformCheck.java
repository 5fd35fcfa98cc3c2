package com.quarelia;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RootPaneContainer;

/**
 * Asks the screen device which window effects (translucency, shaped windows) it can show,
 * and applies them to windows where it can.
 */
public final class PlatformCheck {

	private PlatformCheck() {
	}

	/**
	 * Whether the default screen can show windows with per-pixel translucency.
	 */
	public static boolean check() {
		if (GraphicsEnvironment.isHeadless())
			return false;
		final GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		return device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.PERPIXEL_TRANSLUCENT);
	}

	/**
	 * Whether the device of the default screen supports the given window effect.
	 */
	public static boolean isSupported(final WindowFeature feature) {
		if (GraphicsEnvironment.isHeadless())
			return false;
		final GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		// the names of the window effects are those of java.awt.GraphicsDevice.WindowTranslucency
		return device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(feature.name()));
	}

	/**
	 * Whether menus shown over the window repaint by themselves; they don't over a translucent window.
	 */
	public static boolean isSupported(final Window window) {
		return window.isOpaque();
	}

	/**
	 * Makes the window's panes see-through where the window is not to be opaque and the
	 * device can show per-pixel translucency, so that a translucent image shows through.
	 */
	public static void configure(final Window window, final boolean opaque) {
		if (opaque)
			return;
		final GraphicsConfiguration gc = window.getGraphicsConfiguration();
		if (gc == null || !gc.isTranslucencyCapable())
			return;
		if (window instanceof RootPaneContainer) {
			final RootPaneContainer container = (RootPaneContainer) window;
			container.getRootPane().setOpaque(false);
			if (container.getContentPane() instanceof JComponent)
				((JComponent) container.getContentPane()).setOpaque(false);
		}
	}

	public static void setOpacity(final Window window, final float opacity) {
		window.setOpacity(opacity);
	}

	/**
	 * Sets the window's opacity where the device supports uniform translucency.
	 */
	public static void applyOpacity(final Window window, final float opacity) {
		if (isSupported(WindowFeature.TRANSLUCENT))
			setOpacity(window, opacity);
	}

	/**
	 * Whether a menu of a menu bar is open.
	 */
	public static boolean isMenuShowing() {
		final MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		return path != null && path.length > 0 && path[0] instanceof JMenuBar;
	}
}
