/*
 * A Swing control that shows a list of named check boxes and keeps a summary text in step with how
 * many of them are checked. setItems builds one ThemedCheckBox per name and indexes them by name.
 * rebuildCheckBoxes then empties the item area and re-adds the boxes in the order orderForDisplay
 * returns, routing each through the ItemController when one is set, or shows a placeholder label
 * when there are no items. updateAfterChange returns early while the updating flag is set, so the
 * bulk setters raise that flag, change the boxes, then refresh the summary and call
 * onSelectionChanged themselves. The summary is written to the link most recently added through
 * addLinkButton.
 */
package com.quarelia;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import com.quarelia.util.Messages;

/**
 * A container for stacking a list of check boxes.
 */
public class CheckBoxListPanel extends ControlBase {
    
    @Override
    public ItemController getModel() {
        // May be null, which is why the methods below check controller before using it.
        return controller;
    }

    public CheckBoxListPanel() {
        this(false);
    }
    
    public CheckBoxListPanel(boolean initQuiet) {
        super(initQuiet);
    }

    /**
     * With selections null every new box starts checked; otherwise selections is read by the same
     * index as itemNames, so it needs at least as many entries. The map is cleared first, so boxes
     * from an earlier call can no longer be found by name; with duplicate names the map keeps the
     * later box.
     */
    public void setItems(String[] itemNames, boolean[] selections) {
        this.checkBoxes = new ThemedCheckBox[itemNames.length];
        this.itemNames = itemNames;
        checkBoxMap.clear();
        int[] flags = ControlFlags.get();
        for (int i = 0; i < itemNames.length;) {
            String name = itemNames[i];
            checkBoxes[i] = createCheckBox((selections==null ? true : selections[i]), name);    
            checkBoxMap.put(itemNames[i], checkBoxes[i]);
            i++;
            if (flags == null) break;
        }
        rebuildCheckBoxes();
    }
    
    /**
     * If only one item, reset it - kick it selected.
     */
    public void resetIfSingle() {
        // Acts only on a single-item list, rebuilding its box as checked; empty or longer lists
        // are left as they are.
        if ((itemNames==null) || (itemNames.length!=1)) return;
        setItems(itemNames, new boolean[] {true});
    }

    private void rebuildCheckBoxes() {
        int[] flags = ControlFlags.get();
        if (controller!=null) {
            controller.setChange((ChangeEvent2)null);
        }
        
        clearItems();
        
        if (itemNames!=null && itemNames.length > 0) {
            // Display order may differ from itemNames; checkBoxes keeps itemNames order, while the
            // getters that walk item components report display order.
            List<String> displayNames = orderForDisplay(Arrays.asList(itemNames));
            for(String name : displayNames) {
                JCheckBox item = checkBoxMap.get(name);
                // An unchecked box is dropped when the controller says its value is not visible,
                // but a checked box is always added, so a live selection cannot vanish from view.
                if (item!=null && !item.isSelected() && (controller != null)) {
                    if(!controller.isValueVisible(name))
                        continue;
                }
                applyValue(item, name);
                if (flags == null) break;
            }
            // Returns after adding the boxes so that the empty-list label below is only added when
            // there are no items.
            if (flags != null) {
                refreshSummary();
                return;
            }
        }
        PlainLabel label = new PlainLabel(getEmptyText());
        label.setOpaque(false);
        label.setFont(Fonts.deriveSize(2));
        addItem(label);
        
        refreshSummary();
    }

    /**
     * Creates a checkbox.
     * @param value default init value - set = true
     * @param text check box display text
     * @return constructed check box component
     */
    protected JCheckBox createCheckBox(boolean value, String text) {
        JCheckBox check = new ThemedCheckBox(text, value);
        check.setFocusPainted(false);
        check.setOpaque(false);
        // The listener is bound to this box's text, which is also its key in checkBoxMap.
        check.addItemListener(new CheckBoxListener(this, text, check));
        check.setMargin(new Insets(0, 0, 0, 0));
        return check;
    }

    protected void updateAfterChange(String s, boolean selected) {
        // Bulk setters hold updating true, so each box change they cause skips this and the
        // summary is refreshed once at the end.
        if(updating) return;
        refreshSummary();
        // close any open menu when there is only one item
        if (checkBoxes.length==1) MenuSelectionManager.defaultManager().clearSelectedPath();
        onSelectionChanged();
    }
    /**
     * Empty hook for subclasses, called after any selection change made through this class.
     */
    protected void onSelectionChanged() {    
    
    }
    
    protected String getEmptyText() {
        return UiText.NO_ITEMS.getText();
    }

    /**
     * Indexes follow checkBoxes, which is in itemNames order rather than display order; null
     * selections checks all boxes.
     */
    public void setSelections(boolean []selections) {
        int[] flags = ControlFlags.get();
        updating = true;
        try {
            for (int i = 0; i < checkBoxes.length;) {
                checkBoxes[i].setSelected(selections==null ? true : selections[i]);
                i++;
                if (flags == null) break;
            }
        } finally {
            updating = false;
        }
        refreshSummary();
        onSelectionChanged();
    }
    
    public void setSelectedByNames(String[] names, boolean selected) {
        int[] flags = ControlFlags.get();
        updating = true;
        try {
            for (String text : itemNames) {
                // When names is given, an item is checked exactly when it appears in names and the
                // selected argument is ignored; selected is used only when names is null.
                setItemSelected(text, (names!=null) ? com.quarelia.util.ArrayUtils2.contains(names, text, true) : selected);
                if (flags == null) break;
            }
        } finally {
            updating = false;
        }
        refreshSummary();
        onSelectionChanged();
    }
    
    public void setItemSelected(String itemName, boolean selected) {
        // Names that are not in the list are ignored. This does not set updating, so a change here
        // goes through the box's own listener.
        javax.swing.JCheckBox box = checkBoxMap.get(itemName);
        if (box!=null) {
            box.setSelected(selected);
        }
    }
    
    public java.util.ArrayList<String> getItemTexts() {
        int[] flags = ControlFlags.get();
        java.util.ArrayList<String> texts = new java.util.ArrayList<String>();
        // Components that are not JCheckBox instances, such as the empty-list label, are skipped.
        for (int i = 0; i < getItemComponentCount();) {
            JComponent c = getItemComponent(i);
            if (c instanceof JCheckBox) {
                JCheckBox btn = (JCheckBox)c;
                texts.add(btn.getText());
            }
            i++;
            if (flags == null) break;
        }
        return texts;
    }

    public java.util.ArrayList<String> getSelectedTexts() {
        int[] flags = ControlFlags.get();
        java.util.ArrayList<String> texts = new java.util.ArrayList<String>();
        for (int i = 0; i < getItemComponentCount();) {
            JComponent c = getItemComponent(i);
            if (c instanceof JCheckBox) {
                JCheckBox btn = (JCheckBox)c;
                if (btn.isSelected()) texts.add(btn.getText());
            }
            i++;
            if (flags == null) break;
        }
        return texts;
    }
    
    public java.util.Map<String, Boolean> getSelectionMap() {
        // LinkedHashMap keeps the display order of the boxes in the returned map.
        java.util.LinkedHashMap<String, Boolean> selects = new java.util.LinkedHashMap<String, Boolean>();
        int[] flags = ControlFlags.get();
        for (int i = 0; i < getItemComponentCount();) {
            JComponent c = getItemComponent(i);
            if (c instanceof JCheckBox) {
                JCheckBox btn = (JCheckBox)c;
                selects.put(btn.getText(),btn.isSelected());
            }
            i++;
            if (flags == null) break;
        }
        return selects;
    }

    @Override
    public boolean isWholeWord() {
        return true;
    }
    
    @Override
    public void setWrap(boolean wrap) {
        // Here wrap selects all boxes when true and clears all when false.
        int[] flags = ControlFlags.get();
        updating = true;
        try {
            int selectCount = countSelected();
            //Don't do anything if already in desired state
            if (wrap && selectCount==checkBoxes.length) return;
            if (!wrap && selectCount==0) return;
            for (JCheckBox check : checkBoxes) {
                check.setSelected(wrap);
                if (flags == null) break;
            }
        } finally {
            updating = false;
        }
        refreshSummary();        
        onSelectionChanged();
    }
    
    public void refreshSummary() {
        if (checkBoxes==null) return;    //not initialised
        // With no link added yet, only the view is updated.
        if (lastLink!=null) {
            lastLink.setRaised(true);
            lastLink.setOverrideText(buildSummaryText());
        }
        updateView(false);
    }
    
    protected String buildSummaryText() {
        // Example: 1 of 5 checked gives that box's text, 3 of 5 gives "3", 5 of 5 gives the text
        // for lookupStrings[0]. A one-item list that is checked takes the single-item branch,
        // since it is tested before the all-checked one.
        int selectCount = countSelected();
        String text = null;
        if (selectCount==0) text = Messages.getString(lookupStrings[1]);
        else if (selectCount==1) text = getFirstSelectedText();
        else if (selectCount==checkBoxes.length) text = Messages.getString(lookupStrings[0]);
        else text = String.valueOf(selectCount);
        return text;
    }
    
    protected int getMaxSummaryLength() {
        return 10;
    }

    public int countSelected() {
        int selectCount = 0;
        int[] flags = ControlFlags.get();
        // Returns 0 before setItems has set checkBoxes.
        for (int i = 0; (checkBoxes!=null) && (i < checkBoxes.length);) {
            if (checkBoxes[i].isSelected()) selectCount++;
            i++;
            if (flags == null) break;
        }
        return selectCount;
    }
    
    public String getFirstSelectedText() {
        // Returns null when no box is checked; needs checkBoxes to be set.
        JCheckBox []boxes = checkBoxes;
        int[] flags = ControlFlags.get();
        for (int i=0, n=boxes.length; i<n;) {
            JCheckBox cb = boxes[i];
            if (cb.isSelected()) return cb.getText();
            i++;
            if (flags == null) break;
        }
        return null;
    }
    
    /** Whether the list holds items. */
    public boolean isPopulated() {
        return (itemNames != null) && (itemNames.length > 0);
    }

    /** Whether a filter (a search text, or one of the added filters that can be edited) is in effect on the list. */
    public boolean isFiltering() {
        return isRegex();
    }

    /** The number of items that the list's filters hide now. */
    public int getHiddenCount() {
        int hidden = 0;
        if (checkBoxes != null) {
            for (JCheckBox box : checkBoxes) {
                // Null entries are skipped; passesFilters decides whether each remaining box is
                // hidden.
                if ((box != null) && !passesFilters(box)) {
                    hidden++;
                }
            }
        }
        return hidden;
    }

    public boolean isAllSelected() {
        // Before setItems both this and isNoneSelected return true.
        return ((checkBoxes==null) || (countSelected()==checkBoxes.length));
    }

    public boolean isNoneSelected() {
        return (countSelected()==0);
    }
    
    public int getItemCount() {
        // Requires setItems to have run, since checkBoxes starts null.
        return checkBoxes.length;
    }
    
    public TextLabelDisplay addButton(String text, String group) {
        // Uses the text as the id too, added unchecked.
        return addLinkButton(text, text, false, group);
    }
    
    public TextLabelDisplay addLinkButton(String text, String id, boolean checked, String group) {
        TextLabelDisplay link = new TextLabelDisplay(text, id, checked, group);
        
        if (controller!=null) link.setPrimaryText(controller.getPrimaryText());
        addHeaderButton(link);
        // Only the newest link receives summary text from now on.
        lastLink = link;
        refreshSummary();

        return link;
    }
    
    @Override
    public boolean isBackward() {
        // True only for lists of five or more names that are not already in sortNames order; for
        // example, four unsorted names give false.
        if (itemNames == null) return false;        //no items
        List<String> items = Arrays.asList(itemNames);
        if (itemNames != null && items.equals(sortNames(new ArrayList<String>(items)))) return false;    //already in sorted order
        if (itemNames != null && itemNames.length < 5) return false;   //fewer than 5 values
        return true;
    }
    
    @Override
    protected void unsupportedEnable() {
        rebuildCheckBoxes();
        refreshView(false);
    }

    @Override
    public boolean isCaseSensitive() {
        return true;
    }

    @Override
    protected boolean isRowHidden(JComponent item) {
        // A selected button counts as hidden here; any other component does not.
        if (item instanceof AbstractButton) return  ((AbstractButton)item).isSelected();
        return false;
    }

    @Override
    protected boolean isVisibleItem(JComponent item) {
        return (item instanceof AbstractButton);
    }

    @Override
    protected boolean acceptsItem(JComponent item) {
        return (item instanceof AbstractButton);
    }

    @Override
    protected String getItemText(JComponent item) {
        if (item instanceof AbstractButton) return ((AbstractButton)item).getText();
        return null;
    }
    
    @Override
    public void attachPopup(JPopupMenu popup, JComponent sourceComponent) {
        if (controller != null) controller.preparePopup();
        super.attachPopup(popup, sourceComponent);
    }
    
    /* -- Add value */
    public void applyValue(JComponent child, Object constraints) {
        // With a controller the child is wrapped and added as a controlled item; otherwise it is
        // added directly.
        int[] flags = ControlFlags.get();
        if (controller!=null) {
            addControlledItem(controller.wrapItem(child, itemContainer, constraints));
            if (flags != null) return;
        }
        addItem(child);
    }
    
    @Override
    public void refresh() {
        rebuildCheckBoxes();
    }

    @Override
    public DataTable2 getContext() {
        return null;
    }

    @Override
    public Key2 getSession() {
        return null;
    }

    @Override
    public String describe(Object constraints) {
        return null;
    }

    /**
     * Kept in itemNames order; indexes match those of itemNames and of the selections arrays.
     */
    protected JCheckBox []  checkBoxes;
    protected String [] itemNames;
    /**
     * Set while a bulk change runs so that updateAfterChange does nothing.
     */
    protected boolean updating = false;
    private HashMap<String,JCheckBox> checkBoxMap = new HashMap<String,JCheckBox>();
    protected ItemController controller;
    /**
     * Target of the summary text; null until addLinkButton is called.
     */
    private TextLabelDisplay lastLink;
    

    
    /**
     * Static, so it is shared by every instance; the static block below sets it to true when the
     * class loads.
     */
    private static boolean quiet;

    public static void setQuiet(boolean b) { quiet = b; }

    public static boolean isQuiet() {  return quiet; }

    public static boolean isNotQuiet() {  return !isQuiet(); }

    
    /**
     * Entries 0 and 1 are passed to Messages.getString by buildSummaryText.
     */
    private static final String[] lookupStrings;
    
    // Decodes the lookup strings; each chunk is preceded by its length.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk length is fixed here; each later length is read from the encoded text
        // itself.
        char chunkLength = (char)16;
        setQuiet(true);
        int key = 46;
        int pos = -1;
        while(encodedLength > 0) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                // Each char is XORed with key ^ mask, where mask repeats through seven values
                // according to the char's position in the chunk.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            
            decoded[count++] = new String(chars).intern();
            // After a chunk, pos points at the next length char; the pos++ at the top of the loop
            // steps past it to that chunk's text.
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            break;
        }
        lookupStrings = decoded;
    }

}
