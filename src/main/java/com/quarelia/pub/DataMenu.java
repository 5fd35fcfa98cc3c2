/*
 * Builds a menu controller with three actions whose labels and command texts come from a string
 * table filled once by the static initializer. The constructor creates the actions, populateMenu
 * turns them into menu items, and installListeners may bind two of them to keys.
 * updateEnabledState recomputes each action's enabled state and title from the focused editor and
 * the licence guard. onAction works out which action fired by comparing references and runs the
 * matching command.
 */
package com.quarelia.pub;

import com.quarelia.ComponentUtils;
import com.quarelia.FeatureFlags;
import com.quarelia.bean.Bean;
import com.quarelia.util.CommandException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;

import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class DataMenu extends MenuController {

    public DataMenu(MainPanel panel) {
        super(panel);

        menu = panel.createMenu(Messages.get(lookupStrings[16]), 68);

        // The primary action carries the F5 binding object, and the extra value is stored under a
        // key read from the table.
        primaryAction = new OwnedAction(this, Messages.get(lookupStrings[5]), lookupStrings[7], KeyBindings.INSTANCE.f5Key);
        primaryAction.putValue(lookupStrings[15], Messages.get(lookupStrings[3]));

        secondaryAction = new OwnedAction(this, Messages.get(lookupStrings[9]), lookupStrings[11], KeyBindings.INSTANCE.ctrlF5Keys);

        // The tertiary action gets no key binding, and its label joins a localized message with a
        // raw table entry.
        tertiaryAction = new OwnedAction(this, Messages.get(lookupStrings[1]) + lookupStrings[2], lookupStrings[20]);
    }

    public void addMenuItem(JMenuItem menuItem) {
        menuItems.add(menuItem);
    }
    
    @Override
    public JMenu getMenu() {
        return menu;
    }

    /** Fills the menu with an item for each of its actions; the items are refreshed with the actions' state. */
    @Override
    public void populateMenu() {
        // Clearing first keeps repeated calls from piling up duplicate entries in menuItems.
        menuItems.clear();
        addMenuItem(addItem(menu, primaryAction));
        addMenuItem(addItem(menu, secondaryAction));
        addMenuItem(addItem(menu, tertiaryAction));
    }

    @Override
    public void prepare() {

    }

    @Override
    public void installListeners() {
        // Keys are bound only when all three flags hold; otherwise the actions can be reached only
        // through the menu items.
        if (FeatureFlags.isInteractive() && FeatureFlags.isUserInterfaceEnabled() && FeatureFlags.areShortcutsEnabled()) {
            getContext().keyBindings.bind(KeyBindings.INSTANCE.ctrlF5Keys, secondaryAction);
            getContext().keyBindings.bind(KeyBindings.INSTANCE.f5Key, primaryAction);
        }
    }

    @Override
    public void setWorkspace(WorkspacePanel workspace) {

    }

    @Override
    protected boolean showsDataMenu(QueryDefinition query) {
        return query.showDataMenu;
    }

    @Override
    public void updateEnabledState() {
        final Bean[] roots = WorkspacePanel.getBootItems();
        final EditorFactory focusedItem = getContext().getFocusedItem();
        // Short-circuiting means canReload and hasDataSource are never called on a null focused
        // item.
        primaryAction.setEnabled(focusedItem != null && focusedItem.canReload());
        secondaryAction.setEnabled(focusedItem != null && focusedItem.hasDataSource());
        // An enabled secondary action gets a title formatted with the item's title, but the
        // generic label replaces it whenever boot items exist; a disabled action always shows the
        // generic label.
        if (secondaryAction.isEnabled()) {
            String itemTitle = focusedItem.getTitle();
            secondaryAction.setTitle(Messages.format(lookupStrings[14], new Object[] { itemTitle}));
            if (roots != null) {
                secondaryAction.setTitle(Messages.get(lookupStrings[0]));
            }
        } else {
            secondaryAction.setTitle(Messages.get(lookupStrings[0]));
        }

        final LicenceGuard lgm = getContext().getLicenceGuard();
        // isRegisteredOnline is asked only when a focused item exists.
        final boolean isRegisteredAndOnline = focusedItem != null && lgm.isRegisteredOnline();
        final boolean hasStartAdvisorLicence = focusedItem != null && isRegisteredAndOnline && FeatureFlags.hasAdvisorLicence();
        final boolean hasSelection = canUseSelection(focusedItem);
        // Either path is enough: for example, a locked item fails canUseSelection but still
        // enables the action when registered online with the advisor licence.
        tertiaryAction.setEnabled(hasStartAdvisorLicence || hasSelection);

        for (JMenuItem menuItem : this.menuItems) {
            ComponentUtils.refreshComponentAll(menuItem);
            if (roots != null) {
                break;
            }
        }
    }

    /**
     * True only for a non-null, unlocked item that has a data source; being static, the same rule
     * serves updateEnabledState and onAction.
     */
    public static boolean canUseSelection(EditorFactory focusedItem) {
        return focusedItem != null && !focusedItem.isLocked() && focusedItem.hasDataSource();
    }
    @Override
    protected void onAction(OwnedAction action) {
        Bean[] roots = WorkspacePanel.getBootItems();
        ActionContext ac = getContext();
        final EditorFactory df = ac.getFocusedItem();

        // Actions are matched by identity against the three final fields.
        if (action == this.primaryAction) {
            Commands.run(ac, df, Messages.get(lookupStrings[17]) + lookupStrings[12]);
            if (roots == null) {
                return;
            }
        }
        if (action == this.secondaryAction) {
            try {
                String command_id = lookupStrings[19];
                String command_label = Messages.get(command_id);
                // df.getTitle() is called without a null check; updateEnabledState enables this
                // action only while a focused item with a data source exists.
                Commands.runConfirmed(ac, df, lookupStrings[8] + command_label + lookupStrings[13], Messages.format(lookupStrings[10], new Object[] { df.getTitle() }), Messages.get(lookupStrings[4]), true);
            } catch (CommandException ex) {
                // The two exception types are reported under different localized titles, and any
                // other exception propagates.
                ErrorInfo.show(ac, Messages.get(lookupStrings[18]), ex);
            } catch (LocalizedException2 ex) {
                ErrorInfo.show(ac, Messages.get(lookupStrings[6]), ex);
            }
        }

        if (action == this.tertiaryAction) {

            final LicenceGuard lgm = ac.getLicenceGuard();
            final boolean isRegisteredAndOnline = df != null && lgm.isRegisteredOnline();
            final boolean hasStartAdvisorLicence = df != null && isRegisteredAndOnline && FeatureFlags.hasAdvisorLicence();
            final boolean hasSelection = canUseSelection(df);

            // The condition is tested again at invocation, so the default command runs only if it
            // still holds.
            if (hasStartAdvisorLicence || hasSelection) {
                ac.commands.runDefault();
            }
        }

    }

    public final OwnedAction primaryAction;
    public final OwnedAction secondaryAction;
    public final OwnedAction tertiaryAction;
    public final JMenu menu;
    /**
     * Keeps the items made by populateMenu so updateEnabledState can refresh them.
     */
    public final ArrayList<JMenuItem> menuItems = new ArrayList<>();
    /**
     * Holds 21 entries, indexed positionally by the constructor and the handlers.
     */
    private static final String[] lookupStrings;

    // Decodes two packed blocks of length-prefixed chunks into the lookup table
    static {
        String[] array = new String[21];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\u0013';
        int pos = -1;
        int seed = 70;
        boolean lastBlock = false;
        // Each pass takes the chunk of chunkLength characters after pos; the character following a
        // chunk gives the next chunk's length.
        if (packedLength > 0) while (true) {
            pos++;
            char[] charArray = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 5;
                        break;
                    }
                    case 1: {
                        mask = 53;
                        break;
                    }
                    case 2: {
                        mask = 39;
                        break;
                    }
                    case 3: {
                        mask = 103;
                        break;
                    }
                    case 4: {
                        mask = 11;
                        break;
                    }
                    case 5: {
                        mask = 63;
                        break;
                    }
                    default: {
                        mask = 44;
                        break;
                    }
                }
                // Each character is XORed with seed ^ mask, where mask cycles through seven values
                // by position within the chunk.
                charArray[index] = (char) (charArray[index] ^ (seed ^ mask));
                index++;
            } while (index < charArray.length);
            // Decoded strings are interned and stored in the order they are decoded.
            array[count++] = new String(charArray).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Once the first block is exhausted, the state is reset for the second block with its
            // own seed and first length, and the loop exits after that block.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '"';
            pos = -1;
            seed = 79;
            lastBlock = true;
        }
        lookupStrings = array;
    }
}
