package com.quarelia.standardviews;

/**
 * The kinds of a guideline label under the name that the label handlers ({@link EmptyTagHandler}) use: the constants of
 * {@link GuidelineType}, which {@link GuidelineLabel#type} holds.
 */
final class LabelType {

	/** The label is chosen automatically: {@link GuidelineType#AUTO}. */
	static final GuidelineType AUTO = GuidelineType.AUTO;

	private LabelType() {
	}
}
