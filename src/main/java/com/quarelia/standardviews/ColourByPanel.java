package com.quarelia.standardviews;

import com.quarelia.ColorChooserButton;
import com.quarelia.Constants;
import com.quarelia.ControlPanel;
import com.quarelia.PanelSource;
import com.quarelia.TriangleMenuButton;
import com.quarelia.TypeFilter;
import com.quarelia.WheelBlockingButton;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.ColourByEditor;
import com.quarelia.standardviews.common.azalea.DefaultFlags;
import com.quarelia.standardviews.common.azalea.SharedView;

import java.awt.Color;

import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

public class ColourByPanel extends BreakdownConfigPanel {

	private Color defaultColour = Constants.defaultColour((PanelSource) getSource());

	private ColorChooserButton colourPicker;

	private TriangleMenuButton enableCheckBox;

	public ColourByPanel(OtherCategoryPanels owner) {
		super(owner, com.quarelia.util.Messages.getText(lookupStrings[5]),
				com.quarelia.util.Messages.getLabel(lookupStrings[1]), lookupStrings[6]);
	}
	
	@Override
	protected TagWeightOptions getBreakdown(SharedView sharedView) {
		return sharedView.tagOptions.colourByOptions;
	}		
	
	@Override
	protected String getNoneLabel() {
		return com.quarelia.util.Messages.getText(lookupStrings[2]);
	}

	@Override
	protected void addControls(ControlPanel menu, JRadioButton radio) {
		colourPicker = new ColorChooserButton(this.defaultColour,
				this.defaultColour);
		ViewDefaults.getValues();
		colourPicker.addItemListener(itemListener);
		enableCheckBox = colourPicker.createSubMenu(com.quarelia.util.Messages.getText(lookupStrings[0]) + lookupStrings[3]);
		menu.addRadio(radio, enableCheckBox);
		if (Bean.getRegistryInstance() == null) {
			ViewDefaults.setValues(new String[4]);
		}
	}

	@Override
	protected TypeFilter getFieldSelector() {
		return null;
	}

	@Override
	protected void addMenuItems(JPopupMenu menu, ControlPanel menuBuilder) {
		super.addMenuItems(menu, menuBuilder);
		String[] values = ViewDefaults.getValues();
		WheelBlockingButton customizeMenu = 
			new WheelBlockingButton(com.quarelia.util.Messages.getText(lookupStrings[4])); 
		menu.addSeparator();
		menu.add(customizeMenu);
		DefaultFlags flags = getContext().getDataSource().config.flags;
		ColourByEditor panel = new ColourByEditor(
				this, customizeMenu.getPopupMenu(), false, flags);
		addChild(panel);
		if (values != null) {
			Bean.setValues(new String[2]);
		}
	}

	@Override
	protected void refresh(SharedView sharedView) {
		super.refresh(sharedView);
		TagColourOptions data = sharedView.tagOptions.colourByOptions;
		Color selectedColour = defaultColour;
		if (data.fixedColour != null) {
			selectedColour = data.fixedColour;
		}
		colourPicker.setColors(selectedColour, defaultColour);
	}

	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		enableCheckBox.setVisible(getNoneButton().isSelected());
	}

	@Override
	protected void saveToStyle(SharedView sharedView) {
		super.saveToStyle(sharedView);
		TagColourOptions data = sharedView.tagOptions.colourByOptions;
		if (getNoneButton().isSelected() && !colourPicker.isSelectedDefault()) {
			data.fixedColour = colourPicker.getSelectedColor();
		}
	}	

	private static final String[] lookupStrings;

	// decodes the lookup strings; each part is a run of length-prefixed segments
	static {
		String[] strings = new String[7];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u0006';
		int mask = 15;
		boolean lastPart = false;
		int pos = -1;
		if (data.length() != 0) while (true) {
			pos++;
			strings[count++] = decode(data.substring(pos, pos + segmentLength), mask);
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
			} else if (lastPart) {
				break;
			} else {
				// the second part uses its own mask
				data = "";
				dataLength = data.length();
				segmentLength = '\u0006';
				pos = -1;
				mask = 6;
				lastPart = true;
			}
		}
		lookupStrings = strings;
	}

	private static String decode(String segment, int mask) {
		char[] chars = segment.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (mask ^ keyAt(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index) {
			case 0:
				return 7;
			case 1:
				return 77;
			case 2:
				return 44;
			case 3:
				return 1;
			case 4:
				return 113;
			case 5:
				return 19;
			default:
				return 6;
		}
	}
}
