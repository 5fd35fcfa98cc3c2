package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeListener;

import com.quarelia.util.ConfigWatcher;

class ButtonActionListener3 implements ActionListener {

	ButtonActionListener3(ItemListPanel itemListPanel) {
		this.panel=itemListPanel;
	}
	final ItemListPanel panel;

	/** Tells the main panels when this machine's configuration changes, so that they lay out again (DeferredChangeListener). */
	static final Compat compat = new Compat();

	/** Hands its listeners on to the program's configuration watcher. */
	static final class Compat {
		void addListener(ChangeListener listener) {
			ConfigWatcher.global.notifier.watch(listener, false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.close();
	}
}
