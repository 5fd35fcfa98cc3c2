package com.quarelia.dm._legacy.rstatistics;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** A panel to slide components in and out of view. */
class SlidePanel extends JPanel {

	SlidePanel(final SwitchPanel host) {
		this.host = host;
		setLayout(null); // We manage the layout ourselves

		leftPanel = new JPanel(new BorderLayout());
		leftPanel.setBorder(BorderFactory.createMatteBorder(0,0,0,1,Color.LIGHT_GRAY));
		add(leftPanel);

		rightPanel = new JPanel(new BorderLayout());
		add(rightPanel);
	}

	/** Parent panel */
	final SwitchPanel host;

	/** Panel on the left: the one that will be visible when host.position==0 */
	private JPanel leftPanel;
	
	private JPanel rightPanel;

	// Layout constraints used when adding the two components
	private final static String[] labels;

	static {
		String[] strings = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0006';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			// Each character is XOR-ed with a position-dependent mask
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 110;
						break;
					case 1:
						mask = 43;
						break;
					case 2:
						mask = 55;
						break;
					case 3:
						mask = 75;
						break;
					case 4:
						mask = 106;
						break;
					case 5:
						mask = 5;
						break;
					default:
						mask = 5;
						break;
				}
				chars[index] = (char) (chars[index] ^ (75 ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			offset += partLength;
			if (offset >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}
		labels = strings;
	}

	/**
	 * Add the two components to this SlidePanel.
	 */
	final void addComponents() {
		leftPanel.add(host.first, labels[1]);
		rightPanel.add(host.second, labels[0]);
	}

	@Override
	public void doLayout() {
		layoutPanels();
	}	

	/** Positions both panels according to host.position. */
	public void layoutPanels() {
		leftPanel.setBounds(-(int)(getWidth()*host.position),0,getWidth(),getHeight());
		rightPanel.setBounds(getWidth()-(int)(getWidth()*host.position),0,getWidth(),getHeight());
	}
	
}
