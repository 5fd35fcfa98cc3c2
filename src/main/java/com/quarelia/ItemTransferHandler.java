package com.quarelia;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import com.quarelia.ProjectRegistry;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public abstract class ItemTransferHandler<E extends Model2> {
    public void dispose() {
        this.context = null;
        if (this.items != null) {
            this.items.clear();
        }
        this.items = null;
    }
    
    protected abstract DataFlavor getDataFlavor();
    
    protected boolean canTransfer(final E source, final E target) {
        boolean restricted = false;
        try {
            restricted = source.isRestricted(new StringResolver(ChangeEvent2.createContext(this.context)), this, target);
        }
        catch (FilterException fex) {
            restricted = true;
        }
        catch (Exception t) {
            ErrorReporter3.reportWithCaller(t);
            ErrorReporter2.report(t);
        }
        return !restricted;
    }
    
    protected void releaseItem(final E item) {
        ClipboardTransfer.publish(item);
    }
    
    protected abstract void collectItems(final E p0, final List<ChangeEvent2> p1);
    
    protected void collectChildItems(final E parentItem, final ReportView column, final List<ChangeEvent2> items) {
        throw new UnsupportedOperationException(ItemTransferHandler.decodedStrings[9]);
    }
    
    public final E copySelection() {
        final E source = this.getSelection();
        if (source == null) {
            return null;
        }
        final E copy = (E)source.copy();
        this.canTransfer(copy, null);
        return copy;
    }
    
    protected abstract E getSelection();
    
    public void importData(final E source, final boolean askConfirmation, final boolean validateState, final boolean updateTree) {
        final String[] s = getStringTable();
        final E oldSource = this.copySelection();
        if (ValueUtils.equalObjects(oldSource, source)) {
            if (!this.isHierarchical()) {
                return;
            }
        }
        if (askConfirmation) {
            if (this.canReplace(source, oldSource)) {
                final boolean confirmed = OptionDialogs.confirm(this.getRootFrame(), Messages.get(ItemTransferHandler.decodedStrings[6]), Messages.get(ItemTransferHandler.decodedStrings[10]), Settings3.CONFIRM_OPTION, Messages.get(ItemTransferHandler.decodedStrings[7]), Messages.get(ItemTransferHandler.decodedStrings[2]));
                if (!confirmed) {
                    return;
                }
            }
        }
        final boolean oldSourceAvailable = this.canTransfer(source, oldSource);
        this.items.clear();
        boolean topLevel = false;
        boolean collectFlat = true;
        if (this.isHierarchical()) {
            final ViewHandler vie = ViewHandler.forContext(this.context);
            // With more than one level the user chooses between the whole tree and the root only
            boolean wholeTree = vie.getLevelCount() != 1 && MessageDialogs.askYesNo(this.getRootFrame(), Messages.get(ItemTransferHandler.decodedStrings[5]), this.getCommandName(), Messages.get(ItemTransferHandler.decodedStrings[3]), Messages.get(ItemTransferHandler.decodedStrings[11]));
            if (!wholeTree) {
                this.collectChildItems(source, null, this.items);
                wholeTree = s == null;
            }
            if (wholeTree) {
                final List<ReportView> columns = vie.getColumnRules();
                this.collectChildItems(source, null, this.items);
                for (final ReportView column : columns) {
                    this.collectChildItems(source, column, this.items);
                    if (s == null) {
                        break;
                    }
                }
                topLevel = true;
            }
            collectFlat = s == null;
        }
        if (collectFlat) {
            this.collectItems(source, this.items);
        }
        final boolean topLevel2 = topLevel;
        final boolean validateState2 = validateState;
        this.refreshView(false, false, validateState2, topLevel2);
        if (!oldSourceAvailable && updateTree) {
            EventQueue.invokeLater(new Model2Refresher(this, askConfirmation, oldSource, validateState, topLevel2));
        }
    }
    
    protected boolean canReplace(final E newSource, final E oldSource) {
        return true;
    }
    
    protected final void refreshView(final boolean removeNonReferencedSources, final boolean performAllAdditionalChecks, final boolean askConfirmation, final boolean updateSources) {
        this.scheduleRefresh(askConfirmation, updateSources);
    }
    
    protected void scheduleRefresh(final boolean askConfirmation, final boolean updateSources) {
        final String[] s = getStringTable();
        if (askConfirmation) {
            FileDialogs.runTask(this.getRootFrame(), Messages.get(ItemTransferHandler.decodedStrings[1]), new FlagSetTask(this, updateSources));
            if (s != null) {
                return;
            }
        }
        this.applyChanges(updateSources);
    }
    
    protected boolean isExportable(final E source) {
        return true;
    }
    
    protected boolean isAvailable() {
        return true;
    }
    
    public final void populateMenu(final JPopupMenu menu, final boolean addSeparator, final boolean isGroupActions) {
        final String[] s = getStringTable();
        if (!FeatureFlags.isEnabled()) {
            return;
        }
        if (addSeparator) {
            menu.addSeparator();
        }
        final List<JMenuItem> items = this.createMenuItems(isGroupActions);
        for (final JMenuItem item : items) {
            menu.add(item);
            if (s == null) {
                break;
            }
        }
    }
    
    /** The handler's items added to a host's menu, as {@link #populateMenu} adds them (ActionPopupMenu). */
    public final void fillMenu(final JPopupMenu menu, final boolean addSeparator, final boolean isGroupActions) {
        this.populateMenu(menu, addSeparator, isGroupActions);
    }
    
    public final void populateMenuHost(final ComponentList menu, final boolean addSeparator, final boolean isGroupActions) {
        final String[] s = getStringTable();
        if (!FeatureFlags.isEnabled()) {
            return;
        }
        if (addSeparator) {
            menu.add(new JPopupMenu.Separator());
        }
        final List<JMenuItem> items = this.createMenuItems(isGroupActions);
        for (final JMenuItem item : items) {
            menu.add(item);
            if (s == null) {
                break;
            }
        }
    }
    
    protected final Component getRootFrame() {
        return JOptionPane.getRootFrame();
    }
    
    protected String getCommandName() {
        return Messages.get(ItemTransferHandler.decodedStrings[0]);
    }
    
    protected abstract String getPrimaryLabel();
    
    protected abstract String getSecondaryLabel();
    
    private List<JMenuItem> createMenuItems(final boolean isGroupActions) {
        final List<JMenuItem> items = new ArrayList<JMenuItem>();
        if (this.firstMenuItem == null && !isGroupActions) {
            if (this.isHierarchical()) {
                throw new IllegalAccessError(ItemTransferHandler.decodedStrings[13]);
            }
            final Icon icon = IconLoader.load(ItemTransferHandler.decodedStrings[12]);
            this.firstMenuItem = new ToggleMenuItem(this, this.getPrimaryLabel(), icon).createMenuItem();
        }
        if (this.secondMenuItem == null) {
            final Icon icon2 = this.isHierarchical() ? IconLoader.load(ItemTransferHandler.decodedStrings[8]) : IconLoader.load(ItemTransferHandler.decodedStrings[14]);
            this.secondMenuItem = (JMenuItem)new CheckableMenuItem(this, this.getSecondaryLabel(), icon2).createMenuItem();
        }
        if (!isGroupActions) {
            items.add(this.firstMenuItem);
        }
        items.add(this.secondMenuItem);
        return items;
    }
    
    public Collection<Property<?>> getApplicableActions(final Key2 key, final CaseInsensitiveName vs) {
        final String[] s = getStringTable();
        final Collection<Property<?>> coll = PropertyLookup.of(vs).getProperties();
        final Collection<Property<?>> result = new ArrayList<Property<?>>();
        for (final Property action : coll) {
            if (action instanceof NodeProperty) {
                final NodeProperty vn = (NodeProperty)action;
                if (!vn.hasChild(key) && s != null) {
                    continue;
                }
            }
            result.add(action);
            if (s == null) {
                break;
            }
        }
        return result;
    }
    
    public static List<Property<?>> getAllActions() {
        final Collection<Property<?>> coll = ProjectRegistry.getProperties();
        final List<Property<?>> result = new ArrayList<Property<?>>(coll);
        return result;
    }
    
    public static Collection<Property<?>> findActions(final Key2 key) {
        final String[] s = getStringTable();
        final Collection<Property<?>> coll = Constants.getAllProperties();
        final Collection<Property<?>> result = new ArrayList<Property<?>>();
        for (final Property<?> action : coll) {
            if (!(action instanceof NodeProperty)) {
                continue;
            }
            final NodeProperty vn = (NodeProperty)action;
            if (!vn.hasChild(key)) {
                continue;
            }
            result.add(vn);
            if (s == null) {
                break;
            }
        }
        return result;
    }
    
    protected List<ChangeEvent2> createItemsForEntry(final Map.Entry<String, CPColPrefsMap> entry, final DataTable2 sdt, final Key2 key, final PreferencesMap lsh, final boolean useLoadingSheetPrefix) {
        final String nodeName = entry.getKey();
        final String[] s = getStringTable();
        final AbstractNode source = sdt.findNode(nodeName);
        if (source == null) {
            return null;
        }
        final HashMap<String, Object> prefs = entry.getValue().prefs;
        final CaseInsensitiveName vs = source.getRenderable();
        final CaseInsensitiveName vs2 = useLoadingSheetPrefix ? vs.withPrefix(lsh) : vs;
        final List<ChangeEvent2> result = new ArrayList<ChangeEvent2>();
        final Collection<Property<?>> actionsCollection = this.getApplicableActions(key, vs2);
        for (final Property<?> action : actionsCollection) {
            final Key2 k = (action instanceof NodeProperty) ? key : null;
            final ChangeEvent2 item = createItem(sdt, action, vs2, k, prefs);
            if (item != null) {
                result.add(item);
            }
            if (s == null) {
                break;
            }
        }
        return result;
    }
    
    protected static ChangeEvent2 createItem(final DataTable2 sdt, final Property<?> action, final PanelSource vs, final Key2 key, final Map<String, Object> prefs) {
        if (!prefs.containsKey(action.getKey())) {
            System.err.println(ItemTransferHandler.decodedStrings[4] + action.getKey());
            return null;
        }
        final ChangeEvent2 change = action.createChange(sdt, vs, key, prefs.get(action.getKey()), null);
        return change;
    }
    
    protected void applyChanges(final boolean validateRefs) {
        final String[] s = getStringTable();
        this.context.getEventQueue().beginBatch();
        try {
            final ChangeEvent2 cumulativeChange = ChangeEvent2.createCompound(this.context);
            for (final ChangeEvent2 item : this.items) {
                cumulativeChange.append(item);
                if (s == null) {
                    break;
                }
            }
            this.items.clear();
            this.context.getHistory().record(cumulativeChange);
            if (this.isHierarchical()) {
                final ViewHandler vie = ViewHandler.forContext(this.context);
                vie.refreshNode(vie.getCurrentNode());
                vie.showNode(vie.getCurrentNode());
                if (validateRefs) {
                    vie.validateReferences();
                }
            }
        }
        finally {
            this.context.getEventQueue().endBatch();
        }
    }
    
    protected E createDefaultItem() {
        if (this.isHierarchical()) {
            return this.copySelection();
        }
        return (E)ClipboardTransfer.readFromClipboard(this.getDataFlavor(), null, false);
    }
    
    protected boolean isHierarchical() {
        return false;
    }
    
    protected DataTable2 context;
    List<ChangeEvent2> items;
    private JMenuItem firstMenuItem;
    private JMenuItem secondMenuItem;
    private static String[] stringTable;
    private static final String[] decodedStrings;
    
    protected ItemTransferHandler(final DataTable2 sdt) {
        this.context = sdt;
        this.items = new ArrayList<ChangeEvent2>();
    }
    
    public static void setStringTable(final String[] stringTable) {
        ItemTransferHandler.stringTable = stringTable;
    }
    
    public static String[] getStringTable() {
        return ItemTransferHandler.stringTable;
    }

    /** The shared marker table of the tab drops; set (non-null) on the plain path. */
    private static String[] flags = new String[0];

    public static String[] getFlags() {
        return ItemTransferHandler.flags;
    }
    
    // Decodes the string table from two length-prefixed, XOR-masked segments
    static {
        final String[] decoded = new String[15];
        int offset = 0;
        String s = "";
        int length = "".length();
        char chunkLength = '7';
        setStringTable(new String[2]);
        int pos = -1;
        int key = 2;
        boolean lastSegment = false;
        if (s.length() != 0) while (true) {
            ++pos;
            final char[] arr = s.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                final int mask = (j % 7 == 0) ? 43 : ((j % 7 == 1) ? 31 : ((j % 7 == 2) ? 9 : ((j % 7 == 3) ? 98 : ((j % 7 == 4) ? 2 : ((j % 7 == 5) ? 79 : 44)))));
                arr[j] = (char)(arr[j] ^ (key ^ mask));
                ++j;
            } while (j < arr.length);
            decoded[offset++] = new String(arr).intern();
            pos += chunkLength;
            if (pos < length) {
                chunkLength = s.charAt(pos);
                continue;
            }
            if (lastSegment) {
                break;
            }
            s = "";
            length = "".length();
            chunkLength = '\u000e';
            pos = -1;
            key = 32;
            lastSegment = true;
        }
        decodedStrings = decoded;
    }
}
