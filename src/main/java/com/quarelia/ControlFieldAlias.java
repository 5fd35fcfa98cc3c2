/*
 * Field alias that, after the base class handles a colour change, passes the new colour to an
 * optional SettingsSink as its foreground.
 */
package com.quarelia;

import java.awt.Color;

import javax.swing.event.ChangeEvent;

/**
 * Alias which forwards its colour to a settings sink.
 */
class ControlFieldAlias extends FieldAlias {
	
	final ControlModel owner;
	final SettingsSink listener;
	
	ControlFieldAlias(ControlModel owner, ScalableImageIcon icon, SettingsSink listener) {
		super(icon);
		
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		String[] flags = NameCache.getCachedNames();
		super.stateChanged(e);
		
		if(null != listener) {
			Color color = this.getColor();
			// A ColorIcon colour first clears the sink's foreground to null. If NameCache holds
			// names, that null stays; otherwise the colour itself is set next.
			if(color instanceof ColorIcon) {
				listener.setForeground((Color) null);
				if (flags != null) {
					return;
				}
			}
			listener.setForeground(color);
		}
	}
}
