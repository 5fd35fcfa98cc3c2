package com.quarelia.pub;

import com.quarelia.AccessRules;
import com.quarelia.BindingSink;
import com.quarelia.BooleanToggle;
import com.quarelia.ButtonBinder;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChoiceGroupPanel;
import com.quarelia.ComponentDescriptor;
import com.quarelia.ComponentFactory;
import com.quarelia.ComponentImages;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DocumentContext;
import com.quarelia.DropdownMenu;
import com.quarelia.FeatureFlags;
import com.quarelia.ItemTransferHandler;
import com.quarelia.ActionTab;
import com.quarelia.Observable;
import com.quarelia.Property;
import com.quarelia.LayoutInfo;
import com.quarelia.ProjectActions;
import com.quarelia.ProjectRegistry;
import com.quarelia.SelectorSet;
import com.quarelia.Settings3;
import com.quarelia.SettingsRegistry;
import com.quarelia.StyledButton;
import com.quarelia.ViewConfig;
import com.quarelia.WindowPrefsTransferHandler;
import com.quarelia.WorkspaceManager;
import com.quarelia.bean.Bean;
import com.quarelia.util.BaseTask3;
import com.quarelia.util.Messages;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class WindowMenuController implements ActionListener {

    // The main window.
    final MinorWindow window;
    private final WorkspaceManager session;
    private final AppContext2 parent;

    // needs refresh
    public boolean needsRefresh = false;
    boolean refreshing = false;
    private boolean pendingRefresh = false;

    // *********************     COMMUNICATION WITH OUTSIDE WORLD  **********************************
    //
    private final ViewPanelController stateHandler;
    private final ViewController3 contextHandler;
    private final EmbeddedPanel selectionHandler;
    private final MinorWindowPopupMenu statusHandler;
    // load the viewer
    StyledButton viewer;


    // Helper objects.
    final ViewMenu mainPanel;
    final BasketQueryAction refresher;
    public final ActionRegistry menuBuilder;
    ViewBarometer barometer;

    public final StyledButton pageHost;
    public final StyledButton pageSettings;
    public final StyledButton printHost;
    public final StyledButton exportHost;
    // cut copy paste
    public final com.quarelia.WheelMenuItem cutItem;
    public final com.quarelia.WheelMenuItem copyItem;
    public final com.quarelia.WheelMenuItem pasteItem;

    // Preset menu
    ItemTransferHandler<ViewConfig> presetMenu;

    // theme factory
    private ViewFactory3 lookupHandler;
    // Menu entry widgets.
    private ViewSelectorPanel themeMenu;
    // Property inspector
    private PropertyOwner inspector;

    public final JMenuItem quitItem;

    // Admin menu.
    private final JMenuItem adminItem;
    // Export menu
    private JMenuItem exportItem;
    // Style settings widget.
    private DropdownMenu styleWidget;
    // Open menu entry.
    private final JMenuItem openItem;
    // Sharing dialogs
    private WindowPrefsTransferHandler sharedDialog;
    // Format menu.
    private BooleanToggle dataItem;
    private BooleanToggle fieldsItem;
    private BooleanToggle tablesItem;
    private BooleanToggle filtersItem;
    private BooleanToggle sortItem;
    private BooleanToggle rowsItem;
    private BooleanToggle columnsItem;
    private BooleanToggle scopeItem;
    private JMenuItem sizeItem;
    private final WindowMenu popupState;
    private WindowMenuHelper tableMenu;

    public ViewPanelController getStateHandler() {
        return stateHandler;
    }

    public ViewController3 getContextHandler() {
        return contextHandler;
    }

    public EmbeddedPanel getSelectionHandler() {
        return selectionHandler;
    }

    public MinorWindowPopupMenu getStatusHandler() {
        return statusHandler;
    }

    // ************************************ CONSTRUCTOR  **************************************************
    // The construction sets up the menu, its components and initialises the possible parts
    public WindowMenuController(MinorWindow window) {

        String[] strings = ViewPanel.getStrings();

        // menu items usually available
        quitItem = createMenuItem(Messages.getMessage(encodedStrings[20]), encodedStrings[5]);
        adminItem = createMenuItem(Messages.getMessage(encodedStrings[0]) + encodedStrings[13], encodedStrings[12]);
        openItem = createMenuItem(Messages.getMessage(encodedStrings[4]), encodedStrings[22]);

        // set the window for the holder
        this.window = window;

        // capture the session
        this.session = this.window.getParentBinding();
        this.parent = this.window.host;

        // the layer controller
        this.menuBuilder = new ActionRegistry(this.window);
        if (this.window.getContext() != null) this.window.getContext().controller = this.menuBuilder;
        // handler for per view state
        this.stateHandler = new ViewPanelController(this.window);

        // the handler for the per view secondary context
        this.contextHandler = new ViewController3(this.window);
        // the handler for the per view selection
        this.selectionHandler = new EmbeddedPanel(this.window);
        // for status switch
        this.statusHandler = new MinorWindowPopupMenu(this.window);
        // refresh button store operation
        this.refresher = new BasketQueryAction(this.window);


        // create the popup menu state with the controlling parent window
        this.popupState = new WindowMenu(this.window);

        // create the main context menu panel with the controlling parent window
        this.mainPanel = new ViewMenu(parent, this.window);
        // add to the local overlay
        this.window.getOverlay().addContent((Component) mainPanel);
        // store some bindings from the overlay
        pageHost = this.window.getOverlay().getPrimaryItem();
        pageSettings = this.window.getOverlay().getSecondaryItem();
        cutItem = this.window.getOverlay().getPrimaryPanel();
        printHost = this.window.getOverlay().getQuaternaryItem();
        copyItem = this.window.getOverlay().getSecondaryPanel();
        exportHost = this.window.getOverlay().getQuinaryItem();
        pasteItem = this.window.getOverlay().getTertiaryPanel();
        this.window.refreshAll();
        if (strings == null)
            Bean.setStrings(new String[4]);
    }

    // release any resource
    public void release() {

        // release the barometer
        if (this.barometer != null)
            this.barometer.refresh();

        // release the style widget
        if (this.styleWidget != null) {
            this.styleWidget.clearState();
        }
        // release the lookup handler
        if (lookupHandler != null)
            lookupHandler.release();
        if (presetMenu != null)
            presetMenu.dispose();
        if (sharedDialog != null)
            sharedDialog.dispose();
        if (tableMenu != null)
            tableMenu.release();
        if (inspector != null)
            inspector.release();
    }

    // ************************************ CALLBACKS FOR PACKAGE **********************************************************
    //
    // fired when the context actually changes
    public void onChange(ChangeEvent2 e) {

        stateHandler.applyChange(e);
        contextHandler.notifyChange(e);
        selectionHandler.attachIfAllowed(e);
        statusHandler.handleUpdate(e);

        // update the item states
        updateItemStates(false, true);
    }

    // fired when the selection changes
    public void onSelectionChange(ChangeEvent2 e) {
        // update the panel type, if targeted
        stateHandler.handleChange(e);
        // the secondary context changes
        contextHandler.refreshFor(e);
    }

    // ===============================  INITIALISATION  ================================
    //
    public void initialise() {

        // create the main items
        this.dataItem = getStatusHandler().createModel();
        this.sizeItem = getStatusHandler().createMenuItem();
        this.fieldsItem = getStateHandler().createRequest();
        this.tablesItem = getContextHandler().createSettings();

        // filters
        this.filtersItem = getSelectionHandler().getPrimaryAction();
        this.sortItem = getSelectionHandler().getSecondaryAction();

        // get the strings
        String[] strings = ViewPanel.getStrings();

        // Create the "Rows" menu item.
        this.rowsItem = createRowsItem();
        // Create the "Columns" menu item.
        this.columnsItem = createColumnsItem();
        // Create the "Scope" menu item.
        this.scopeItem = createScopeItem();
        // refresh barometer
        if (scopeItem != null) {
            // refresh the barometer if already here
            if (barometer != null) {
                barometer.refresh();
            }
            barometer = new ViewBarometer(parent.getActionTarget());
            barometer.setSession(getDocument());
        }
        if (com.quarelia.util.DebugSettings.isDebugMode() && ButtonFactory.instance != null) {
            boolean embed = false;
            ViewVersion version = window.getViewVersion();
            // check if the content framework permits use of the embedded viewer
            ViewMode mode = window.getViewMode();
            // no browser based views
            if (mode.getViewCatalog().lookup(version.viewVersionId, true) instanceof BrowserBasedNativeView)
                embed = false;
            // no live updates here
            if (window.getViewMode() == ViewMode.CUSTOM)
                embed = false;
            // load only if permitted
            if (embed)
                this.viewer = ButtonFactory.instance.create(window);
            else
                this.viewer = null;
        } else {
            this.viewer = null;
        }
        // populate at least the main parts
        this.styleWidget = com.quarelia.DropdownFactory.createDropdown(Messages.getMessage(encodedStrings[19]), SettingsRegistry.sidebarOption, window.getCurrentView().getLayoutInfo(), window.viewer, null, null, null);
        ((ChoiceGroupPanel) this.styleWidget.settings).setClearMenuSelection(true);

        // check if enabled the menus
        boolean ok = FeatureFlags.isEnabled();
        // document-based permissions
        boolean preset = true;
        boolean share = true;
        boolean editable = ok;
        // check document attributes
        if (getDocument() instanceof WelcomeFlags) {
            preset = ((WelcomeFlags) getDocument()).isSelectable();
            share = ((WelcomeFlags) getDocument()).isEditable();
            editable = ((WelcomeFlags) getDocument()).isVisible3();
        }


        // setup the preset menu
        if (preset) {
            // empty it first
            if (presetMenu != null) {
                presetMenu.dispose();
            }
            presetMenu = new WindowPrefsTransferHandler(window);
        }
        // setup the sharing handler
        if (share) {
            // empty it first
            if (sharedDialog != null) {
                sharedDialog.dispose();
            }
            // default item transfer handler
            sharedDialog = new SharedDialogHandler(this, window);
        }

        // check export preference
        if (editable) {
            // Create the export menu item.
            exportItem = new com.quarelia.WheelMenuItem(Messages.getMessage(encodedStrings[6]));
            exportItem.setIcon(com.quarelia.util.IconLoader.loadIcon(encodedStrings[16]));
            exportItem.addActionListener(this);
        }

        // reload the proper handler according to the current view
        this.lookupHandler = ViewFactory3.forDocument(getSettings());
        // release themes menu
        if (themeMenu != null)
            themeMenu.detach();
        // create the themes menu
        themeMenu = this.lookupHandler.createVersionMenu(this.getSettings().displayName, this.window);
        // attach the themes menu
        if (themeMenu != null)
            themeMenu.attach();

        // prepare the property inspection dialog
        if (inspector != null) {
            inspector.release();
        }
        inspector = new PropertyOwner(this.window, true);

        // prepare for listener manager
        if (!(getDocument() instanceof WelcomeFlags))
            this.tableMenu = new WindowMenuHelper(window);
    }

    public BooleanToggle createRowsItem() {
        // check window
        if (this.window == null)
            throw new NullPointerException(encodedStrings[2]);
        // check view
        if (this.window.getCurrentView() == null)
            throw new NullPointerException(encodedStrings[15]);
        // check data
        if (this.window.getCurrentView().getModel() == null)
            throw new NullPointerException(encodedStrings[18]);
        // check callback
        if (this.window.getCurrentView() instanceof Callback2)
            return null;
        // check if enabled from welcome view
        if (this.window.getCurrentView() instanceof WelcomeFlags)
            if (!((WelcomeFlags) this.window.getCurrentView()).isEnabled2())
                return null;
        // return the new detailed rows toggle
        DataTable2 ds = this.window.getCurrentView().getModel();
        return new BooleanToggle(Constants.DETAIL_TYPE, this.window.getCurrentView().getLayoutInfo(), ds, ds, null, Messages.getMessage(encodedStrings[10]), null, true);
    }

    public BooleanToggle createColumnsItem() {
        // check window
        if (this.window == null)
            throw new NullPointerException(encodedStrings[7]);
        // check view
        if (this.window.getCurrentView() == null)
            throw new NullPointerException(encodedStrings[1]);
        // check data
        if (this.window.getCurrentView().getModel() == null)
            throw new NullPointerException(encodedStrings[11]);
        // check callback
        if (this.window.getCurrentView() instanceof Callback2)
            return null;
        // check if dirty
        if (this.window.getCurrentView() instanceof WelcomeFlags)
            if (!((WelcomeFlags) this.window.getCurrentView()).isDirty())
                return null;
        // return the selection
        DataTable2 ds = this.window.getCurrentView().getModel();
        return new BooleanToggle(Constants.TOGGLE_TYPE, this.window.getCurrentView().getLayoutInfo(), ds, ds, null, Messages.getMessage(encodedStrings[21]), null, true);
    }

    public BooleanToggle createScopeItem() {
        // check first the window
        if (this.window == null)
            throw new NullPointerException(encodedStrings[7]);
        // check view
        if (this.window.getCurrentView() == null)
            throw new NullPointerException(encodedStrings[1]);
        // check data
        if (this.window.getCurrentView().getModel() == null)
            throw new NullPointerException(encodedStrings[11]);
        // check if locked
        if (this.window.getCurrentView() instanceof WelcomeFlags)
            if (!((WelcomeFlags) this.window.getCurrentView()).isLocked())
                return null;
        // generate the new view
        DataTable2 ds = this.window.getCurrentView().getModel();
        return new BooleanToggle(Constants.ITEMS_TYPE, this.window.getCurrentView().getLayoutInfo(), ds, ds, null, Messages.getMessage(encodedStrings[9]), null, true);
    }

    public void clearMenus() {

        // release the barometer
        if (this.barometer != null) {
            this.barometer.refresh();
            this.barometer = null;
        }

        // release the status update dialog
        if (dataItem != null)
            dataItem.dispose();
        // release the status update dialog
        if (fieldsItem != null)
            fieldsItem.dispose();
        // release the status update dialog
        if (tablesItem != null)
            tablesItem.dispose();
        // release the filters toggle
        if (filtersItem != null)
            filtersItem.dispose();
        // release the sort toggle
        if (sortItem != null)
            sortItem.dispose();
        // release the rows toggle
        if (rowsItem != null)
            rowsItem.dispose();
        // release the style menu
        if (styleWidget != null) {
            styleWidget.clearState();
        }
        // release the columns toggle
        if (columnsItem != null)
            columnsItem.dispose();
        // release the scope toggle
        if (scopeItem != null)
            scopeItem.dispose();
        // release the lookup handler
        if (lookupHandler != null)
            lookupHandler.release();
        // release the themes menu
        if (themeMenu != null)
            themeMenu.detach();
        // release the inspector
        if (inspector != null) {
            inspector.release();
            inspector = null;
        }
        // release the listener manager
        if (tableMenu != null) {
            tableMenu.release();
            tableMenu = null;
        }
        // release the export handler
        if (exportItem != null)
            exportItem = null;
        // release sharing handler
        if (sharedDialog != null) {
            sharedDialog.dispose();
            sharedDialog = null;
        }
        // clean other references
        sizeItem = null;
        // reset the selection handler
        if (selectionHandler != null)
            selectionHandler.clearPanel();
    }

    public void refreshPanel() {
        // refresh the window
        window.refreshAll();
        // sync the selection
        if (themeMenu != null)
            themeMenu.syncSelection();
        // refresh the other handlers
        if (inspector != null)
            inspector.refresh();
        // populate the table menu
        if (tableMenu != null)
            tableMenu.refresh();
    }

    public void refreshContext() {
        // Refresh the view menu.
        mainPanel.refresh();
    }

    public void refreshToolbar() {
        refresher.refreshSelection();
    }

    // ************************************************* PRIVATE FIELD ACCESS  *************************************************
    //
    private SessionView getDocument() {
        return window.getCurrentView();
    }

    private JComponent getContentComponent() {
        return window.getContentPanel();
    }

    private DocumentContext getSettings() {
        return window.getDocument();
    }

    final ViewMode getViewMode() {
        return window.getViewMode();
    }

    // returns the current item w/o preparing it
    public LayoutInfo getCurrentItem() {
        if (getDocument() == null)
            return null;
        return getDocument().getLayoutInfo();
    }

    public IntegerItem getCommandHost() {
        return window.getSettingsView();
    }

    // ******************************************** CALLBACKS FOR COMMAND  ***********************************************
    //
    @Override
    public void actionPerformed(ActionEvent e) {

        // get selected item
        Object source = e.getSource();
        String[] strings = ViewPanel.getStrings();

        // Check for quit menu.
        if (source == quitItem) {
            window.quit();
            // Check for the admin menu.
        } else if (source == adminItem) {
            // publish the current document
            session.getOwner().getState().viewTracker.track(getDocument());
            // check for open menu item
        } else if (source == openItem) {
            session.getSelectionModel().setCurrentItem(getCurrentItem());
            ColumnSettings.sortOptionsKey.applyTo(window, (ViewVersion) null);
            AccessRules.hideDevice(getDocument().getModel(), getCurrentItem());
            ChangeEvent2 ge = ChangeEvent2.create(session.getDocument(), new SelectorSet(getCurrentItem()));
            ge.addSelectorSet(new SelectorSet(ColumnSettings.sortOptionsKey));
            session.submitChange(ge);
            // Check for the export menu item
        } else if (source == exportItem) {
            // new window attached to the current document
            ProjectActions.openWindow(this.parent, ProjectRegistry.fromDocument(this.session.getDocument()), this.window);
        }
    }

    // ******************************************* GENERAL UPDATE OPERATION  **************************************************
    //
    public void handleChange(ChangeEvent2 e, boolean force) {

        // refresh the menus on relevant changes
        if (SettingsRegistry.isVisibleInSidebarFor(e, getCurrentItem()) || e.affects(com.quarelia.ViewSettings.SHOW_KEY, e.getRoot(), null) || e.affects(Constants.FILTER_PROPERTY, e.getRoot(), getCurrentItem()) || e.affects(Constants.VIEW_PROPERTY, e.getRoot(), getCurrentItem())) {
            if (!force) {
                requestRefresh();
            }
        }
    }

    public void refreshDisplay() {
        // Get toolbar.
        refresher.run();
    }

    private void requestRefresh() {
        // Schedule population of menus.
        scheduleRefresh(true);
    }

    // Try to update.
    public void scheduleRefresh(boolean refresh) {

        // Remember.
        if (refresh)
            pendingRefresh = true;

        // If the properties can't be updated immediately, wait till later.
        BindingSink updater = window.getBindingContext().getBindingSink();
        if (!updater.isActive()) {
            populateMenus();
            return;
        }

        // Don't ever try to do it more than once. It will happen eventually.
        if (refreshing)
            return;

        // Remember that an update thread is already waiting.
        refreshing = true;
        DeferredUpdateTask task = new DeferredUpdateTask(this);
        updater.runOrDefer(task);
    }

    // Update.
    final void populateMenus() {

        // get the call
        boolean refresh = pendingRefresh;
        String[] strings = ViewPanel.getStrings();
        // Say we've started.
        pendingRefresh = false;
        refreshing = false;
        // Shorthand.
        OverlayPanel2 overlay = window.getOverlay();
        if (overlay == null)
            return;
        SessionView view = getDocument();
        // get the toolbar
        com.quarelia.WrapToolBar toolbar = overlay.getContent();

        // If there isn't an active document, or no associated data... out you pop.
        if (view == null || view.getModel() == null) {
            toolbar.removeAll();
            toolbar.add(mainPanel);
        }

        // refresh the data of a report period
        if (refresh && view instanceof ReportPeriod){
            ((ReportPeriod)view).refreshData();
            this.needsRefresh = true;
        }
        // Kick off populating the sub-panel. Try to reuse previous settings panel if possible.
        ViewPanel sub = null;
        // reuse the catalog's settings panel if available
        if (view instanceof CatalogProvider)
            sub = ((CatalogProvider) view).getCatalog();
        // create a new view
        if (sub == null) {
            if (view instanceof ReportPeriod)
                sub = new AlignedComponentPanel();
                // ... otherwise create a new one.
            else
                sub = new ViewPanel();
        }

        // Repopulate the menus.
        fillMenus();

        // add the components to the various menus
        sub.refresh(overlay, view, this);

        // repopulate or release the various controllers
        stateHandler.rebuild();
        contextHandler.rebuild();

        updateItemStates(true, true);

        statusHandler.install();

        // refresh the host panel now
        refreshEditorView();
        window.refreshAll();

        overlay.disableFocusAll();
    }

    // allows to fill differently the menu hosts
    private void fillMenus() {

        // string operation
        String[] strings = ViewPanel.getStrings();

        // refresh all registered items
        Iterator<ActionTab> iterator = menuBuilder.getItems().iterator();
        while (iterator.hasNext()) {
            iterator.next().counter.refresh();
            if (strings == null)
                break;
        }

        // editable components
        if (getDocument() instanceof ViewEditable) {
            // prepare content
            if (FeatureFlags.isEnabled()) {
                menuBuilder.getSettings(ActionTabType.STYLE).add(popupState.menu);
                // if previously setup, add the tables now
                if (presetMenu != null)
                    presetMenu.populateMenuHost(menuBuilder.getSettings(ActionTabType.ADMIN), false, false);
            }
            return;
        }

        // check the menu options of the view
        StateFlags view = this.getDocument() instanceof StateFlags ? (StateFlags) getDocument() : StateFlags.DEFAULT;

        // add the components provided by the content panel
        if (FeatureFlags.isEnabled() && getContentComponent() instanceof ReportPeriod) {
            for (JComponent component : toComponents(((ReportPeriod) getContentComponent()).getMenuComponents())) {
                menuBuilder.getSettings(ActionTabType.forComponent(component)).add(component);
                if (strings == null)
                    break;
            }
        }

        // attach the admin item
        if (!(getDocument() instanceof WelcomeFlags) && view.isReady() && session.getSettings().canExport() && session.getOwner().getState() != null) {
            menuBuilder.getSettings(ActionTabType.ADMIN).add(adminItem);
        }

        if (FeatureFlags.isEnabled()) {
            // separate both part
            if (menuBuilder.getSettings(ActionTabType.ADMIN).size() > 0)
                menuBuilder.getSettings(ActionTabType.ADMIN).add(com.quarelia.DelayedRepaintPanel.createSeparator());

            // top the edition buttons here
            if (cutItem != null)
                menuBuilder.getSettings(ActionTabType.ADMIN).add(cutItem);
            if (copyItem != null)
                menuBuilder.getSettings(ActionTabType.ADMIN).add(copyItem);
            if (pasteItem != null)
                menuBuilder.getSettings(ActionTabType.ADMIN).add(pasteItem);
        }

        // activate menus if allowed
        if (view.isActive()) {
            // top up with essential features
            ComponentDescriptor holder = window.getComponentDescriptor();
            LicenceGuard license = session.getSettings();
            JMenuItem tmpItem;
            // does the hosting renderer require configuration or save
            if (license.isConfigured() || license.isLocked()) {
                // separate both part
                if (menuBuilder.getSettings(ActionTabType.ADMIN).size() > 0)
                    menuBuilder.getSettings(ActionTabType.ADMIN).add(com.quarelia.DelayedRepaintPanel.createSeparator());
                // check if we need to configure the displayed contents
                if (license.isConfigured()) {
                    // Create the copy option.
                    tmpItem = ComponentImages.createCopyMenuItem(holder);
                    if (tmpItem != null)
                        menuBuilder.getSettings(ActionTabType.ADMIN).add(tmpItem);
                }
                // check if we need to save the view
                if (license.isLocked()) {
                    // Create the save option.
                    tmpItem = ComponentImages.createSaveMenuItem(holder);
                    if (tmpItem != null) {
                        tmpItem.setText(Messages.getMessage(encodedStrings[17]) + encodedStrings[3]);
                        menuBuilder.getSettings(ActionTabType.ADMIN).add(tmpItem);
                    }
                    // Create the print menu item option, on the selected page
                    tmpItem = ComponentImages.createPrintMenuItem(holder);
                    if (tmpItem != null) {
                        menuBuilder.getSettings(ActionTabType.ADMIN).add(tmpItem);
                        tmpItem.setText(Messages.getMessage(encodedStrings[8]) + encodedStrings[3]);
                    }
                }
            }
        }

        // only when enabled
        if (!FeatureFlags.isEnabled())
            return;

        // here we can at least add the quit button
        if (Settings3.current.isEnabled())
            menuBuilder.getSettings(ActionTabType.ADMIN).add(quitItem);

        // prepare for the styles
        menuBuilder.getSettings(ActionTabType.STYLE).add(ComponentFactory.createBoldLabel(Messages.getMessage(encodedStrings[23])));
        // refresh the settings menu with new settings
        if (styleWidget != null)
            menuBuilder.getSettings(ActionTabType.STYLE).add(styleWidget);

        // inspect the current pref settings
        if (inspector != null)
            menuBuilder.getSettings(ActionTabType.STYLE).add(inspector);

        // Add the various menu items.
        if (getDocument() instanceof WelcomeFlags == false)
            menuBuilder.getSettings(ActionTabType.STYLE).add(dataItem);
        // Always have this
        menuBuilder.getSettings(ActionTabType.STYLE).add(fieldsItem);
        menuBuilder.getSettings(ActionTabType.STYLE).add(tablesItem);
        if (filtersItem != null) {
            menuBuilder.getSettings(ActionTabType.STYLE).add(filtersItem);
            menuBuilder.getSettings(ActionTabType.STYLE).add(sortItem);
        }
        // If I have scope...
        if (scopeItem != null)
            menuBuilder.getSettings(ActionTabType.STYLE).add(scopeItem);
        if (getDocument() instanceof WelcomeFlags == false)
            menuBuilder.getSettings(ActionTabType.STYLE).add(sizeItem);

        // compact the list a bit
        menuBuilder.getSettings(ActionTabType.STYLE).add(com.quarelia.DelayedRepaintPanel.createSeparator());
        menuBuilder.getSettings(ActionTabType.STYLE).add(ComponentFactory.createBoldLabel(Messages.getMessage(encodedStrings[14])));

        if (rowsItem != null)
            menuBuilder.getSettings(ActionTabType.STYLE).add(rowsItem);
        if (columnsItem != null)
            menuBuilder.getSettings(ActionTabType.STYLE).add(columnsItem);

        // Create the preset menu host
        menuBuilder.getSettings(ActionTabType.STYLE).add(com.quarelia.DelayedRepaintPanel.createSeparator());
        menuBuilder.getSettings(ActionTabType.STYLE).add(popupState.menu);

        // store preset menus
        if (presetMenu != null)
            presetMenu.populateMenuHost(menuBuilder.getSettings(ActionTabType.ADMIN), true, false);

        // generate the admin panel
        menuBuilder.getSettings(ActionTabType.ADMIN).add(com.quarelia.DelayedRepaintPanel.createSeparator());

        // add the submenu
        if (tableMenu != null) {
            menuBuilder.getSettings(ActionTabType.OTHER).add(new JPopupMenu.Separator());
            menuBuilder.getSettings(ActionTabType.OTHER).add(tableMenu.getMenuItem());
        }
        // add the export menu item
        if (exportItem != null)
            menuBuilder.getSettings(ActionTabType.ADMIN).add(exportItem);

        // setup the handler
        if (sharedDialog != null)
            sharedDialog.populateMenuHost(menuBuilder.getSettings(ActionTabType.ADMIN), false, true);
        // top up with open item
        menuBuilder.getSettings(ActionTabType.ADMIN).add(openItem);

        // finish up with the themes menu here
        if (themeMenu != null && FeatureFlags.isEnabled()) {
            // add at the bottom
            menuBuilder.getSettings(ActionTabType.OTHER).add(com.quarelia.DelayedRepaintPanel.createSeparator());
            menuBuilder.getSettings(ActionTabType.OTHER).add(themeMenu);
        }
    }

    public void openSettings() {
        // updates the styling items
        MenuHelper.updateMenuState(window, this.popupState);
    }

    // Preset menu settings
    public ItemTransferHandler<ViewConfig> getPresetMenu() {
        return presetMenu;
    }

    // ================================= OTHER UTILITY OPERATIONS  ==========================================
    //
    private JComponent toComponent(Object element) {
        if (element instanceof Observable) {
            Observable c = (Observable) element;
            session.attachTo(c);
            // Bound button.
            if (element instanceof ButtonBinder)
                return ((ButtonBinder) element).button;
        }
        return (JComponent) element;
    }

    List<JComponent> toComponents(List<Object> elements) {

        // get the string
        String[] strings = ViewPanel.getStrings();
        List<JComponent> r = new ArrayList<JComponent>();

        for (Object element : elements) {
            JComponent c = toComponent(element);
            // Don't include null entries.
            if (c == null)
                continue;
            r.add(c);
            if (strings == null)
                break;
        }
        return r;
    }

    // Create and initialize a menu item.
    private JMenuItem createMenuItem(String label, String icon) {
        return createMenuItem(label, -1, icon);
    }

    private JMenuItem createMenuItem(String label, int mnemonic, String icon) {
        JMenuItem r = com.quarelia.DelayedRepaintPanel.createMenuItem(label, mnemonic, icon);
        r.addActionListener(this);
        return r;
    }

    // **************************************** PUBLIC STATUS UPDATES **************************************************
    //

    // refresh the host panel layout in order to comply with the settings panel
    public void refreshEditorView() {
        // check overlay
        OverlayPanel2 panel = window.getOverlay();
        if (panel == null)
            return;
        // reset the pane layout and event cycle
        panel.resetPanel();
        mainPanel.applySettings(this.window.getLayoutState());
    }

    // refresh the current layout immediately
    public void refreshLayout() {
        contextHandler.revalidateView();
    }

    // update the states of all menu items
    public void updateItemStates(boolean popupDisabler, boolean formatEnabler) {

        String[] strings = ViewPanel.getStrings();
        if (filtersItem == null && sortItem == null)
            return;

        // refresh the selection state first
        if (popupDisabler)
            getSelectionHandler().rebuildPanel();

        // Enable or disable the filter and sort items according to the selection.
        if (formatEnabler) {
            // check if enabled first
            if (!this.getSelectionHandler().isEligible()) {
                this.filtersItem.setEnabled(true);
                this.sortItem.setEnabled(false);
            } else {
                // has content or not
                boolean flag = this.getSelectionHandler().hasContent();
                filtersItem.setEnabled(getSelectionHandler().getPanel().getComponentCount() > 0 || flag);
                sortItem.setEnabled(flag);
            }
        }
    }

    // loads a saved view configuration and opens it
    public void showBeanDialog() {

        // get the string
        String[] strings = ViewPanel.getStrings();

        // nothing to do without a preset menu
        if (presetMenu == null)
            return;
        // load the saved view
        ViewConfig tmpBean = WindowPrefsTransferHandler.loadView();
        if (tmpBean == null)
            return;
        // check the loaded view
        if (!WindowPrefsTransferHandler.isValidView(tmpBean))
            return;

        // define the name
        String tmpName = window.getViewName();
        ViewVersion tmpVersion = window.getViewVersion();
        // from the imported view
        boolean conftmp = false;

        // adopt the settings
        if (tmpBean.bean instanceof ViewEditable2) {
            conftmp = true;
            tmpName = tmpBean.bean.name;
            tmpVersion = new ViewVersion();
            WindowPrefsTransferHandler.applyBean(tmpBean, window);
        }

        // complete the loading sequence
        BaseTask3 setup = new ViewOpenTask(this, tmpBean, tmpVersion, tmpName);
        if (conftmp) {
            EventQueue.invokeLater(() -> setup.call());
        } else
            setup.call();
    }

    private static final String[] encodedStrings = getStrings();

    private static String[] getStrings() {
        String[] output = new String[24];
        int outputIndex = 0;
        String input = "";
        int inputLength = "".length();
        char blockSize = '\u0010';
        int maskOffset = -1;
        int maskSequence = 64;
        int stage = -1;
        if (input.isEmpty()) return output;
        maskOffset++;
        String currentBlock = input.substring(maskOffset, maskOffset + blockSize);
        while (true) {
            char[] currentBlockBytes = currentBlock.toCharArray();
            int position = 0;
            if (currentBlockBytes.length > 0) do {
                int maskSymbol;
                switch (position % 7) {
                    case 0:
                        maskSymbol = 23;
                        break;
                    case 1:
                        maskSymbol = 100;
                        break;
                    case 2:
                        maskSymbol = 103;
                        break;
                    case 3:
                        maskSymbol = 2;
                        break;
                    case 4:
                        maskSymbol = 107;
                        break;
                    case 5:
                        maskSymbol = 108;
                        break;
                    default:
                        maskSymbol = 108;
                        break;
                }
                currentBlockBytes[position] = (char) (currentBlockBytes[position] ^ (maskSequence ^ maskSymbol));
                position++;
            } while (currentBlockBytes.length > position);
            output[outputIndex++] = new String(currentBlockBytes).intern();
            maskOffset += blockSize;
            if (stage == 0) {
                if (maskOffset >= inputLength)
                    return output;
                blockSize = input.charAt(maskOffset);
            } else {
                if (maskOffset < inputLength) {
                    blockSize = input.charAt(maskOffset);
                    maskSequence = 64;
                    maskOffset++;
                    currentBlock = input.substring(maskOffset, maskOffset + blockSize);
                    stage = -1;
                    continue;
                }
                input = "";
                inputLength = "".length();
                blockSize = '!';
                maskOffset = -1;
            }
            maskSequence = 52;
            maskOffset++;
            currentBlock = input.substring(maskOffset, maskOffset + blockSize);
            stage = 0;
        }
    }
}
