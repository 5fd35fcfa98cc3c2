package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.PreferencesMap;
import com.quarelia.Session2;

/**
 * The choices of the tile menu (TileMenuButton): the two modes of the view as radio choices, and the styles of its
 * boxes and dots.
 */
final class TileChoices {

	/** The style of the boxes and the style of the dots. */
	static final String STYLE_BOX = "box";
	static final String STYLE_DOTS = "dots";

	private TileChoices() {
	}

	/** The choice of the default mode for the view. */
	static Session2 primaryChoices(ViewContext2 view) {
		return new ModeChoice(view, TileMode.DEFAULT);
	}

	/** The choice of the secondary mode for the view. */
	static Session2 secondaryChoices(ViewContext2 view) {
		return new ModeChoice(view, TileMode.SECONDARY);
	}

	/** A mode of the view as a choice: chosen while the view's mode option holds it; opening it sets it. */
	static final class ModeChoice implements Session2 {
		private final ViewContext2 view;
		private final TileMode mode;

		ModeChoice(ViewContext2 view, TileMode mode) {
			this.view = view;
			this.mode = mode;
		}

		@Override
		public boolean accepts(ChangeEvent2 ev) {
			return ev.involves(ViewOptions.modeOption);
		}

		@Override
		public boolean isReady() {
			return mode.getKey().equals(ViewOptions.modeOption.getValue(view, TileMode.DEFAULT.getKey()));
		}

		@Override
		public void open() {
			ViewOptions.modeOption.setValue(view, mode.getKey());
		}

		@Override
		public void close() {
		}

		@Override
		public void bind(PreferencesMap source) {
		}

		@Override
		public void select(String interactionId) {
		}
	}
}
