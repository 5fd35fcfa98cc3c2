/*
 * Shows a DataTable2 source's column titles as checkboxes, optionally limited by a BeanTypeFilter
 * applied to each field's type. Setting a source stores the source and the options, then sends the
 * titles through the overriding setItems, which drops names that are not visible before the
 * superclass builds the boxes. createCheckBox then binds each box to the source column with the
 * same title. buildSummaryText turns the number of checked boxes into a caption. The dropdown
 * widget from addCheckBox shows that caption and updates it each time its popup closes;
 * createDropdown and createDisplay place the list in a WrapperPane for other hosts.
 */
package com.quarelia;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.quarelia.util.Messages;

/**
 * A list of {@link javax.swing.JCheckBox checkboxes}.
 *
 */
public class CheckBoxList extends CheckBoxListPanel {
    /**
     * Create an empty list. The owner will need to invoke
     * {@link #setItems(String[], boolean[]) setItems} before the user can see
     * the checkboxes.
     */
    public CheckBoxList() {
        // With no source, setSourceAndOptions builds nothing, so the list stays empty until
        // setItems is called.
        this(null, null, null, null);
    }

    /**
     * Create a CheckBoxList for the given source.
     */
    public CheckBoxList(DataTable2 source) {
        this(source, null, null, null);
    }

    /**
     * Create a CheckBoxList for the given source and filter.
     */
    public CheckBoxList(DataTable2 source, BeanTypeFilter filter) {
        this(source, null, null, filter);
    }

    /**
     * Create a CheckBoxList. The owner will need to
     * invoke {@link #setItems(String[], boolean[]) setItems} to define the
     * menu's content.
     */
    public CheckBoxList(DataTable2 source, Key2 session, String labelFilter, BeanTypeFilter filter) {
        super(false);
        // This must be assigned before setSourceAndOptions runs, because that call reaches
        // isItemVisible, which reads filter2. Assigned later, the first item list would be built
        // without the type filter.
        this.filter2 = filter;
        setSourceAndOptions(source, session);
        new ListDecorator(this, this, filter);

        // An ItemController is made only when a label filter is given.
        if (labelFilter != null) this.controller = new ItemController(this, labelFilter, true);

    }

    @Override
    protected JCheckBox createCheckBox(boolean checked, String item) {
        // The box is bound only when its text is a title the current source can find. If indexOf
        // returns a negative value, the box stays a plain checkbox.
        JCheckBox cb = super.createCheckBox(checked, item);

        if (source != null) {
            int i = source.indexOf(item);
            if (i >= 0) NodeEditor.bindVariable(cb, source, i);
        }

        return cb;
    }

    /**
     * Read by createCheckBox and isItemVisible and returned by getContext; null means no binding
     * and no type filtering.
     */
    DataTable2 source;

    /**
     * Returned by getSession. setSource keeps this value, and setItems with a dataset clears it to
     * null.
     */
    private Key2 options;

    /**
     * When null, isItemVisible accepts every name.
     */
    private BeanTypeFilter filter2;

    /**
     * Texts looked up by index: describe uses slot 2 as a prefix, and buildSummaryText uses slots
     * 0, 1 and 3 as message keys.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        // Runs once at class load and sets strings before any instance can call describe or
        // buildSummaryText.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int position = -1;
        if (packed.length() == 0) strings = decoded; else outer: while (true) {
            int seed = 114;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int remaining = limit;
                        char[] view = buffer;
                        int keyCopy = key;
                        limit = remaining;
                        if (remaining <= index) {
                            String value = new String(buffer).intern();
                            int limitCopy = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    position = -1;
                                    break;
                            }
                            seed = 42;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = key;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char[] dest = target;
                        int slot = at;
                        int mix = mixKey;
                        char ch = target[at];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 113;
                                break;
                            case 1:
                                salt = 15;
                                break;
                            case 2:
                                salt = 87;
                                break;
                            case 3:
                                salt = 50;
                                break;
                            case 4:
                                salt = 42;
                                break;
                            case 5:
                                salt = 120;
                                break;
                            default:
                                salt = 62;
                                break;
                        }
                        dest[slot] = (char) (ch ^ (mix ^ salt));
                        index++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = key;
                        target = buffer;
                        at = key;
                    }
                }
            }
        }
    }

    /**
     * The texts of the checked items.
     */
    public java.util.List<String> getCheckedItems() {
        return getSelectedTexts();
    }

    public final void setSource(DataTable2 source) {
        // Replaces only the source and keeps the options currently held.
        setSourceAndOptions(source, options);
    }

    public final void setSourceAndOptions(DataTable2 source, Key2 options) {
        this.source = source;
        this.options = options;
        // A null source leaves the existing checkboxes as they are. Otherwise the items are
        // rebuilt from the source's titles, with null passed for the default selections.
        if (this.source != null) setItems(this.source.getColumnTitles(), null);
    }


    public void reset2() {
        setSource(null);
        // An explicit empty list is needed because setSource(null) skips setItems and would leave
        // the old boxes in place.
        setItems(new String[0], new boolean[0]);
    }


    public void setItems(final DataTable2 dataset, final String[] items, final boolean[] selections) {
        // Goes through setItemsWithOptions with null options, so any options held before are
        // dropped.
        setItemsWithOptions(dataset, null, items, selections);
    }


    public void setItemsWithOptions(final DataTable2 source, final Key2 options, final String[] items, final boolean[] selections) {
        this.source = source;
        this.options = options;
        // Source and options are always overwritten, but the given items are applied only when the
        // new source is non-null; with a null source the arrays are ignored.
        if (this.source != null) setItems(items, selections);
    }

    @Override
    public void setItems(String[] names, boolean[] selectedByDefault) {

        // names must not be null, since the loop dereferences it. The order is kept and rejected
        // names are removed: {a, b, c}, with b rejected, becomes {a, c}.
        ArrayList<String> values = new ArrayList<String>();
        for (String n : names) {
            if (isItemVisible(n)) values.add(n);
        }
        names = values.toArray(new String[0]);

        super.setItems(names, selectedByDefault);
    }

    protected boolean isItemVisible(String name) {
        // With no filter or no source, every name is visible. Otherwise the source field with that
        // name is looked up and its type is tested.
        if (filter2 == null || source == null) return true;
        AbstractNode val = source.field(name);
        return filter2.accepts(val.getType());
    }

    /**
     * A dropdown with the given caption whose popup shows this list (SourceMenu's filter panel).
     */
    public DropdownMenu createDropdown(String caption) {
        return new DropdownMenu(caption, new WrapperPane(this));
    }

    /**
     * A label with the given texts that opens this list in a popup when it is pressed (PublisherFieldEditor's field list).
     */
    public TextLabelDisplay createDisplay(String baseText, String labelText) {
        // One pane is made here and reused. Each press builds a new JPopupMenu, places the pane in
        // it and opens it just below the label, at y equal to the label's height.
        final TextLabelDisplay display = new TextLabelDisplay(baseText, labelText, false, null);
        final WrapperPane pane = new WrapperPane(this);
        display.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
                popup.add(pane);
                pane.attachPopup(popup, display);
                popup.show(display, 0, display.getHeight());
            }
        });
        return display;
    }

    @Override
    public DataTable2 getContext() {
        return source;
    }

    @Override
    public Key2 getSession() {
        return options;
    }

    /**
     * Describe a member of our Set
     */
    @Override
    public String describe(Object value) {
        // value must be a String, or the cast throws ClassCastException; the result is the stored
        // prefix followed by the item text.
        String item = (String) value;
        return strings[2] + item;
    }

    @Override
    protected String buildSummaryText() {
        // Zero checked gives the first message; exactly one gives that box's own text; all boxes
        // checked gives the second message. Any other count is formatted into the third, so 3 of 5
        // passes 3. The one-item test comes before the all-checked test, so a single fully checked
        // box shows its own text.
        int selectedCount = countSelected();
        if (selectedCount == 0) {
            return Messages.get(strings[1]);
        } else if (selectedCount == 1) {
            // Just one checkbox is selected.
            return getFirstSelectedText();
        } else if (selectedCount == checkBoxes.length) {
            return Messages.get(strings[3]);
        } else {
            return Messages.format(strings[0], new Object[] {Integer.valueOf(selectedCount)});
        }
    }

    /**
     * A drop-down button that opens this list when pressed (as BasePanel.wrap makes one): it shows the list's
     * selection, or the caption where nothing is chosen, and follows the list each time the list is closed.
     */
    public CheckBoxWidget addCheckBox(String caption, String toolTip) {
        // The list itself, not a wrapper, goes into the popup, so by Swing's rules it leaves any
        // earlier parent.
        final CheckBoxWidget button = new CheckBoxWidget(caption, toolTip, false, null);
        final JPopupMenu popup = new JPopupMenu();
        popup.add(this);
        popup.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // buildSummaryText reads checkBoxes.length, so the caption is refreshed only after
                // items have been set.
                if (checkBoxes != null)
                    button.setSelectionText(buildSummaryText());
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
        button.attachMenu(popup);
        // Sets the starting caption when items already exist; otherwise the button keeps its
        // caption until the popup first closes.
        if (checkBoxes != null)
            button.setSelectionText(buildSummaryText());
        return button;
    }
}
