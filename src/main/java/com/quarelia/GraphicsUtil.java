package com.quarelia;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import com.quarelia.util.ThreadFlag;

public class GraphicsUtil {

	static {
		if(GraphicsUtil.isNotOverridden()) setOverride(true);
	}
	
	private static boolean enabled = false;
	
	private static ThreadFlag flagA = new ThreadFlag(false);

	private static ThreadFlag flagB = new ThreadFlag(false);
	
	private static ThreadFlag flagC = new ThreadFlag(false);

	private static ThreadFlag printing = new ThreadFlag(false);

	public static void setExporting(boolean value) {
		flagA.set(value);
	}

	public static boolean isFlagA() {
		return flagA.get();
	}

	public static boolean isCustomGraphics(Graphics g) {
		return flagA.get() || g instanceof CustomGraphics || (g != null && g.getClass().getName().contains(strings));
	}

	/** Whether this thread paints into an offscreen image, where painters draw their content directly rather than from their buffers. */
	public static boolean isActive() {
		return flagB.get();
	}

	/** Whether painting on {@code g} goes straight to it, not through a cached buffer: an offscreen paint, a printer page or export graphics. */
	public static boolean isDirect(Graphics g) {
		return isActive() || isPrinter(g) || isCustomGraphics(g);
	}

	/** Whether fills on {@code g} skip the cached paint images (PaintFiller): the same as {@link #isDirect}. */
	public static boolean avoidsImageCache(Graphics g) {
		return isDirect(g);
	}

	/** Sets whether this thread paints into an offscreen image, as a captured image of a component (see {@link #isActive()}). */
	public static void setCapturing(boolean value) {
		flagB.set(value);
	}

	public static void setEnabledFlag(boolean value) {
		flagB.set(value);
	}
	
	/** Whether painting is suppressed on this thread (a root view is painting its children once). */
	public static boolean isSuppressed() {
		return flagC.get();
	}

	/** Sets whether painting is suppressed on this thread and gives the previous value, for the caller to put back. */
	public static boolean setSuppressed(boolean value) {
		boolean results = flagC.get();
		flagC.set(value);
		return results;
	}

	/** Whether the view paints as a root view: none of its ancestors is a view of its own kind (DelegatingView.paint). */
	public static boolean isRootPaint(java.awt.Component view) {
		for (java.awt.Container parent = view.getParent(); parent != null; parent = parent.getParent()) {
			if (view.getClass().isInstance(parent)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isBatched(Graphics g) {
		return g instanceof BatchedGraphics;
	}

	/** Whether a component skips painting on {@code g}: painting is suppressed on this thread, or {@code g} only collects lines. */
	public static boolean isSkipped(Graphics g) {
		return isSuppressed() || isBatched(g);
	}

	/** Whether painters leave out their background fills on {@code g}: it skips painting (see {@link #isSkipped}). */
	public static boolean suppressesBackground(Graphics2D g) {
		return isSkipped(g);
	}

	public static boolean isOpaqueComponent(JComponent c) {
		if (c instanceof OpaqueComponent) {
			if (c instanceof TransparentComponent) return false;
			else return true;
		}
		else return false;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void enable() {
		if(enabled) throw new IllegalStateException();
		enabled = true;
		
		RenderingMode.apply(new PixelAlignedMode());
	}

	public static void disable() {
		if(!enabled) throw new IllegalStateException();
		enabled = false;
		RenderingMode.apply(new StandardMode());
	}
	
	public static float roundIfEnabled(float v) {
		if(isEnabled()) return Math.round(v);
		else return v;
	}

	public static void drawLine(final Graphics g, final int x1, final int y1, final int x2, final int y2) {
		boolean alsoDrawLine = GraphicsUtil.isNotOverridden();
		if (g instanceof BatchedGraphics) {
			BatchedGraphics ndraw = (BatchedGraphics) g;
			ndraw.addLine(x1, y1, x2, y2);
			if(!alsoDrawLine) return;
		}
		g.drawLine(x1, y1, x2, y2);
	}
	
	private static boolean overrideFlag;

	/** Whether the program runs without a screen (headless), where there is nothing to show or cache for one. */
	public static boolean isHeadless() {
		return java.awt.GraphicsEnvironment.isHeadless();
	}

	/** Whether the screen's graphics are scaled (a high-density display); never on a headless system. */
	public static boolean isScaled() {
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			return false;
		}
		final java.awt.geom.AffineTransform transform = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration().getDefaultTransform();
		return transform.getScaleX() != 1.0 || transform.getScaleY() != 1.0;
	}

	public static void setOverride(boolean ve) { overrideFlag = ve; }
	public static boolean isOverridden() { return overrideFlag; }
	public static boolean isNotOverridden() { return !isOverridden(); }

	/** Sets the override flag and gives its previous value, for the caller to put back. */
	public static boolean setOverridden(boolean value) {
		final boolean previous = overrideFlag;
		overrideFlag = value;
		return previous;
	}

	/** Whether the graphics draw on a printer page. */
	public static boolean isPrinter(Graphics g) {
		return g instanceof java.awt.print.PrinterGraphics || g instanceof java.awt.PrintGraphics;
	}

	/** Sets whether this thread prints a component (see {@link ComponentPrinter}). */
	public static void setPrinting(boolean value) {
		printing.set(value);
	}

	/** Whether this thread paints past the caches: it prints, exports or captures an offscreen image, so painters build what they draw anew. */
	public static boolean isForced() {
		return printing.get() || isFlagA() || isActive();
	}

	/** Whether shapes go to {@code g} as vector drawing rather than as cached images: printing, a printer page or export graphics. */
	public static boolean isVector(java.awt.Graphics2D g) {
		return printing.get() || isPrinter(g) || isCustomGraphics(g);
	}

	/** Whether {@code g} paints a printed or exported picture, which leaves out what only the screen shows: printing, a printer page or export graphics. */
	public static boolean isSimpleMode(Graphics g) {
		return printing.get() || isPrinter(g) || isCustomGraphics(g);
	}

	/** Whether the transform of {@code g} turns the y axis upside down. */
	public static boolean isFlipped(java.awt.Graphics2D g) {
		return g.getTransform().getScaleY() < 0;
	}

	/** Whether painting on {@code g} is cut to a printed page or an exported picture, where a painter draws its shapes straight on it rather than as an image (see {@link #isVector}). */
	public static boolean isClipped(java.awt.Graphics2D g) {
		return isVector(g);
	}

	/** Whether images drawn on these graphics need a white ground: printer pages and export graphics keep no transparency. */
	public static boolean needsWhiteBackground(java.awt.Graphics2D g) {
		return isPrinter(g) || isCustomGraphics(g);
	}

	private final static String strings;

	// Decodes the obfuscated literal in place.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 96;
				break;
			case 1:
				mask = 121;
				break;
			case 2:
				mask = 37;
				break;
			case 3:
				mask = 105;
				break;
			case 4:
				mask = 111;
				break;
			case 5:
				mask = 83;
				break;
			default:
				mask = 45;
				break;
			}
			chars[index] = (char) (chars[index] ^ (83 ^ mask));
			index++;
		} while (index < chars.length);
		strings = new String(chars).intern();
	}
	
}
