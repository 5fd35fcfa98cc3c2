/*
 * A checkable menu item whose tick mirrors whether AccessRules finds any selection in its
 * DataTable2 config. The constructor sets the label and tooltip from looked-up messages, registers
 * a Notifier on the config and syncs the tick once. refresh6 resyncs it later, and accepts limits
 * which change events concern it.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.Filter2;
import com.quarelia.Observable;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.util.Messages;
import com.quarelia.Notifier;
import com.quarelia.ChangeNotifier2;
import com.quarelia.AccessRules;

import java.awt.event.ItemListener;

public class ConfigCheckBox extends StyledCheckBoxMenuItem implements Observable, Filter2 {
    /**
     * Holds the two keys passed to Messages for the label and tooltip, filled by decode when the
     * class loads.
     */
    private static final String[] strings;

    static {
        strings = new String[2];
        decode("", '\u0015', 82, strings, 0);
    }

    DataTable2 config;

    private final ItemListener itemListener = new CheckBoxItemListener(this);
    private final ChangeNotifier2 state = new ChangeNotifier2();

    public ConfigCheckBox(DataTable2 config) {
        super(Messages.get(strings[0]));
        setToolTipText(Messages.get(strings[1]));
        this.config = config;
        new Notifier(this, config, null);
        refresh6();
    }

    @Override
    public void refresh6() {
        // The item listener is detached while the tick is set from the config, so this sync does
        // not reach itemListener as a change.
        removeItemListener(itemListener);
        setSelected(computeSelected());
        addItemListener(itemListener);
    }
    protected boolean computeSelected() {
        return AccessRules.isAnySelected(config);
    }

    @Override
    public ChangeNotifier2 getListeners() {
        return state;
    }

    public void onChange() { }

    @Override
    public boolean accepts(ChangeEvent2 event) {
        return AccessRules.appliesTo(event);
    }

    public void attach() {
        Notifier.fire(this);
    }

    // each chunk is XOR-masked; every chunk after the first is preceded by its length
    private static void decode(String data, int length, int mask, String[] out, int index) {
        int pos = 0;
        if (data.length() == 0) return;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (mask ^ keyAt(i)));
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return;
            }
            // The char after each chunk gives the next chunk's length, so no later chunk can
            // exceed 65535 chars; the first length comes from the caller.
            length = data.charAt(pos);
            pos++;
        }
    }

    /**
     * Seven-step repeating key; each char is XORed with mask XOR this value, so decoding the
     * output again with the same mask restores the input.
     */
    private static int keyAt(int i) {
        switch (i % 7) {
            case 0:
                return 112;
            case 1:
                return 62;
            case 2:
                return 8;
            case 3:
                return 25;
            case 4:
                return 31;
            case 5:
                return 77;
            default:
                return 31;
        }
    }
}
