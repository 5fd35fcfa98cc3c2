package com.quarelia.dm._legacy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.table.TableCellRenderer;

import com.quarelia.BaseLabel;

/** Base for table cell renderers; opaque unless its background matches an opaque enclosing component */
abstract class OpaqueTableCellRenderer extends BaseLabel implements TableCellRenderer {
	private static final String[] strings34;

	static {
		final String[] decoded=new String[5];
		final int count=unpackStrings(decoded,0,"",'\u0004',10);
		unpackStrings(decoded,count,"",'\n',82);
		strings34=decoded;
	}
	
	final GridModel model;
	
	OpaqueTableCellRenderer(final GridModel model,final float size) {
		this.model=model;
		setOpaque(true);
		setFontSize(size);
		putClientProperty(strings34[2],Boolean.TRUE);
	}
	
	@Override
	public Dimension getPreferredSize() {
		final Dimension d=super.getPreferredSize();
		if (d==null) return d;
		return new Dimension(d.width+3,d.height);
	}
	
	@Override
	public boolean isOpaque() {
		final Color back=getBackground();
		final Component p=getParent();
		final Component gp=p!=null?p.getParent():null;
		return (back==null || gp==null || !back.equals(gp.getBackground()) || !gp.isOpaque()) && super.isOpaque();
	}
	
	@Override
	public void validate() {/* NOOP */}
	@Override
	public void invalidate() {/* NOOP */}
	@Override
	public void revalidate() {/* NOOP */}
	@Override
	public void repaint(final long tm,final int x,final int y,final int width,final int height) {/* NOOP */}
	@Override
	public void repaint(final Rectangle r) {/* NOOP */}
	@Override
	public void repaint() {/* NOOP */}
	@Override
	protected void firePropertyChange(final String propertyName,final Object oldValue,final Object newValue) {
		if (propertyName==strings34[1] || (propertyName==strings34[4] || propertyName==strings34[3]) && oldValue!=newValue && getClientProperty(strings34[0])!=null)
			super.firePropertyChange(propertyName,oldValue,newValue);
	}
	@Override
	public void firePropertyChange(final String propertyName,final boolean oldValue,final boolean newValue) {/* NOOP */}
	
	/** Splits length-prefixed segments from the packed text and unmasks each one; returns the next free index */
	private static int unpackStrings(final String[] out,int index,final String packed,char length,final int key) {
		int pos=0;
		if (packed.length()==0) return index;
		while (true) {
			final char[] z=packed.substring(pos,pos+length).toCharArray();
			int i=0;
			do {
				z[i]=(char)(z[i]^(key^mask(i%7)));
				i++;
			} while (i<z.length);
			out[index++]=new String(z).intern();
			pos+=length;
			if (pos>=packed.length()) return index;
			length=packed.charAt(pos);
			pos++;
		}
	}
	
	private static int mask(final int slot) {
		switch (slot) {
			case 0: return 37;
			case 1: return 57;
			case 2: return 88;
			case 3: return 60;
			case 4: return 21;
			case 5: return 38;
			default: return 18;
		}
	}
	
}
