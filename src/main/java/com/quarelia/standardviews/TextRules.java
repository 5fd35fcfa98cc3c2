package com.quarelia.standardviews;

/**
 * The texts of a standard view that its rules compute (registered by NumberConverter).
 */
final class TextRules {

	private TextRules() {
	}

	/** The text a view shows in place of a value (TextValueRule: the missing-value text, or the alternate text in the alternate display mode). */
	static final ViewProperty<String> target = new ViewProperty<String>("view.valueText", 0, null);

	/** The label of a view's item counts (CountLabelRule: the count label, or the group count label by display mode). */
	static final ViewProperty<String> countLabel = new ViewProperty<String>("view.countLabel", 0, null);
}
