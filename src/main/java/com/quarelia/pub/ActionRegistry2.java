/*
 * Keeps a static, name-sorted table of welcome actions and runs or picks them by name. The static
 * initializer builds the message table first and only then registers the built-in actions, because
 * their labels are read from that table. An instance looks actions up in execute. chooseAction
 * lets a user pick an action and returns it as a command string, optionally with an option name.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.Dialogs;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public final class ActionRegistry2 extends CommandHandler {

    /**
     * Keyed by each action's name in the TreeMap's natural order, so registering a second action
     * under the same name replaces the first.
     */
    private static final TreeMap<String, WelcomeAction2> registry = new TreeMap<>();
    public static final String EMPTY = "";
    public static final String LABEL;
    public static final String DEFAULT_LABEL;
    private static final String[] messages;


    static {
        // Decode the string table, then register the built-in actions
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int key = 73;
        int chunk = '\b';
        int pos = -1;
        boolean last = false;
        // Each chunk is XORed character by character with key XOR a mask that cycles through seven
        // values by index. The character after a chunk gives the next chunk's length, and when a
        // segment runs out the loop switches once to a second segment with its own key and first
        // length.
        if (data.length() > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunk).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 113;
                        break;
                    case 4:
                        mask = 113;
                        break;
                    case 5:
                        mask = 74;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunk;
            if (pos < data.length()) {
                chunk = data.charAt(pos);
                continue;
            }
            if (last) {
                break;
            }
            data = "";
            key = 103;
            chunk = '#';
            pos = -1;
            last = true;
        }
        messages = decoded;
        // These reads must come after the decoding loop, since they index into the finished table
        // by decode order.
        LABEL = Messages.getLabel(messages[0]);
        DEFAULT_LABEL = Messages.getLabel(messages[6]);
        register(new OpenAction3(Messages.getLabel(messages[2])));
        register(new ApplyAction(LABEL));
        register(new RemoveAction(DEFAULT_LABEL));
        register(new ApplyOptionsAction(Messages.getLabel(messages[12])));
        register(new SelectAction(Messages.getLabel(messages[13])));
        register(new ResetAction(Messages.getLabel(messages[7])));
        register(new ImportAction2(Messages.getLabel(messages[9])));
    }

    /**
     * TreeMap.put throws a NullPointerException for an action whose name is null.
     */
    public static void register(final WelcomeAction2 action) {
        ActionRegistry2.registry.put(action.name, action);
    }

    public ActionRegistry2(final AppContext2 context) {
        super(context, ActionRegistry2.messages[11]);
    }

    /**
     * Tries apply first and falls back to optionName, so apply wins when both are registered. For
     * example, with apply "x" unregistered and optionName "y" registered, y runs. If neither name
     * matches, an error dialog names apply, or optionName when apply is null.
     */
    @Override
    protected void execute(final String optionName, final String apply) {
        WelcomeAction2 action = null;
        if (apply != null) {
            action = ActionRegistry2.registry.get(apply);
        }
        if (action == null) {
            action = ActionRegistry2.registry.get(optionName);
        }
        if (action == null) {
            Dialogs.showError(this.context, Messages.getText(ActionRegistry2.messages[10]),
                    Messages.format(ActionRegistry2.messages[4], new Object[]{apply == null ? optionName : apply}));
        }
        else {
            action.apply(this.context);
        }
    }

    /**
     * Offers the registered names in a chooser and returns null when the choice comes back null.
     * Without createOption the result is the chosen action's command string. With it, the user is
     * also asked for an option name, prefilled with the choice's display text, and a null input
     * also returns null.
     */
    public static String chooseAction(final Component owner, final DataTable2 context, final boolean createOption) {
        final ArrayList<SortableName> acts = new ArrayList<SortableName>();
        String[] strings = WelcomeAction2.getStrings();

        final Iterator<String> iterator = ActionRegistry2.registry.keySet().iterator();
        while (iterator.hasNext()) {
            final String name = iterator.next();
            acts.add(new SortableName(name));
            if (strings != null) {
                Bean.setVer(new String[3]);
                break;
            }
        }
        final SortableName action = Dialogs.choose(owner, Messages.getText(ActionRegistry2.messages[14]), Messages.getText(ActionRegistry2.messages[1]), acts.toArray(new SortableName[acts.size()]), Dialogs.CHOICE_FLAGS, Dialogs.CHOICE_TYPE);
        if (action == null) {
            return null;
        }
        if (!createOption) {
            return formatCommand(ActionRegistry2.messages[5], action.getText());
        }
        String optionName = action.display();
        optionName = Dialogs.input(owner, Messages.getText(ActionRegistry2.messages[3]), Messages.getText(ActionRegistry2.messages[8]), optionName);
        if (optionName == null) {
            return null;
        }
        return formatCommandWithOption(ActionRegistry2.messages[5], action.getText(), optionName);
    }
}
