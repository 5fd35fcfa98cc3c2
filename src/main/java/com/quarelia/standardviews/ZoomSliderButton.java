package com.quarelia.standardviews;

import com.quarelia.StyledButton;
import com.quarelia.DecimalSlider;
import com.quarelia.DecimalSliderField;
import com.quarelia.PowerTransform;
import com.quarelia.SafePopupMenu;
import com.quarelia.WheelMenuItem;
import com.quarelia.util.IconLoader;
import com.quarelia.util.LocaleNumberFormats;
import com.quarelia.util.Messages;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ZoomSliderButton extends StyledButton {

	private static final String[] strings;

	static {
		String[] decoded = new String[10];
		int count = decode("", '\u0018', 41, decoded, 0);
		decode("", '\u0004', 76, decoded, count);
		strings = decoded;
	}

	/** Unpacks length-prefixed, XOR-masked strings from a packed blob into {@code out}, starting at {@code index}. */
	private static int decode(String packed, int firstLength, int key, String[] out, int index) {
		if (packed.isEmpty()) return index;
		int[] mask = { 66, 15, 3, 56, 115, 76, 30 };
		int length = packed.length();
		int chunkLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			out[index++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) {
				return index;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	DecimalSlider zoomSlider;
	private DecimalSliderField zoomSliderItem;
	private JMenuItem zoomResetItem;
	
	public ZoomSliderButton(final ProjectDocument document) {
		super(Messages.getString(strings[6]), strings[0]);
		
		
		zoomResetItem = new WheelMenuItem(Messages.getString(strings[4]), IconLoader.load(strings[5], null, false));		
		
		zoomSlider = createSlider(document);
		
		zoomSliderItem = new DecimalSliderField(zoomSlider, LocaleNumberFormats.getDefault().count, false, false, true);		
		
		setAuxVisible(false);
		
		setAutoSized(true);

		zoomSlider.setOpaque(true);
		zoomResetItem.setOpaque(true);
		
		zoomResetItem.addActionListener(new ClearActionListener(this));

		new ZoomSliderMenuAdapter(this, this);

		setKeyAndLabel(strings[1], Messages.getString(strings[6]));

	}


	
	private JPopupMenu popupMenu = null;
	/** Builds the popup holding the zoom slider and the reset item. */
	final JPopupMenu createPopupMenu() {
		popupMenu = new SafePopupMenu();
		
	
		popupMenu.add(zoomSliderItem);
		popupMenu.add(zoomResetItem);
		
		return popupMenu;

	}

	public DecimalSlider createSlider(ProjectDocument document) {
		zoomSlider = new ZoomButtonSlider(this, Messages.getString(strings[8]), document.getModel(), document.getModel(), SliderId.ZOOM, document.getLayoutInfo(), 0.25, 1.0, 5.0, Messages.getString(strings[3]), Messages.getString(strings[9]), Messages.getString(strings[2]), SliderId.ZOOM.getDefaultValue().doubleValue(), 100.0, PowerTransform.create(0.0, 1000.0, 0.1, 10.0));
		zoomSlider.setToolTipText(Messages.getString(strings[7]));

		zoomSlider.setPaintLabels(true);
		zoomSlider.setPaintTicks(false);

		zoomSlider.setSliderLength(200);

		return zoomSlider;
	}


}
