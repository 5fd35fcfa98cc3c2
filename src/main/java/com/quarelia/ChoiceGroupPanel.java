/*
 * A panel of radio-button choices bound to a property value: the value is read from and written to
 * a root view through ValueAccessor, and buildButtons turns the item list into buttons in a fresh
 * ButtonGroup, marking the one that matches the current value. An optional ItemController hides
 * items it does not accept, builds a selector for each button and, together with the property,
 * decides which change events the panel accepts. One TextLabelDisplay editor, created on first
 * request, shows the current choice and opens the panel through LazyPopupHandler. Static factories
 * merge the property's own collection value into the item list and build either panels or
 * ValueField selectors.
 */
package com.quarelia;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import com.quarelia.util.Palette;
import com.quarelia.util.SortableName;

public class ChoiceGroupPanel extends OptionBase implements Observable, PredicateFilter {

	@Override
	public ItemController getModel() {
		return itemController;
	}
	/**
	 * This is null when no property was given, and the panel's own uses check for that first.
	 */
	protected ItemController itemController;

	protected DataTable2 context;
	protected Key2 owner;
	private Property property;
	protected List items;
	/**
	 * This is the view that values are read from and written to, and it is fixed in the
	 * constructor.
	 */
	private PanelSource root;
	/**
	 * buildButtons replaces this with a new group on every call, so a group passed to the
	 * constructor only lasts until the buttons are first built.
	 */
	private ButtonGroup group = null;
	/**
	 * Both flags are read in onValueSelected after a choice is made.
	 */
	private boolean clearMenuSelection = true;
	private boolean resetOnChange = true;
	private StyledComponent caption = null;
	protected boolean suppressEvents = false;
	protected boolean showIcons;

	/**
	 * setOpaqueBackground uses this colour as the background of opaque components.
	 */
	public static final Color lightYellow = new Color(0xFFFF66);

	/**
	 * When non-null, this value overrides the property lookup in getDefaultValue and stops
	 * property events from being accepted in accepts.
	 */
	private Object fixedValue;

	public ChoiceGroupPanel(DataTable2 context, Key2 owner, NodeProperty property, Object defaultValue, List items, boolean attach) {
		this(context, null, owner, property, defaultValue, items, null, attach);
	}
	
	public ChoiceGroupPanel(DataTable2 context, Property property, Object defaultValue, List items, boolean attach) {
		this(context, null, null, property, defaultValue, items, null, attach);
	}

	public ChoiceGroupPanel(DataTable2 context, Key2 owner, Property property, Object defaultValue, List items, ButtonGroup group, boolean attach) {
		this(context, null, owner, property, defaultValue, items, group, attach);
	}

	public ChoiceGroupPanel(DataTable2 context, PanelSource panelSource, Key2 owner, Property property, Object defaultValue, List items, ButtonGroup group, boolean attach) {
		this(context, panelSource, owner, property, defaultValue, items, group, true, attach);
	}
	
	public ChoiceGroupPanel(DataTable2 context, PanelSource panelSource, Key2 owner, Property property, Object defaultValue, List items, ButtonGroup group, boolean showIcons, boolean attach) {
		super(false);
		
		this.context = context;
		this.owner = owner;
		this.property = property;
		this.items = items;
		{
			// A panel source's primary view wins; if there is no panel source, or it yields null,
			// the context's primary view is used, so the context must then be non-null.
			PanelSource newRoot = panelSource == null ? null : panelSource.getPrimaryView();
			this.root = newRoot == null ? context.getPrimaryView() : newRoot;
		}
		this.fixedValue = defaultValue;
		this.group = group;
		this.showIcons = showIcons;

		// Without a property there is no controller, and so no item filtering and no per-button
		// selectors.
		if (property != null)
			this.itemController = new ItemController(this, property);
		// The panel does not keep a reference to the filter object.
		if (context != null)
			new WeakTargetFilter(this, context, owner, property);

		// When attach is false, the buttons appear only once refresh6 or another buildButtons call
		// runs.
		if (attach)
			buildButtons();
	}

	@Override
	protected boolean isRowHidden(JComponent comp) {
		// A selected button counts as a hidden row, and non-button components never do.
		if (comp instanceof AbstractButton) {
			AbstractButton b = (AbstractButton) comp;
			return (b.isSelected());
		}
		return false;
	}

	@Override
	protected boolean isVisibleItem(JComponent comp) {
		return comp instanceof AbstractButton;
	}

	@Override
	protected boolean acceptsItem(JComponent comp) {
		return comp instanceof AbstractButton;
	}

	@Override
	protected String getItemText(JComponent comp) {
		if (comp instanceof AbstractButton) {
			AbstractButton b = (AbstractButton) comp;
			return b.getText();
		}
		return null;
	}

	/**
	 * Opaque components get lightYellow and transparent ones get white.
	 */
	public static void setOpaqueBackground(JComponent comp, boolean opaque) {
		comp.setOpaque(opaque);
		comp.setBackground(opaque ? lightYellow : java.awt.Color.WHITE);
	}

	public void setClearMenuSelection(boolean b) {
		clearMenuSelection = b;
	}

	/** A button with a drop-down arrow (text and icon may be null) that opens this panel as its popup. */
	public ArrowButton createButton(String text, String iconName) {
		final ArrowButton button = new ArrowButton(text, iconName);
		bindButton(button);
		return button;
	}

	/** A drop-down entry on the button whose menu shows this panel (as {@link #createMenuEntryFor(StyledButton)}). */
	private boolean popupMode;

	/** Whether the panel shows its choices in the popup of its button (see createField). */
	public void setPopupMode(boolean popupMode) {
		this.popupMode = popupMode;
	}

	/** The field the button sits in, whose menu shows this panel (as createDropDown). */
	public java.awt.Component createField(StyledButton button) {
		return createDropDown(button);
	}

	public DropdownMenuButton createDropDown(StyledButton button) {
		return createMenuEntryFor(button);
	}

	public void setResetOnChange(boolean b) {
		// Any call to this also turns menu clearing off, so call setClearMenuSelection afterwards
		// to turn it back on.
		setClearMenuSelection(false);
		resetOnChange = b;
	}

	public void setCaption(String s) {
		// A null text removes the caption, and refresh6 rebuilds the buttons in either case.
		caption = s == null ? null : ComponentFactory.createLabel(s);
		if (caption != null) {
			caption.setForeground(Palette.TEXT_COLOR);
		}
		refresh6();
	}

	/**
	 * A dropdown with the given label whose popup is this panel, headed by the popup caption where one is given
	 * (ItemViewFactory's views).
	 */
	public DropdownMenu build(String caption, String popupCaption) {
		if (popupCaption != null)
			setCaption(popupCaption);
		return new DropdownMenu(caption, this);
	}

	protected void buildButtons() {
		if (caption != null)
			isEmptyValue(caption);

		// Determine which item name should be selected (as found in our list of items).
		Object selectedName = getSelectedValue();
		// First pass: check whether the current value names an item, either exactly or, when both
		// are strings, ignoring case.
		boolean match = false;
		for (Iterator i = items.iterator(); i.hasNext();) {
			Object itemName = toOption(i.next()).value;
			if (itemName.equals(selectedName)) {
				match = true;
				break;
			}
			if (selectedName instanceof String && itemName instanceof String) {
				if (((String) selectedName).equalsIgnoreCase((String) itemName)) {
					match = true;
					break;
				}
			}
		}
		// With no match, the option value of the default is selected instead; for example, current
		// value "x" against items a and b with default b selects b.
		if (!match) {
			Object defaultValue = getDefaultValue();
			LabeledItem option = toOption(defaultValue);
			selectedName = option.value;
		}

		// Add items.
		this.group = new ButtonGroup();
		// Buttons follow the order from sortIfEnabled, while the matching pass above walked the
		// unsorted list.
		List options = sortIfEnabled(items);
		Object lastOption = null;
		for (Iterator i = options.iterator(); i.hasNext();) {
			Object option = i.next();
			Object itemName = toOption(option).value;
			// This uses the same match rule as the first pass: exact equality, or case-insensitive
			// equality between two strings.
			boolean select = itemName.equals(selectedName);
			if (!select) {
				if (itemName instanceof String && selectedName instanceof String) {
					// Use case-insensitive string comparison
					select = ((String) itemName).equalsIgnoreCase((String) selectedName);
				}
			}
			// The matching choice is always shown, and other choices appear only if the controller
			// accepts them.
			if (itemController != null) {
				if (!select && !itemController.accepts(option))
					continue;
			}
			String label = null;
			// A label is derived only when there is a property; otherwise createButton gets a null
			// label.
			if (property != null)
				label = property.stripPrefix(String.valueOf(itemName));
			FontAwareRadioButton button = createButton(option, select, label);
			group.add(button);
			button.setOpaque(false);
			button.addItemListener(new ChoiceItemListener(this, button, itemName));
			// This is called for each consecutive pair of shown options: with shown options A, B
			// and C it sees (A,B) and then (B,C), never the first one alone.
			if (lastOption != null)
				onItemAdded(lastOption, option);
			configureButton(button, option);
			lastOption = option;
		}
		// Layout is refreshed once, after every button has been added.
		revalidate();
		scheduleLayout(false);
	}

	/** The buttons of the panel's choices, in the order that {@link #buildButtons()} made them. */
	protected List getChoiceComponents() {
		// These are the buttons of the group made by the latest buildButtons call.
		return Collections.list(group.getElements());
	}

	protected void onItemAdded(Object lastOption, Object option) {
		return;
	}

	protected FontAwareRadioButton createButton(Object option, boolean selected, String label) {
		return ItemViewFactory.createItemComponent(toOption(option), label, selected, context, showIcons);
	}

	protected void onValueSelected(Object itemName) {
		// This closes any open menu path, so the popup goes away after a choice.
		if (clearMenuSelection)
			MenuSelectionManager.defaultManager().clearSelectedPath();
		if (resetOnChange)
			DragState.reset();
	}

	public Object getDefaultValue() {
		// The order is the fixed value first, then the property lookup on the root view for the
		// owner, and otherwise null.
		if (fixedValue != null)
			return fixedValue;
		if (property != null)
			return property.lookupValue(root, owner);
		return null;
	}

	/** The view that the choice's value is read from and written to. */
	PanelSource getRoot() {
		return root;
	}

	public Object getSelectedValue() {
		Object defaultValue = getDefaultValue();

		// Unwrap the value, if it is a SortableName
		if (defaultValue instanceof com.quarelia.util.SortableName)
			defaultValue = ((com.quarelia.util.SortableName) defaultValue).getText();

		// The default is the fallback passed to ValueAccessor, so after the unwrapping above it
		// receives the SortableName's text rather than the wrapper.
		return ValueAccessor.readValueFrom(root, property, owner, defaultValue);
	}

	public void setSelectedValue(Object newValue) {
		ValueAccessor.writeValue(root, property, owner, newValue);
		notifyListeners();
	}

	@Override
	public void refresh6() {
		// Rows are cleared, rebuilt from the items and refiltered, and the shared editor, if one
		// exists, is resynced with the current value.
		clearWrappers();
		buildButtons();
		refreshFilter(false);
		if (editor != null)
			updateEditor(editor);
	}

	@Override
	protected void unsupportedEnable() {
		refresh6();
		scheduleLayout(false);
	}

	@Override
	public boolean isBackward() {
		// A list already in sorted order, or one with fewer than five items, reports false, and a
		// null list reports true; for example, seven unsorted items give true and four unsorted
		// items give false.
		if (items != null && items.equals(sortItems(items)))
			return false;
		if (items != null && items.size() < 5)
			return false;
		return true;
	}

	@Override
	public boolean isCaseSensitive() {
		return true;
	}

	@Override
	public void onShow() {
		Notifier.fire(this);
	}

	/** A menu item under the caption whose menu holds the group's choices (as OptionGroupBase.createMenu makes it). */
	public javax.swing.JMenuItem createMenuItem(String caption, String icon) {
		final javax.swing.JMenu menu = new javax.swing.JMenu(caption);
		fillPopupMenu(menu.getPopupMenu());
		return menu;
	}

	@Override
	public void attachPopup(JPopupMenu popup, JComponent comp) {
		// The controller is released before the base class attaches the popup.
		if (itemController != null)
			itemController.release();
		super.attachPopup(popup, comp);
	}

	public void configureButton(FontAwareRadioButton button, Object option) {
		if (itemController != null) {
			// With a controller, the button's selector is registered as a change listener, and the
			// method ends there.
			ChangeObserver2 controller = itemController.buildSelector(button, owner, option);
			addListener(controller);
			return;
		}
		describe(button);
	}

	@Override
	public void refresh() {
		refresh6();
	}

	@Override
	public Key2 getSession() {
		return owner;
	}

	@Override
	public DataTable2 getContext() {
		return context;
	}

	@Override
	public final String describe(Object option) {
		// A null option has no description; any other option uses the description of the
		// LabeledItem that toOption makes from it.
		if (option == null)
			return null;
		return toOption(option).description;
	}

	protected LabeledItem toOption(Object option) {
		// Conversions to LabeledItem in this class go through BaseSelector.toLabel with the lookup
		// text built in the static block.
		return BaseSelector.toLabel(option, lookupStrings);
	}

	protected void updateEditor(TextLabelDisplay editor) {
		// There is nothing to update without both an editor and a context.
		if (editor == null || context == null)
			return;
		Object value = getSelectedValue();
		Object pressed = findItem(value);
		// The editor looks raised only when the matched item is not an empty value, meaning it is
		// not null, MissingValue or a disabled value.
		editor.setRaised(!isEmptyValue(pressed));
		// A missing value, given either as the constant or as its text, clears the override text
		// instead of showing a key.
		if (value == null || value.equals(Constants.MissingValue) || value.equals(Constants.MissingValue.getText())) {
			editor.setOverrideText(null);
			return;
		}
		LabeledItem option = toOption(pressed);
		// Otherwise the editor shows the key of the matched item's option.
		editor.setOverrideText(option.key);
	}

	/** The item of the panel that the component stands for (as {@link #findItem(Object)}), for the panel's popup handler. */
	Object findItem(JComponent component) {
		return findItem((Object) component);
	}

	private Object findItem(Object target) {
		if (target == null)
			return null;
		// Each item is checked by plain equality, then by SortableName text, then by LabeledItem
		// value; for example, target "red" finds a LabeledItem whose value is "red" and returns
		// that LabeledItem.
		Iterator i = items.iterator();
		while (i.hasNext()) {
			Object item = i.next();
			if (item.equals(target))
				return item;
			if (item instanceof SortableName) {
				SortableName s = (SortableName) item;
				if (s.getText().equals(target))
					return item;
			}
			if (item instanceof LabeledItem) {
				LabeledItem option = (LabeledItem) item;
				if (option.value.equals(target))
					return option;
			}
		}
		// With no match, the target itself is returned, so a non-null argument never yields null.
		return target;
	}

	protected boolean isEmptyValue(Object value) {
		if (value == null)
			return true;
		if (value.equals(Constants.MissingValue))
			return true;
		// Disabled values are checked only once addDisabledValue has created the list.
		if (disabledValues == null)
			return false;
		return disabledValues.contains(value);
	}

	public void addDisabledValue(Object object) {
		// The list is created on first use and accepts duplicates.
		if (disabledValues == null)
			disabledValues = new ArrayList();
		disabledValues.add(object);
	}

	private ArrayList disabledValues;

	// Create a single editor, shared by a group of radiobuttons
	public TextLabelDisplay createEditor(String icon, String caption) {
		// The icon serves as both the selected and the normal icon, and the editor is not frozen.
		return getOrCreateEditor(icon, icon, false, caption);
	}

	public TextLabelDisplay getOrCreateEditor(String selected, String icon, boolean frozen, String caption) {
		// Only the first call builds the editor and its popup handler; later calls reconfigure
		// that same instance, so all callers share one editor.
		if (editor == null) {
			editor = new TextLabelDisplay(selected, icon, frozen, caption);
			if (itemController != null)
				editor.setPrimaryText(itemController.getPrimaryText());
			createEditorListener(editor);
			// The editor is synced once here at creation, and refresh6 resyncs it later.
			updateEditor(editor);
		} else
			editor.configure(selected, icon, frozen, caption);
		return editor;
	}
	private TextLabelDisplay editor = null;

	protected LazyPopupHandler createEditorListener(TextLabelDisplay editor) {
		return new LazyPopupHandler(this, editor);
	}

	/** Makes the button open the panel's choices, as the panel's own editor does ({@link #createEditorListener}). */
	public void attach(AbstractButton button) {
		// The handler is not kept by the panel.
		new LazyPopupHandler(this, button);
	}

	/**
	 * These are the change observers returned by getListeners.
	 */
	private final ChangeNotifier2 listeners = new ChangeNotifier2();

	@Override
	public ChangeNotifier2 getListeners() {
		return listeners;
	}

	public void addListener(ChangeObserver2 listener) {
		listeners.add(listener);
	}

	public void notifyListeners() {
		addListener(new ChangeObserver2(property, root, owner, this));
	}

	public static ChoiceGroupPanel createPanel(Key2 owner, Property property, DataTable2 context, Object defaultValue) {
		return createPanel(owner, property, context, defaultValue, null);
	}

	public static ChoiceGroupPanel createPanel(Key2 owner, Property property, DataTable2 context, Object defaultValue, List items) {
		return createPanelWithGroup(owner, property, context, defaultValue, items, null, false);
	}

	public static ChoiceGroupPanel createPanelWithGroup(Key2 owner, Property property, DataTable2 context, Object defaultValue, List items, ButtonGroup group, boolean attach) {
		return createPanelWithScope(owner, property, context, context, defaultValue, mergeItems(property, items), group, attach);
	}

	private static ArrayList mergeItems(Property property, List items) {
		// The given items come first, then the elements of the property's current value if that
		// value is a Collection; for example, items [a] with value [b, c] give [a, b, c]. Items
		// may be null, but the property must be non-null.
		ArrayList options = new ArrayList();
		if (items != null)
			options.addAll(items);
		Object currentValue = property.getValue();
		if (currentValue instanceof Collection)
			options.addAll((Collection) currentValue);
		return options;
	}

	public static ChoiceGroupPanel createPanelWithScope(Key2 owner, Property property, DataTable2 context, PanelSource panelSource, Object defaultValue, List items, ButtonGroup group, boolean attach) {
		return new ChoiceGroupPanel(context, panelSource, owner, property, defaultValue, items, group, attach);
	}

	public static ValueField createSelector(Key2 owner, Property property, DataTable2 context, Object defaultValue, String selected, String icon, List items, boolean attach) {
		// This uses a preferred width of 3.
		return createIndexedSelector(owner, property, context, defaultValue, 3, selected, icon, items, attach);
	}

	public static ValueField createIndexedSelector(Key2 owner, Property property, DataTable2 context, Object defaultValue, int preferredWidth, String selected, String icon, List items, boolean attach) {
		// The context serves as both the data context and the panel source.
		return createScopedSelector(owner, property, context, context, defaultValue, preferredWidth, selected, icon, mergeItems(property, items), attach);
	}

	public static ValueField createLabeledSelector(Key2 owner, Property property, DataTable2 context, Object defaultValue, int preferredWidth, String selected, String icon, boolean frozen, String caption, List items, boolean attach) {
		return createScopedLabeledSelector(owner, property, context, context, defaultValue, preferredWidth, selected, icon, frozen, caption, mergeItems(property, items), attach);
	}

	public static ValueField createScopedSelector(Key2 owner, Property property, DataTable2 context, PanelSource panelSource, Object defaultValue, int preferredWidth, String selected, String icon, List items, boolean attach) {
		return createScopedLabeledSelector(owner, property, context, panelSource, defaultValue, preferredWidth, selected, selected, false, icon, items, attach);
	}

	/**
	 * A field that shows the option's value within the session view and opens the given choices from its menu (as
	 * ValueFieldFactory.createChoice makes it); attach builds the choice buttons at once.
	 */
	/** The radio choices of the property within the owner: the given items in the given button group; attach builds the buttons at once. */
	public static ChoiceGroupPanel create(Key2 owner, Property property, DataTable2 context, Object defaultValue, List items, javax.swing.ButtonGroup group, boolean attach) {
		return new OptionGroupBase(context, owner, property, defaultValue, items, group, attach);
	}

	/** Adds the group as one of this group's rows. */
	public void addChild(ChoiceGroupPanel child) {
		wrapComponent(child);
	}

	public static ValueField create(com.quarelia.pub.SessionView view, Property property, DataTable2 context, List items, int mode, String text, String key, Object defaultValue, boolean attach) {
		// The text serves as both the selected and the icon argument, and the model and layout
		// info come from the session view; the items go both into the field's choices and into the
		// menu handler.
		ValueField field = new ValueField(text, text, false, key, context, view.getModel(), property, view.getLayoutInfo(), defaultValue, mode);
		field.setChoices(items);
		new OptionMenuHandler(field, view.getLayoutInfo(), property, context, view.getModel(), field, items, attach, text);
		return field;
	}

	public static ValueField createScopedLabeledSelector(Key2 owner, Property property, DataTable2 context, PanelSource panelSource, Object defaultValue, int preferredWidth, String selected, String icon, boolean frozen, String caption, List items, boolean attach) {
		ValueField editor = new ValueField(selected, icon, frozen, caption, context, panelSource, property, owner, defaultValue, preferredWidth);
		// The handler object is not stored, and only the field is returned.
		new OptionMenuHandler(editor, owner, property, context, panelSource, editor, items, attach, selected);
		return editor;
	}

	@Override
	public boolean accepts(ChangeEvent2 e) {
		// Events are accepted through the controller, or through the property as long as no fixed
		// value overrides it.
		if (itemController != null && itemController.accepts(e))
			return true;
		if (fixedValue == null && property != null && property.accepts(e))
			return true;
		return false;
	}

	/**
	 * This is static, so it is shared by every instance, and it starts at 0.
	 */
	private static int guardState;

	public static void setGuard(int flags) {
		guardState = flags;
	}

	public static int getGuard() {
		return guardState;
	}

	public static int computeGuard() {
		// This returns 51 when the guard is 0 and 0 for any other guard.
		int serialVersionUID = getGuard();
		serialVersionUID = serialVersionUID == 0 ? 51 : 0;
		return serialVersionUID;
	}

	static {
		// At class load the guard is still 0, so computeGuard yields 51 and setGuard(98) is
		// skipped.
		if (computeGuard() == 0)
			setGuard(98);
		// Decode the lookup text
		char[] chars = "".toCharArray();
		int i = 0;
		// The length check keeps the do-while, which would otherwise run at least once, away from
		// an array with no chars.
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
			case 0:
				key = 28;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 60;
				break;
			case 4:
				key = 88;
				break;
			case 5:
				key = 105;
				break;
			default:
				key = 82;
				break;
			}
			chars[i] = (char) (chars[i] ^ (57 ^ key));
			i++;
		} while (i < chars.length);
		lookupStrings = new String(chars).intern();
	}
	private static final String lookupStrings;

}
