package com.quarelia;

/**
 * The controller of an item control (a list of check boxes, a selector, a
 * choice group): binds the control to the source of its items (a property, a
 * tag or a filter) and holds the control's override of its default enabled
 * state, where the control allows one.
 */
public class ItemController {

	private final Object owner;
	private final Object source;
	private final boolean overridable;
	private Boolean override;
	/** Where the control's item errors go; null for none. */
	private ItemHandler handler;

	public ItemController(Object owner, Object source) {
		this(owner, source, false);
	}

	/**
	 * @param overridable whether the control's default enabled state may be overridden here
	 */
	public ItemController(Object owner, Object source, boolean overridable) {
		this.owner = owner;
		this.source = source;
		this.overridable = overridable;
	}

	/** The overriding enabled state, or null where none is set. */
	public Boolean getOverride() {
		return override;
	}

	/** The index of the control's selected item (-1: none) and whether that selection is still being adjusted. */
	private int selection = -1;
	private boolean adjusting;

	/** The index of the selected item; -1 where none is selected. */
	public int getSelection() {
		return selection;
	}

	/** Whether the last selection was set while still being adjusted. */
	private boolean enabled = true;

	/** Whether the controlled choices can be picked; true unless set. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isAdjusting() {
		return adjusting;
	}

	/** Sets the index of the selected item (-1: none) and whether the selection is still being adjusted. */
	public void setSelection(int index, boolean adjusting) {
		this.selection = index;
		this.adjusting = adjusting;
	}

	/** Sets where the control's item errors go (null: nowhere). */
	public void setHandler(ItemHandler handler) {
		this.handler = handler;
	}

	public boolean isOverridable() {
		return overridable;
	}

	public void setOverride(boolean enabled) {
		this.override = enabled;
	}

	/**
	 * The text that names the control's items on its menu: the label of a property source, or the
	 * source itself where it is a text (a group id or tag); null for other sources.
	 */
	public String getPrimaryText() {
		if (source instanceof Property) {
			return ((Property<?>) source).getLabel();
		}
		return source instanceof String ? (String) source : null;
	}

	/**
	 * Whether the change concerns the control's items: the source (a property or a change filter) accepts it.
	 * A source that is only a key or a tag follows no changes.
	 */
	public boolean accepts(ChangeEvent2 event) {
		if (source instanceof Property) {
			return ((Property) source).accepts(event);
		}
		if (source instanceof ItemFilter) {
			return ((ItemFilter) source).accepts(event);
		}
		if (source instanceof Filter2) {
			return ((Filter2) source).accepts(event);
		}
		return false;
	}

	/** Whether the change concerns the control's items, as {@link #accepts(ChangeEvent2)}. */
	public boolean acceptsEvent(ChangeEvent2 event) {
		return accepts(event);
	}

	/** The change that the control is rebuilding its items for; null for a full rebuild. */
	private ChangeEvent2 change;
	/** The menu that the control shows the controller's items under; made on first use, dropped by {@link #release()}. */
	private TextLabelDisplay menu;

	/** Sets the change that the control's items are being rebuilt for (null: a full rebuild). */
	public void setChange(ChangeEvent2 change) {
		this.change = change;
	}

	/**
	 * Whether an item that is not selected is shown: an item that the current change carries always is; a source
	 * that holds values (a collection) shows the values it holds; any other source hides none.
	 */
	public boolean accepts(Object value) {
		if (value == null) {
			return false;
		}
		if (change != null) {
			for (OrderedName carried : change.getPayload()) {
				if (value.toString().equals(carried.toString())) {
					return true;
				}
			}
		}
		if (source instanceof java.util.Collection) {
			return ((java.util.Collection<?>) source).contains(value);
		}
		return true;
	}

	/** Whether the item named so is shown, as {@link #accepts(Object)}. */
	public boolean isAccepted(String value) {
		return accepts((Object) value);
	}

	/** Whether the item named so is shown, as {@link #accepts(Object)}. */
	public boolean isValueVisible(String name) {
		return accepts((Object) name);
	}

	/**
	 * The controller's menu for the item (made on first use, showing the controller's primary text),
	 * which the control attaches or refreshes.
	 */
	public TextLabelDisplay buildMenu(javax.swing.JComponent item, boolean wrap, Object value) {
		if (menu == null) {
			final String text = getPrimaryText() == null ? "" : getPrimaryText();
			menu = new TextLabelDisplay(text, text, wrap, null);
			menu.setPrimaryText(getPrimaryText());
		}
		return menu;
	}

	/** The menu that the item goes to, as {@link #buildMenu(javax.swing.JComponent, boolean, Object)}. */
	public TextLabelDisplay resolveMenu(javax.swing.JComponent item, boolean wrap, Object value) {
		return buildMenu(item, wrap, value);
	}

	/** Places the item in the container (where it is one) with the constraints; answers the item. */
	public javax.swing.JComponent wrapItem(javax.swing.JComponent item, Object container, Object constraints) {
		if (container instanceof java.awt.Container) {
			((java.awt.Container) container).add(item, constraints);
		}
		return item;
	}

	/**
	 * The item value that a click on the component selects: the item's own object where it has one, else the
	 * text of the clicked button. The popup it was chosen from is closed.
	 */
	public Object resolve(javax.swing.JComponent source, Object popup, Object userObject) {
		if (popup instanceof javax.swing.JPopupMenu) {
			((javax.swing.JPopupMenu) popup).setVisible(false);
		}
		if (userObject != null) {
			return userObject;
		}
		return source instanceof javax.swing.AbstractButton ? ((javax.swing.AbstractButton) source).getText() : null;
	}

	/** The listener that ties a choice button of a choice group to the controller's property. */
	public ChangeObserver2 buildSelector(FontAwareRadioButton button, Key2 key, Object option) {
		final ChoiceGroupPanel panel = (ChoiceGroupPanel) owner;
		return new ChangeObserver2((Property) source, panel.getRoot(), key, panel);
	}

	/** The item named so: the source's item of that name where the source holds the items, else the name itself. */
	public Object getItem(String name) {
		if (source instanceof java.util.Collection) {
			for (Object item : (java.util.Collection<?>) source) {
				if (item != null && item.toString().equals(name)) {
					return item;
				}
			}
			return null;
		}
		return name;
	}

	/** Selects the item: its index among the source's items (-1: none), as {@link #setSelection(int, boolean)}. */
	public void selectItem(String name, Object item, boolean adjusting) {
		final int index = source instanceof java.util.List ? ((java.util.List<?>) source).indexOf(item) : -1;
		setSelection(index, adjusting);
	}

	/** The item named so, as {@link #getItem(String)}. */
	public Object resolve(String name) {
		return getItem(name);
	}

	/** Selects the item named so, as {@link #selectItem(String, Object, boolean)}. */
	public void apply(String name, Object item) {
		selectItem(name, item, false);
	}

	/** Selects the item named so, still being adjusted or not, as {@link #selectItem(String, Object, boolean)}. */
	public void apply(String name, Object item, boolean adjusting) {
		selectItem(name, item, adjusting);
	}

	/** Drops the menu and the change, so that the next popup is built afresh. */
	public void release() {
		menu = null;
		change = null;
	}

	/** Before a popup is attached: as {@link #release()}. */
	public void reset() {
		release();
	}

	/** Before a popup is attached: as {@link #release()}. */
	public void preparePopup() {
		release();
	}

	/** Before a popup is attached: as {@link #release()}. */
	public void onAttach() {
		release();
	}
}
