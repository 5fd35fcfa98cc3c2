package com.quarelia.pub;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The base of the menus of the main panel. A menu builds its items and registers its actions once, updates the
 * enabled state of its actions, shows itself as the toolbar settings ask, follows the current session, and
 * performs its own actions. The menus name these hooks in several ways; each hook here does nothing until a
 * menu overrides it, and the main panel's calls reach every name.
 */
public abstract class MenuContributor implements SubPanel, ActionOwner, com.quarelia.MenuSource {

    protected final MainPanel mainPanel;

    private boolean initialised;

    protected MenuContributor(final MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    /**
     * Returns the main window.
     */
    public ActionContext getContext() {
        return mainPanel.frame;
    }

    public ActionContext getFrame() {
        return getContext();
    }

    /**
     * Dialogs of the menu's actions are shown over the main window.
     */
    @Override
    public Component getDialogParent() {
        return getContext();
    }

    public MainPanel getMainPanel() {
        return mainPanel;
    }

    // --- SubPanel ---

    @Override
    public JMenu getMenu() {
        return getStyleMenu();
    }

    /**
     * Builds the menu, and registers its actions the first time.
     */
    @Override
    public void init() {
        refresh();
        if (!initialised) {
            initialised = true;
            registerActions();
            registerShortcuts();
            registerListeners();
            installListeners();
        }
    }

    /**
     * Builds the menu once, if it was not built yet.
     */
    public void initialise() {
        if (!initialised) {
            init();
        }
    }

    /**
     * Builds the menu for the current state, in place of the items that it held.
     */
    @Override
    public void refresh() {
        final JMenu menu = getMenu();
        if (menu != null) {
            menu.removeAll();
        }
        buildMenu();
        populateMenu();
        prepare();
    }

    @Override
    public void updateState() {
        updateEnabledState();
        refreshState();
    }

    @Override
    public void applySettings(final ToolbarSettings state) {
        final JMenu menu = getMenu();
        if (menu != null) {
            menu.setVisible(state == null || (canHandle(state) && shouldShowFileMenu(state) && isMenuVisible(state)
                    && showsDataMenu(state) && isStyleVisible(state)));
        }
    }

    @Override
    public void onSessionChanged(final WorkspacePanel session) {
        onSelectionChanged(session);
        setWorkspace(session);
        if (session != null) {
            configureActions(session);
        }
        onEvent(session);
    }

    @Override
    public void perform(final OwnedAction action) {
        onActionPerformed(action);
        handleAction(action);
        onAction(action);
        onSelect(action);
    }

    // --- the hooks, under the names the menus give them ---

    public JMenu getStyleMenu() {
        return null;
    }

    public void buildMenu() {
    }

    public void populateMenu() {
    }

    public void prepare() {
    }

    public void registerActions() {
    }

    public void registerShortcuts() {
    }

    public void registerListeners() {
    }

    public void installListeners() {
    }

    public void updateEnabledState() {
    }

    public void refreshState() {
    }

    public void onSelectionChanged(final WorkspacePanel session) {
    }

    public void setWorkspace(final WorkspacePanel session) {
    }

    public void onEvent(final WorkspacePanel session) {
    }

    /** Binds the menu's actions in the session that was opened; a close (no session) does not call it. */
    public void configureActions(final WorkspacePanel session) {
    }

    public void onShow() {
    }

    public void onDetach() {
    }

    protected boolean canHandle(final ToolbarSettings settings) {
        return true;
    }

    protected boolean shouldShowFileMenu(final ToolbarSettings settings) {
        return true;
    }

    protected boolean isMenuVisible(final QueryDefinition settings) {
        return true;
    }

    protected boolean showsDataMenu(final QueryDefinition settings) {
        return true;
    }

    protected boolean isStyleVisible(final QueryDefinition settings) {
        return true;
    }

    protected void onActionPerformed(final OwnedAction action) {
    }

    protected void handleAction(final OwnedAction action) {
    }

    protected void onAction(final OwnedAction action) {
    }

    protected void onSelect(final OwnedAction action) {
    }

    // --- building menus ---

    /**
     * Returns a menu item for an action.
     */
    public JMenuItem createItem(final Action action) {
        return new JMenuItem(action);
    }

    /**
     * Adds an item for an action to a menu, and returns it.
     */
    public JMenuItem addItem(final JMenu menu, final Action action) {
        final JMenuItem item = createItem(action);
        menu.add(item);
        return item;
    }

    /**
     * Adds an item for an action with the given mnemonic to a menu, and returns it.
     */
    public JMenuItem addItem(final JMenu menu, final Action action, final int mnemonic) {
        final JMenuItem item = addItem(menu, action);
        item.setMnemonic(mnemonic);
        return item;
    }

    public JMenuItem addToMenu(final JMenu menu, final Action action) {
        return addItem(menu, action);
    }

    public JMenuItem addToMenu(final JMenu menu, final Action action, final int mnemonic) {
        return addItem(menu, action, mnemonic);
    }
}
