package com.quarelia;

import javax.swing.Timer;

import com.quarelia.util.EdtUtil;

class ProgressWindow {

	private static final String title;
	final String name;
	final String path;
	final String[] options;

	final MainFrame frame;
	BusyIndicator panel;
	Timer refreshTimer = null;

	static {
		// Decodes the packed window title
		char[] chars = "".toCharArray();
		int key = 49;
		int index = 0;
		boolean checkEnd = chars.length > 1;
		while (true) {
			if (checkEnd && chars.length <= index) {
				break;
			}
			int mask;
			switch (index % 7) {
			case 0:
				mask = 86;
				break;
			case 1:
				mask = 72;
				break;
			case 2:
				mask = 127;
				break;
			case 3:
				mask = 12;
				break;
			case 4:
				mask = 21;
				break;
			case 5:
				mask = 127;
				break;
			default:
				mask = 69;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
			checkEnd = true;
		}
		title = new String(chars).intern();
	}

	ProgressWindow(String name, String path, String[] options, MainFrame frame) {
		StateMarker.get();
		this.frame = frame;
		WindowPositioner.applyIcons(frame);
		frame.setTitle(title);

		this.name = name;
		this.path = path;
		this.options = options;

		panel = new BusyIndicator(this.name, frame.scale);
		frame.getContentPane().add(panel);
		frame.validate();
		frame.getContentPane().doLayout();

		EdtUtil.invokeLater2(new DeferredStarter(this));

		if (com.quarelia.bean.BeanContext.getCurrent() == null) {
			StateMarker.set("");
		}
	}

	void refresh() {
		EdtUtil.invokeLater2(new TimerStarter(this));
	}

	public void close() {
		frame.setVisible(false);
		frame.dispose();
		panel = null;

		if (refreshTimer != null) {
			refreshTimer.stop();
		}
		refreshTimer = null;
	}


}
