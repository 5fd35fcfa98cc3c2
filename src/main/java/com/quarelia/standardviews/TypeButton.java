package com.quarelia.standardviews;

import com.quarelia.bean.FieldBinding;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A button of the guideline label type selector ({@link ViewTypeSelector}): it stands for one kind of label
 * ({@link GuidelineType}) and holds the editor of that kind's value, which the selector shows while the button is
 * selected.
 */
class TypeButton extends JRadioButton implements TagHost {

	final ViewTypeSelector owner;

	/** The key of the kind of label that the button stands for ({@link GuidelineType#getKey()}). */
	final String key;

	/** The editor of the value of the button's kind of label. */
	final ViewHost host;

	TypeButton(ViewTypeSelector owner, String key, String label, String description) {
		super(label);
		setToolTipText(description);
		setOpaque(false);
		this.owner = owner;
		this.key = key;
		this.host = createHost(key);
	}

	/**
	 * The editor of the kind's value: the field and function editor of a label from a field, the handler of an
	 * automatic label, and for the others an editor of their own kind.
	 */
	private ViewHost createHost(String key) {
		if (GuidelineType.BY_FIELD.getKey().equals(key)) {
			return new FieldFunctionEditor();
		}
		if (GuidelineType.AUTO.getKey().equals(key)) {
			return new EmptyTagHandler(this);
		}
		return new KindHost(GuidelineType.CUSTOM.getKey().equals(key) ? GuidelineType.CUSTOM : GuidelineType.NONE);
	}

	/** The editor of a label that is no label at all, or a custom text (a text field then edits it). */
	private static final class KindHost implements ViewHost<CustomGuidelineLabelValue> {

		private final GuidelineType type;

		/** The field that edits a custom text; none for no label. */
		private final JTextField textField;

		KindHost(GuidelineType type) {
			this.type = type;
			this.textField = type == GuidelineType.CUSTOM ? new JTextField(20) : null;
		}

		/** Binds nothing: the selector reads the value back through {@link #getPanel()} (as EmptyTagHandler). */
		@Override
		public void setBinding(FieldBinding fieldBinding) {
		}

		/** Whether the value is one of this kind's: a custom text for a custom label; no label has no value. */
		@Override
		public boolean acceptsEvent(StandardViewBase owner) {
			return textField != null && owner instanceof CustomGuidelineLabelValue;
		}

		/** Shows the text of the given custom value in the field; none clears it. */
		@Override
		public void setOwner(StandardViewBase owner) {
			if (textField != null) {
				final String text = owner instanceof CustomGuidelineLabelValue ? ((CustomGuidelineLabelValue) owner).customText : null;
				textField.setText(text == null ? "" : text);
			}
		}

		@Override
		public boolean acceptsComponent(Component c) {
			return true;
		}

		/** A label of this kind: with the text of the field for a custom label, with no value for no label. */
		@Override
		public GuidelineLabel getPanel() {
			final GuidelineLabel label = new GuidelineLabel();
			label.type = type;
			if (textField != null) {
				final CustomGuidelineLabelValue value = new CustomGuidelineLabelValue();
				value.customText = textField.getText();
				label.value = value;
			} else {
				label.value = null;
			}
			return label;
		}

		@Override
		public Component getComponent() {
			return textField;
		}
	}
}
