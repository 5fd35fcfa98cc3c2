/*
 * Exposes a panel source's records as a selectable item list whose behaviour is driven by option
 * settings. Most predicates read an ALLOW_* option at the source's default key, and the matching
 * matches* methods report whether a change event touches that option. Item text, counts and
 * selection go through a lazily built sorted view of the active profile's table, sorted by each
 * field's SORT_INDEX option. handleEvent drops that view when sort or profile settings change, so
 * the next openCursor call rebuilds it, and it reacts to label and caption changes by updating the
 * host's value action.
 */
package com.quarelia;

import com.quarelia.pub.ColumnSettings;
import com.quarelia.util.Messages;

public class RecordActions extends AbstractSelectionModel {
    
    /**
     * Sorted view over the active profile's table; null until openCursor builds it, and null again
     * after closeCursor disposes it.
     */
    private SortedView cursor;

    public RecordActions(CyclingController host) {
        super(host);
    }

    @Override
    public void registerActions(ChangeEvent2 ev) {
        // Registers each option on the primary view with the event, then the sort index of every
        // child, so that per-column sort changes reach handleEvent.
        host.notifyOption(Constants.ALLOW_MOVE, host.source.getPrimaryView(), ev);
        host.notifyOption(Constants.ALLOW_RENAME, host.source.getPrimaryView(), ev);
        host.notifyOption(Constants.ALLOW_INSERT, host.source.getPrimaryView(), ev);
        host.notifyOption(Constants.ALLOW_DELETE, host.source.getPrimaryView(), ev);
        host.notifyOption(Constants.ALLOW_COPY, host.source.getPrimaryView(), ev);
        host.notifyOption(Constants.ALLOW_OPEN, host.source.getPrimaryView(), ev);
        host.notifyOption(Constants.TIMEOUT, host.source.getPrimaryView(), ev);
        host.notifyOption(Constants.CAPTION, host.source.getPrimaryView(), ev);
        host.notifyOption(Constants.LABEL_COLUMN, host.source.getPrimaryView(), ev);
        host.notifyOption(Constants.PROFILE, host.source.getPrimaryView(), ev);
        for (int i = 0; i < host.source.getChildCount(); i++) {
            host.notifyOption(ColumnOptions.SORT_INDEX, host.source.getChild(i), ev);
        }
    }

    @Override
    public String getItemText() {
        // Text comes from the second entry of the label table filled by the static initialiser,
        // looked up through Messages.
        return Messages.get(labels[1]);
    }

    @Override
    public boolean isSelectable() {
        return host.table.getRows().getCount() > 0;
    }

    @Override
    public boolean isAvailable() {
        // Available only when the table has at least one row and ALLOW_OPEN is enabled for the
        // primary view at the registry's root position.
        boolean b = isSelectable();
        if (!b) {
            return false;
        }
        return isRecordLocked(host.source);
    }

    @Override
    protected boolean hasSelectedItem() {
        return Constants.ALLOW_DELETE.isEnabled(host.source, ItemRegistry4.instance.defaultKey);
    }

    @Override
    public boolean isMultiple() {
        // Requires isAvailable, so an empty table or ALLOW_OPEN being off yields false whatever
        // ALLOW_COPY holds.
        boolean b = isAvailable();
        if (!b) {
            return false;
        }
        return Constants.ALLOW_COPY.isEnabled(host.source, ItemRegistry4.instance.defaultKey);
    }

    @Override
    public boolean isReadOnly() {
        return Constants.ALLOW_RENAME.isEnabled(host.source, ItemRegistry4.instance.defaultKey);
    }

    @Override
    public boolean canClear() {
        return Constants.ALLOW_MOVE.isEnabled(host.source, ItemRegistry4.instance.defaultKey);
    }

    @Override
    public boolean isDisabled() {
        return Constants.ALLOW_INSERT.isEnabled(host.source, ItemRegistry4.instance.defaultKey);
    }

    @Override
    public boolean matchesNext(ChangeEvent2 ev) {
        // True when the event touches any option that matchesToggle covers, or the ALLOW_DELETE or
        // LABEL_COLUMN option of this source.
        boolean b = matchesToggle(ev);
        if (b) {
            return true;
        }
        if (ev.matches(Constants.ALLOW_DELETE, host.source, ItemRegistry4.instance.defaultKey)) {
            return true;
        }
        else if (ev.matches(Constants.LABEL_COLUMN, host.source, ItemRegistry4.instance.defaultKey)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean matchesActivate(ChangeEvent2 ev) {
        boolean b = matchesToggle(ev);
        if (b) {
            return true;
        }
        if (ev.matches(Constants.ALLOW_COPY, host.source, ItemRegistry4.instance.defaultKey)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean matchesFirst(ChangeEvent2 ev) {
        return ev.matches(Constants.ALLOW_RENAME, host.source, ItemRegistry4.instance.defaultKey);
    }

    @Override
    public boolean matchesLast(ChangeEvent2 ev) {
        return ev.matches(Constants.ALLOW_MOVE, host.source, ItemRegistry4.instance.defaultKey);
    }

    @Override
    public boolean matchesClear(ChangeEvent2 ev) {
        return ev.matches(Constants.ALLOW_INSERT, host.source, ItemRegistry4.instance.defaultKey);
    }

    /**
     * Static so it can be called with any panel source; it reads ALLOW_OPEN from the primary view
     * at the root position, not from the source's default key.
     */
    public static boolean isRecordLocked(PanelSource panelSource) {
        PanelDescriptor primaryView = panelSource.getPrimaryView();
        ViewPosition position = ItemRegistry4.INSTANCE.rootPosition;
        return Constants.ALLOW_OPEN.isEnabled(primaryView, position);
    }

    @Override
    public long getDelay() {
        // TIMEOUT is read in seconds with a default of 2.0 and converted to milliseconds, so 1.5
        // gives 1500; the cast truncates, so 0.0004 gives 0.
        double timeout = Constants.TIMEOUT.getDouble(host.keyBinding, 2.0d);
        timeout *= 1000;
        return (long) timeout;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public int getItemCount() {
        // Opens the sorted view on first use, so asking for a count can build and sort it.
        return openCursor().getRowCount();
    }

    @Override
    protected int getRawIndex() {
        return openCursor().getColumnCount();
    }

    @Override
    protected String fetchItemText(int row) {
        // Index stays -1 when no label column is set, when the setting names NO_COLUMN (compared
        // case-insensitively), or when the view's indexOf gives a negative value; in those cases
        // the row number is returned one-based, so row 0 shows as "1".
        int index = -1;
        ComponentFactory4.prepare(host.source);
        String columnName = Constants.LABEL_COLUMN.getString(host.keyBinding);
        if (columnName != null) {
            if (!columnName.equalsIgnoreCase(Constants.NO_COLUMN.getName())) {
                index = openCursor().indexOf(columnName);
            }
        }
        if (index < 0) {
            return String.valueOf(row + 1);
        }
        return openCursor().getText(index, row, true);
    }

    @Override
    protected String fetchItemDescription(int row) {
        // Same column lookup and fallback as fetchItemText; with a usable label column the
        // description comes from RowLabels for the column index, without passing the row.
        int index = -1;
        ComponentFactory4.prepare(host.source);
        String columnName = Constants.LABEL_COLUMN.getString(host.keyBinding);
        if (columnName != null) {
            if (!columnName.equalsIgnoreCase(Constants.NO_COLUMN.getName())) {
                index = openCursor().indexOf(columnName);
            }
        }
        if (index < 0) {
            return String.valueOf(row + 1);
        }
        return RowLabels.getLabel(openCursor(), index);
    }

    @Override
    protected boolean isCurrent(int row) {
        // A negative row stands for no selection, which counts as current only when the source
        // itself has no selected index; otherwise the base class decides.
        if ((row < 0) && (host.source.getSelectedIndex() >= 0)) {
            return false;
        }
        return super.isCurrent(row);
    }

    @Override
    protected void setSelectedIndex(int row) {
        // Clearing goes to the source, while a real row only moves the sorted view's current
        // index.
        if (row < 0) {
            host.source.setSelectedIndex(-1);
        }
        else {
            openCursor().setCurrentIndex(row);
        }
    }

    /**
     * Each control getter builds a check box bound to one option scoped to this source's default
     * key, seeded with that option's current value there; this one uses ALLOW_OPEN and the getters
     * below use ALLOW_DELETE, ALLOW_RENAME, ALLOW_MOVE, ALLOW_INSERT and ALLOW_COPY.
     */
    @Override
    public BooleanCheckBox2 getPrimaryControl(){
        return new BooleanCheckBox2(Constants.ALLOW_OPEN,
                new ScopedSource(host.source, ItemRegistry4.instance.defaultKey),
                Constants.ALLOW_OPEN.getValue(host.source, ItemRegistry4.instance.defaultKey), "");
    }
    
    @Override
    public BooleanCheckBox2 getSecondaryControl(){
        return new BooleanCheckBox2(Constants.ALLOW_DELETE,
                new ScopedSource(host.source, ItemRegistry4.instance.defaultKey),
                Constants.ALLOW_DELETE.getValue(host.source, ItemRegistry4.instance.defaultKey), "");
    }

    @Override
    public BooleanCheckBox2 getNextControl(){
        return new BooleanCheckBox2(Constants.ALLOW_RENAME,
                new ScopedSource(host.source, ItemRegistry4.instance.defaultKey),
                Constants.ALLOW_RENAME.getValue(host.source, ItemRegistry4.instance.defaultKey), "");
    }
    @Override
    public BooleanCheckBox2 getPreviousControl(){
        return new BooleanCheckBox2(Constants.ALLOW_MOVE,
                new ScopedSource(host.source, ItemRegistry4.instance.defaultKey),
                Constants.ALLOW_MOVE.getValue(host.source, ItemRegistry4.instance.defaultKey), "");
    }
    @Override
    public BooleanCheckBox2 getLastControl(){
        return new BooleanCheckBox2(Constants.ALLOW_INSERT,
                new ScopedSource(host.source, ItemRegistry4.instance.defaultKey),
                Constants.ALLOW_INSERT.getValue(host.source, ItemRegistry4.instance.defaultKey), "");
    }
    @Override
    public BooleanCheckBox2 getCurrentControl(){
        return new BooleanCheckBox2(Constants.ALLOW_COPY,
                new ScopedSource(host.source, ItemRegistry4.instance.defaultKey),
                Constants.ALLOW_COPY.getValue(host.source, ItemRegistry4.instance.defaultKey), "");
    }

    /**
     * Filled once by the static initialiser; entry 0 prefixes the missing-sort-rank error in
     * writeRows and entry 1 is the item text key.
     */
    private static final String[] labels;

    // Decodes the label table at class initialisation
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0015';
        int offset = -1;
        if (encodedLength == 0) labels = decoded;
        else outer: while (true) {
            offset++;
            char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int pos = 0;
            int remaining = chunkSize;
            char[] buffer = chunk;
            int seed = 114;
            int state;
            if (chunkSize <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int seedCopy = seed;
                    char[] target = buffer;
                    int index = pos;
                    while (true) {
                        char[] out = target;
                        int outIndex = index;
                        int mask = seedCopy;
                        char ch = target[index];
                        int key;
                        switch (pos % 7) {
                            case 0:
                                key = 3;
                                break;
                            case 1:
                                key = 70;
                                break;
                            case 2:
                                key = 111;
                                break;
                            case 3:
                                key = 50;
                                break;
                            case 4:
                                key = 91;
                                break;
                            case 5:
                                key = 74;
                                break;
                            default:
                                key = 36;
                                break;
                        }
                        out[outIndex] = (char) (ch ^ (mask ^ key));
                        pos++;
                        if (seed != 0) {
                            break;
                        }
                        seedCopy = seed;
                        target = buffer;
                        index = seed;
                    }
                    state = 1;
                    continue;
                }
                int limit = remaining;
                char[] bufferRef = buffer;
                int seedRef = seed;
                remaining = limit;
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    int remainingRef = remaining;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    labels = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }
    
    @Override
    public boolean matchesSelect(ChangeEvent2 ev) {
        // Select matches only a change of TIMEOUT, the option getDelay reads.
        return ev.matches(Constants.TIMEOUT, host.source, ItemRegistry4.instance.defaultKey);
    }

    @Override
    public boolean matchesToggle(ChangeEvent2 ev) {
        return canAccessDefault(ev);
    }
    public static boolean canAccessDefault(ChangeEvent2 ev) {
        // Accepts the event when any fallback check matches, or when ALLOW_OPEN changes on the
        // event's own source at the root position, the same scope isRecordLocked reads.
        if (canAccessFallback(ev)) {
            return true;
        }
        return ev.matches(Constants.ALLOW_OPEN, ev.getSource(), ItemRegistry4.INSTANCE.rootPosition);
    }
    public static boolean canAccessFallback(ChangeEvent2 ev) {
        // Checks the access override at the root position, then column settings, then the format,
        // label and sort-option keys in turn; the first hit returns true.
        boolean b = ev.matches(Constants.ACCESS_OVERRIDE, ev.getSource(), ItemRegistry4.INSTANCE.rootPosition);
        if (b) {
            return true;
        }
        if (ColumnSettings.hasSettings(ev, null)) {
            return true;
        }
        if (ev.matchesKey(ColumnSettings.formatKey, null)) {
            return true;
        }
        if (ev.matchesKey(ColumnSettings.labelKey, null)) {
            return true;
        }
        if (ev.matchesKey(ColumnSettings.sortOptionsKey, null)) {
            return true;
        }
        
        return false;
    }

    @Override
    protected boolean matchesCancel(ChangeEvent2 ev) {
        // Cancel matches whenever the event reports it is complete, whichever option changed.
        return ev.isComplete();
    }

    @Override
    public void handleEvent(ChangeEvent2 ev) {
        // The base class handles the event first; then at most one of the branches below runs,
        // checked in this order.
        super.handleEvent(ev);
        // A sort index change on a column discards the view so that openCursor rebuilds it with
        // the new sort keys.
        if (ev.matches(ColumnOptions.SORT_INDEX, null, ItemRegistry4.instance.defaultKey)) {
            closeCursor();
        }
        else if (!host.layout.isDefault() && ev.matches(Constants.PROFILE, host.source, ItemRegistry4.instance.defaultKey)) {
            closeCursor();
        }
        else if (ev.matches(Constants.LABEL_COLUMN, host.source, ItemRegistry4.instance.defaultKey)) {
            // Reset then apply so the value action redisplays using the new label column.
            host.controls.valueAction.reset();
            host.controls.valueAction.apply();
        }
        else if (ev.matches(Constants.CAPTION, host.source, ItemRegistry4.instance.defaultKey)) {
            refreshCursor();
        }
    }

    void refreshCursor() {
        // Only retitles the value action from the CAPTION option; the sorted view is left as it
        // is.
        host.controls.valueAction.setTitle(Constants.CAPTION.get(host.keyBinding));
    }

    @Override
    protected void notifyChanged(boolean executeSelectionChanged) {
        super.notifyChanged(executeSelectionChanged);
        // Controls are refreshed after the base notification so they reflect the new selection
        // state.
        host.controls.refresh();
    }

    void closeCursor() {
        // The null check makes repeated calls harmless, and the host hears of a selection change
        // only when a view was actually dropped.
        if (cursor != null) {
            cursor.dispose();
            cursor = null;
            host.onSelectionChanged(this, true);
        }
    }

    private void writeRows(boolean sort) {
        // nsort holds each field's SORT_INDEX rank, -1 when unset; only positive ranks count as
        // sort keys.
        int[] nsort = new int[cursor.getFieldCount()];
        int nsorted = 0;
        for (int row=0; row<cursor.getFieldCount(); row++) {
            nsort[row] = ColumnOptions.SORT_INDEX.getIndex(host.keyBinding, cursor, row, -1);
            if (nsort[row] > 0) {
                nsorted++;
            }
        }
        
        // Get the sort keys
        String[] sortKeys = new String[nsorted];
        boolean[] sortOrder = new boolean[nsorted];
        // Ranks must run 1..nsorted without gaps: ranks 1 and 3 give nsorted 2, rank 2 is not
        // found and this throws; duplicate ranks 1 and 1 fail the same way. Every key gets
        // sortOrder true.
        for (int n=1; n<=sortKeys.length; n++) {
            boolean found = false;
            for (int row=0; row<cursor.getFieldCount(); row++) {
                if (nsort[row] == n) {
                    sortKeys[n-1] = cursor.getField(row).getName();
                    sortOrder[n-1] = true;
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new RuntimeException(labels[0]+n);
            }
        }
        
        // The sort flag comes from the caller; openCursor passes true.
        cursor.applySortKeys(sortKeys, sortOrder, false, sort);
    }

    private DataTable2 openCursor() {
        
        // Built lazily and cached until closeCursor: the default layout uses the current profile's
        // table, otherwise the profile number from the PROFILE option, falling back to its
        // default.
        if (cursor == null) {
            DataTable2 profile = null;
            if (host.layout.isDefault()) {
                profile = host.profiles.getCurrent().table;
            }
            else {
                int profileNo = Constants.PROFILE.getInt(host.source, ItemRegistry4.instance.defaultKey, Constants.PROFILE.getDefault());
                profile = host.profiles.get(profileNo);
            }
            // The view must be assigned before writeRows, which reads the fields through this
            // field.
            cursor = new RecordSortedView(this, profile);
            writeRows(true);
        }
        
        return cursor;
    }

}
