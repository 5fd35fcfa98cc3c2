package com.quarelia;

import javax.swing.BorderFactory;

/**
 * The ceil function of the formula pipeline (PluginPipelines); see {@link CeilFunctionDef}.
 * It also makes the read-only text labels of the option forms (FormattedValueField's status line).
 */
public class LabelFactory extends CeilFunctionDef {

	/** A read-only, transparent text label at the given style's font size. */
	public static FontAwareComponent create(UiStyle style) {
		final FontAwareComponent label = new FontAwareComponent();
		label.setEditable(false);
		label.setOpaque(false);
		label.setBorder(BorderFactory.createEmptyBorder());
		label.setFontSize(style.getSize());
		return label;
	}
}
