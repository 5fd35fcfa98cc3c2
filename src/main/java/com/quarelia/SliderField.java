package com.quarelia;

import java.awt.Dimension;

public class SliderField extends BasePanel2 implements FilterPanel {

	Integer value;
	
	// -------------------------------------------------------------------------------------------------

	public SliderField(int lineSpacing, int charSpacing, int margin) {
		super(new SizedFlowLayout(lineSpacing, charSpacing, margin));
	}

	@Override	// FilterPanel
	public void setMaxWidth(Integer value) {
		this.value = value;
	}

	// -------------------------------------------------------------------------------------------------

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int f=0; f<getComponentCount(); f++)
			getComponent(f).setEnabled(enabled);
	}

}
