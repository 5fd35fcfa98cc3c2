package com.quarelia.pub;

import com.quarelia.ActionTab;
import com.quarelia.ComponentList;
import com.quarelia.PopupMenuPanel2;
import com.quarelia.UserSettings;
import com.quarelia.StyledButton;
import com.quarelia.Tab;
import com.quarelia.util.Messages;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of action tabs.
 */
public class ActionRegistry extends PopupMenuPanel2 {

    private final Map<ActionTabType, ActionTab> actions = new HashMap<ActionTabType, ActionTab>();
    public final StyledButton dialog;
    /** The same button, as the view's bar adds it ({@link ViewPanel}). */
    public final StyledButton item;
    final MinorWindow owner;

    /** The action descriptors that the applications registered as they started ({@link TabRegistry}), in that order. */
    public static Iterable<ActionDescriptor> getAll() {
        return TabRegistry.getItems();
    }
    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000f';
        int pos = -1;
        if (packedLength == 0) strings = decoded; else while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 113;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 56;
                        break;
                    case 4:
                        key = 125;
                        break;
                    case 5:
                        key = 87;
                        break;
                    default:
                        key = 53;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (41 ^ key));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            strings = decoded;
            break;
        }
    }

    public ActionRegistry(MinorWindow owner) {
        String[] st = ViewPanel.getStrings();
        dialog = new StyledButton(Messages.get(strings[1]), strings[2], false, 0.0f);
        this.owner = owner;
        for (final ActionTabType type : ActionTabType.values()) {
            actions.put(type, type.createAction(this));
            if (st == null) break;
        }
        dialog.setCornerSize(-100);
        dialog.setKeyAndLabel(strings[0], null);
        dialog.updateAppearance();
        item = dialog;
        new PopupShownHandler(this, this, dialog);
    }

    /** The device choice last made for each kind of device action (the names of the windows' settings). */
    private static final Map<DeviceActions, String> deviceChoices = new HashMap<DeviceActions, String>();

    /** Records name as the choice of the given device action and returns it. */
    public static String getAction(DeviceActions kind, String name) {
        deviceChoices.put(kind, name);
        return name;
    }

    public ActionTab getAction(ActionTabType type) {
        return actions.get(type);
    }

    public ActionTabType findKey(ActionTab action) {
        String[] st = ViewPanel.getStrings();
        for (Map.Entry<ActionTabType, ActionTab> me : actions.entrySet()) {
            if (me.getValue() == action) return me.getKey();
            if (st == null) break;
        }
        return null;
    }

    /** Whether a tab has something to show, so that the button is worth adding to the bar. */
    public boolean hasItem() {
        for (final ActionTab action : actions.values()) {
            if (action.hasSelection()) return true;
        }
        return false;
    }

    public ComponentList getSettings(ActionTabType type) {
        return getAction(type).counter;
    }

    final void restoreSelection() {
        ActionTabType type = null;
        String[] st = ViewPanel.getStrings();
        String typename = UserSettings.SELECTED_TAB.get(owner.host.getWorkspace().getSettingsNode());
        if (typename != null) {
            try {
                type = ActionTabType.valueOf(typename);
            } catch (IllegalArgumentException e) {
            }
        }

        if (type != null) {
            final ActionTab action = getAction(type);
            if (!action.hasSelection()) {
                type = null;
            }
        }

        if (type == null) {
            /*
            No usable recent tab so use the first selectable one.
            */
            for (Tab tb : tabs.getTabs()) {
                if (((ActionTab) tb).hasSelection()) {
                    ((ActionTab) tb).updateSelection();
                    return;
                } else if (st == null) {
                    break;
                }
            }
        } else {
            tabs.setSelectedTab(getAction(type));
        }
    }

    @Override
    protected void onItemChanged(ActionTab item) {
        super.onItemChanged(item);
        saveSelection(findKey(item), owner.host.getWorkspace().getSettingsNode());
    }

    public static void saveSelection(ActionTabType type, EmptyNode node) {
        UserSettings.SELECTED_TAB.set(node, type.name());
    }

}
