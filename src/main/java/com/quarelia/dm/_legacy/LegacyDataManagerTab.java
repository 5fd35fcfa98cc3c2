/*
 * Action descriptor for a data manager tab. Static setup clears the shared state array and fills a
 * four-entry string table that backs the id, description key, tooltip and category. createActions
 * picks the tab's mode items, either from the configured or default command or from the system
 * skin theme, and always appends two flag options. populate builds the tab's structure: a data
 * manager cell, a table cell, a two-pane dock layout and view bindings. createActions can set the
 * static state, which populate reads on later calls.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.DockLayoutNode;
import com.quarelia.Key2;
import com.quarelia.ModeSettings;
import com.quarelia.ViewDriver;
import com.quarelia.ProjectModel4;
import com.quarelia.AbstractModeItem;
import com.quarelia.SettingsRegistry;
import com.quarelia.ThemeValue;
import com.quarelia.ToolbarCommand;
import com.quarelia.pub.Catalog2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.KeyStroke;

public class LegacyDataManagerTab extends com.quarelia.pub.ActionDescriptor {
    /**
     * Static, so every instance shares it; null until createActions sets it, and read at the start
     * of both createActions and populate.
     */
    private static int[] state;
    private static final String[] strings;

    static {
        String[] decoded = new String[4];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Length of the first chunk; later lengths are read from the source character that
        // precedes each chunk.
        char chunkLength = '\u001f';
        // Clears the shared state before the string table is built.
        setState((int[]) null);
        int position = -1;
        if (encoded.length() == 0) strings = decoded;
        else outer: while (true) {
            // The first source uses key 117 and mode -1; the second, taken up once the first is
            // used up, uses key 58 and mode 0.
            int key = 117;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        if (limitCopy <= charIndex) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentMode) {
                                // In mode 0 the table is complete once the second source runs out,
                                // so it is published and the loop ends; otherwise the next chunk
                                // begins.
                                case 0:
                                    decoded[index++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                // After the first source runs out, its text, length and position
                                // are reset to the second source, whose first chunk starts below
                                // the switch.
                                default:
                                    decoded[index++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = 'O';
                                    position = -1;
                                    break;
                            }
                            key = 58;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int keyValue = xorKey;
                        char original = target[targetIndex];
                        int salt;
                        // Salt by index modulo 7: index 12 gives 5 and salt 104, which is XORed
                        // with the key before it is applied to the character.
                        switch (charIndex % 7) {
                            case 0:
                                salt = 51;
                                break;
                            case 1:
                                salt = 26;
                                break;
                            case 2:
                                salt = 34;
                                break;
                            case 3:
                                salt = 86;
                                break;
                            case 4:
                                salt = 42;
                                break;
                            case 5:
                                salt = 104;
                                break;
                            default:
                                salt = 121;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (keyValue ^ salt));
                        charIndex++;
                        // The key is non-zero, so every pass handles one character and then goes
                        // back to the done check.
                        if (currentKey != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }

    /**
     * Replaces the state shared by all instances; null turns off the marker step at the end of
     * populate.
     */
    public static void setState(int[] iArr) {
        state = iArr;
    }

    public static int[] getState() {
        return state;
    }

    @Override
    public String getId() {
        // Entry 1 of the table is the id and entry 2 is a message key passed through Messages,
        // while the tooltip and category entries are returned unchanged.
        return strings[1];
    }

    @Override
    public String getDescription() {
        return com.quarelia.util.Messages.get(strings[2]);
    }

    @Override
    public KeyStroke[] getKeyStrokes() {
        return com.quarelia.pub.KeyBindings.INSTANCE.shiftDKeys;
    }

    @Override
    public String getTooltip() {
        return strings[3];
    }

    @Override
    public String getCategory() {
        return strings[0];
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * With z true, the data manager default mode from the context's mode settings selects the
     * command; otherwise, or when none is found, Progress.defaultCommand is used.
     */
    @Override
    protected AbstractModeItem[] createActions(DataTable2 context2, boolean z) {
        int[] currentState = getState();
        ToolbarCommand command = null;
        if (z) {
            ModeSettings modeSettings = com.quarelia.Constants.modeSettingsOption.get(context2, (ModeSettings) null);
            if (modeSettings != null) {
                command = com.quarelia.pub.Progress.commandFor(modeSettings, modeSettings.dataManagerTabDefaultMode);
            }
        }
        if (command == null) {
            command = com.quarelia.pub.Progress.defaultCommand();
        }
        // A missing command, or one without values, falls back to a single ThemeValue of the
        // system skin's theme plus the two default flags, three items in all.
        if (command == null || command.values == null || command.values.length <= 0) {
            List arrayList = new ArrayList();
            arrayList.add(new ThemeValue(com.quarelia.SkinManager.getSystemSkin().theme));
            addDefaultActions(arrayList);
            AbstractModeItem[] actions = (AbstractModeItem[]) arrayList.toArray(new AbstractModeItem[arrayList.size()]);
            // The state is set only on this fallback path, and only when no bean markers are
            // current.
            if (com.quarelia.bean.BeanMarkers.current() == null) {
                setState(new int[1]);
            }
            return actions;
        }
        // Copies the command values so the appended flags leave command.values untouched; e.g.
        // three values yield five actions.
        List arrayList2 = new ArrayList(Arrays.asList(command.values));
        addDefaultActions(arrayList2);
        return (AbstractModeItem[]) arrayList2.toArray(new AbstractModeItem[arrayList2.size()]);
    }

    /**
     * Both flags are added switched on, primary before secondary.
     */
    private void addDefaultActions(Collection<AbstractModeItem> collection) {
        collection.add(com.quarelia.Constants.primaryFlagOption.of(true));
        collection.add(com.quarelia.Constants.secondaryFlagOption.of(true));
    }

    @Override
    protected void populate(DataTable2 context2, ViewDriver ownerRef) {
        int[] currentState = getState();
        ProjectModel4 project = ownerRef.getStructure();
        // Creates the data manager cell and the table cell with their catalog defaults; later the
        // table cell gets the sidebar option and the data manager cell the error binding.
        Key2 dataManagerCell = project.createCellWithId(Catalog2.DATA_MANAGER, 1, 0, Catalog2.DATA_MANAGER.defaultValue());
        Key2 tableCell = project.createCellWithId(Catalog2.TABLE, 1, 1, Catalog2.TABLE.defaultValue());
        // Orientation 0 with two children indexed 0 and 1, split 85 to 15 percent by weight.
        DockLayoutNode dockLayoutNode = new DockLayoutNode();
        dockLayoutNode.orientation = 0;
        dockLayoutNode.children.add(new DockLayoutNode(0));
        dockLayoutNode.children.add(new DockLayoutNode(1));
        dockLayoutNode.weights = new double[]{0.85d, 0.15d};
        // The empty node is registered before the layout property is attached to it.
        com.quarelia.pub.EmptyNode node = new com.quarelia.pub.EmptyNode(ownerRef);
        com.quarelia.pub.NodeRegistry.register(node);
        com.quarelia.NodeProperties.set(node, com.quarelia.pub.NodeKeys.LAYOUT, dockLayoutNode);
        // The view comes from the context's view manager for the same owner whose structure
        // received the cells.
        DefaultValue view = context2.getViewManager().getView(ownerRef);
        SettingsRegistry.sidebarOption.apply(view, tableCell, SettingsRegistry.tertiarySource.getDefault());
        ErrorValue.INSTANCE.bind(view, dataManagerCell, true);
        // A one-slot marker array is installed only when state was set earlier, for example by the
        // createActions fallback.
        if (currentState != null) {
            com.quarelia.bean.BeanMarkers.set(new String[1]);
        }
    }
}
