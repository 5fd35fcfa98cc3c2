/*
 * Lays out filter controls in a SizedFlowLayout and exposes the first value-editing child as the
 * filter field. It never reports a minimum size below its preferred size, and it passes enable
 * changes on to each of its children.
 */
package com.quarelia;

import java.awt.Dimension;

import com.quarelia.bean.ValueEditor;

public class SliderField extends BasePanel2 implements FilterPanel {

	/**
	 * Set by setMaxWidth; it may be null.
	 */
	Integer value;
	
	// -------------------------------------------------------------------------------------------------

	public SliderField(int lineSpacing, int charSpacing, int margin) {
		super(new SizedFlowLayout(lineSpacing, charSpacing, margin));
	}

	@Override	// FilterPanel
	public void setMaxWidth(Integer value) {
		this.value = value;
	}

	/** The first of the panel's components that edits a value: its filter field; null where it holds none. */
	@Override	// FilterPanel
	@SuppressWarnings("unchecked")
	public ValueEditor<String> getFilterField() {
		for (int f=0; f<getComponentCount(); f++)
			if (getComponent(f) instanceof ValueEditor)
				return (ValueEditor<String>) getComponent(f);
		return null;
	}

	// -------------------------------------------------------------------------------------------------

	@Override
	public Dimension getMinimumSize() {
		// The minimum size equals the preferred size, so a layout cannot shrink the panel below
		// what its flow layout asks for.
		return getPreferredSize();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Each child gets the same enabled state, so the controls follow the panel.
		for (int f=0; f<getComponentCount(); f++)
			getComponent(f).setEnabled(enabled);
	}

}
