package com.quarelia;

/**
 * The view that a {@link DisplayHeader} heads: the header's menu switches its modes (compact, enabled, text tools,
 * keyboard) and registers the selectors that follow its selection.
 */
public interface DisplayView {

	/** The view's place and size are fixed: the header offers no primary action for it. */
	boolean isFixed();

	boolean isExpanded();

	boolean isAdvanced();

	/** Whether the view has an optional item for the header's menu. */
	boolean hasOptionalItem();

	void deactivate();

	void reset();

	void setCompactMode(boolean compact);

	void setEnabledState(boolean enabled);

	void setTextToolsVisible(boolean visible);

	void setKeyboardVisible(boolean visible);

	/** Registers a selector that follows the view's selection. */
	void register(BaseSelector<?> selector);
}
