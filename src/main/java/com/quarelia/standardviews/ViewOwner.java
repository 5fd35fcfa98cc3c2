package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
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
