package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class BaseSelector<T> extends BaseValueItem
{
    public ListComboBox comboBox;
    public javax.swing.event.EventListenerList listenerList = new javax.swing.event.EventListenerList();
    private List<Object> entryList = new ArrayList<>();
    private boolean applySelection;
    private Object createButton;
    private Object currentItem;
    private final TextEditor editor = new TextEditor();
    private static int[] flags = new int[0];
    private static int[] indexes;
    private static int[] indices;
    private Object selectedEntry;
    private Object selectedItem;
    private Object selectedItems;
    private Object selectedValue;
    private Object value;
    private ChangeEvent2 handleChangeEvent2;
    private int onShowCount;
    private int refreshCount;
    private int removeAllEntriesCount;
    private int runTaskCount;
    private NameFilter3 selectItemNameFilter3;
    private boolean active;
    private boolean autoUpdate;
    private boolean allowNone;
    private boolean restricted;
    private boolean dropdownMode;
    private boolean flag;
    private Object id;
    private boolean multiSelect;
    private boolean sorted;
    /** The subclass's own switch (e.g. whether it is a combo box, or is told on the UI thread). */
    protected final boolean option;
    /** The controller that binds the selector to the source of its items (set by the subclasses that have one). */
    protected ItemController controller;

    public BaseSelector()
    {
        this.option = false;
    }

    /** The component that shows the selector in a form: the selector itself. */
    public java.awt.Component getComponent()
    {
        return this;
    }

    /** A selector over the given items with the given value selected. */
    public BaseSelector(Object selected, List items, boolean option)
    {
        this.selected = selected;
        this.items = items;
        this.option = option;
    }

    /** Sets the font size of the selector's combo box. */
    @Override
    public void setFontSize(float size)
    {
        if (comboBox != null)
            comboBox.setFontSize(size);
    }

    public void addEntry(Object value)
    {
        entryList.add(value);
    }

    public TextLabelDisplay addSelectorButton(String text, Object value)
    {
        // the selector's drop-down button under the given text, with the given value selected where there is one
        final TextLabelDisplay button = createButton(text, null);
        if (value != null)
            setSelectedValue(value);
        return button;
    }

    public boolean applySelection(Object value)
    {
        return entryList.contains(value);
    }

    public TriangleMenuButton attachButton(StyledButton styledButton)
    {
        // the given button, with a menu of the selector's items that selects the one picked
        final BaseSelector<T> selector = this;
        return new TriangleMenuButton(styledButton) {
            @Override
            protected void populate() {
                removeAll();
                if (selector.items == null)
                    return;
                for (final Object item : selector.items) {
                    final LabeledItem li = BaseSelector.resolve(item, null);
                    final JMenuItem menuItem = selector.createMenuItem(li.key);
                    menuItem.addActionListener(e -> selector.setSelectedValue(selector.toValue(item)));
                    add(menuItem);
                }
            }
        };
    }

    public static int[] controlFlags()
    {
        // nothing in this program sets this marker: it reads as unset
        return null;
    }

    /** The display that the selector's drop-down button shows it in (see {@link #createButton(String, String)}); null while none was made. */
    protected TextLabelDisplay getButtonDisplay()
    {
        return createButton instanceof TextLabelDisplay ? (TextLabelDisplay) createButton : null;
    }

    /** A button that shows the given text and label (the selector's drop-down button); the selector keeps it. */
    public TextLabelDisplay createButton(String text, String text1)
    {
        final TextLabelDisplay button = new TextLabelDisplay(text, text1, false, null);
        createButton = button;
        return button;
    }

    /** The given display as the selector's drop-down button: its popup holds the selector; the selector keeps it. */
    public DropdownMenuButton createButton(TextLabelDisplay textLabelDisplay)
    {
        createButton = textLabelDisplay;
        return new WrapperPane(this).createMenuEntryFor(textLabelDisplay);
    }

    public TextLabelDisplay createDisplay(Object value, Object value1)
    {
        // a display of the given text and label, as the selector's button shows them
        return createButton(value == null ? null : String.valueOf(value), value1 == null ? null : String.valueOf(value1));
    }

    /** The item view of a list value: the value itself when it is a LabeledItem, else the value under its text. */
    public static LabeledItem createLabeledItem(Object value, Object value1)
    {
        return resolve(value, value1 instanceof LabeledItem ? (LabeledItem) value1 : null);
    }

    /**
     * The LabeledItem that a list's selected value stands for: the value itself when it is one, the fallback when
     * nothing is selected, else the value under its own text.
     */
    public static LabeledItem resolve(Object selected, LabeledItem fallback)
    {
        if (selected instanceof LabeledItem)
            return (LabeledItem) selected;
        if (selected == null)
            return fallback;
        return new LabeledItem<Object>(selected.toString(), selected);
    }

    public JMenuItem createMenuItem(String text)
    {
        return new JMenuItem(text);
    }

    /** The text that the selector shows where it is given none (the title of its menu, see {@link #createMenu}). */
    private String prompt;

    /** Whether the selection follows the item that the pointer rests on in the selector's menu, before it is picked. */
    private boolean tracking = true;

    public void setPrompt(String prompt)
    {
        this.prompt = prompt;
    }

    public void setTracking(boolean tracking)
    {
        this.tracking = tracking;
    }

    /**
     * A menu of the selector's items under the given text (the prompt where the text is empty). It lists the items as
     * they stand when it opens, with the selected one checked; picking one selects it.
     */
    public javax.swing.JMenu createMenu(String text)
    {
        final BaseSelector<T> selector = this;
        final javax.swing.JMenu menu = new javax.swing.JMenu(text == null || text.isEmpty() ? prompt : text);
        menu.addMenuListener(new javax.swing.event.MenuListener() {
            @Override
            public void menuSelected(javax.swing.event.MenuEvent e)
            {
                menu.removeAll();
                if (selector.items == null)
                    return;
                for (final Object item : selector.items) {
                    final LabeledItem li = selector.toValueItem(item);
                    if (li == null)
                        continue;
                    final Object value = selector.toValue(item);
                    if (value == null && !selector.allowAll)
                        continue;
                    final javax.swing.JRadioButtonMenuItem menuItem = new javax.swing.JRadioButtonMenuItem(li.description != null ? li.description : li.key);
                    menuItem.setSelected(value == null ? selector.getSelection() == null : value.equals(selector.getSelection()));
                    menuItem.addActionListener(a -> selector.pick(value));
                    menuItem.addChangeListener(c -> {
                        if (selector.tracking && menuItem.isArmed() && (value == null ? selector.getSelection() != null : !value.equals(selector.getSelection())))
                            selector.pick(value);
                    });
                    menu.add(menuItem);
                }
            }

            @Override
            public void menuDeselected(javax.swing.event.MenuEvent e)
            {
            }

            @Override
            public void menuCanceled(javax.swing.event.MenuEvent e)
            {
            }
        });
        return menu;
    }

    /** Selects the value that the user picked in the selector's menu and passes the change on. */
    private void pick(Object value)
    {
        setSelection(value);
        onChanged();
        if (autoUpdate)
            update();
    }

    /** Whether each pick in the selector's menu updates the selector at once ({@link #update()}). */
    public void setAutoUpdate(boolean autoUpdate)
    {
        this.autoUpdate = autoUpdate;
    }

    /** Shows the selector's current state: refreshes it. */
    public void update()
    {
        refresh();
    }

    public AbstractButton createTextButton(String text, String text1)
    {
        // the selector's button, showing the given text and label
        return createButton(text, text1);
    }

    public Object getCurrentItem()
    {
        return currentItem;
    }

    /** Shows the text in the selector's text field (e.g. what it shows while nothing is selected). */
    public void setText(String text)
    {
        editor.setItem(text);
    }

    /** The text editor of the selector: the field the user types into to find an item. */
    public TextEditor getEditor()
    {
        return editor;
    }

    /** A combo box editor whose component is its text field. */
    public static class TextEditor extends javax.swing.plaf.basic.BasicComboBoxEditor
    {
        @Override
        public javax.swing.JTextField getEditorComponent()
        {
            return editor;
        }
    }

    public static int[] getFlags()
    {
        return flags;
    }

    /** Control-flow marker that the check-box group reads; nothing sets it. */
    private static String[] markers;

    public static String[] getMarkers()
    {
        return markers;
    }

    public static int[] getIndexes()
    {
        return indexes;
    }

    public static int[] getIndices()
    {
        return indices;
    }

    /** The views of the selector's items in their order, each wrapped, each view holding its item. */
    public ComponentWrapper[] getItemWrappers()
    {
        final List<ComponentWrapper> wrappers = new ArrayList<>();
        if (items != null)
            for (Object item : items)
                wrappers.add(new ComponentWrapper(null, ItemViewFactory.createItemComponent(item, null, item == selected, null, false), false));
        return wrappers.toArray(new ComponentWrapper[0]);
    }

    public Object getSelectedEntry()
    {
        return selectedEntry;
    }

    public Object getSelectedItem()
    {
        return selectedItem;
    }

    public Object getSelectedItems()
    {
        return selectedItems;
    }

    /** The selected value: the combo box's where the selector shows one, else the value set last. */
    public Object getSelectedValue()
    {
        if (comboBox != null)
            return comboBox.getSelectedValue();
        return selectedValue;
    }

    public Object getValue()
    {
        return value;
    }

    public static int[] guardOffsets()
    {
        // nothing in this program sets this marker: it reads as unset
        return null;
    }

    public void handle(ChangeEvent2 changeEvent2)
    {
        this.handleChangeEvent2 = changeEvent2;
    }

    public void onShow()
    {
        onShowCount++;
    }

    /** Called when the panel lets go of its model; subclasses drop their listeners and bindings here. */
    public void onRelease()
    {
    }

    protected void refresh()
    {
        refreshCount++;
    }

    /** Brings what the selector's selection governs up to date; the base shows the selector again ({@link #refresh()}). */
    protected void refreshState()
    {
        refresh();
    }

    public void removeAllEntries()
    {
        removeAllEntriesCount++;
    }

    protected void runTask()
    {
        runTaskCount++;
    }

    /** Selects the given entry: getSelectedEntry() gives it back. */
    public void selectEntry(Object value)
    {
        this.selectedEntry = value;
    }

    public void selectItem(NameFilter3 nameFilter3)
    {
        this.selectItemNameFilter3 = nameFilter3;
    }

    /** Selects the given value, as {@link #setSelectedValue} does. */
    public void selectValue(Object value)
    {
        setSelectedValue(value);
    }

    public void setActive(boolean flag)
    {
        this.active = flag;
    }

    public void setAllowNone(boolean flag)
    {
        this.allowNone = flag;
    }

    /** Whether the selector's menu offers the entry without a value, which stands for all of its items (a plot type menu offers none). */
    private boolean allowAll = true;

    public void setAllowAll(boolean flag)
    {
        this.allowAll = flag;
    }

    /** Shows all the entries again, from the items as they stand now (as {@link #reloadItems()}). */
    public void refreshAll()
    {
        reloadItems();
    }

    /** Whether the selector keeps to its given values. It offers only those (it has no text entry), so the flag is kept as set. */
    public void setRestricted(boolean flag)
    {
        this.restricted = flag;
    }

    /** The selector takes no values of its own: it offers only its given items, so it stays restricted to them. */
    public void disableCustomValues()
    {
        setRestricted(true);
    }

    public void setDropdownMode(boolean flag)
    {
        this.dropdownMode = flag;
    }

    /** Whether the selector's widget is drawn compact: no margin around its text (as FontAwareButton.setCompact). */
    private boolean compact;

    public void setCompact(boolean compact)
    {
        this.compact = compact;
    }

    @Override
    public CheckBoxWidget createWidget(String caption, String toolTip)
    {
        final CheckBoxWidget widget = super.createWidget(caption, toolTip);
        if (compact)
            widget.setMarginAll(0);
        return widget;
    }

    /** Whether the selector shows its entries in a combo box (else as a drop-down menu button). */
    public void setUseComboBox(boolean flag)
    {
        setDropdownMode(!flag);
    }

    /** The value that stands for no choice (e.g. "none"), selected where the selector has no entries. */
    private Object defaultValue;

    public void setDefaultValue(Object value)
    {
        this.defaultValue = value;
    }

    public Object getDefaultValue()
    {
        return defaultValue;
    }

    /** The component that shows the selector as a Swing component: the given one where it is one, else a panel that holds it. */
    public javax.swing.JComponent toComponent(java.awt.Component component)
    {
        if (component instanceof javax.swing.JComponent)
            return (javax.swing.JComponent) component;
        javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
        panel.setOpaque(false);
        if (component != null)
            panel.add(component, java.awt.BorderLayout.CENTER);
        return panel;
    }

    /** The selector's own switch as its view sets it before it is shown (a table details view sets it on). */
    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    /** The values the user chooses from (in the combo box where the selector shows one). */
    public void setValues(List<String> values)
    {
        setItems(new ArrayList<Object>(values));
        if (comboBox != null)
            comboBox.setItemList(items);
    }

    /** The values the user chooses from, given as an array of choices (as {@link #setChoices(List)}). */
    public void setValues(Object[] values)
    {
        setChoices(java.util.Arrays.asList(values));
    }

    /** The choices the user picks from, as {@link #setValues(List)} sets them for labels (a plot menu's axis sides). */
    public void setChoices(List<?> choices)
    {
        setItems(new ArrayList<Object>(choices));
        if (comboBox != null)
            comboBox.setItemList(items);
    }

    /** The same as {@link #setValues(List)} for the labels of the choices. */
    public void setOptions(String[] labels)
    {
        setValues(java.util.Arrays.asList(labels));
    }

    public void setMultiSelect(boolean flag)
    {
        this.multiSelect = flag;
    }

    /** Called once the user changed the selection; subclasses pass the change on. */
    protected void onChanged()
    {
        onSelectionChanged();
    }

    /** Called after the selection changed ({@link #onChanged()}); subclasses act on the new selection. */
    protected void onSelectionChanged()
    {
    }

    /** The button of an item in the selector's radio form ({@link #rebuild()}): by default its radio button. */
    protected FontAwareRadioButton createButton(LabeledItem item, boolean bodyFont)
    {
        return createRadioButton(item, null, bodyFont);
    }

    /** The radio button of an item, as {@link #buildView} makes it: its text, and the icon where one is given. */
    protected FontAwareRadioButton createRadioButton(LabeledItem item, Icon icon, boolean bodyFont)
    {
        return buildView(item, icon, bodyFont);
    }

    /**
     * Makes the selector's radio form afresh: a button for each item ({@link #createButton(LabeledItem, boolean)}), one
     * of a group, the selected value's checked; choosing one selects its value.
     */
    public void rebuild()
    {
        removeAll();
        final javax.swing.ButtonGroup group = new javax.swing.ButtonGroup();
        if (items != null)
        {
            final Object current = getSelectedValue();
            for (final Object item : items)
            {
                final Object itemValue = toValue(item);
                final FontAwareRadioButton button = createButton(resolve(item, null), false);
                button.setSelected(itemValue != null && itemValue.equals(current));
                button.addActionListener(e -> {
                    setSelectedValue(itemValue);
                    onChanged();
                });
                group.add(button);
                add(button);
            }
        }
        revalidate();
        repaint();
    }

    /** Rebuilds the entries from the items. */
    public void reloadItems()
    {
        refresh();
    }

    /** The button that shows an entry: its description, else its key. */
    protected FontAwareRadioButton createView(LabeledItem li, boolean radio)
    {
        return new FontAwareRadioButton(li.description != null ? li.description : li.key);
    }

    /**
     * The button that shows an entry, as {@link #createView} makes it: its description, else its key, and the given
     * icon where there is one. Subclasses that label the button themselves (StatusSelector) start from it.
     */
    protected FontAwareRadioButton buildView(LabeledItem li, Icon icon, boolean radio)
    {
        final FontAwareRadioButton button = new FontAwareRadioButton(li.description != null ? li.description : li.key);
        if (icon != null)
        {
            button.setIcon(icon);
        }
        return button;
    }

    /** Called when the selector leaves its window; subclasses drop their bindings. */
    public void onDetached()
    {
    }

    /** Called when the selector is taken off the screen; subclasses act on its closing. */
    protected void onDispose()
    {
    }

    /** The filter of the items that a data selector shows; this selector has none. */
    public Key2 getItemFilter()
    {
        return null;
    }

    /** The table that a data selector takes its items from; this selector has none. */
    public DataTable2 getDataSource()
    {
        return null;
    }

    /** The entry of an item: the item itself, with its text as key. */
    protected LabeledItem toValueItem(Object item)
    {
        return item == null ? null : new LabeledItem<Object>(String.valueOf(item), item);
    }

    /** The entry that describes the value (its {@link LabeledItem#text}), as {@link #toValueItem(Object)} makes it. */
    public LabeledItem describeValue(Object value)
    {
        return toValueItem(value);
    }

    /** The item that describes what the selector chooses; its caption heads the selector's check box. None until set. */
    protected DisplayItem descriptor;

    public DisplayItem getDescriptor()
    {
        return descriptor;
    }

    public void setDescriptor(DisplayItem descriptor)
    {
        this.descriptor = descriptor;
    }

    /** Takes the button as the selector's own: pressing it opens the selector's values ({@link #setButton}). */
    public void registerButton(AbstractButton button)
    {
        setButton(button);
    }

    /** Selects the item that getSelectedItem() gives back (the icon chooser of CommandEditPanel). */
    public void setSelectedItem(Object item)
    {
        this.selectedItem = item;
        onUpdate();
    }

    public void setSelectedValue(Object value)
    {
        this.selectedValue = value;
    }

    public void setSorted(boolean flag)
    {
        this.sorted = flag;
    }

    public void setValue(MenuActionListener2 menuActionListener2)
    {
        this.value = menuActionListener2;
    }

    public boolean setValue(Object value)
    {
        this.value = value;
        return true;
    }

    public static LabeledItem toLabel(Object value, String text)
    {
        // the entry of an option: the option itself where it is one, else the option under its own text
        return resolve(value, null);
    }

    public Object toValue(Object value)
    {
        // the value that an entry stands for; any other item is its own value
        return value instanceof LabeledItem ? ((LabeledItem) value).value : value;
    }

    private static int[] cachedSelection;

    public static int[] getCachedSelection()
    {
        return cachedSelection;
    }

    /** Brings the selector's menu button up to date with the selection; the plain selector shows none. */
    protected void updateMenu(CheckBoxWidget button)
    {
    }
}
