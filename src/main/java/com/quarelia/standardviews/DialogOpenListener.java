/*
 * Opens an options dialog when an action fires. It finds the host's window, falling back to the
 * shared JOptionPane root frame, then shows an OptionsDialog built from the host and option
 * configs beside the host.
 */
package com.quarelia.standardviews;

import com.quarelia.WindowPositioner;

import com.quarelia.standardviews.common.PointElement;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class DialogOpenListener implements ActionListener
{
	final ViewController host;
	final PointElement options;
	
	DialogOpenListener(ViewController host, PointElement options){
		this.host = host;
		this.options = options;
	}
	
	@Override public void actionPerformed(ActionEvent e){
		Window window = WindowPositioner.getWindowOf(host);
		if (window==null)
			window = JOptionPane.getRootFrame();		
		// Only a Frame can own the dialog, so any other kind of window opens nothing.
		if (window instanceof Frame){
			OptionsDialog dialog = new OptionsDialog(host.config, (Frame)window, options.config, options.config);
			WindowPositioner.showBesideComponent(host.config, dialog);
		}
	}
}
