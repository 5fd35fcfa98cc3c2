package com.quarelia;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A row of components, a label first, laid out from the left with the given gaps between them and the given
 * gap after the last one.
 */
public class LabelBox extends JPanel {

	public LabelBox(int hgap, int vgap, int rightGap) {
		super(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, rightGap));
	}
}
