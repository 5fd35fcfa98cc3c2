/*
 * Builds and refreshes the popup menu behind a chart view's styled button. The constructor creates
 * the button and the reusable menu items once; createButton clears and refills the menu on each
 * call, then calls updateItems, which shows or hides items based on the view's layout, stored
 * guidelines, zones, options and lock state. resetViews and clearViews remove stored guideline or
 * filter data for the view's context and selection, optionally after the user confirms. Labels
 * come from a static string table filled when the class loads.
 */
package com.quarelia.standardviews;


import com.quarelia.StyledButton;
import com.quarelia.DataTable2;
import com.quarelia.ComponentFactory;
import com.quarelia.BooleanToggle;
import com.quarelia.ConfirmDialog;
import com.quarelia.Key2;
import com.quarelia.ItemReference;
import com.quarelia.WheelBlockingButton;
import com.quarelia.WheelMenuItem;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ViewContextMenu {
	final ChartCanvas view;
	private final StyledButton button;
	private final JPopupMenu menu;
	/**
	 * These items are created once in the constructor and added again on every rebuild, so
	 * listeners attached in the constructor stay with them.
	 */
	private final JMenuItem firstItem;
	private final JMenuItem secondItem;
	private final JMenuItem guidelinesItem;
	private final JMenuItem autoItem;
	private final JMenuItem moreItem;
	private final JMenuItem zonesItem;
	private final JMenuItem settingsItem;
	/**
	 * Null until assigned, and null again after disposeDialog.
	 */
	ResultDialog dialog = null;
	
	public void disposeDialog() {
		// Clearing the field makes repeated calls, including those through close, do nothing more.
		if (dialog != null){
			dialog.dispose();
			dialog = null;
		}
	}
	
	/**
	 * Shared by all instances; set to 0 at class load and read through checkValue.
	 */
	private static int mode;
	private static final String[] strings;
	
	static {
		// Fills a 33-entry table from length-prefixed segments: the first segment is 20 chars and
		// each later length is the char that follows the previous segment. When the first packed
		// text runs out, a second pass starts with salt 121 and a first length of 10.
		String[] decoded = new String[33];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setMode(0);
		char segmentLength = '\u0014';
		int position = -1;
		int salt = 20;
		boolean lastPart = false;
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			// each character is masked with the part's salt and a seven-step key
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 122;
					break;
				case 4:
					key = 121;
					break;
				case 5:
					key = 114;
					break;
				default:
					key = 11;
					break;
				}
				// The mask is the salt XOR the cycled key; for example, index 9 in the first pass
				// gives 9 % 7 = 2, key 64 and mask 20 ^ 64 = 84.
				chars[index] = (char) (chars[index] ^ (salt ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\n';
			position = -1;
			salt = 121;
			lastPart = true;
		}
		strings = decoded;
	}
	
	public ViewContextMenu(final ChartCanvas view) {
		this.menu = new com.quarelia.SafePopupMenu();
		int check = checkValue();
		this.view = view;		

		this.button = StyledButton.createButton(strings[15], com.quarelia.util.Messages.get(strings[29]), menu);
		
		this.button.setToolTipText(com.quarelia.util.Messages.get(strings[23]));
		this.button.setKeyAndLabel(strings[17], com.quarelia.util.Messages.get(strings[4]));
		
		// true and false select the two value options; updateItems shows each one only when the
		// layout has the matching type.
		this.firstItem = ValueMenus.createOption(view, true);
		this.secondItem = ValueMenus.createOption(view, false);
		
		this.guidelinesItem = new WheelMenuItem(com.quarelia.util.Messages.get(strings[18])+strings[13]);
		guidelinesItem.addActionListener(new GuidelinesListener(this));
		
		this.zonesItem = new WheelMenuItem(com.quarelia.util.Messages.get(strings[11])+strings[13]);
		zonesItem.addActionListener(new RefreshAction(this));
		
		this.settingsItem = new WheelMenuItem(com.quarelia.util.Messages.get(strings[22])+strings[13]);
		settingsItem.addActionListener(new SettingsListener(this,view));

		this.autoItem = new WheelMenuItem(com.quarelia.util.Messages.get(strings[25]));
		this.moreItem = new WheelMenuItem(com.quarelia.util.Messages.get(strings[2])+strings[13]);
		this.moreItem.addActionListener(new LoadAction(this,view));
		
		// While mode is still 0, check is 92, so a missing current Bean sets mode to 93 and later
		// checkValue calls return 0.
		if (com.quarelia.bean.Bean.current() == null) {
			check++;
			setMode(check);
		}
	}
	
	public StyledButton createButton() {
		// When the feature flag is off, no menu is built and callers get null instead of the
		// button.
		if (!com.quarelia.FeatureFlags.isEnabled()) {
			return null;
		}
		
		// The menu is rebuilt from scratch on each call, so the option toggles use the current
		// availability.
		menu.removeAll();
		
		menu.add(ComponentFactory.createLabel(com.quarelia.util.Messages.get(strings[31])));
		boolean available = com.quarelia.Constants.RenderHelper.isAvailable(view.getContext(), view.getSelection());
		menu.add(BooleanToggle.create(FilterOperator.PRIMARY_OPTION, view, available, com.quarelia.util.Messages.get(strings[14]), null));
		menu.add(BooleanToggle.create(FilterOperator.SECONDARY_OPTION, view, available, com.quarelia.util.Messages.get(strings[20]), null));
		menu.addSeparator();

		menu.add(firstItem);
		menu.add(secondItem);
		menu.add(guidelinesItem);
		menu.addSeparator();
		menu.add(createDetailsItem());
		menu.add(zonesItem);
		
		menu.addSeparator();
		menu.add(settingsItem);
		

		addDisplayMenu(menu);

		menu.addSeparator();
		menu.add(BooleanToggle.create(FilterOperator.VIEW_OPTION, view, FilterOperator.VIEW_OPTION.getDefault(), com.quarelia.util.Messages.get(strings[30]), null));
		menu.addSeparator();
		JMenu itemMenu = new WheelBlockingButton(com.quarelia.util.Messages.get(strings[5]));
		BooleanToggle showLwItem = BooleanToggle.create(FilterOperator.LOGIC_WALL_OPTION, view, false, com.quarelia.util.Messages.get(strings[27]), strings[32]);
		BooleanToggle showDetailsItem = BooleanToggle.create(FilterOperator.DETAILS_OPTION, view, false, com.quarelia.util.Messages.get(strings[8]), null);
		autoItem.addActionListener(new LockedActionListener(this));
		menu.add(ComponentFactory.createLabel(com.quarelia.util.Messages.get(strings[10])));
		itemMenu.add(showLwItem);
		itemMenu.add(showDetailsItem);
		itemMenu.add(autoItem);
		menu.add(itemMenu);
		menu.add(moreItem);
		
		// Visibility is set after the items are added, so hidden entries stay in the menu but are
		// not shown.
		updateItems();
		return button;
	}
	
	
	private WheelMenuItem createDetailsItem() {
		WheelMenuItem item = new WheelMenuItem(com.quarelia.util.Messages.get(strings[16])+strings[24]);
		item.addActionListener(new ShowDialogListener2(this));
		return item;
	}
	
	
	/**
	 * Adds one submenu with two standard-deviation guideline entries, one built with true and one
	 * with false, plus the class option and default type entries.
	 */
	private void addDisplayMenu(JPopupMenu ClickVisuals) {
		JMenu normalMenu = new WheelBlockingButton(com.quarelia.util.Messages.get(strings[3]));
		normalMenu.add(new StdDevGuidelinesChart(view, com.quarelia.util.Messages.get(strings[9]), true));
		normalMenu.add(new StdDevGuidelinesChart(view,com.quarelia.util.Messages.get(strings[1]), false));
		normalMenu.add(new ClassOptionButton(this, view));
		normalMenu.add(new DefaultTypeView(this, view));
		ClickVisuals.add(normalMenu);
	}
	
	
	public void updateItems() {
		int check = checkValue();
		Key2 selection = view.getSelection();
		DataTable2 context2 = view.getContext();
		// Value options appear only when the layout defines the matching type.
		firstItem.setVisible(view.config.layout.getFirstType() != com.quarelia.util.TypeTokens.NONE); 
		secondItem.setVisible(view.config.layout.getSecondType() != com.quarelia.util.TypeTokens.NONE); 
		
		// check for valid guidelines
		MultipleGuidelines guidelines = FilterOperator.PRIMARY_GUIDELINES.load(context2, selection, new MultipleGuidelines());
		MultipleGuidelines guidelines2 = FilterOperator.SECONDARY_GUIDELINES.load(context2, selection, new MultipleGuidelines());
		
		boolean hasGuidelines = ( guidelines.guidelinesList.size() > 0 || guidelines2.guidelinesList.size() > 0 );
		// The guidelines item needs a visible value option and at least one stored primary or
		// secondary guideline.
		this.guidelinesItem.setVisible((firstItem.isVisible() || secondItem.isVisible()) && hasGuidelines);
		
		// check for valid zones
		MultipleZones multipleZones = FilterOperator.loadZones(context2, selection); 
		boolean hasZones = multipleZones != null && multipleZones.zones.size() > 0; 
		this.zonesItem.setVisible(hasZones);
		
		boolean available = com.quarelia.Constants.RenderHelper.isAvailableFor(view);
		boolean primarySet = FilterOperator.PRIMARY_OPTION.isActive(view, available);
		boolean secondarySet = FilterOperator.SECONDARY_OPTION.isActive(view, available);
		boolean hasSettings = primarySet || secondarySet;
		
		// Example: with no guidelines, no zones and the primary option active, hasSettings is
		// true, so the settings item still shows.
		this.settingsItem.setVisible(hasGuidelines || hasZones || hasSettings);
		
		this.autoItem.setVisible(view.isLockable() || view.isLocked());

		
		// Once mode is non-zero, check is 0, so each refresh then calls Bean.init with a
		// five-element array.
		if (check == 0) {
			com.quarelia.bean.Bean.init(new String[5]);
		}
	}
	
	
	
	/**
	 * Asks for confirmation only when askUser is true; on approval, stores null under both
	 * guideline keys for the current context and selection.
	 */
	final void resetViews(boolean askUser) {
		boolean b;
		if (askUser) {
			b = ConfirmDialog.confirm(view, com.quarelia.util.Messages.get(strings[0]), com.quarelia.util.Messages.get(strings[7]), com.quarelia.util.Messages.get(strings[26]), com.quarelia.util.Messages.get(strings[21]));
		}  else {
			b = true;
		}
		if (b) {
			FilterOperator.PRIMARY_GUIDELINES.store(view.getContext(), view.getSelection(), (MultipleGuidelines) null);
			FilterOperator.SECONDARY_GUIDELINES.store(view.getContext(), view.getSelection(),(MultipleGuidelines) null);
		}
	}
	
	
	
	/**
	 * Uses the same confirmation pattern as resetViews, but on approval clears filter data for the
	 * context and selection through FilterOperator.clear.
	 */
	final void clearViews(boolean askUser) {
		boolean b;
		if (askUser) {
			b = ConfirmDialog.confirm(view, com.quarelia.util.Messages.get(strings[19]), com.quarelia.util.Messages.get(strings[6]), com.quarelia.util.Messages.get(strings[28]), com.quarelia.util.Messages.get(strings[12]));
		}  else {
			b = true;
		}
		if (b) {
			FilterOperator.clear(view.getContext(), view.getSelection(), null, true);
		}
	}
	
	public void close() {
		disposeDialog();
	}
	
	public static void setMode(int mode) {
		ViewContextMenu.mode = mode;
	}
	
	public static int getMode() {
		return mode;
	}
	
	// 92 while no mode has been set, otherwise 0
	public static int checkValue() {
		if (getMode() == 0) {
			return 92;
		}
		return 0;
	}
	
}
