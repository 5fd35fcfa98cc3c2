/*
 * A field panel for a single value view whose menu items edit the matching query item in the
 * current document's block source. The constructor stores the view, creates and installs a toggle
 * button, then sets the content. The popup menu is built on first request and cached, so its items
 * and the view-type checks happen only once. actionPerformed looks the item up by the descriptor's
 * field or variable name on every event, routes by the cached menu item that fired, and writes
 * changes back through updateItem, replaceItem or removeItem. The appearance and border methods
 * switch the content between a matte border in the theme colour and an empty one-pixel border.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

public class ValueFieldPanel extends FieldPanelBase implements ActionListener{

	public ValueFieldPanel(ViewContext2 context, ValueView opItem, String operatorType, DeviceRef deviceRef) {
		super(context, deviceRef, null, true);
		this.dataItem = opItem;
		// The button must exist before installButton runs; applyAppearance later installs it again
		// and sets its visibility.
		this.toggleButton = createToggleButton();
		installButton(this.toggleButton);
		setContent(opItem, this.getTitleText());
	}

	protected FontAwareButton createToggleButton() {
		FontAwareButton button = new FontAwareButton(null, strings[1], Messages.get(strings[5]));
		button.setFocusable(false);
		button.addActionListener(new ActionForwarder5(this));
		// Hidden when the block source reports this field's item at its default.
		button.setVisible(!isFieldHidden());
		return button;
	}

	@Override
	public boolean checkConfirmed() {
		// A field still at its default needs no confirmation; otherwise the result of
		// ConfirmDialogs.confirmOnce decides.
		if (isFieldHidden()) return true;
		return ConfirmDialogs.confirmOnce(this,Messages.get(strings[3]), Messages.get(strings[17]), strings[4], Messages.get(strings[16]), Messages.get(strings[18]));
	}

	@Override
	public boolean isFieldHidden() {
		BlockSource tag = AppState.current.getDocument().getBlockSource();
		return tag.findItem(this.getDescriptor().fieldOrVarName).isDefault();
	}

	public void resetField() {
		BlockSource set = AppState.current.getDocument().getBlockSource();
		QueryItem item = set.findItem(this.getDescriptor().fieldOrVarName);
		// The item is reset in place and then passed to updateItem so the block source records the
		// change, the same way as the reset path in actionPerformed.
		item.resetToDefault();
		set.updateItem(item, null, true);
	}

	@Override
	protected void applyAppearance() {
		super.applyAppearance();
		int state = ValueView.getState();
		PanelTheme config = this.getAppearance().qdAppearance;
		if (config.contentBorder) {
			Color color = this.getAppearance().qdAppearance.contentBorderColour;
			// With contentBorder on, a one-pixel matte border in the theme colour is set; a
			// nonzero ValueView state replaces it with an empty border of the same width, so the
			// content's size stays the same.
			getCurrentContent().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, color));
			if (state != 0) this.getCurrentContent().setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}
		else {
			this.getCurrentContent().setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}
		// The title font is derived from its current font and forced to bold italic on every
		// appearance pass.
		this.titleField.setFont(this.titleField.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		
		if (toggleButton!=null) {
			// showToggle picks which one of the toggle button and the trailing handle is visible.
			toggleButton.setVisible(this.showToggle);
			this.installButton(toggleButton);
			trailingHandle.setVisible(!this.showToggle);
		}
		
		if (Bean.getRegistryInstance() == null) ValueView.setState(++state);
	}

	@Override
	protected JPopupMenu createPopupMenu() {
		int state = ValueView.getState();
		// Built only once; later calls return the cached menu, so the type-dependent items and the
		// slider value reflect the view and its option at first use.
		if (this.popupMenu == null) {
			this.popupMenu = new SafePopupMenu(Messages.get(strings[6]));
			ComponentFactory.addLabel(popupMenu, Messages.format(strings[13], new Object[] { this.getDescriptor().fieldOrVarName }));
			this.resetItem = new TextButton(Messages.get(strings[8]));
			this.editItem = new TextButton(Messages.get(strings[11]));
			this.deleteItem = new TextButton(Messages.get(strings[14]));
			// When the ValueView state is 0, the first matching view type ends item creation and
			// the later type checks are skipped.
			createItems: {
				if (this.dataItem instanceof DateValueView) {
					this.patternItem = new TextButton(Messages.get(strings[10]));
					if (state == 0) {
						break createItems;
					}
				}
				if (this.dataItem instanceof NumericValueView) {
					// Numeric and long views share the showPercentageItem field; its selection is
					// copied from the view's option when the item is created.
					this.showPercentageItem = new CheckMenuItem(Messages.get(strings[22]));
					this.showPercentageItem.setSelected(((NumericOption) this.dataItem.getOption()).showAsPercentage);
					this.showPercentageItem.addActionListener(this);
					if (state == 0) {
						break createItems;
					}
				}
				if (this.dataItem instanceof LongValueView) {
					this.showPercentageItem = new CheckMenuItem(Messages.get(strings[15]));
					this.showPercentageItem.setSelected(((LongSetting) this.dataItem.getOption()).showAsPercentage);
					this.showPercentageItem.addActionListener(this);
				}
			}
			
			if (this.dataItem instanceof NumericValueView) {
				decimalSlider = new IDecimalSlider(Messages.get(strings[2]), 0.0, 3.0, 5.0, "0", null, "5", 1.0, 1.0);
				// The listener is removed before the initial decimal places are set and added back
				// afterwards, so setting the starting value does not fire sliderListener.
				decimalSlider.removeChangeListener(sliderListener);
				decimalSlider.setDecimalValue((double) ((NumericOption) this.dataItem.getOption()).decimalPlaces);
				decimalSlider.addChangeListener(sliderListener);
			}

			// This panel listens to every plain menu item; actionPerformed tells them apart by
			// event source.
			this.resetItem.addActionListener(this);
			this.editItem.addActionListener(this);
			this.deleteItem.addActionListener(this);
			if (this.dataItem instanceof DateValueView) {
				this.patternItem.addActionListener(this);
			}
			this.popupMenu.add(this.resetItem);
			this.popupMenu.addSeparator();
			this.popupMenu.add(this.createViewMenu());
			this.popupMenu.add(this.createStyleMenu());
			this.popupMenu.add(this.createSizeMenu());
			this.popupMenu.addSeparator();
			this.popupMenu.add(this.editItem);
			// The same state rule holds here, but the long check comes before the numeric one;
			// with state 0, only the first matching type adds its items.
			addItems: {
				if (this.dataItem instanceof DateValueView) {
					this.popupMenu.add(this.patternItem);
					if (state == 0) {
						break addItems;
					}
				}
				if (this.dataItem instanceof LongValueView) {
					this.popupMenu.add(this.showPercentageItem);
					if (state == 0) {
						break addItems;
					}
				}
				if (this.dataItem instanceof NumericValueView) {
					this.popupMenu.add(this.showPercentageItem);
					// Numeric views also get the decimal-places slider, wrapped in a menu item.
					popupMenu.add(ScrollPaneBase2.createMenuItem(Messages.get(strings[20]), (String) null, decimalSlider));
				}
			}
			this.popupMenu.add(this.deleteItem);
			this.popupMenu.addSeparator();
			// canEdit is evaluated only at first build, because the menu is cached afterwards.
			this.popupMenu.add(this.createOptionsItem(this.canEdit()));
		}
		return this.popupMenu;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		BlockSource tag = AppState.current.getDocument().getBlockSource();
		int state = ValueView.getActionState();
		// The item is fetched on every event, so each action works on the block source's present
		// copy rather than on one held by the panel.
		Object current = tag.findItem(this.getDescriptor().fieldOrVarName);
		Object updated;
		if (event.getSource() == this.resetItem) {
			((QueryItem) current).resetToDefault();
			tag.updateItem((QueryItem) current, null, true);
			return;
		}
		if (event.getSource() == this.editItem) {
			// A null result from the editor leaves the block source unchanged.
			updated = openEditor(this, (QueryItem) current, AppState.current);
			if (updated!=null) tag.replaceItem((QueryItem) current, (QueryItem) updated, null, true);
			return;
		}
		if (event.getSource() == this.deleteItem) {
			// Confirmation is asked only when the item is in use; declining leaves the item in
			// place.
			if (tag.isInUse((QueryItem) current)) {
				if (!ConfirmDialogs.confirm(this, Messages.get(strings[9]),
						Messages.format(strings[21], new Object[] { ((QueryItem) current).name }), 
						Messages.get(strings[19]),
						Messages.get(strings[12]))) {
					return;
				}
			}
			tag.removeItem(((QueryItem) current).name, null);
			return;
		}
		if (event.getSource() == this.patternItem) {
			// A pattern event on an item that is not a DateSetting is ignored.
			if (!(current instanceof DateSetting)) {
				return;
			}
			String oldPattern = ((DateSetting) current).pattern;
			String newPattern = DateTimePatternPanel.chooseDateTime(this, Messages.get(strings[0]), Messages.get(strings[7]), oldPattern, AppState.current.getLocaleSettings());
			// Nothing is written when the chooser returns null or the same pattern.
			if (newPattern == null) {
				return;
			}
			if (newPattern.equals(oldPattern)) {
				return;
			}
			// The item is fetched again by name and its pattern is changed in place before
			// replaceItem is called.
			updated = tag.findItem(this.getDescriptor().fieldOrVarName);
			((DateSetting) updated).pattern = newPattern;
			// With an action state of 0, the method returns before replaceItem, and the new
			// pattern stays only on the looked-up object.
			if (state == 0) {
				return;
			}
		} else {
			if (event.getSource() == this.showPercentageItem) {
				if ((current instanceof NumericOption)) {
					updated = tag.findItem(this.getDescriptor().fieldOrVarName);
					((NumericOption) updated).showAsPercentage = this.showPercentageItem.isSelected();
					if (state != 0) {
						tag.replaceItem((QueryItem) current, (QueryItem) updated, null, true);
						return;
					}
				}
				// A numeric option with an action state of 0 also reaches this check; anything
				// that is not a LongSetting then returns without calling replaceItem.
				if (!(current instanceof LongSetting)) return;
				updated = tag.findItem(this.getDescriptor().fieldOrVarName);
				((LongSetting) updated).showAsPercentage = this.showPercentageItem.isSelected();
				if (state == 0) return;
			} 
			else {
				return;
			}
		}
		tag.replaceItem((QueryItem) current, (QueryItem) updated, null, true);
	}

	public static QueryItem openEditor(Component component, QueryItem item, DataTable2 table) {
		// The descriptor's editor returns a new item or null; a non-null result is given the
		// original item's query state before it is returned.
		QueryItem set = item.getDescriptor().editValue(component, table, null, item, false);
		if (set!=null) set.copyQueryState(item);
		return set;
	}

	@Override
	protected void applyBorder() {
		int state = ValueView.getState();
		super.applyBorder();
		PanelTheme config = this.getAppearance().qdAppearance;
		JComponent content = this.getCurrentContent();
		// Only ValueView content gets the border and a refresh; other content keeps whatever the
		// base applyBorder set.
		if ((content instanceof ValueView)) {
			ValueView panel = (ValueView) content;
			Object border;
			if (config.contentBorder) {
				border = BorderFactory.createMatteBorder(1, 1, 1, 1, config.contentBorderColour);
				panel.setBorder((Border) border);
				if (state != 0) {
					panel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
				}
			} else {
				border = BorderFactory.createEmptyBorder(1, 1, 1, 1);
				panel.setBorder((Border) border);
			}
			panel.refresh();
		}
	}
	
	/**
	 * Set once in the constructor; its runtime type (date, numeric or long) decides which extra
	 * menu items are built.
	 */
	private final ValueView dataItem;

    /**
     * Null until the first createPopupMenu call, then reused by every later call.
     */
    private JPopupMenu popupMenu = null;

    private JMenuItem resetItem;

    private JMenuItem editItem;

    private JMenuItem deleteItem;

    /**
     * Set only for date views; for other views it stays null and never equals an event source.
     */
    private JMenuItem patternItem;

    private final FontAwareButton toggleButton;

    /**
     * Shared by numeric and long views; null for views of any other type.
     */
    private JCheckBoxMenuItem showPercentageItem;
    
    /**
     * Created with the panel and detached and reattached around setting the slider's initial
     * value.
     */
    private final ChangeListener sliderListener = new DecimalPlacesListener(this);
    /**
     * Created only for numeric views, when the menu is first built.
     */
    IDecimalSlider decimalSlider;

	public ValueView getDataItem() {
		return dataItem;
	}

	/** Shows the title and the variable's value again (SearchFormUpdater, after the variables changed). */
	public void refresh() {
		refreshTitle();
		dataItem.refresh();
	}
	
	/**
	 * Assigned once by the static initializer; all 23 entries, 0 to 22, are used by the menu,
	 * dialog and button code.
	 */
	private static final String[] strings;

	// Decodes the string table used by this panel.
	static {
		String[] decoded = new String[23];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0011';
		int position = -1;
		// As in the other panels, each chunk is read from the data, transformed in place and
		// stored in the next slot until the data runs out.
		if (data.length() == 0) strings = decoded; else outer: while (true) {
			int key = 106;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int mode = stage;
				int modeCopy = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyValue = key;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferAlias = buffer;
						int keyAlias = keyValue;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int limitAtEnd = limit;
							switch (mode) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = 'Y';
									position = -1;
									break;
							}
							key = 58;
							position++;
							chunk = data.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int xorBase = keyValue;
					char[] work = buffer;
					int workIndex = index;
					while (true) {
						char[] target = work;
						int targetIndex = workIndex;
						int xorKey = xorBase;
						char currentChar = work[workIndex];
						int mask;
						// A seven-step mask cycle, XORed with the chunk key, is applied to each
						// character position in turn.
						switch (index % 7) {
							case 0:
								mask = 18;
								break;
							case 1:
								mask = 112;
								break;
							case 2:
								mask = 50;
								break;
							case 3:
								mask = 29;
								break;
							case 4:
								mask = 114;
								break;
							case 5:
								mask = 89;
								break;
							default:
								mask = 80;
								break;
						}
						target[targetIndex] = (char) (currentChar ^ (xorKey ^ mask));
						index++;
						if (keyValue != 0) {
							pending = 1;
							break;
						}
						xorBase = keyValue;
						work = buffer;
						workIndex = keyValue;
					}
				}
			}
		}
	}
}
