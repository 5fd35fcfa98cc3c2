package com.quarelia;

/**
 * The view that a rule, a menu or a toolbar works for: the primary view of a panel source
 * ({@link PanelSource#getPrimaryView()}), which {@link PanelDescriptor} stands for.
 */
public interface ViewContext extends PanelSource {

	/** The tag of the view code that runs (DefaultViewStyle); null where none is set. */
	static String getTag() {
		return Tag.value;
	}

	/** Holds the tag of {@link ViewContext#getTag()}. */
	final class Tag {
		static String value;

		private Tag() {
		}
	}
}
