package com.quarelia;

/** Expression that evaluates to the current font name */
class ConstantValueProvider extends Expression {

	@Override
	public Object evaluate(PanelSource modelFactory, Key2 itemFilter) {
		return FontManager.getFontName();
	}


}
