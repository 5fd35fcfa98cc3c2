package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * A value panel of a NodeEditor whose slider picks one of the versions of the editor's field by position; after a
 * change of the field the editor has it select the field's position (NodeEditor.commitValue).
 */
public class VersionSliderPanel extends JPanel {

	private final JSlider slider = new JSlider(0, 0);

	public VersionSliderPanel() {
		super(new BorderLayout());
		add(this.slider, BorderLayout.CENTER);
	}

	/**
	 * Moves the slider to the position.
	 *
	 * @return true when it moved: the position lies in the slider's range and differs from the current one
	 */
	public boolean select(int index) {
		if (index < this.slider.getMinimum() || index > this.slider.getMaximum() || index == this.slider.getValue()) {
			return false;
		}
		this.slider.setValue(index);
		return true;
	}
}
