/*
 * Toggle item tied to a grid view host. It counts as active only when its own state is active and
 * the host has rows in its value column. It is painted with the host's transparency and gets its
 * label from a message lookup.
 */
package com.quarelia.standardviews;

import com.quarelia.Appearance;
import com.quarelia.pub.ToggleItem;
import com.quarelia.util.Messages;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

class HostedToggleItem extends ToggleItem {
	final AbstractGridView host;
	HostedToggleItem(AbstractGridView host, String text) {
		super(text);
		this.host = host;
	}
	@Override
	public boolean isActive() { return super.isActive() && host.hasRows(host.findValueColumn()); }
	
	@Override
	public void paintComponent(Graphics g2_) {
		Graphics2D g2 = (Graphics2D)g2_;
		
		Composite saved = g2.getComposite();
		// The saved composite is put back after painting so that later drawing with the same
		// Graphics is not left translucent.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Appearance.getTransparency(host)));
		super.paintComponent(g2);
		g2.setComposite(saved);
	}
	
	/**
	 * The label comes from the message lookup on every call, not from the text given to the
	 * constructor.
	 */
	@Override
	public String getLabelText() { return Messages.lookup(titleKey); }
	                 private static final String titleKey = decode("");
	
	// Decodes an encoded string constant.
	private static String decode(String s) {
		final int[] mask = { 117, 84, 69, 95, 61, 63, 14 };
		char[] cs = s.toCharArray();
		for (int i=0; i<cs.length; i++)
			cs[i] = (char)(cs[i] ^ (79 ^ mask[i % 7]));
		return new String(cs).intern();
	}
}
