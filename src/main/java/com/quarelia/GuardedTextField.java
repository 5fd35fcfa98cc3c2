package com.quarelia;

class GuardedTextField extends TextFieldBase {

	@Override
	public void setText(String text) {
		if ((text == null) || !text.equals(getText()))
			super.setText(text);
	}
}
