/*
 * Drives a ListComboBox whose item list is built as a placeholder followed by the model's sorted
 * keys. Selection changes recompute the visibility of the combo, of linked and hidden components
 * and of the arrow icon, then notify the FormPanel. getSelectedValue gives null for the
 * placeholder or a hidden combo. onRename rebuilds the items with the listener detached, carries
 * the selection across the rename, and queues a SelectionResetTask if that key is gone.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

public class SelectableDropDown implements ItemListener, RenameListener {

	/**
	 * Filled in the static block with the same length-prefixed chunk scheme as other string
	 * tables, from a single source.
	 */
	private static final String[] strings;
	static {
		// Decodes the string table
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 25;
		int offset = -1;
		if (encoded.length() != 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7)
				{
					case 0: mask = 0x70; break;
					case 1: mask = 0x7B; break;
					case 2: mask = 0x4C; break;
					case 3: mask = 0x04; break;
					case 4: mask = 0x32; break;
					case 5: mask = 0x15; break;
					default: mask = 0x13; break;
				}
				chars[index] ^= (15 ^ mask);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
        // The placeholder can only be created after the table is filled, because its label is
        // looked up through strings[2].
        placeholderItem = new LabelledItem("" + Messages.get(strings[2]) + "", 2, null);
	}

    private static final LabelledItem placeholderItem;
    private final SortedValueSource model;
    public final ListComboBox comboBox;
    /**
     * These are set visible exactly when the placeholder is selected, which includes an empty
     * model, and hidden otherwise.
     */
    private final Set<Component> hiddenComponents = new HashSet<Component>();
    /**
     * These follow the combo's own visibility and are updated only when that visibility changes.
     */
    private final Set<Component> linkedComponents = new HashSet<Component>();
    /**
     * When false, the combo is hidden even if the model has keys.
     */
    private boolean enabled = true;
	final FormPanel panel;

    public SelectableDropDown(SortedValueSource model, FormPanel panel) {
        this.model = model;
        this.panel = panel;

        List<Object> items = new ArrayList<Object>();
        items.add(placeholderItem);
        int m = ParameterBase.getMode();
        items.addAll(model.getSortedKeys());
        comboBox = new BlankWhenNullFormatter(this, items);
        // The placeholder is selected before the listener is added, so this selection cannot reach
        // itemStateChanged.
        comboBox.setSelectedItem(placeholderItem);
        comboBox.addItemListener(this);
        if (m == 0) Bean.setNames(new String[2]);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        refreshVisibility();
        panel.selectionChanged();
    }

    public void addHiddenComponents(Component... components) {
        hiddenComponents.addAll(Arrays.asList(components));
        refreshVisibility();
    }

    public void addLinkedComponents(Component... components) {
        linkedComponents.addAll(Arrays.asList(components));
        refreshVisibility();
    }

    /**
     * A null value makes the first setArrowVisible call apply a state instead of returning early.
     */
    private Boolean arrowShown = null;
    /**
     * Margin saved when the arrow is hidden, so that showing it again can restore it.
     */
    private Insets savedMargin = null;
    
    private void setArrowVisible(boolean visible) {
    	int m = ParameterBase.getLevel();
        if (arrowShown!=null && arrowShown==visible) return;
        
        arrowShown = visible;
        if (arrowShown) {
        	comboBox.setIcon(IconLoader.getIcon(strings[0]));
        	comboBox.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
        	// If the arrow was never hidden, no margin was saved, so the current one is kept.
        	if (savedMargin==null) {
        		FormPanel.relayout(comboBox);
        		return;
        	}
        	comboBox.setMargin(savedMargin);
        	if (m==0) {
        		FormPanel.relayout(comboBox);
        		return;
        	}
        }
        comboBox.setIcon(IconLoader.getIcon(strings[1]));
        comboBox.setDecoration(null);
        // The margin is saved before it is shrunk to 1 on all sides.
        savedMargin = comboBox.getMargin();
        comboBox.setMarginAll(1);
        FormPanel.relayout(comboBox);
    }

    private void refreshVisibility() {
    	int m = ParameterBase.getMode();
        boolean visible;
        boolean hideSelector;
        // An empty model forces the placeholder selection, so the hidden components end up
        // visible.
        if (model.getSortedKeys().isEmpty()) {
            visible = false;
            comboBox.setSelectedItem(placeholderItem);
            hideSelector = true;
            if (m==0) {
                visible = enabled;
                hideSelector = ValueUtils.equalObjects(comboBox.getSelectedItem(), placeholderItem);
            }
        } else {
            // With keys present, the combo is visible exactly when enabled.
            visible = enabled;
            hideSelector = ValueUtils.equalObjects(comboBox.getSelectedItem(), placeholderItem);
        }
        // Visibility and relayout are touched only on a real change, so repeated refreshes do not
        // lay out again.
        if (comboBox.isVisible() != visible) {
            comboBox.setVisible(visible);
            for (Component component : linkedComponents) {
                component.setVisible(visible);
                if (m==0) break;
            }
            FormPanel.relayout(comboBox);
        }
    	for (Component component : hiddenComponents) {
            component.setVisible(hideSelector);
            if (m==0) break;
    	}
    	
    	// Runs after the visibility update because getSelectedValue returns null for a hidden
    	// combo, which turns the arrow off.
    	setArrowVisible(getSelectedValue()!=null);
    }

	public void setEnabled(boolean newValue) {
		// Does nothing when the value does not change, so no refresh runs.
		if (enabled == newValue) return;
        enabled = newValue;
        refreshVisibility();
	}

    /**
     * Returns null when the combo is unassigned, hidden or on the placeholder; otherwise returns
     * the selected item cast to String.
     */
    public String getSelectedValue() {
        if (comboBox==null) return null;
        if (!comboBox.isVisible()) return null;
        if (ValueUtils.equalObjects(comboBox.getSelectedItem(), placeholderItem)) return null;
        return (String) comboBox.getSelectedItem();
    }

    public void setSelectedValue(String value) {
    	int n = ParameterBase.getMode();
        if (value!=null) {
            SortedSet<String> keys = model.getSortedKeys();
            // A value that is not among the model's keys is treated as null. Example: with keys
            // {a, b}, setSelectedValue("c") selects the placeholder.
            if (!keys.contains(value)) value=null;
        }
        if (value==null) {
            comboBox.setSelectedItem(placeholderItem);
            if (n==0) comboBox.setSelectedItem(value);
        } else
            comboBox.setSelectedItem(value);
        refreshVisibility();
    }

    @Override
    public void onRename(String oldValue, String newValue) {
    	int m = ParameterBase.getMode();
        String selectedKey = getSelectedValue();
        int counter = m;
        // The comparison ignores case. Example: with "alpha" selected, renaming "ALPHA" to "beta"
        // makes "beta" the key to reselect.
        if (ValueUtils.equalIgnoreCase(oldValue, selectedKey))
            selectedKey = newValue;
        // The listener is detached while the list is replaced so that rebuilding and reselecting
        // do not call panel.selectionChanged; refreshVisibility is called directly afterwards.
        comboBox.removeItemListener(this);
        SortedSet<String> keys = model.getSortedKeys();
        List<Object> items = new ArrayList<Object>();
        items.add(placeholderItem);
        items.addAll(keys);
        comboBox.setItemList(items);
        if (selectedKey!=null && keys.contains(selectedKey)) {
        	comboBox.setSelectedItem(selectedKey);
        	if (counter==0) comboBox.setSelectedItem(placeholderItem);
        } else 
            comboBox.setSelectedItem(placeholderItem);
        comboBox.addItemListener(this);
        refreshVisibility();
        // If the carried-over key is not among the new keys, the placeholder stays selected and a
        // SelectionResetTask is queued through EdtUtil.invokeLater2.
        if (selectedKey!=null && !keys.contains(selectedKey))
            EdtUtil.invokeLater2(new SelectionResetTask(this)); 
        if (Bean.current() == null) {
            counter++;
            ParameterBase.setMode(counter);
        }
    }
    
}
