package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.IDecimalSlider;
import com.quarelia.TriangleMenuButton;
import com.quarelia.util.Messages;

import java.awt.Component;

import javax.swing.event.ChangeEvent;

class DecimalSliderField extends AbstractAlphaView<OverlayOutlineOptions> {
	
	private IDecimalSlider slider;
	private TriangleMenuButton valueField;
	private Component valuePanel;
	private static final String[] STRINGS;

	// Decodes the string table.
	static {
		final String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int end = "".length();
		char partLength = '\u0003';
		int pos = -1;
		int key = 43;
		boolean lastPart = false;
		if (encoded.length() != 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 122;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 80;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 120;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < end) {
				partLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Continue with the second encoded part.
			encoded = "";
			end = "".length();
			partLength = '\u0003';
			pos = -1;
			key = 61;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	DecimalSliderField(final StandardView2 host) {
		super(host, Messages.get(STRINGS[1]) + "");
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		
		this.slider = new IDecimalSlider(null, 1.0, 13.0, 25.0, Messages.get(STRINGS[3]), null, Messages.get(STRINGS[0]), 1.0, 1.0);
		this.slider.addChangeListener(this);
	}
	
	@Override
	protected void addExtraControls() {
		super.addExtraControls();
		
		this.valueField = this.slider.createValueButton(Messages.get(STRINGS[4]), Messages.get(STRINGS[2]));
		this.valuePanel = host5.addField(Messages.get(STRINGS[2]) + "", this.valueField);
	}
	
	@Override public void stateChanged(final ChangeEvent e) {
		super.stateChanged(e);
		
		// If our slider has been moved, update the text field value.
		if (e.getSource() == slider) {
			this.updateValueText();
			
			host5.refreshControls();
		}
	}
	
	private void updateValueText() {
		final String width = Integer.toString((int) this.slider.getDecimalValue());
		this.valueField.setText(width);
		this.valueField.setToolTipText(width);
	}

	@Override
	void loadValues(final GeometryType dataTypeToFollow, final DataTable2 parent, final DataTable2 follow, final OverlayOutlineOptions current, final OverlayOutlineOptions newItem) {
		super.loadValues(dataTypeToFollow, parent, follow, current, newItem);
		
		// Set the up the slider unless a new item is being loaded.
		if (newItem == null) {
			this.slider.setValue(current.getWidth());
			this.updateValueText();
		}
		
		this.updateVisibility();
	}
	
	private void updateVisibility() {
		final boolean visible = colorEnabled && this.isColorVisible();
		
		// Outline width is only relevant when a colour is selected.
		this.valuePanel.setVisible(visible && this.getColor() != null);
	}
	
	@Override
	void saveValues(final DataTable2 newData, final DataTable2 previousData, final OverlayOutlineOptions current) {
		super.saveValues(newData, previousData, current);
		
		current.width = this.slider.getValue();
	}
}
