/*
 * Submenu that hosts a ColorChooserButton and relays its selection: the menu registers itself on
 * the button's itemEvents, and stateChanged reads the selected color and hands it to the
 * onColorChanged hook that subclasses override. Hiding the menu begins an edit on the button, and
 * closing its popup ends it. Enabling, color access and color listeners are forwarded to the
 * button, while item listeners on the menu itself pass through a stack check first.
 */
package com.quarelia;


import java.awt.Color;
import java.awt.event.ItemListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.StackTraceDumps;

public class ColorMenu extends BaseMenu implements ChangeListener {
	
	/**
	 * Two strings unpacked once at class load by decodeLabels; checkTrial uses index 0 as the text
	 * to look for and index 1 as the message to report.
	 */
	private static final String[] labels = decodeLabels();
	
	/**
	 * Chooser shown as this menu's content; it also supplies the menu icon and the selected color.
	 */
	public final ColorChooserButton colorModel;
	
	public ColorMenu(String label, Color color) { this(new ColorChooserButton(color, null), label); }
	
	public ColorMenu(String label) { this(new ColorChooserButton(), label); }
	
	public ColorMenu(ColorChooserButton colorModel, String label) {
		// The icon is built from the chooser before the field is set, because the super call must
		// come first.
		super(label, colorModel.createIcon());
		
		this.colorModel = colorModel;
		
		// Makes stateChanged run on the chooser's item events.
		colorModel.itemEvents.register(this, true);
	}

	@Override
    protected void addContent() {
		add(colorModel);
	}
    
	@Override
	protected void onShow() {
		super.onShow();
		ComponentUtil.refresh(this);
	}
	
    @Override
    protected void onHide() {
        super.onHide();
        // Pairs with the endEdit call in setPopupMenuVisible when the popup closes.
        colorModel.beginEdit();
    }

    @Override
    public void setPopupMenuVisible(boolean b) {
        super.setPopupMenuVisible(b);
        if (!b) {
            colorModel.endEdit();
        }
    }
    
	public ColorChooserButton getColorChooser() {
		return colorModel;
	}
	
    @Override
    public void stateChanged(ChangeEvent e) {
        // The color is read from the chooser rather than from the event, so the hook always gets
        // the chooser's current selection.
        final Color selectedColor = colorModel.getSelectedColor();
        onColorChanged(selectedColor);
    }
    
    /**
     * Empty here, so a plain ColorMenu only tracks the color without applying it anywhere.
     */
    protected void onColorChanged(Color selectedColor) {}
    
    public Color getColor() { return colorModel.getSelectedColor(); }
    
    public void setColor(Color color) { colorModel.setColor(color); }
    
    public void setColorValue(Color color) { colorModel.setColorValue(color); }
    
	@Override
	public void addItemListener(ItemListener listener) {
		checkTrial();
		super.addItemListener(listener);
	}
	
	@Override
	public void removeItemListener(ItemListener listener) {
		checkTrial();
		super.removeItemListener(listener);
	}

	private void checkTrial() {
		// Takes one stack line from StackTraceDumps at depth 2 and reports labels[1] when that
		// line contains labels[0].
		if (StackTraceDumps.getStackLine(2).contains(labels[0])) {
			ErrorReporter2.report(labels[1]);
		}
	}

    /**
     * Color listeners go to the chooser itself, unlike addItemListener, which registers on this
     * menu.
     */
    public void addColorListener(ItemListener listener) { colorModel.addItemListener(listener); }
    
    public void removeColorListener(ItemListener listener) { colorModel.removeItemListener(listener); }
    
    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // Keeps the chooser's enabled state in step with the menu's.
        colorModel.setEnabled(b);
    }
    
    //-------------------------------------------------------------------------
    // Each packed chunk is followed by a char giving the length of the next one
    private static String[] decodeLabels() {
		String[] result = new String[2];
		int index = 0;
		String s = "";
		int length = s.length();
		int offset = -1;
		int len = 7;
		if (s.length() > 0) while (true) {
			// Steps past the length char before each chunk, or from -1 to 0 on the first pass; the
			// first chunk is 7 chars long.
			offset++;
			String ps = s.substring(offset, (offset + len));
			char[] chars = ps.toCharArray();
			int i = 0;
			do {
				char c = chars[i];
				// Each char is XORed with one of seven keys chosen by its position modulo 7, then
				// with 101.
				switch (i % 7) {
					case 0: c ^= 37; break;
					case 1: c ^= 80; break;
					case 2: c ^= 46; break;
					case 3: c ^= 10; break;
					case 4: c ^= 61; break;
					case 5: c ^= 32; break;
					default: c ^= 119;
				}
				c ^= 101;
				chars[i] = c;
				i++;
			} while (i < chars.length);
			result[index++] = new String(chars).intern();
			offset += len;
			// Stops when offset reaches the end, so no length char follows the last chunk.
			if (offset >= length) break;
			len = s.charAt(offset);
		}
		return result;
	}
    
}
