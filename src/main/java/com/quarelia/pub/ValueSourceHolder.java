/*
 * A Swing menu whose check-box items each pick one option from ShowOptions.allValues, mirroring a
 * per-host show option stored through ShowOptions in the DataTable2 context. Two maps link each
 * item to its option text in both directions. itemStateChanged writes a newly checked option into
 * the stored defaults, and refresh6 reads the stored option back onto the items, detaching the
 * listener while it does so. Menu visibility and enabled state follow Constants.VISIBLE for the
 * host. Static accessors hold flow-marker and bean arrays shared by every instance.
 */
package com.quarelia.pub;

import com.quarelia.bean.Bean;

import com.quarelia.ChangeNotifier2;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.MenuBase;
import com.quarelia.MenuHelper;
import com.quarelia.Observable;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.bean.FlowMarker;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;

public class ValueSourceHolder extends MenuBase implements Observable, ItemListener, com.quarelia.Refreshable
{
    /**
     * Key passed with the context to every ShowOptions load and save and to the visibility check.
     */
    final Key2 host;

    private final DataTable2 context;

    /**
     * Filled together with optionsByItem in the constructor; if two options share a text, the
     * later item replaces the earlier here, so refresh6 stops updating the earlier one.
     */
    private final Map<String,JCheckBoxMenuItem> itemsByOption = new HashMap<String,JCheckBoxMenuItem>();
    private final Map<JCheckBoxMenuItem,String> optionsByItem = new HashMap<JCheckBoxMenuItem,String>();

    // Observable
    private final ChangeNotifier2 helpProvider = new ChangeNotifier2();

    /**
     * Static and shared by all instances; the static block sets it to a new three-element array,
     * and instances only test it for null.
     */
    private static FlowMarker[] flowMarkers;

    private static final String[] STRINGS;

    // Decodes the string table: the first entry is 9 chars long, each later one is prefixed by its length
    static
    {
        // The constructor reads only indices 0 and 1, and a third decoded entry would throw
        // ArrayIndexOutOfBoundsException.
        final String[] strings = new String[2];
        setFlowMarkers(new FlowMarker[3]);

        final String encoded = "";
        int count = 0;
        int length = 9;
        int offset = 0;

        if (encoded.length() > 0) while (true)
        {
            final char[] chars = encoded.substring(offset, offset + length).toCharArray();
            int i = 0;
            do
            {
                int key;
                switch (i % 7)
                {
                    case 0:
                        key = 126;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 34;
                        break;
                    case 3:
                        key = 4;
                        break;
                    case 4:
                        key = 84;
                        break;
                    case 5:
                        key = 99;
                        break;
                    default:
                        key = 57;
                        break;
                }
                // The key changes with the character's position in the entry and repeats every
                // seven characters.
                chars[i] = (char) (chars[i] ^ (108 ^ key));
                i++;
            }
            while (i < chars.length);

            strings[count++] = new String(chars).intern();

            offset += length;
            if (offset >= encoded.length()) break;
            // The char value at offset is the next entry's length and is consumed before that
            // entry's characters.
            length = encoded.charAt(offset);
            offset++;
        }

        STRINGS = strings;
    }

    // ----- Constructors ----- //

    public ValueSourceHolder (final Key2 host, final DataTable2 context)
    {
        super(Messages.getString(STRINGS[1]));

        final FlowMarker[] markers = getFlowMarkers();

        this.host = host;
        this.context = context;

        // The handler is not stored; it receives this menu, the context and the host, which lets
        // it call refresh when the data change.
        new KeyBindingHandler(this, this, this.context, this.host, this);

        MenuHelper.addLabel(this, Messages.getString(STRINGS[0]));

        for (final SortableName session : ShowOptions.allValues)
        {
            final JCheckBoxMenuItem item = new StyledCheckBoxMenuItem(session.display());
            item.addItemListener(this);
            itemsByOption.put(session.getText(), item);
            optionsByItem.put(item, session.getText());
            add(item);
            if (markers == null) break;
        }

        // Selects the item matching the stored option before the menu is first shown.
        refresh6();
    }

    // Called when the component is changed directly - we update the data accordingly
    @Override
    public void itemStateChanged (final ItemEvent event)
    {
        // 1 is ItemEvent.SELECTED, so unchecking an item changes nothing stored; only checking
        // another item replaces the option.
        if (event.getStateChange() != 1) return;

        final JCheckBoxMenuItem item = (JCheckBoxMenuItem) event.getSource();

        final String value = optionsByItem.get(item);

        final ShowOptions store = ShowOptions.load(context, host);

        ShowOption defaultOption = store.getDefaultOption();
        // With no stored default, a new ShowOption carries only the chosen option.
        if (defaultOption == null) defaultOption = new ShowOption();
        defaultOption.showOption = value;

        store.setDefaults(defaultOption, context, host);
    }

    // The change listener (KeyBindingHandler) refreshes the menu through this
    @Override
    public void refresh()
    {
        refresh6();
    }

    // Called when something else changes the properties - we update the GUI accordingly
    @Override
    public void refresh6()
    {
        final FlowMarker[] markers = getFlowMarkers();

        setVisible(Constants.VISIBLE.isVisible(context, host).booleanValue());
        // Enabled always mirrors visibility, so a hidden menu is also disabled.
        setEnabled(isVisible());

        final String showOption = ShowOptions.load(context, host).getShowOption();

        for (final String value : itemsByOption.keySet())
        {
            final JCheckBoxMenuItem item = itemsByOption.get(value);
            // Without detaching, setSelected would fire itemStateChanged and write the same option
            // back to the store.
            item.removeItemListener(this);
            // The comparison ignores case, so a stored "ALL" selects the item for "all".
            item.setSelected(ValueUtils.equalIgnoreCase(value, showOption));
            item.addItemListener(this);
            if (markers == null) break;
        }
    }

    @Override
    public ChangeNotifier2 getListeners()
    {
        // Always the same notifier instance for this menu's lifetime.
        return helpProvider;
    }

    public static void setFlowMarkers (final FlowMarker[] markers)
    {
        ValueSourceHolder.flowMarkers = markers;
    }

    public static FlowMarker[] getFlowMarkers()
    {
        return flowMarkers;
    }

    /** The shared bean table of the menus; unset unless a loading class installs one. */
    private static Bean[] beans;

    public static void setBeans (final Bean[] table)
    {
        ValueSourceHolder.beans = table;
    }

    public static Bean[] getBeans()
    {
        return beans;
    }

    /**
     * Returns the same array as getBeans, null until setBeans is called.
     */
    public static Bean[] getHookTable()
    {
        return beans;
    }
}
