package com.quarelia.dm._legacy;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The last page of a toggle panel (BaseTogglePanel): shows, read-only, the text that the panel's settings make.
 */
@SuppressWarnings("serial")
class FooterPanel extends JPanel {

	final BaseTogglePanel owner;
	private final JTextArea textArea = new JTextArea();

	FooterPanel(BaseTogglePanel owner, int outerGap, int hGap, int vGap) {
		super(new BorderLayout(hGap, vGap));
		this.owner = owner;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(outerGap, outerGap, outerGap, outerGap));
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}

	/** Shows the given text. */
	void updateText(String text) {
		textArea.setText(text);
		textArea.setCaretPosition(0);
	}
}
