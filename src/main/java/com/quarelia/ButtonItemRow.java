/*
 * Makes a row whose function view is one wide, white-styled command button; that button also
 * serves as the row's label and info panel, and the name and weight editors return the label they
 * receive.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.util.Messages;

class ButtonItemRow extends FieldFunctionPanel {

	private static final String STRING;

	// decodes the button text key
	static {
		// XORs each char with a key chosen by its position modulo 7.
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int k = i % 7;
			chars[i] = (char) (chars[i] ^ (107 ^ (k == 0 ? 61 : k == 1 ? 91 : k == 2 ? 58 : k == 3 ? 21 : k == 4 ? 49 : k == 5 ? 74 : 116)));
			i++;
		} while (i < chars.length);
		STRING = new String(chars).intern();
	}

	private CommandButton panel2;


	ButtonItemRow(PanelOwner parent, DataTable2 owner, AbstractNode item) {
		super(parent, owner, item);

	}

	@Override
	Component createFunctionView(OverallValueType t) {

		panel2 = new WideCommandButton(this, Messages.getString(STRING), t);
		panel2.setFontSize(textSize);
		panel2.applyWhiteStyle();
		panel2.setTextGap(UiMetrics.getScaledGap());

		return panel2;

	}

	@Override
	StyledButton createLabel() {
		// Null until createFunctionView has run, since that method is what sets panel2.
		return panel2;
	}

	@Override
	Component createNameEditor(BaseValueItem variableLabel, StyledButton label) {
		return label;
	}

	@Override
	Component createWeightEditor(BaseValueItem variableLabel, StyledButton label) {
		return label;
	}

	@Override
	Component createInfoPanel() {
		return panel2;
	}


}
