package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import com.quarelia.pub.AppContext2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

@SuppressWarnings("serial")
public class ViewContext2 extends SidebarPanelBase implements TypeTokens, ChartOptionsBase, MarathonTaggedContainer, ComponentContainer {
    private ViewOptions viewOptions = null;

    public final DeviceListSync deviceSync;
    /** The sidebars of the action target, which a device chosen or changed in this one brings in line. */
    public final SidebarViews views;
    /** The target's sidebars as the devices view reads them (its left and right sides): the same as {@link #views}. */
    public final SidebarViews nodeView;
    public final String key;
    public final SearchFormUpdater formUpdater = new SearchFormUpdater(this);
    /** The workspace that the sidebar works in, as its results menu reads it. */
    public final ViewWorkspace workspace = new ViewWorkspace(this);
    /** The window that shows the sidebar's workspace (ForwardXrayAction reads its active panel). */
    public ViewWorkspace.Window getWorkspace() {
        return workspace.getWindow();
    }
    final Map<String, NodeEditor> editors = new LinkedHashMap<String, NodeEditor>();
    final List<ValueFieldPanel> valueFields = new ArrayList<ValueFieldPanel>();
    final Map<DeviceRef, ExpandablePanel> panels = new LinkedHashMap<DeviceRef, ExpandablePanel>();

    public final DataTable2 table;
    public final ReportContext reportContext;
    public final CellStrategy strategy;
    public final AppContext2 appContext;
    /** The view whose session the sidebar belongs to, as the context menus name it: the same object as {@link #appContext}. */
    public final AppContext2 session;
    public final ActionTarget2 actionTarget;
    /** The target that the sidebar belongs to: its own action target, or the parent target where it is made as a panel of one (ViewPanel, SubItemPanel). */
    public ActionTarget2 owner;
    /** The source of the filter that this sidebar's devices make up: the sidebar itself ({@link #getFilter()}). */
    public final ViewContext2 filterSource = this;
    public final ResultsContextMenu menu;
    /** The sidebar as a view that shows it reads its content ({@link #componentHolder}, {@link #deviceChoice}): the sidebar itself. */
    public final ViewContext2 content = this;
    /** The container that the sidebar's menu hands its controls and menu items to (the menu's layout panel). */
    public final ComponentContainer componentHolder;
    /** The button that chooses the sidebar's devices (the menu's status button); none where the sidebar is embedded. */
    public final JComponent deviceChoice;
    /** The changes that make the sidebar lay its form out again, as a view that shows it listens for them. */
    public final Filter2 changeListener = event -> event.affects(ModelProperties.LAYOUT) || event.affects(ModelProperties.ORIENTATION)
            || event.affects(com.quarelia.pub.ViewProperties.SIZE);
    public final DevicePanelOrderingList orderingList;
    /** The list of the view's device panels that an overlay counts (the {@link #orderingList}). */
    public final DevicePanelOrderingList model;
    /** The panel of the sidebar's device panels, as a view that shows it lays it out and counts its items (the {@link #orderingList}). */
    public final DevicePanelOrderingList canvasPanel;
    /** The list of the sidebar's device panels as the panel that lays them out (ResultRefresher; DevicesPanelFade hit-tests it): the {@link #orderingList}. */
    final DevicePanelOrderingList panel;
    /** Set on the thread that updates this context; the panels' scroll transitions skip their steps while it is set. */
    final com.quarelia.util.ThreadFlag updateGuard = new com.quarelia.util.ThreadFlag();
    private static int configValue;
    
    public ViewContext2(final String name, final ActionTarget2 actionTarget, final AppContext2 appContext, DataTable2 table, TaskNode currentTree, CellStrategy strategy, Key2 itemId, ComponentContainer parentComponent) {
        setName(name);
        this.contentPanel.setScrollable(false);
        this.actionTarget = actionTarget;
        this.owner = actionTarget;
        this.appContext = appContext;
        this.session = appContext;
        this.strategy = strategy;

        this.key = strategy.getName();
        actionTarget.views.put(key, this);
        this.views = new SidebarViews(actionTarget.views);
        this.nodeView = this.views;
        this.table = table;
        this.orderingList = new DevicePanelOrderingList(this);
        this.setContent(orderingList);
        this.model = orderingList;
        this.canvasPanel = orderingList;
        this.panel = orderingList;
        this.reportContext = ReportContext.create(table, strategy, itemId, null, true);
        this.deviceSync = new DeviceListSync(reportContext);

        // connect to listeners
        table.addListener(formUpdater.primaryBinder);
        table.getWorkspace().getSelectionModule().listeners.add(formUpdater.secondaryBinder);

        // create context menu
        menu = new ResultsContextMenu(this, parentComponent == null ? this : parentComponent);
        menu.setUp();
        this.componentHolder = menu.layoutPanel;
        this.deviceChoice = menu.statusButton;

        toolbar.titleLabel.setText(Messages.getString(strings[9]));

        updateControls();

        formUpdater.reloadVariables(false);

        syncPanels(false);
        menu.relayout();

        formUpdater.startsWithMarkerChange(true, false, null, false, currentTree, true, false);
        formUpdater.refreshLayout();
        formUpdater.handleStartup();
        formUpdater.applyViewOption();
        formUpdater.commitAll();
        formUpdater.syncNotifications();
    }

    /** The name of the field that is selected in this sidebar (its field list goes to it); none until it is set. */
    private String selection;

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    /** The root panel of the form (the selection of its whole filter), or null where the form has none. */
    private RootPanel rootPanel;

    public RootPanel findRoot() {
        return rootPanel;
    }

    public void setRoot(RootPanel rootPanel) {
        this.rootPanel = rootPanel;
    }

    /** The text of the button that opens the sidebar's menu (ResultsContextMenu); none until it is set. */
    private String menuIcon;

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public void setViewOptions(ViewOptions viewOptions) {
        this.viewOptions = viewOptions;
    }

    public ViewOptions getViewOptions() {
        return this.viewOptions;
    }

    /** Whether the views are laid out in tiles: the view options name a tile order. */
    public boolean isTiled() {
        return this.viewOptions != null && this.viewOptions.getTileOrder() != null;
    }
    
    public void syncPanels(boolean readonly) {
        for (DeviceRef deviceRef : deviceSync.getDevices().devicesRefs) {
            // ignore fields and variables
            if ((deviceRef.type==ControlType.FIELD) || (deviceRef.type==ControlType.VARIABLE)) {
                continue;
            }

            if (SettingsHelper.getBooleanSetting(this, deviceRef)) {
                if (!panels.containsKey(deviceRef)) {
                    ExpandablePanel panel = FieldFactory.create(this, deviceRef, readonly);
                    if (panel != null) {
                        panels.put(deviceRef, panel);
                    }
                }
                else {
                    if (deviceRef.type==ControlType.EXCLUSIONS) {
                        ExpandablePanel panel = panels.remove(deviceRef);
                        if (panel!=null) {
                            panel.stopAnimation();
                        }
                        panel = FieldFactory.create(this, deviceRef, readonly);
                        if (panel != null) {
                            panels.put(deviceRef, panel);
                        }
                    }
                }
            }
            else {
                ExpandablePanel panel = panels.remove(deviceRef);
                if (panel!=null) {
                    panel.stopAnimation();
                }
            }
        }
    }

    public List<Stateful> getAllStateful() {
        return collectStateful(null);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private List<Stateful> collectStateful(DeviceRef except) {
        ArrayList states = new ArrayList(editors.size()+2);
        for (NodeEditor editor : editors.values()) {
            if (except == null || !except.equals(editor.getDescriptor())) {
                states.add(editor.getData());
            }
        }
        for (ExpandablePanel panel : panels.values()) {
            if (panel.getDescriptor().type != ControlType.TABS && panel.getDescriptor().type != ControlType.EXCLUSIONS && panel.isReadable()) {
                states.add(panel.getData());
            }
        }
        return states;
    }

    public Collection<ExpandablePanel> getAllPanels() {
        return getPanels(ControlType.values());
    }

    /** The device panels of the given types (as {@link #getPanels(ControlType...)}). */
    public List<ExpandablePanel> findByTypes(ControlType[] types) {
        return getPanels(types);
    }

    public List<ExpandablePanel> getPanels(ControlType... types) {
        List<ExpandablePanel> panelList = new ArrayList<ExpandablePanel>();
        for (ControlType type: types) {
            if (type == ControlType.FIELD) {
                panelList.addAll(editors.values());
            } else if (type == ControlType.VARIABLE) {
                panelList.addAll(valueFields);
            } else {
                for (ExpandablePanel panel : panels.values()) {
                    if (type == panel.getDescriptor().type) {
                        panelList.add(panel);
                    }
                }
            }
        }
        return panelList;
    }

    void moveDevice(int index, int destination) {
        ArrayList entries = this.orderingList.getEntries();
        DeviceRefList devices = deviceSync.getDevices();
        ComponentHolder2 moved = (ComponentHolder2)entries.get(destination);
        devices.devicesRefs.remove(moved.panel.getDescriptor());
        if (destination>0) {
            ComponentHolder2 neighbour = (ComponentHolder2)entries.get(destination-1);
            int neighbourIndex = devices.devicesRefs.indexOf(neighbour.panel.getDescriptor());
            if (neighbourIndex < 0) {
                neighbourIndex = 0;
            }
            devices.devicesRefs.add(neighbourIndex + 1, moved.panel.getDescriptor());
        }
        else {
            devices.devicesRefs.add(0, moved.panel.getDescriptor());
        }

        deviceSync.saveDevices(devices, false, true);
        ChangeEvent2 change = ChangeEvent2.create(table, ChangeType.DEVICES_REORDERED, reportContext.filter);
        change.setNames(new OrderedName[] { SearchFormUpdater.stateHidden });
        table.getWorkspace().fireChange(change);
    }

    @Override
    protected void onCollapse(boolean collapsed) {
        super.onCollapse(collapsed);
        Constants.SIDEBAR_COLLAPSED.put(table, collapsed);
    }

    /** Shows or hides the hidden items of the table's views (the table's show-hidden setting); the views hear of it by the table's change. */
    public void setShowHidden(boolean showHidden) {
        ChangeEvent2 change = ChangeEvent2.create(table, ViewSettings.SHOW_HIDDEN, table);
        ViewSettings.SHOW_HIDDEN.set(table, Boolean.valueOf(showHidden));
        table.fireChange(change);
    }

    @Override
    public void setExpanded(boolean expanded) {
        if (isCompactLayout()) {
            return;
        }
        super.setExpanded(expanded);
    }

    public boolean isCompactLayout() {
        return false;
    }

    /** Whether this sidebar is shown inside another view's panel. */
    protected boolean isEmbedded() {
        return false;
    }

    /** The table whose context this sidebar works in. */
    protected DataTable2 getParentContext() {
        return table;
    }

    /** The content panel of the sidebar under the name that an embedded sidebar reads (the same as contentPanel). */
    protected final Content currentState = contentPanel;

    /** Brings the sidebar's controls up to date and repaints it. */
    public void refresh() {
        updateControls();
        revalidate();
        repaint();
    }

    /** Brings the sidebar's shown state up to date after it was switched on or off: as {@link #refresh()}. */
    public void resetState() {
        refresh();
    }

    /** Shows or hides the sidebar as the view setting of its table says (SearchFormUpdater.applyViewOption). */
    public void applyOption(boolean shown) {
        setVisible(shown);
    }

    /** Brings the panels in line with the current devices and lays them out again. */
    public void refreshView() {
        syncPanels(false);
        formUpdater.refreshLayout();
        relayoutNow();
    }

    /** Brings the panels in line with the current devices; the flag lays them out again at once. */
    public void rebuild(boolean relayout) {
        syncPanels(false);
        if (relayout) {
            relayoutNow();
        }
    }

    /** Reads the variables and devices of the table again (after its sources changed) and lays the panels out. */
    public void refreshSources() {
        formUpdater.reloadVariables(false);
        syncPanels(false);
        relayoutNow();
    }

    /** Scrolls the panels one page back (up) or on (down). */
    public void scroll(boolean back) {
        final javax.swing.JScrollBar bar = orderingList.getVerticalScrollBar();
        final int direction = back ? -1 : 1;
        bar.setValue(bar.getValue() + direction * bar.getBlockIncrement(direction));
    }

    /** Hands the value's changes to the target's change listener, once (a panel's value that the sidebar applies). */
    public void attachListener(ValueListener3 listener) {
        if (listener == null) {
            return;
        }
        listener.removeListener(actionTarget.changeListener);
        listener.addListener(actionTarget.changeListener);
    }

    /** The device panels changed their size by the given amounts: the sidebar is laid out and painted again. */
    public void onSize(int widthDelta, int heightDelta) {
        invalidateView();
    }

    /** Sets the borders and the controls that the sidebar's layout shows before its menu lays the toolbar out. */
    public void prepareLayout() {
        updateBorders();
        updateControls();
    }

    /** Updates what the sidebar's toolbar sums up of its filters: the clear item shows while any filter is set. */
    public void fireSummary() {
        setClearVisible(!isDefaultState());
        revalidateToolbar();
    }

    /** The canvas colour that the sidebar's appearance last gave it (see {@link #colourChanged()}). */
    Color currentSource;

    /** Whether the appearance's canvas colour changed since the last call; records the current one. */
    public boolean colourChanged() {
        Color colour = getAppearance().canvasColour;
        boolean changed = !ValueUtils.equalObjects(colour, currentSource);
        currentSource = colour;
        return changed;
    }

    /** The button of the action target that opens this sidebar's view (null when it has none). */
    public ActionButton getActionButton() {
        return actionTarget.getButton();
    }

    /** Marks the sidebar to be laid out and painted again. */
    public void invalidateView() {
        revalidate();
        repaint();
    }

    /** Lays the sidebar's toolbar out and paints it again (after its components changed). */
    public void revalidateToolbar() {
        toolbar.revalidate();
        toolbar.repaint();
    }

    /** The selection node as it applies to this sidebar's table (see {@link #resolve}). */
    public SelectionTreeNode wrapNode(SelectionTreeNode node) {
        return resolve(node);
    }

    /** Whether the sidebar shows a search panel with a text field. */
    public boolean hasTextField() {
        return !getPanels(ControlType.GLOBAL_SEARCH, ControlType.CUSTOM_SEARCH).isEmpty();
    }

    /** Sets the colour of the sidebar toolbar's text. */
    public void setAppearanceFor(Color textColour) {
        toolbar.titleLabel.setForeground(textColour);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (!isOpaque()) {
            return;
        }

        super.paintComponent(g);

        Appearance appearance = getAppearance();
        Rectangle r = new Rectangle(getSize());
        Paint paint = appearance.getSidebarPaintFor(new Rectangle(0, r.y, 0, r.y+r.height), reportContext.colourScheme);
        if (paint == null) {
            return;
        }
        ScrollPaneBase2.fillPaint(g, r, paint);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(UiScale.getScaledHeightSetting(), super.getPreferredSize().height);
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(UiScale.getScaledHeightSetting(), 0);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (menu.spinnerIcon != null) {
            menu.spinnerIcon.animator.start();
        }
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        if (menu.spinnerIcon != null) {
            menu.spinnerIcon.animator.stop();
        }
    }

    /** Whether the panel is in a shown window's hierarchy (DeviceSelectionList lays itself out once it is). */
    public boolean isAttached() {
        return isDisplayable();
    }

    /** Whether the sidebar is split off its own target: it was made as a panel of a parent target (see {@link #owner}). */
    public boolean isSplit() {
        return owner != actionTarget;
    }

    public boolean isAvailable() {
        if (!actionTarget.isActive()) {
            return false;
        }
        return !Constants.SIDEBAR_HIDDEN.isEnabled(table, UserSession.INSTANCE.userKey);
    }

    public SelectionTreeNode resolve(SelectionTreeNode tree) {
        if (tree.isEmptyIn(table)) {
            return tree;
        }

        try {
            return tree.restrictedTo(table, true);
        }
        catch (FilterException e) {
            SelectionTreeNode.logDescription(tree, table);
            return NoSelection.INSTANCE; // ultimate fall-back
        }
    }

    /** The filter that the selections of this sidebar's devices make up now. */
    public QueryFilter getFilter() {
        return buildQuery(false);
    }

    public QueryFilter buildQuery(boolean by_editOnly) {
        QueryFilter qf = new QueryFilter();

        // construct details of which results to fetch
        DeviceRef exclusionsRef = FieldFactory2.createRef(ControlType.EXCLUSIONS, null);
        if (!by_editOnly || SettingsHelper.isFrozen(exclusionsRef, reportContext)) {
            qf.exclusions = actionTarget.getSession().getExclusionHistory().current();
        }

        Collection<ExpandablePanel> controlTypes = getPanels(ControlType.GLOBAL_SEARCH, ControlType.CUSTOM_SEARCH, ControlType.YES_NO, ControlType.SAVED_QUERIES, ControlType.FIELD);
        for (ExpandablePanel controlType : controlTypes) {
            addSelection(qf.querySelections, (NodeEditor) controlType, by_editOnly);
        }
        return qf;
    }

    private void addSelection(ArrayList<DeviceSelection> list, NodeEditor panel, boolean by_editOnly) {
        if (panel != null && isReadablePanel(panel)) {
            if (!panel.getData().isSelectable() && (!by_editOnly || panel.isHighlighted())) {
                SelectionTreeNode tree = panel.getData().getSelection();
                list.add(new DeviceSelection(panel.getDescriptor(), false, tree));
            }
        }
    }

    private boolean isReadablePanel(ExpandablePanel panel) {
        if (panel == null) {
            return false;
        }
        return panel.isReadable();
    }

    public boolean matchesChange(ChangeEvent2 change) {
        return change.matches(strategy.getEntries(), reportContext.dataSource, reportContext.filter);
    }

    public ExclusionsPanel getExclusions() {
        for(ExpandablePanel panel : getPanels(ControlType.EXCLUSIONS)) {
            return (ExclusionsPanel) panel;
        }
        return null;
    }

    public void updateExclusions(boolean excluded_total, boolean excluded_add) {
        if (excluded_total) {
            appContext.getExclusionRegistry().register(this, true, false);
            if (excluded_add) {
                ExclusionsPanel control = getExclusions();
                StatefulIntGroup data = control.getData();
                data.activate();
            }
        }
        else {
            if (appContext.getExclusionRegistry().isRegistered(this)) {
                appContext.getExclusionRegistry().unregister(this, false);
            }
        }
    }

    public void clearMatching(ValueListener3 rule) {
        boolean changed = false;

        AndExpression bitsEntryRules = new AndExpression();
        for(Stateful listener : this.getAllStateful()) {
            if (listener.isSelectable()) {
                continue;
            }
            if (rule == null || ValueUtils.equalObjects(listener, rule)) {
                bitsEntryRules.add(listener.getSelection());
                applyListener(listener);
                changed = true;
                if (rule != null) {
                    break;
                }
            }
        }
        if (!changed) {
            Dialogs.showMessage(this, Messages.getString(strings[2]), Messages.getString(strings[0]));
        }
        else {
            applySelection(bitsEntryRules);
        }
    }

    public void applySelection(SelectionTreeNode selection) {
        boolean exclusionsHide = true;
        DeviceRef exclusionDS = FieldFactory2.createRef(ControlType.EXCLUSIONS, null);
        if (!SettingsHelper.getBooleanSetting(actionTarget.getActiveView(), exclusionDS)) {
            if (actionTarget.getPendingQuery() == null) {
                SettingsHelper.setBooleanSettingWithCallback(actionTarget.getActiveView().reportContext, exclusionDS, exclusionsHide, true, null);
            }
        }
        ActiveSession runLocker = actionTarget.getSession();
        runLocker.removeListener(actionTarget.changeListener);
        runLocker.apply(toOperation(selection));
        runLocker.addListener(actionTarget.changeListener);
    	actionTarget.refresh(true, null, true);
    }

    public void clearAll() {
        clearMatching(null);
    }

    public SelectionOperation toOperation(SelectionTreeNode selection) {
        if (selection == null) {
            return new SelectionOperation(NoSelection.INSTANCE, true, true);
        }
        return new SelectionOperation(selection, true, false);
    }

    public boolean isDefaultState() {
        return isDefault(null, false);
    }

    public boolean isDefault(DeviceRef except, boolean ignoreVA) {
        if (!ignoreVA) {
            if ((except == null || except.type != ControlType.EXCLUSIONS)) {
                ExclusionsPanel exclusions = getExclusions();
                if (exclusions != null && !exclusions.getData().isSelectable()) {
                    return false;
                }
            }
        }

        for (Stateful listener: collectStateful(except)) {
            if (!listener.isSelectable()) {
                return false;
            }
        }
        return true;
    }

    public boolean confirmReset() {
        return confirmReset(null);
    }

    public boolean confirmReset(DeviceRef exception) {
        if (!isDefault(exception, true)) {
            String clearFiltersOption = Messages.getString(strings[5]);
            String clearAllOption = Messages.getString(strings[1]);
            String abortOption = Messages.getString(strings[7]);
            JPanel prnt = isShowing()? this:appContext;
            String choice = Dialogs.showOptionDialog(prnt, Messages.getString(strings[4]), Messages.getString(strings[3]),
            clearFiltersOption, clearAllOption, abortOption, null);
            if (choice.equals(abortOption)) {
                return false;
            }
            if (choice.equals(clearFiltersOption)) {
                clearFilters(exception);
            }
            if (choice.equals(clearAllOption)) {
                clearAll();
            }
        }
        return true;
    }

    /** Whether the sidebar may be taken away: its filters are at their defaults, or the user chose to reset them (see {@link #confirmReset()}). */
    public boolean isRemovable() {
        return confirmReset();
    }

    public boolean allCollapsible() {
        for(ExpandablePanel panel : panels.values()) {
            if (!panel.isCollapsible()) {
                return false;
            }
        }
        for (NodeEditor editor : editors.values()) {
            if (!editor.isCollapsible()) {
                return false;
            }
        }

        return true;
    }

    public void setClearVisible(boolean visible) {
        menu.clearItem.setVisible(visible);
    }

    public void clearFilters() {
        clearFilters(null);
    }

    public void clearFilters(DeviceRef exception) {
        boolean changed = false;
        for(ExpandablePanel panel : panels.values()) {
            if (panel.isHighlighted()) {
                continue;
            }
            if (exception != null && exception.equals(panel.getDescriptor())) {
                continue;
            }
            applyListener(panel.getData());
            changed = true;
        }
        if (getExclusions() == null && exception == null) {
            ValueListener3 vaOp = (ValueListener3) actionTarget.getSession();
            if (applyListener(vaOp)) {
                changed = true;
            }
        }
        for (NodeEditor datum : editors.values()) {
            if (datum.isHighlighted()) {
                continue;
            }
            if (exception != null && exception.equals(datum.getDescriptor())) {
                continue;
            }
            if (applyListener(datum.getData())) {
                changed = true;
            }
        }
        if (changed || menu.isOpen()) {
            actionTarget.refresh(true, null, true);
        }
    }

    public boolean isSelectable(DeviceRef dsRef) {
        ExpandablePanel panel = findPanel(dsRef);
        return (panel instanceof NodeEditor) ? ((NodeEditor)panel).getData().isSelectable() : true;
    }

    public boolean applyListener(ValueListener3 listener) {
    	return applyListener(listener, false);
    }

    public boolean applyListener(ValueListener3 listener, boolean deactive) {
        if (listener == null) {
            return false;
        }
        if (!listener.isSelectable() && listener.isActive()) {
            listener.removeListener(actionTarget.changeListener);
            listener.setEnabled3(deactive);
            listener.addListener(actionTarget.changeListener);
            return true;
        }
        return false;
    }

    public void resetItem(DeviceRef dsRef) {
        ExpandablePanel panel = findPanel(dsRef);
        if (panel == null) {
            return;
        }

        if (panel.isCollapsible()) {
            return;
        }
        if (panel instanceof NodeEditor) {
            NodeEditor datum = (NodeEditor)panel;
            if (!panel.isHighlighted() && datum.getData().isActive()) {
                datum.getData().setEnabled3(false);
            }
        }
        if (panel instanceof ValueFieldPanel) {
            ValueFieldPanel vfPanel = (ValueFieldPanel)panel;
            if (!vfPanel.isHighlighted()) {
                vfPanel.resetField();
            }
        }
    }

    public ExpandablePanel findPanel(DeviceRef dsRef) {
        if (dsRef.type==ControlType.FIELD) {
            return editors.get(dsRef.fieldOrVarName);
        }
        else if (dsRef.type==ControlType.VARIABLE) {
            for (ValueFieldPanel variables : valueFields) {
                if (variables.getDescriptor().equals(dsRef)) {
                    return variables;
                }
            }
        }

        for(ExpandablePanel panel : panels.values()) {
            if (panel.getDescriptor().equals(dsRef)) {
                return panel;
            }
        }

        return null;
    }

    public void refreshBatch() {
        actionTarget.getWorkspace().getBatchProcessor().begin();
        try {
            for(ExpandablePanel panel : getAllPanels()) {
                if (panel.isHighlighted()) {
                    panel.setHighlighted(false);
                }
            }
        }
        finally {
            actionTarget.getWorkspace().getBatchProcessor().end();
        }
    }

    public boolean hasPendingChanges() {
        for (ValueFieldPanel variables : valueFields) {
            if (!variables.isCollapsible() && !variables.isHighlighted()) {
                return true;
            }
        }
        for(ExpandablePanel panel : panels.values()) {
            if (!panel.isCollapsible() && !panel.isHighlighted()) {
            	return true;
            }
        }
        for (NodeEditor datum : editors.values()) {
            if(datum.getData().isActive() && !datum.isCollapsible() && !datum.isHighlighted()) {
                return true;
            }
        }

        return false;
    }

    public void refreshMenu() {
        menu.refresh();
    }

    public void rebuildMenu() {
        menu.rebuild();
    }

    void syncReadableSelections() {
        for (ExpandablePanel panel : getPanels(ControlType.YES_NO, ControlType.FIELD)) {
            if (panel.isReadable()) {
                ((NodeEditor) panel).syncSelection();
            }
        }
    }

    public boolean hideDevice(DeviceRef deviceRef) {
        if (!SettingsHelper.getBooleanSetting(this, deviceRef)) {
            return false;
        }
        SettingsHelper.setBooleanSetting(this, deviceRef, Boolean.valueOf(false));
        return true;
    }

    public void focusDevice(DeviceRef dsRef) {
        ExpandablePanel panel = findPanel(dsRef);
        focusItem(panel);
    }

    public void focusItem(ExpandablePanel panel) {
        if (panel == null) {
            return;
        }
        menu.toolbarFactory.focus(panel.getDescriptor());
    }

    public void updateSelectionState() {
        List<DeviceRef> skippedDevices = new ArrayList<DeviceRef>();
        for (NodeEditor editor : editors.values()) {
            if (editor.getData().isSelectable()) {
                skippedDevices.add(editor.getDescriptor());
            }
        }
        menu.toolbarFactory.clear();
        menu.toolbarFactory.markSkipped(skippedDevices);
    }

    void markPersistedAll(boolean mark) {
        actionTarget.getWorkspace().getBatchProcessor().begin();
        try {
            Constants.SELECTIONS_SAVED.store(table, reportContext.filter, !mark);
            for(ExpandablePanel panel : getAllPanels()) {
                panel.markPersisted(null);
            }
        }
        finally {
            actionTarget.getWorkspace().getBatchProcessor().end();
        }
    }

    void setPresentAll(boolean present) {
        actionTarget.getWorkspace().getBatchProcessor().begin();
        try {
            Constants.FIELDS_PRESENT.store(table, reportContext.filter, present);
            for(ExpandablePanel panel : getAllPanels()) {
                panel.setPresent(null);
            }
        }
        finally {
            actionTarget.getWorkspace().getBatchProcessor().end();
        }

    }

    public boolean containsListener(ValueListener3 listener) {
    	return getAllStateful().contains(listener);
    }

    public void selectDevice(DeviceRef deviceRef) {
    	menu.toolbarFactory.select(deviceRef, (RenderableSource)null);
    }

	public void clearMarks() {
		menu.toolbarFactory.clearMarks();
	}

	public void relayoutNow() {
		orderingList.requestRelayout();
		orderingList.revalidate();
	}

	public void toggleAll() {
		for (ExpandablePanel panel: getAllPanels()) {
			panel.toggle();
		}
	}

	@Override
	protected float getTransparency(Appearance appearance) {
		return appearance.sidebarToolbarTransparency * fadeAlpha;
	}

	/** The alpha that the devices' fade gives the sidebar's toolbar too (1 when not faded). */
	private float fadeAlpha = 1f;

	/** Fades the sidebar's toolbar with its device panels (see DevicesPanelFade). */
	public void applyAlpha(float alpha) {
		fadeAlpha = alpha;
		toolbar.repaint();
	}

	@Override
	public Appearance getAppearance() {
		return Appearance.getAppearanceFor(table, true);
	}

	@Override
	protected Paint getBackgroundPaint(Appearance appearance, Rectangle r) {
		return appearance.getSidebarPaint(r);
	}

	protected void updateBorders() {
		Appearance appearance = getAppearance();

		if (isCompactLayout()) {
			setBorder(BorderFactory.createEmptyBorder());
			return;
		}

		setBorder(appearance.sidebarBorder ? BorderFactory.createLineBorder(appearance.sidebarBorderColour, appearance.sidebarBorderSize) : BorderFactory.createEmptyBorder());

		int compact_size = UiScale.getCompactSize();
		int compact_level = UiScale.getCompactSizeLevel();
		Border b = BorderFactory.createEmptyBorder(compact_level, compact_level - compact_size, compact_level, compact_level - compact_size);

		if (!appearance.sidebarBorder) {
			if (appearance.sidebarToolbarBorder) {
				toolbar.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, appearance.sidebarBorderColour), b));
			} else {
				toolbar.setBorder(b);
			}
		} else {
			toolbar.setBorder(new CompoundBorder(appearance.sidebarToolbarBorder ? BorderFactory.createMatteBorder(0, 0, 1, 0, appearance.sidebarBorderColour) : BorderFactory.createEmptyBorder(), b));
		}
	}

	public void refreshSearchScale() {
		UiScale.refreshComponentAll(contentPanel);
		for (ExpandablePanel panel: getPanels(ControlType.GLOBAL_SEARCH, ControlType.CUSTOM_SEARCH)) {
			UiScale.refreshComponentAll(panel);
		}

	}

	@Override
	public void onActivate() {
		updateAppStates();
	}

	public void updateAppStates() {
		if (!(appContext instanceof AppContext2)) {
			return;
		}
		if (strategy == CellStrategy.alternateInstance) {
			appContext.showAlternate(false);
			return;
		}

		if (strategy == CellStrategy.defaultInstance) {
			appContext.showDefault(false);
		}
	}

	@Override
	public void handle(SplitContainer container, FontAwareButton anchorComponent) {
		setClickTarget(anchorComponent);
	}

	/** Sets the button that the view's menu opens from (see {@link #setClickTarget}); null keeps the current one. */
	public void setButton(FontAwareButton button) {
		setClickTarget(button);
	}

	public void setClickTarget(FontAwareButton clickTarget) {
		if (clickTarget != null) {
			menu.clickTarget = clickTarget;
		}
		menu.relayout();
		if (SwingUtilities.isEventDispatchThread()) {
			actionTarget.changeListener.fire();
		}
	}

	@Override
	public void addToolbarComponents(List<JComponent> components) {
		for (JComponent component: components) {
			addToolComponent(component);
		}
	}

	@Override
	public List<JComponent> getToolbarComponents() {
		return Collections.emptyList();
	}

	@Override
	public void addPopupComponents(List<JComponent> components) {
		for (JComponent component: components) {
			menu.popupMenu.add(component);
		}
	}

	@Override
	public List<JComponent> getPopupComponents() {
		return Collections.emptyList();
	}

	@Override
	public void releaseComponents() {

	}

	/** The controls that the sidebar's menu hands to this view for its toolbar, where it has no parent container. */
	private List<JComponent> primaryComponents = Collections.emptyList();

	/** The menu items that the sidebar's menu hands to this view, where it has no parent container. */
	private List<JComponent> secondaryComponents = Collections.emptyList();

	@Override
	public void setPrimaryComponents(List<JComponent> components) {
		this.primaryComponents = components;
	}

	@Override
	public List<JComponent> getPrimaryComponents() {
		return primaryComponents;
	}

	@Override
	public void setSecondaryComponents(List<JComponent> components) {
		this.secondaryComponents = components;
	}

	@Override
	public List<JComponent> getSecondaryComponents() {
		return secondaryComponents;
	}

	public void reset() {
		super.clearContents();

		for (ExpandablePanel panel: getAllPanels()) {
			panel.stopAnimation();
		}

		contentPanel.removeAll();
		for (ComponentWrapper wrapper: orderingList.getEntries()) {
			ComponentHolder2 holder = (ComponentHolder2)wrapper;
			holder.panel.stopAnimation();
		}
		orderingList.onShow();
		editors.clear();

		if (table == null) {
			return;
		}

		resetValueFields();

		table.removeListener(formUpdater.primaryBinder);
		table.getWorkspace().getSelectionModule().listeners.remove(formUpdater.secondaryBinder);

		releaseComponents();
	}

	private void resetValueFields() {
		for (ValueFieldPanel panel: valueFields) {
			DataItem dataItem = panel.getDataItem();
			if (dataItem instanceof ListDataItem) {
				((ListDataItem)dataItem).reset();
			}
			if (dataItem instanceof TextDataItem) {
				((TextDataItem)dataItem).resetToDefault();
			}
			if (dataItem instanceof SliderDataItem) {
				((SliderDataItem)dataItem).resetSlider();
			}
		}
	}

	public String getTitle() {
		return Messages.getString(strings[8]);
	}

	public String getDescription() {
		return Messages.getString(strings[6]);
	}

	public boolean hasOverrides() {
		for (DeviceRef deviceRef : deviceSync.getDefaultRefs()) {
			if (SettingsHelper.getBooleanSettingCached(reportContext, deviceRef, true) == null) {
				return true;
			}
		}
		return false;
	}

    public void pruneEditors() {
        Iterator<Map.Entry<String, NodeEditor>> iterator = editors.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, NodeEditor> entry = iterator.next();
            String fieldName = entry.getKey();
            if (table.getColumnIndex(fieldName) < 0) {
                NodeEditor delEditor = entry.getValue();
                delEditor.stopAnimation();
                iterator.remove();
            }
        }
    }
 
    public void updateControls() {
        if (strategy == null || strategy.getView()==PanelKind.DEVICES_VIEW) {
            return;
        }

     	boolean mouseMode = InputModeManager.isMouseMode();
    	if (getCollapseButton() != null) {
    		getCollapseButton().setVisible(PlatformInfo.isTablet() && mouseMode);
    	}

    	menu.scrollRightButton.setVisible(mouseMode || !PlatformInfo.isTablet());
    	menu.scrollLeftButton.setVisible(mouseMode || !PlatformInfo.isTablet());
    }
    
    public static void setConfigValue(int configValue) {
        ViewContext2.configValue = configValue;
    }

    public static int getConfigValue() {
        return configValue;
    }

    public static int computeOffset() {
        return (getConfigValue() == 0) ? 12 : 0;
    }

    private static final String[] strings;

    // decodes the string table
    static {
        String[] decoded = new String[10];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '5';
        int position = -1;
        int key = 3;
        boolean lastPart = false;
        setConfigValue(6);
        if (dataLength != 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int length = chars.length;
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    case 4:
                        mask = 29;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0007';
            position = -1;
            key = 100;
            lastPart = true;
        }
        strings = decoded;
    }
}
