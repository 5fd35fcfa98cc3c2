package com.quarelia.standardviews;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.quarelia.pub.AppWindow;

/**
 * The list of the maps registered with the map plug-in (the entries of {@link ReportType2#INSTANCE}); a double click
 * on a map opens it in the window ({@link OpenMapTask}).
 */
@SuppressWarnings("serial")
class MapListPanel extends JPanel {

	/** The window that the maps open in. */
	final AppWindow frame;

	private final JList<String> list;

	MapListPanel(final AppWindow frame) {
		super(new BorderLayout());
		this.frame = frame;
		list = new JList<String>(ReportType2.INSTANCE.split(null).toArray(new String[0]));
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
					new OpenMapTask(MapListPanel.this, list.getSelectedValue()).run();
				}
			}
		});
		add(new JScrollPane(list), BorderLayout.CENTER);
	}
}
