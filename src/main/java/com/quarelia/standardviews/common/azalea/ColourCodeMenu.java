package com.quarelia.standardviews.common.azalea;

import com.quarelia.StyledButton;
import com.quarelia.CheckBoxWidget;
import com.quarelia.ComponentUtil;
import com.quarelia.PopupController;
import com.quarelia.WheelBlockingButton;
import com.quarelia.util.Messages;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class ColourCodeMenu extends ControlBase<ScaleSettings> {
	
	private final JPopupMenu popupMenu;
	private final CheckBoxWidget scaleMenu;
	private final WheelBlockingButton submenu;
	private final JPopupMenu.Separator separator;
	private JCheckBoxMenuItem colourCodeItem;
	
	private static final String[] strings;
	static {
		// Decode the menu's strings from two packed, length-prefixed parts
		final String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u000f';
		int position = -1;
		int seed = 47;
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			position++;
			decoded[count++] = decode(packed.substring(position, position + segmentLength), seed);
			position += segmentLength;
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
			}
			else if (!secondPart) {
				secondPart = true;
				packed = "";
				packedLength = "".length();
				segmentLength = '\u0006';
				position = -1;
				seed = 45;
			}
			else {
				break;
			}
		}
		strings = decoded;
	}
	
	private static String decode(final String segment, final int seed) {
		final char[] chars = segment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 7) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 124;
					break;
				case 4:
					key = 19;
					break;
				case 5:
					key = 41;
					break;
				default:
					key = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
		}
		return new String(chars).intern();
	}
	
	public ColourCodeMenu(final ControlBase parent) {
		super(parent, parent.getContext().getSettingsStore().scaleSettings);
		
		popupMenu = new JPopupMenu();
		
		scaleMenu = new CheckBoxWidget(Messages.getString(strings[1]), Messages.getDescription(strings[0]), true, getLabel());
		submenu = new WheelBlockingButton(Messages.getString(strings[2]));
		separator = new JPopupMenu.Separator();
		
		buildMenu();
	}
	
	public String getLabel() {
		return strings[5];
	}
	
	private void buildMenu() {
		new PopupController(popupMenu, scaleMenu);
		
		scaleMenu.setCaption(strings[4]);
		if (config.enabled) {
			addChild(createMenu(popupMenu, true, config.layout));
		}
		if (config.visible) {
			popupMenu.addSeparator();
			popupMenu.add(submenu);
			addChild(createMenu(submenu.getPopupMenu(), false, config.style));
		}
		
		if (config.active) {
			popupMenu.add(separator);
			colourCodeItem = createCheckItem(Messages.getString(strings[3]), null);
			popupMenu.add(colourCodeItem);
		}
	}
	
	protected ColourByEditor createMenu(final JPopupMenu menu, final boolean primary, final ViewSettings settings) {
		return new ColourByEditor(this, menu, primary, settings);
	}
	
	@Override
	protected StyledButton getMenuAdapter() {
		return (config.enabled || config.visible) ? scaleMenu : null;
	}
	
	@Override
	protected boolean isApplicable(final EditEvent event) {
		return config.enabled || config.visible;
	}
	
	@Override
	protected void refresh(final SharedView view) {
		super.refresh(view);
		
		if (!config.enabled && !config.visible) {
			return;
		}
		
		// Main scale menu
		final String value = view.getScale().describe(view);
		scaleMenu.setSelectionText(value);
		scaleMenu.setSelectionVisible(value != null);
		
		// Colour-code option
		if (config.active) {
			colourCodeItem.setSelected(view.style.colourCodeScaleLabels);
			
			// Show the colour-coding option only when it applies
			final boolean active = view.supportsColourCoding();
			colourCodeItem.setEnabled(active);
			colourCodeItem.setVisible(active);
			separator.setEnabled(active);
			separator.setVisible(active);
		}
		
		if (popupMenu.isShowing()) {
			ComponentUtil.refresh((JComponent) popupMenu);
		}
	}
	
	@Override
	protected void saveToStyle(final SharedView view) {
		super.saveToStyle(view);
		
		if (!config.active) {
			return;		// This scale doesn't do colour-coding
		}
		
		// Colour-coding selection
		view.style.colourCodeScaleLabels = colourCodeItem.isSelected();
	}
	
	@Override
	public void detachListeners() {
		super.detachListeners();
		
		if (config.active) {
			detachItem(colourCodeItem);
		}
	}
	
}
