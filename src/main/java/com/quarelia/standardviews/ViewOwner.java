package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ChangeEvent2;
import com.quarelia.TextStyleBinding;
import com.quarelia.ViewKey;
import com.quarelia.pub.DelegatingView;
import com.quarelia.pub.SessionView;

/**
 * The session view that owns an HtmlDetails panel (HtmlDetailsView): its text colour, its layout key, whether the user
 * can select in it, the selection (result set) that the panel hands back to it, and its font and breakdown settings
 * as the panel reads them.
 */
public abstract class ViewOwner extends DelegatingView implements SessionView {

	/** The owner's text style, as the panel's HTML names it. */
	public final OwnerFont fontSettings = new OwnerFont();

	/** Whether the owner shows the breakdown of its values. */
	public final OwnerBreakdown breakdownOption = new OwnerBreakdown();

	@Override
	public abstract ViewKey getLayoutInfo();

	public abstract boolean isInteractive();

	public abstract void setModel(AbstractCachedBitSet model);

	/** Hands the owner's result on to its listeners as the user's change (Enter in the details' search field). */
	public void save() throws Exception {
		refreshNow();
	}

	/** Hands the owner's result on to its listeners as a change. */
	public abstract void refreshNow();

	/** The owner's text style binding. */
	abstract TextStyleBinding getStyleBinding();

	/** Hands a change of the owner's table on to it ({@link #onEvent(ChangeEvent2)}). */
	public void handle(final ChangeEvent2 changeEvent) {
		onEvent(changeEvent);
	}

	/** Takes a change of the owner's table. */
	public void onEvent(final ChangeEvent2 changeEvent) {
	}

	/** Lays the owner out again: now where this is its first layout or it is shown. */
	public void updateLayout(final boolean initial) {
		if (initial || isShowing()) {
			revalidate();
			repaint();
		}
	}

	/** Whether the owner's result is ready to hand on: as {@link #isReady2()}. */
	public boolean isReady() {
		return isReady2();
	}

	/** The widgets of the owner's trailing toolbar; none by default. */
	public java.util.List getTrailingItems() {
		return new java.util.ArrayList();
	}

	/** The widgets of the owner's settings menu; none by default. */
	public java.util.List getSettingsItems() {
		return new java.util.ArrayList();
	}

	/** The font of the owner's text style binding. */
	public final class OwnerFont {

		public String getName() {
			return getStyleBinding().getFontName();
		}

		public String getFamily() {
			return getStyleBinding().getFontName();
		}

		public float getSize() {
			return getStyleBinding().getFontSize();
		}

		public String getColor() {
			return getStyleBinding().getColorHex();
		}
	}

	/** The breakdown option (ViewOptions.breakdownOption) for the owner's table and layout. */
	public final class OwnerBreakdown {

		public boolean isSet() {
			return ViewOptions.breakdownOption.getValue(getModel(), getLayoutInfo());
		}
	}
}
