/*
 * A Swing editor for a field mapping: one row per field mapping, kept in a field panel, plus an
 * item panel that holds commands and the variable changes. setValue keeps a private copy of the
 * incoming action, rebuilds the rows from its field mappings, stores its variable changes and
 * re-expands the row that was open. buildAction reads the rows back into a copy of that stored
 * action and keeps a copy of the result. Names in use are the row field names together with the
 * variable names. The variable names come from applying the variable changes to a table made from
 * the variables table. Every refresh goes through updateLayout, and notifyChanged tells listeners
 * of edits unless refreshSilently is running.
 */
package com.quarelia;

import java.util.Collection;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.FlagException;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.NameUtils;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;

public class FieldMappingEditor extends MappingPanelBase<com.quarelia.MappingKind,com.quarelia.FieldMappingAction,com.quarelia.FieldMappingEditor> implements com.quarelia.ExprMarker, com.quarelia.ComponentConsumer, com.quarelia.ColorPairConsumer, ActionSpec {
    /**
     * Returns the inherited values list itself, so changes made through it reach the editor.
     */
    static java.util.List getItemList(com.quarelia.FieldMappingEditor addr) {
        return addr.values;
    }

    static java.util.List getEntryList(com.quarelia.FieldMappingEditor addr) {
        return addr.options;
    }


    /**
     * The last action handed to setValue or built by buildAction, kept as a copy. buildAction
     * starts from a copy of it, so settings that the rows don't edit carry over.
     */
    private com.quarelia.FieldMappingAction currentAction;
    /**
     * The variables table, loaded in apply from the first option; null before apply runs.
     */
    private com.quarelia.DataTable dataTable;
    private com.quarelia.FieldPanel fieldPanel;
    private com.quarelia.ItemActionPanel itemPanel;
    private javax.swing.JPanel fieldContainer;
    /**
     * The row last passed to setFocusedRow, which never stores null. onRefresh scrolls only when
     * the expanded row is this one.
     */
    private NameEditor focusedRow = null;
    /**
     * True only while refreshSilently runs. During that time notifyChanged fires nothing and
     * getCurrentValue skips reading the rows.
     */
    private boolean refreshing = false;
    /**
     * The variable changes; never an empty list, because setActions stores null instead.
     */
    private java.util.ArrayList<com.quarelia.ChangedVariable> actions = null;
    /**
     * A cache that stays null until getVariableNames or setActions fills it; refreshVariableNames
     * rebuilds it.
     */
    private java.util.Set<java.lang.String> variableNames;

    /** The editor's own switch, as its creator hands it in (the rows then offer their extra column). */
    public final boolean enabledFlag;

    /**
     * Whether the variable-changes dialog of the editor's item panel checks the changes strictly (the {@code strict}
     * of VariableChangesPanel.collectChanges); off until set.
     */
    public boolean editorContext;

    /** The mapping's model, as the item panel's variables dialog reads it (see {@link Model#getQuery()}). */
    private final Model model = new Model();

    public Model getModel() {
        return model;
    }

    /** The model of a field mapping: the query over the editor's variables table. */
    public final class Model {
        /** The formula project of the editor's variables table, whose variables the variable-changes dialog lists. */
        public com.quarelia.Query getQuery() {
            return new com.quarelia.Query(dataTable);
        }
    }

    /** The date settings of the mapping, which its date format panels read. */
    private final DateSettings dateSettings = new DateSettings();

    public DateSettings getSettings() {
        return dateSettings;
    }

    /** The zone that the mapping's dates are read in (the system's at first) and the name the settings go by (none at first). */
    public static final class DateSettings {
        public java.util.TimeZone timeZones = com.quarelia.util.FormatSettings.systemCurrent().timeZone;
        private String name = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The names in use in the editor, read when asked: those of its fields and of its variables, as
     * {@link #makeUniqueName} counts them.
     */
    public final java.util.Set<java.lang.String> existingNames = new java.util.AbstractSet<java.lang.String>() {
        @Override
        public java.util.Iterator<java.lang.String> iterator() {
            return getNamesInUse().iterator();
        }

        @Override
        public int size() {
            // Each call rebuilds the set, so size and iteration reflect the names at that moment;
            // both need fieldPanel, which exists only after apply.
            return getNamesInUse().size();
        }
    };

    public FieldMappingEditor(Callback4 callback, EditorFactory editorFactory, java.util.List<LoadableSpec> specs, com.quarelia.SortedValueSource valueSource, boolean flag) {
        super(callback, editorFactory, specs, valueSource, flag);
        // The same flag also goes to the base class.
        this.enabledFlag = flag;
    }

    /** Whether the mappings may only be looked at: the document that the editor belongs to was opened read-only. */
    public boolean isReadOnly() {
        return source != null && source.isReadOnly();
    }

    private java.util.Set<java.lang.String> getNamesInUse() {
        // A LinkedHashSet keeps field names ahead of variable names and counts a name shared by a
        // field and a variable once.
        final java.util.Set<java.lang.String> names = new java.util.LinkedHashSet<java.lang.String>();
        names.addAll(fieldPanel.getFieldNames());
        names.addAll(getVariableNames());
        return names;
    }

    @Override
    public com.quarelia.MappingKind getDefinition() {
        return com.quarelia.MappingKind.Helper;
    }

    @Override
    protected void apply() throws ErrorCodeException {
        // The variables table is loaded before the panels are built, and accept(null) comes last
        // because it fills fieldContainer with the item panel's component.
        setLayout(new java.awt.BorderLayout());
        setOpaque(false);
        // Needs at least one option; an empty options list fails here.
        dataTable = options.get(0).load(null);
        fieldPanel = new com.quarelia.FieldPanel(this);
        add(fieldPanel, FieldMappingEditor.strings[3]);
        fieldPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder());
        itemPanel = new com.quarelia.ItemActionPanel(this, horizontalGap, verticalGap);
        fieldContainer = new javax.swing.JPanel(new StringGridBagLayout());
        fieldContainer.setOpaque(false);
        add(this.fieldContainer, FieldMappingEditor.strings[5]);
        accept((javax.swing.JComponent)null);
    }

    @Override
    public void accept(javax.swing.JComponent tabDialog) {
        // Clearing the container first means repeated calls replace its content instead of
        // stacking components.
        final String[] strings = getStringTable();
        fieldContainer.removeAll();
        try {
            fieldContainer.add(itemPanel.getPanel());
            // When a marker table is set, a tab dialog goes below the item panel with only a top
            // gap. Without a dialog, glue fills the remaining space and the border gets gaps on
            // all four sides.
            if (tabDialog != null) {
                fieldContainer.add(tabDialog, FieldMappingEditor.strings[4]);
                fieldContainer.setBorder(javax.swing.BorderFactory.createEmptyBorder(verticalGap, 0, 0, 0));
                if (strings != null) {
                    return;
                }
            }
            fieldContainer.add(javax.swing.Box.createGlue(), FieldMappingEditor.strings[2]);
            fieldContainer.setBorder(javax.swing.BorderFactory.createEmptyBorder(verticalGap, horizontalGap, verticalGap, horizontalGap));
        } catch (LocalizedException2 e) {
            throw unwrap(e);
        }
    }

    @Override
    public void apply(java.awt.Color lineColor, java.awt.Color otherColor) {
        // The line border in lineColor wraps a white matte border that is 2 px on the left and
        // bottom only.
        fieldPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createLineBorder(lineColor), javax.swing.BorderFactory.createMatteBorder(0, 2, 2, 0, java.awt.Color.WHITE)));
    }

    @Override
    protected void setValue(com.quarelia.FieldMappingAction action) {
        // The base class takes the value first. The rows are then rebuilt before the variable
        // changes are stored, so a row can be expanded only after it exists.
        super.setValue(action);
        // Copying keeps later edits to the passed action from reaching currentAction.
        currentAction = (FieldMappingAction) action.copy();
        populateFields(action.action.fieldMappingList);
        final String[] strings = getStringTable();
        setActions(action.action.variableMappingList);
        if (action.fieldExpanded != null) {
            for (com.quarelia.NameEditor editor : fieldPanel.getEditors()) {
                // Field names are compared ignoring case. When a marker table is set, the first
                // matching row is expanded and the search stops.
                if (ValueUtils.equalIgnoreCase(editor.getFieldName(), action.fieldExpanded)) {
                    editor.getPanelState().setShown(true, false);
                    if (strings != null) {
                        return;
                    }
                }
                if (strings == null) {
                    return;
                }
            }
        }
    }

    protected com.quarelia.DataTable getVariables() {
        return dataTable;
    }

    protected com.quarelia.DataSource3 getFirstItem() {
        // When the first value is an UnsupportedProvider, a message is shown and null is returned,
        // so callers must handle null; values must not be empty.
        if (values.get(0) instanceof UnsupportedProvider) {
            Dialogs.showMessage(getDialogParent(), Messages.getString(FieldMappingEditor.strings[6]), Messages.getString(FieldMappingEditor.strings[0]));
            return null;
        }
        return values.get(0);
    }

    protected void populateFields(java.util.ArrayList<FieldSpec> mappings) {
        // With null mappings, one mapping is made per column of the variables table. Rows are
        // appended with no anchor, without silencing, focus or scrolling, and state is refreshed
        // once at the end.
        final String[] strings = getStringTable();
        fieldPanel.clearEditors();
        if (mappings == null) {
            mappings = new java.util.ArrayList();
            for (int i = 0; i < dataTable.getColumnCount(); i++) {
                mappings.add(toMapping(dataTable.getColumn(i)));
                if (strings == null) {
                    break;
                }
            }
        }
        for (int i = 0; i < mappings.size(); i++) {
            addField(mappings.get(i), null, false, false, false);
            if (strings == null) {
                break;
            }
        }
        refreshState();
        updateLayout();
    }

    public java.util.ArrayList<com.quarelia.ChangedVariable> getActions() {
        return actions;
    }

    protected void setActions(java.util.ArrayList<com.quarelia.ChangedVariable> list) {
        try {
            try {
                // An empty list is stored as null, so getActions returns null whenever there are
                // no changes.
                this.actions = list == null || list.size() == 0 ? null : list;
            } catch (LocalizedException2 e) {
                throw unwrap(e);
            }
        } catch (LocalizedException2 e) {
            throw unwrap(e);
        }
        // The variable names depend on the changes, so they are rebuilt here rather than left to
        // the cache.
        refreshVariableNames();
        updateLayout();
    }

    /** The component over which the item panel's dialogs show (see {@link #getDialogParent()}). */
    public java.awt.Component getParentComponent() {
        return getDialogParent();
    }

    /** A button of the item panel with its label and the icon of the given name. */
    protected StyledButton createCommandButton(String label, String iconName) {
        final StyledButton button = createButton(label);
        button.setIcon(com.quarelia.util.IconLoader.load(iconName));
        return button;
    }

    /** Rebuilds the rows from the current action's field mappings, as a paste left them. */
    public void reloadFields() {
        // With no current action, populateFields gets null and builds one row per column.
        populateFields(currentAction == null ? null : currentAction.action.fieldMappingList);
    }

    public com.quarelia.DataTable getDataSource() {
        return dataTable;
    }

    public com.quarelia.FieldPanel getFieldPanel() {
        return fieldPanel;
    }

    protected FieldSpec toMapping(AbstractNode node) {
        // A null node gives a fresh default mapping instead of one read from a node.
        return node == null ? createDefaultMapping() : FieldSpec.fromNode(node);
    }

    public FieldSpec createDefaultMapping() {
        final FieldSpec mapping = new FieldSpec();
        // The base name is made unique against both the field names and the variable names, so a
        // new field collides with neither.
        mapping.targetName = makeUniqueName(Messages.getString(FieldMappingEditor.strings[7]));
        // New mappings start with the DEFAULT preference type.
        mapping.targetColPrefType = Action4.DEFAULT;
        return mapping;
    }

    public java.util.Set<java.lang.String> getVariableNames() {
        try {
            try {
                // Computed lazily on first use; later calls return the cache until setActions or
                // refreshVariableNames replaces it.
                if (variableNames == null) {
                    refreshVariableNames();
                }
            } catch (LocalizedException2 e) {
                throw unwrap(e);
            }
        } catch (LocalizedException2 e) {
            throw unwrap(e);
        }
        return variableNames;
    }

    private void refreshVariableNames() {
        final String[] strings = getStringTable();
        // The changes are applied to the table that ArrayFactory.copyOf returns for the data
        // source, and its schema names become the variable names.
        final com.quarelia.DataTable table = ArrayFactory.copyOf(getDataSource());
        if (actions != null) {
            final com.quarelia.ActionList actionList = new com.quarelia.ActionList();
            for (com.quarelia.ChangedVariable variable : actions) {
                actionList.actions.add(variable.toEntry());
                if (strings == null) {
                    break;
                }
            }
            try {
                // A failing change shows an error dialog and does not propagate; the names are
                // then still read from the table.
                actionList.applyTo(table, (TaskNode)null);
            } catch (LocalizedException e) {
                ErrorInfo.show(getDialogParent(), e);
            }
        }
        variableNames = table.getSchema().getNames();
    }

    public String makeUniqueName(final String baseName) {
        // A list, not a set, so a name present as both a field and a variable is passed twice to
        // NameUtils.makeUnique.
        final java.util.List names = new java.util.ArrayList();
        names.addAll(fieldPanel.getFieldNames());
        names.addAll(getVariableNames());
        return NameUtils.makeUnique(baseName, (Collection) names);
    }

    public void addField(FieldSpec mapping, com.quarelia.NameEditor anchor, boolean silent, boolean focus, boolean scroll) {
        final String[] strings = getStringTable();
        // The row is laid out and given its spec before it joins the panel.
        final com.quarelia.NameEditor row = new com.quarelia.NameEditor(this, fieldPanel, context, horizontalGap, verticalGap, settings, source);
        try {
            row.rebuildLayout();
            if (mapping != null) {
                row.applySpec(mapping);
            }
        } catch (LocalizedException2 e) {
            throw unwrap(e);
        }
        try {
            placement: {
                // With an anchor, the row is inserted relative to it; when a marker table is set,
                // the append below is skipped.
                if (anchor != null) {
                    fieldPanel.insertEditor(row, anchor, silent);
                    if (strings != null) {
                        break placement;
                    }
                }
                fieldPanel.addEditor(row, silent);
            }
        } catch (LocalizedException2 e) {
            throw unwrap(e);
        }
        try {
            if (focus) {
                row.focusName();
            }
        } catch (LocalizedException2 e) {
            throw unwrap(e);
        }
        try {
            // A silent add never scrolls, even when scroll is true.
            if (!scroll || silent) {
                return;
            }
        } catch (LocalizedException2 e) {
            throw unwrap(e);
        }
        scrollRowIntoView(row);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        itemPanel.updateButtonVisibility();
        com.quarelia.NameEditor expanded = fieldPanel.getExpandedEditor();
        try {
            // Scrolls only when the expanded row is also the focused row and is on screen.
            // Otherwise a refresh would jump to a row the user did not select.
            if (expanded == null || expanded != focusedRow || !expanded.isShowing()) {
                return;
            }
        } catch (LocalizedException2 e) {
            throw unwrap(e);
        }
        scrollRowIntoView(expanded);
    }

    private void scrollRowIntoView(com.quarelia.NameEditor row) {
        // Forcing layout now gives the row its current size and position before scrolling. The
        // rectangle at 0,0 with the row's size covers the whole row in its own coordinates.
        revalidate();
        javax.swing.RepaintManager.currentManager(this).validateInvalidComponents();
        row.scrollRectToVisible(new java.awt.Rectangle(row.getSize()));
    }

    public void setFocusedRow(NameEditor row) {
        try {
            try {
                // A null row keeps the previous focus, but the layout is updated in either case.
                if (row != null) {
                    this.focusedRow = row;
                }
            } catch (LocalizedException2 e) {
                throw unwrap(e);
            }
        } catch (LocalizedException2 e) {
            throw unwrap(e);
        }
        updateLayout();
    }

    /** A row was edited: the editor brings its state up to date and tells its listeners of the changed mapping. */
    public void notifyChanged(NameEditor row) {
        // Edits made during refreshSilently neither update the layout again nor fire change
        // events.
        if (refreshing) {
            return;
        }
        updateLayout();
        fireChanged();
    }

    public void refreshSilently() {
        refreshing = true;
        try {
            updateLayout();
        } finally {
            refreshing = false;
        }
    }

    @Override
    public void updateLayout() {
        try {
            // Before initialization the rows and panels may not exist, so only the base class
            // layout runs.
            if (isInitialized()) {
                refreshState();
            }
        } catch (LocalizedException2 e) {
            throw unwrap(e);
        }
        super.updateLayout();
    }

    @Override
    public void setActive(boolean active) {
        final String[] strings = getStringTable();
        // The base class takes the new state first; each row then updates its controls.
        super.setActive(active);
        for (com.quarelia.NameEditor editor : fieldPanel.getEditors()) {
            editor.updateControls();
            if (strings == null) {
                break;
            }
        }
    }

    /** Runs the action while a progress dialog shows, and gives its result as a change set (FormulaPanel's preview). */
    public com.quarelia.ChangeSet runWithProgress(com.quarelia.FieldMappingAction action, java.lang.String title, boolean flag) throws java.lang.Exception {
        final com.quarelia.DataTable result = FileDialogs.runTask(getDialogParent(), title, new com.quarelia.LoadModelTask(this, action, flag));
        // A null result, for example when the task gives none, becomes a null change set.
        return result == null ? null : result.toChangeSet();
    }

    public com.quarelia.DataTable buildActionResult(com.quarelia.FieldMappingAction action) throws java.lang.Exception {
        // Evaluates on the calling thread, using the editor's descriptors and environment.
        return action.evaluate(null, descriptors, null, true, false, getEnvironment());
    }

    /** Runs the action at once, with no progress dialog (see {@link #buildActionResult}), and gives its result as a change set. */
    public com.quarelia.ChangeSet runDirectly(com.quarelia.FieldMappingAction action) throws java.lang.Exception {
        final com.quarelia.DataTable result = buildActionResult(action);
        return result == null ? null : result.toChangeSet();
    }

    @Override
    public com.quarelia.FieldMappingAction getCurrentValue() throws LocalizedException {
        // While refreshing, the rows are not read. The result carries currentAction's field list
        // and the expanded field.
        return buildAction(false, refreshing);
    }

    public FieldMappingAction buildAction(boolean lenient, boolean skipFields) throws LocalizedException {
        final String[] strings = getStringTable();
        // Starting from a copy leaves currentAction untouched if a row fails below.
        final com.quarelia.FieldMappingAction result = currentAction == null ? new com.quarelia.FieldMappingAction() : (com.quarelia.FieldMappingAction) currentAction.copy();
        final com.quarelia.NameEditor expanded = fieldPanel.getExpandedEditor();
        expansion: {
            if (expanded != null) {
                result.fieldExpanded = expanded.getFieldName();
                if (strings != null) {
                    break expansion;
                }
            }
            result.fieldExpanded = null;
        }
        // With skipFields, the result is returned before the rows are read, and currentAction is
        // not replaced.
        if (skipFields) {
            return result;
        }
        int activeCount = 0;
        result.action.fieldMappingList = new java.util.ArrayList();
        // Each row's checked spec is added, deleted ones included, but only non-deleted ones
        // count. For example, three rows with one deleted and one failing give, when lenient, two
        // specs with a count of 1; when not lenient, the failing row's exception is thrown.
        for (com.quarelia.NameEditor editor : fieldPanel.getEditors()) {
            try {
                FieldSpec mapping = editor.getCheckedSpec();
                result.action.fieldMappingList.add(mapping);
                if (!mapping.deleted) {
                    activeCount++;
                }
            } catch (LocalizedException e) {
                if (!lenient) {
                    throw e;
                }
            } catch (LocalizedException2 e) {
                if (!lenient) {
                    throw unwrap(e);
                }
            }
            if (strings == null) {
                break;
            }
        }
        // When not lenient, a mapping whose rows are all deleted, or that has no rows, is
        // rejected.
        if (activeCount == 0 && !lenient) {
            throw new FlagException(FieldMappingEditor.strings[1]);
        }
        // The result holds the editor's list of variable changes, not a copy.
        result.action.variableMappingList = actions;
        // A copy is stored, so later changes to the returned action do not alter the editor's
        // state.
        currentAction = (FieldMappingAction) result.copy();
        return result;
    }

    /**
     * Shared by every editor of this class; setStringTable replaces it for all of them. The static
     * block first sets it to a two-element array.
     */
    private static String[] stringTable;
    /**
     * Filled once by the static block; entries 0 through 7 serve as layout constraints and message
     * keys.
     */
    private static final String[] strings;
    public static void setStringTable(String[] table) {
        FieldMappingEditor.stringTable = table;
    }

    /** The editor's marker table, as ListPopupMenu asks its owner for it (see {@link ActionSpec}). */
    @Override
    public String[] getStringTable() {
        return stringTable;
    }

    /** The marker table for the readers without an editor at hand (FieldMappingResources). */
    static String[] markerTable() {
        return stringTable;
    }

    /**
     * Returns the exception unchanged, so throw statements keep its exact type.
     */
    private static <E extends Exception> E unwrap(E e) {
        return e;
    }

    // Decodes the XOR-encoded string table
    static {
        // The length of each segment is the char just before it. Each char is XORed with key ^
        // mask, where mask cycles through seven values by position within the segment.
        String[] table = new String[8];
        int count = 0;
        String raw = "";
        int len = raw.length();
        char segment = 'E';
        int offset = -1;
        // Sets a non-null table before any editor reads it; setStringTable can replace it later.
        setStringTable(new String[2]);
        int key = 66;
        boolean second = false;
        // When the input is empty, nothing is decoded and every table entry stays null.
        if (len != 0) while (true) {
            ++offset;
            char[] ch = raw.substring(offset, offset + segment).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                case 0: {
                    mask = 78;
                    break;
                }
                case 1: {
                    mask = 19;
                    break;
                }
                case 2: {
                    mask = 6;
                    break;
                }
                case 3: {
                    mask = 118;
                    break;
                }
                case 4: {
                    mask = 95;
                    break;
                }
                case 5: {
                    mask = 64;
                    break;
                }
                default: {
                    mask = 86;
                    break;
                }
                }
                ch[j] = (char) (ch[j] ^ (key ^ mask));
                j++;
            } while (j < ch.length);
            // Interning makes equal decoded strings share one instance.
            table[count++] = new String(ch).intern();
            offset += segment;
            if (offset < len) {
                segment = raw.charAt(offset);
                continue;
            }
            // Once the first input is used up, a second one runs with its own key and starting
            // length, and the loop ends after it.
            if (second) {
                break;
            }
            raw = "";
            len = raw.length();
            segment = '\u0016';
            offset = -1;
            key = 110;
            second = true;
        }
        strings = table;
    }
}
