package com.quarelia.standardviews;

/**
 * How a guideline's label is chosen: automatically, none, a custom text, or from a field.
 */
public enum GuidelineType {
	AUTO,
	NONE,
	CUSTOM,
	BY_FIELD;

	/** The text that names this kind of label, from the messages under "guideline.label." and the kind's name. */
	public String describe() {
		return com.quarelia.util.Messages.get("guideline.label." + getKey());
	}

	/** The key of this kind of label (its name in lower case), which the type selector's buttons are known by. */
	public String getKey() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}

	/** The text of the type selector's button for this kind: {@link #describe()}. */
	public String getLabel() {
		return describe();
	}

	/** The tooltip of the type selector's button for this kind, from the messages under "guideline.label.[key].description". */
	public String getDescription() {
		return com.quarelia.util.Messages.get("guideline.label." + getKey() + ".description");
	}

	/** A maker of new labels of this kind (the type selector starts from one where it is given no label). */
	public LabelMaker copy() {
		return new LabelMaker(this);
	}

	/** Makes a new label of one kind, with no value. */
	public static final class LabelMaker {

		private final GuidelineType type;

		LabelMaker(GuidelineType type) {
			this.type = type;
		}

		public GuidelineLabel build() {
			final GuidelineLabel label = new GuidelineLabel();
			label.type = type;
			label.value = null;
			return label;
		}
	}
}
