package com.quarelia.standardviews;

import java.awt.Rectangle;

/**
 * The Class ClickableArea.
 *
 * @param <T> the generic type
 */
public abstract class ClickableArea<T> {
	
	/** The real bounds. */
	public final Rectangle realBounds;
	
	/**
	 * Instantiates a new clickable area.
	 *
	 * @param realBounds the real bounds
	 */
	public ClickableArea(Rectangle realBounds) {
		this.realBounds = realBounds;
	}
	
	/**
	 * Contains point.
	 *
	 * @param screenX the screen x
	 * @param screenY the screen y
	 * @return true, if successful
	 */
	public final boolean containsPoint(int screenX, int screenY) {
		
		Rectangle hitBounds = this.getHitBounds();
		
		if (!this.realBounds.contains(screenX, screenY, hitBounds.width, hitBounds.height)) {
			return false;
		} else {
			return this.hitTest(screenX, screenY);
		}
	}
	
	/**
	 * Gets the hit bounds.
	 *
	 * @return the hit bounds
	 */
	protected abstract Rectangle getHitBounds();
	
	/**
	 * Hit test.
	 *
	 * @param screenX the screen x
	 * @param screenY the screen y
	 * @return true, if successful
	 */
	protected abstract boolean hitTest(int screenX, int screenY);

	static {
		if (getSharedKey() == null) {
			setSharedKey("");
		}
	}
	
	/** The shared key. */
	private static String sharedKey;
	
	/**
	 * Sets the shared key.
	 *
	 * @param sharedKey the new shared key
	 */
	public static void setSharedKey(String sharedKey) {
		ClickableArea.sharedKey = sharedKey;
	}
	
	/**
	 * Gets the shared key.
	 *
	 * @return the shared key
	 */
	public static String getSharedKey() {
		return sharedKey;
	}
	
}
