package com.quarelia;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

import com.quarelia.bean.Bean;
import com.quarelia.pub.EmptyNode;
import com.quarelia.pub.KeyStrokeUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

/**
 * Confirmation-guarded actions that clear explicit settings for a page, a
 * toolbar command or a single preference target, rebuilding the view afterwards.
 */
public class NodeLookup {

    private static String token;
    private static final String[] strings;
    private static final Map<Property<?>, Filter3> pages = new HashMap<>();

    /**
     * Returns the page that holds the given option: one page per option, so that a registry that activates it again
     * finds the page it already holds.
     */
    public static synchronized Filter3 lookup(Property<?> target) {
        if (target == null)
            return null;
        Filter3 page = pages.get(target);
        if (page == null) {
            page = new FilterByTarget(target);
            pages.put(target, page);
        }
        return page;
    }

    /**
     * Returns true if the given option can be wrapped as a clearable page.
     */
    public static boolean isEligible(OptionValue<?> option) {
        return NodeLookup.wrapPage(option) != null;
    }

    /**
     * Asks for confirmation and then clears the page that the option resolves to.
     */
    public static void applyPage(Component component, OptionValue<?> option, DataTable2 context) {
        Filter3 node = NodeLookup.wrapPage(option);
        if (node == null) {
            return;
        }
        String message = Messages.getString(NodeLookup.strings[9]);
        SortableName labelText = option.getLabelText();
        if (labelText != null) {
            String name = labelText.display();
            message += strings[3] + name + strings[4];
        }
        if (!ConfirmDialog.confirm(component, Messages.getString(NodeLookup.strings[6]), message, Messages.getString(NodeLookup.strings[13]), Messages.getString(NodeLookup.strings[8]))) {
            return;
        }
        ViewHandler viewHandler = ViewHandler.forContext(context);
        viewHandler.clear(node);
    }

    public static Filter3 wrapPage(OptionValue<?> option) {
        final String token = NodeLookup.getToken();
        if (option == null)
            return null;
        if (ViewHandler.isHidden(option))
            return null;
        // Only options of one of these types can be cleared
        if (!option.isOfType(EmptyNode.class)) {
            if (!option.isOfType(DefaultValue.class)) {
                if (!option.isOfType(CaseInsensitiveName.class)) {
                    return null;
                }
            }
        }
        if (option instanceof ExactRestriction) {
            ExactRestriction restriction = (ExactRestriction) option;
            if (restriction.hasRestrictions()) {
                Iterator iterator = restriction.getRestrictions().iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    // every restriction must be clearable
                    if (!((Preference) iterator.next() instanceof ClearablePreference)) {
                        return null;
                    }
                } while (token != null);
            }
        }
        return new FilterByTarget(option);
    }

    /**
     * Asks for confirmation and then clears the preferences of the given command.
     */
    public static void applyCommand(Component component, ToolbarCommand toolbarCommand, DataTable2 context) {
        if (toolbarCommand == null)
            return;
        String message = Messages.getString(NodeLookup.strings[11]);
        String name = toolbarCommand.getName();
        message += strings[3] + name + strings[4];
        if (!ConfirmDialog.confirm(component, Messages.getString(NodeLookup.strings[6]), message, Messages.getString(NodeLookup.strings[13]), Messages.getString(NodeLookup.strings[8]))) {
            return;
        }
        NodeLookup.clearCommandPreferences(toolbarCommand, context);
    }

    public static void clearCommandPreferences(ToolbarCommand toolbarCommand, DataTable2 context) {
        final String token = NodeLookup.getToken();
        toolbarCommand.getTarget(context).clear();
        final String cmdName = toolbarCommand.internalName;

        final ViewHandler viewHandler = ViewHandler.forContext(context);
        for (final ColumnRule column : viewHandler.getColumnRules()) {
            final RootPreferences globalPreferences = column.getOrCreatePreferences();
            if (globalPreferences == null)
                continue;

            PreferenceBinding2.apply(ChangeType.COMMAND_RESET, context.getCommandContext(), cmdName,
                    globalPreferences.rootPreferencesMap);

            if (token == null) {
                Bean.setMarkers(new String[5]);
                break;
            }
        }

        // Rebuild once after all columns have been updated
        viewHandler.rebuild();
    }

    /**
     * Asks for confirmation and then clears the given preference target.
     */
    public static void applyItem(final Component dialogParent, PreferenceTarget target, String itemLabel, final DataTable2 context) {
        if (target == null)
            return;
        String message = Messages.getString(NodeLookup.strings[0]);
        if (itemLabel != null)
            message += strings[12] + itemLabel + strings[10];
        if (!ConfirmDialog.confirm(dialogParent, Messages.getString(NodeLookup.strings[5]), message, Messages.getString(NodeLookup.strings[2]), Messages.getString(NodeLookup.strings[1]))) {
            return;
        }
        NodeLookup.clearItem(target, context);
    }

    public static void clearItem(PreferenceTarget preferenceTarget, DataTable2 context) {
        preferenceTarget.clear();
        final ViewHandler viewHandler = ViewHandler.forContext(context);
        viewHandler.rebuild();
    }

    public static void setDefaultTooltip(JComponent component) {
        final String description = Messages.format(NodeLookup.strings[7], new Object[]{KeyStrokeUtil.getShortcutText()});
        component.setToolTipText(description);
        if (Bean.getMarkers() == null) {
            NodeLookup.setToken("");
        }
    }

    public static void setToken(final String token) {
        NodeLookup.token = token;
    }

    public static String getToken() {
        return NodeLookup.token;
    }

    static {
        String[] decoded = new String[14];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '1';
        setToken("");
        int position = -1;
        if (encodedLength == 0) strings = decoded; else outer: while (true) {
            int key = 103;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyValue = key;
                int checkPending;
                if (charCount <= 1) {
                    checkPending = 0;
                } else {
                    checkPending = 1;
                }
                while (true) {
                    if (checkPending != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0005';
                                    position = -1;
                                    break;
                            }
                            key = 60;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkPending = 0;
                        continue;
                    }
                    int currentKey = keyValue;
                    char[] target = buffer;
                    int targetIndex = index;
                    while (true) {
                        char original = target[targetIndex];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 39;
                                break;
                            case 1:
                                mask = 64;
                                break;
                            case 2:
                                mask = 82;
                                break;
                            case 3:
                                mask = 3;
                                break;
                            case 4:
                                mask = 95;
                                break;
                            case 5:
                                mask = 43;
                                break;
                            default:
                                mask = 54;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (currentKey ^ mask));
                        index++;
                        if (keyValue != 0) {
                            checkPending = 1;
                            break;
                        }
                        currentKey = keyValue;
                        target = buffer;
                        targetIndex = keyValue;
                    }
                }
            }
        }
    }

}
