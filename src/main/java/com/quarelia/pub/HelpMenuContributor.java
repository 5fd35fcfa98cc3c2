/*
 * Builds and keeps up the main panel's Help menu. The constructor makes the menu and its actions
 * up front, leaving each optional resource action null when its AppResources value is missing.
 * populateMenu lays out the menu, skipping null actions, then attaches it to the context and calls
 * updateEnabledState to refill the context registry. updateState enables the two top actions from
 * session permissions, and handleAction sends owned-action clicks to reports, dialogs, help or the
 * content view. Labels and keys come from the static strings table, filled once when the class
 * loads.
 */
package com.quarelia.pub;

import com.quarelia.AppInfo;
import com.quarelia.BaseAction;
import com.quarelia.MenuBase;
import com.quarelia.MenuSource;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BootItem;
import com.quarelia.util.AppResources;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IconLoader;
import com.quarelia.MenuUtils;
import com.quarelia.util.Messages;
import com.quarelia.util.TempFileCache;

import java.awt.event.KeyEvent;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class HelpMenuContributor extends MenuContributor implements MenuSource {
    public final JMenu menu;

    // Primary and Secondary actions; prominent at top of menu.
    private final BaseAction primaryAction;
    /**
     * Kept as a field so updateState can retitle and hide the item after populateMenu has added
     * it.
     */
    private JMenuItem primaryItem;

    private final BaseAction secondaryAction;
    /**
     * Kept so updateState can hide it when the secondary action is disabled.
     */
    private JMenuItem secondaryItem;

    // Actions placed in the first submenu
    private final BaseAction copyAction;
    private final BaseAction pasteAction;
    private final BaseAction previewAction;
    private final BaseAction exportAction;
    private final BaseAction saveAction;
    private final BaseAction closeAction;

    private final BaseAction findAction;
    private final BaseAction aboutAction;
    private final BaseAction replaceAction;
    private final BaseAction moveAction;
    private final BaseAction renameAction;
    private final BaseAction deleteAction;
    private final BaseAction settingsAction;

    // Help menu submenu
    private final BaseAction helpAction;
    private final BaseAction contentsAction;
    private final BaseAction indexAction;

    private final BaseAction refreshAction;

    private final BaseAction printAction;
    private final BaseAction zoomInAction;
    private final BaseAction zoomOutAction;

    /**
     * Text table indexed by the constructor, populateMenu and updateState; it has 50 slots, and
     * any slot the loader never fills stays null.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[50];
        int count = 0;

        // Two packed tables; every entry after the first of a table is preceded by its length.
        String source = "";
        int sourceLength = source.length();
        // pos starts at -1 because each pass increments it first, which also steps over the length
        // char in front of every later entry; chunk and seed are the first table's opening length
        // and key.
        int pos = -1, chunk = 19, seed = 89;
        boolean lastTable = false;

        // The sourceLength guard keeps substring from running when the table holds no text.
        if (sourceLength > 0) while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + chunk).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles by position modulo 7, so char 7 reuses the mask of char 0; each
                // char is then XORed with seed ^ mask.
                switch (index % 7) {
                    case 0:
                        mask = 65;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[index] ^= seed ^ mask;
                index++;
            } while (index < chars.length);
            // count grows by one per entry across both tables, so the second table's entries
            // follow the first's in the array.
            decoded[count++] = new String(chars).intern();

            // Adding chunk lands pos on the next entry's length char, which becomes the new chunk;
            // the increment at the loop top then skips past it.
            if ((pos += chunk) < sourceLength) {
                chunk = source.charAt(pos);
            } else if (lastTable) {
                break;
            } else {
                source = "";
                sourceLength = source.length();
                chunk = 17;
                seed = 39;
                pos = -1;
                lastTable = true;
            }
        }
        strings = decoded;
    }

    public HelpMenuContributor(MainPanel panel) {
        super(panel);

        // The menu gets VK_H as its key in createMenu.
        menu = panel.createMenu(Messages.getString(strings[9]), KeyEvent.VK_H);
        Bean[] runtimeItems;

        // Primary and Secondary actions; prominent at top of menu.
        primaryAction = new OwnedAction(this, Messages.getString(strings[31]) + strings[34], strings[40], KeyBindings.INSTANCE.primaryKey);
        // Created once here and reused by populateMenu and updateState.
        primaryItem = createItem(primaryAction);
        runtimeItems = WorkspacePanel.getBootItems();

        // Secondary action
        secondaryAction = new OwnedAction(this, Messages.getString(strings[6]) + strings[34]);
        secondaryItem = createItem(secondaryAction);

        // copyAction is always built; its shortcut is then stored through putValue with the f1 key
        // from KeyBindings.
        copyAction = new ResourceButton(this, Messages.getString(strings[23]) + strings[34], strings[19], AppResources.getWebsiteUrl());
        copyAction.putValue(strings[5], KeyBindings.INSTANCE.f1Key);

        pasteAction = new ResourceButton(this, Messages.getString(strings[38]) + strings[34], strings[25], AppResources.getWebsiteUrl());
        // Each optional action is null when its AppResources value is null; populateMenu and
        // updateEnabledState test for null before using any of them.
        previewAction = AppResources.getCopyright() == null ? null : new ResourceButton(this, Messages.getString(strings[7]) + strings[34], strings[27], AppResources.getCopyright());
        if (previewAction != null) previewAction.setTooltip(Messages.getString(strings[28]));
        exportAction = AppResources.getBuildDate() == null ? null : new ResourceButton(this, Messages.getString(strings[46]) + strings[34], strings[36], AppResources.getBuildDate());
        saveAction = AppResources.getContactEmail() == null ? null : new ResourceButton(this, Messages.getString(strings[20]) + strings[34], strings[2], AppResources.getContactEmail());
        closeAction = AppResources.getProductName() == null ? null : new ResourceButton(this, Messages.getString(strings[43]), strings[25], AppResources.getProductName());

        findAction = AppResources.getVendorName() == null ? null : new ResourceButton(this, Messages.getString(strings[10]) + strings[34], strings[35], AppResources.getVendorName());
        replaceAction = AppResources.getHomeUrl() == null ? null : new ResourceButton(this, Messages.getString(strings[37]) + strings[34], strings[12], AppResources.getHomeUrl());
        // aboutAction is always built: its label formats the app version into a pattern, its
        // second argument is null, and its icon is set just after.
        aboutAction = new ResourceButton(this, Messages.format(strings[0], new Object [] { AppInfo.getVersion() }) + strings[34], null, AppResources.getAboutIcon());
        aboutAction.setIcon(AppResources.getImageHolder(strings[32]));
        moveAction = AppResources.getSupportUrl() == null ? null : new ResourceButton(this, Messages.getString(strings[39]) + strings[34], strings[30], AppResources.getSupportUrl());
        renameAction = AppResources.getBuildNumber() == null ? null : new ResourceButton(this, Messages.getString(strings[45]) + strings[34], strings[33], AppResources.getBuildNumber());
        deleteAction = AppResources.getIconName() == null ? null : new ResourceButton(this, Messages.getString(strings[44]) + strings[34], strings[22], AppResources.getIconName());
        // settingsAction needs both demo mode and a non-null help URL; either one missing leaves
        // it null.
        settingsAction = AppResources.isDemoMode() && AppResources.getHelpUrl() != null ? new ResourceButton(this, Messages.getString(strings[15]) + strings[34], strings[4], AppResources.getHelpUrl()) : null;

        // Help menu submenu
        helpAction = new OwnedAction(this, Messages.getString(strings[18]), strings[13], KeyBindings.INSTANCE.helpKey);
        contentsAction = new OwnedAction(this, Messages.getString(strings[21]), strings[48]);
        // indexAction is built even when the cache root is null; populateMenu adds it only when
        // the root is set at that time.
        indexAction = new ResourceButton(this, Messages.getString(strings[26]), strings[47], TempFileCache.getCacheRoot());

        refreshAction = new OwnedAction(this, Messages.getString(strings[16]), strings[42], KeyBindings.INSTANCE.refreshKey);

        printAction = AppResources.getCompanyName() == null ? null : new ResourceButton(this, Messages.getString(strings[14]), strings[49], AppResources.getCompanyName());
        zoomInAction = AppResources.getLicenseUrl() == null ? null : new ResourceButton(this, Messages.getString(strings[17]) + strings[34], strings[2], AppResources.getLicenseUrl());
        zoomOutAction = AppResources.getPrivacyUrl() == null ? null : new ResourceButton(this, Messages.getString(strings[29]) + strings[34], strings[2], AppResources.getPrivacyUrl());

        // When no registry instance exists, the boot items are replaced by a new three-slot array.
        if (Bean.getRegistryInstance() == null) WorkspacePanel.setBootItems(new BootItem [ 3 ]);
    }

    @Override
    public JMenu getMenu() {
        return menu;
    }

    /**
     * Returns the Help menu, to which other menus add their items.
     */
    public JMenu getHelpMenuBar() {
        return menu;
    }

    @Override
    public void populateMenu() {
        final ActionContext context = getContext();

        // The two top items go in first, ahead of the file submenu and the separator.
        menu.add(primaryItem);
        menu.add(secondaryItem);

        MenuBase fileMenu = new MenuBase(Messages.getString(strings[11]));

        // copyAction shows only when update checking is enabled.
        if (AppResources.isUpdateCheckEnabled() && copyAction != null) addToMenu(fileMenu, copyAction);
        if (previewAction != null)  addToMenu(fileMenu, previewAction);
        if (exportAction != null) addToMenu(fileMenu, exportAction);
        if (saveAction != null)  addToMenu(fileMenu, saveAction);
        if (closeAction != null)  addToMenu(fileMenu, closeAction);
        menu.add(fileMenu);
        menu.addSeparator();

        if (findAction != null) addToMenu(menu, findAction);
        addToMenu(menu, aboutAction);
        if (replaceAction != null)  addToMenu(menu, replaceAction);
        if (moveAction != null)  addToMenu(menu, moveAction);
        if (renameAction != null)  addToMenu(menu, renameAction);
        if (deleteAction != null)  addToMenu(menu, deleteAction);
        if (settingsAction != null)  addToMenu(menu, settingsAction);

        //
        // Recreate help menu.
        //
        if (AppResources.isTooltipEnabled()) {
            // The help submenu exists only when tooltips are enabled; without it, helpAction,
            // contentsAction and indexAction have no menu item, while refreshAction is still added
            // below.
            JMenu helpMenu = new MenuBase(Messages.getString(strings[8]));
            menu.add(helpMenu);
            helpMenu.setIcon(IconLoader.loadIcon(strings[24]));

            addToMenu(helpMenu, helpAction);
            addToMenu(helpMenu, contentsAction);

            // Checked at populate time, so a cache root set later only shows once populateMenu
            // runs again.
            if (TempFileCache.getCacheRoot() != null) {
                addToMenu(helpMenu, indexAction);
            }
        }

        // Miscellaneous section
        menu.addSeparator();
        // refreshAction is added with KeyEvent.VK_A as an extra argument.
        addToMenu(menu, refreshAction, KeyEvent.VK_A);
        if (printAction != null) addToMenu(menu, printAction);

        // Attaching comes before updateEnabledState, so the registry is refilled once the menu is
        // in place.
        MenuUtils.attachMenu(context, menu);
        updateEnabledState();
    }

    /**
     * Adds an action that a plug-in offers: its accelerator runs it in the window, and it is shown as an item of this
     * menu where {@code inMenu}.
     */
    public void add(final Action action, final boolean inMenu) {
        // Only a KeyStroke accelerator is bound; a missing or other value is skipped, and the
        // action is then reachable only through its item when inMenu is true.
        final Object key = action.getValue(Action.ACCELERATOR_KEY);
        if (key instanceof KeyStroke) {
            getContext().keyBindings.bind((KeyStroke) key, action);
        }
        if (inMenu) {
            addToMenu(menu, action);
        }
    }

    public void updateEnabledState() {
        ActionContext context = getContext();
        // Clearing first makes repeated calls replace the registry's entries rather than add
        // duplicates.
        context.registry.clear();
        // The registry set differs from the menu: pasteAction, zoomInAction and zoomOutAction are
        // registered with no menu item, while previewAction, exportAction, closeAction and
        // printAction get items but are not registered.
        if (AppResources.isUpdateCheckEnabled() && pasteAction != null) context.registry.add(pasteAction);
        if (saveAction != null) context.registry.add(saveAction);
        if (aboutAction != null) context.registry.add(aboutAction);
        if (zoomInAction != null) getContext().registry.add(zoomInAction);
        if (zoomOutAction != null) getContext().registry.add(zoomOutAction);
        if (findAction != null) context.registry.add(findAction);
        if (moveAction != null) context.registry.add(moveAction);
        if (deleteAction != null) context.registry.add(deleteAction);
        if (renameAction != null) context.registry.add(renameAction);
        if (replaceAction != null) context.registry.add(replaceAction);
        if (settingsAction != null) context.registry.add(settingsAction);
    }

    @Override
    public void registerShortcuts() {
        // Binds the refresh key whether or not the menu has been populated.
        getContext().keyBindings.bind(KeyBindings.INSTANCE.refreshKey, refreshAction);
    }

    @Override
    public void onSelectionChanged(WorkspacePanel components) {
        // Do nothing.
    }

    @Override
    protected boolean isMenuVisible(QueryDefinition def) {
        // Visibility comes straight from the definition's showHelpMenu flag.
        return def.showHelpMenu;
    }

    @Override
    public void updateState() {
        ActionContext context = getContext();
        EditorFactory factory = context.getEditor();
        WorkspacePanel workspace = context.getWorkspace();

        // With no editor factory both actions disable; for example, edit allowed but save denied
        // gives an enabled primary and a disabled secondary.
        primaryAction.setEnabled(factory != null && ColorUtil.permissions.forSession(workspace).canEdit(factory));
        secondaryAction.setEnabled(factory != null && ColorUtil.permissions.forSession(workspace).canSave(factory) && ColorUtil.permissions.forSession(workspace).canOpen(factory));
        // The label is one text when the session can open the factory, otherwise another text with
        // a suffix from the table.
        primaryItem.setText(factory != null && ColorUtil.permissions.forSession(workspace).canOpen(factory) ? Messages.getString(strings[3]) : Messages.getString(strings[1]) + strings[41]);
        // Visibility follows each item's enabled flag, read after the actions were set, so an item
        // reporting disabled is hidden.
        secondaryItem.setVisible(secondaryItem.isEnabled());
        primaryItem.setVisible(primaryItem.isEnabled());
    }

    @Override
    protected void handleAction(OwnedAction action) {
        ActionContext context = getContext();
        Bean[] runtimeItems = WorkspacePanel.getBootItems();
        WorkspacePanel workspace = context.getWorkspace();

        // Plain ifs, not else-if: since action is one reference at most one branch matches, and
        // the returns on null runtimeItems only end the method early.
        if (action == refreshAction) {
            SystemReport.showReport(context, false);
            if (runtimeItems == null) return;
        }
        if (action == helpAction) {
            ErrorReporter2.showDialog(context);
            if (runtimeItems == null) return;
        }
        if (action == contentsAction) {
            HelpLauncher.launch(context);
            if (runtimeItems == null) return;
        }
        if (action == primaryAction) {
            // Primary and secondary act only when the content view is an AppContext2; otherwise
            // the click does nothing.
            if (!(workspace.getContentView() instanceof AppContext2)) return;
            ((AppContext2) workspace.getContentView()).invokePrimary();
            if (runtimeItems == null) return;
        }
        if (action == secondaryAction && workspace.getContentView() instanceof AppContext2) {
            ((AppContext2) workspace.getContentView()).invokeSecondary();
        }
    }
}
