/*
 * Lists one row per column of a DataTable, with add, remove and edit buttons, and keeps that list
 * in step with the table through change events. The constructor builds the layout, wires the
 * buttons to listener objects and calls rebuildRows, which registers with the table through
 * validateValue and bindTo. Later events reach handle, which swaps between the empty label and the
 * scroll pane, then prunes rows, rebuilds them or passes the event to each row. One static dialog
 * holds the panel: showDialog creates it once and reuses it until close clears it.
 */
package com.quarelia.pub;

import com.quarelia.PreferenceAccessor;
import com.quarelia.StyledLabel;
import com.quarelia.Aggregator;
import com.quarelia.Constants;
import com.quarelia.PreferencesMap;
import com.quarelia.ChangeHandler;
import com.quarelia.Container2;
import com.quarelia.CellAssignment;
import com.quarelia.WrapperPane;
import com.quarelia.BaseLabel;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.OrderedName;
import com.quarelia.ChangeEvent2;
import com.quarelia.CellValue;
import com.quarelia.ReportView;
import com.quarelia.RootPreferences;
import com.quarelia.ProjectRegistry;
import com.quarelia.Refreshable3;
import com.quarelia.ItemRegistry4;
import com.quarelia.SelectorSet;
import com.quarelia.WorkspaceManager;
import com.quarelia.Key2;
import com.quarelia.Action4;
import com.quarelia.WindowPositioner;
import com.quarelia.ComponentWindow;
import com.quarelia.DialogConstants;
import com.quarelia.ProjectModel4;
import com.quarelia.MessageDialogs;
import com.quarelia.MultiLineLabel;
import com.quarelia.ComponentUtil;
import com.quarelia.MappingKind;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Environment2;
import com.quarelia.util.Messages;
import com.quarelia.util.OperationException;
import com.quarelia.util.TypeTokens;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class ItemListPanel extends JPanel implements ChangeHandler, Closable, Refreshable3 {
    /**
     * Source of the rows: each column index of this table becomes one TagRowPanel.
     */
    final DataTable project;

    /**
     * Key checked in handle; events that affect it lead to pruning rows instead of a full rebuild.
     */
    final OrderedName itemKey;

    private final WrapperPane scrollPane;

    private final JPanel buttonPanel;

    private final JButton addButton;

    private final JButton removeButton;

    private final JButton editButton;

    private final BaseLabel titleLabel;

    /**
     * Holds TagRowPanel instances in display order, matching the components wrapped in scrollPane;
     * rebuildRows, handle and addNewRow change both together.
     */
    final ArrayList rows;

    final WorkspacePanel context;

    /**
     * True while emptyLabel, not scrollPane, fills the centre of the panel.
     */
    private boolean emptyMode;

    private MultiLineLabel emptyLabel;

    /**
     * Passes this panel and its workspace to MappingKind.Helper.apply with a null third argument.
     */
    final void openEditor() {
        MappingKind.Helper.apply(this, this.context, null);
    }

    /**
     * Only showDialog calls this. The project must not be null, since its column count is read
     * here; the context may be null, and then no close listener is registered.
     */
    private ItemListPanel(WorkspacePanel context, DataTable project) {
        super(new BorderLayout());
        this.itemKey = new OrderedName(s[13]);
        this.scrollPane = new ListSelectionPanel(this, true);
        this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 6));
        this.addButton = new StyledLabel(Messages.getMessage(s[5]));
        this.removeButton = new StyledLabel(Messages.getMessage(s[0]) + s[19]);
        this.editButton = new StyledLabel(Messages.getMessage(s[23]) + s[4]);
        this.titleLabel = new BaseLabel(Messages.getMessage(s[20]));
        this.rows = new ArrayList();
        this.emptyMode = false;
        this.emptyLabel = null;
        this.context = context;
        this.project = project;
        if (context != null) {
            // Registered as Closable, so the workspace can reach close, which hides and disposes
            // the shared dialog.
            context.addListener((Closable) this);
        }
        setOpaque(true);
        setBackground(Color.white);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(DialogConstants.BACKGROUND);
        this.titleLabel.setFontSize(Font.BOLD, 18.0F);
        this.titleLabel.setForeground(DialogConstants.TEXT_COLOR);
        this.titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 7, 5));
        panel.add(this.titleLabel, s[7]);
        if (Environment2.platform.isAvailable())
            panel.add(Environment2.platform.getComponent(), s[10]);
        add(panel, s[21]);
        // A table with no columns starts in empty mode and shows the message label in place of the
        // scroll pane; handle switches between the two later.
        if (this.project.getColumnCount() == 0) {
            this.emptyMode = true;
            this.emptyLabel = new MultiLineLabel(Messages.getMessage(s[6]) + "\n" + Messages.getMessage(s[25]));
            this.emptyLabel.setEnabled(false);
            this.emptyLabel.setOpaque(false);
            add(this.emptyLabel, s[11]);
        } else {
            this.emptyMode = false;
            add(this.scrollPane, s[11]);
        }
        add(this.buttonPanel, s[8]);
        this.scrollPane.setVerticalScrollBarPolicy(WrapperPane.VERTICAL_SCROLLBAR_ALWAYS);
        this.scrollPane.setHorizontalScrollBarPolicy(WrapperPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.scrollPane.setBackground(Color.white);
        this.buttonPanel.setBackground(DialogConstants.BACKGROUND);
        this.addButton.setOpaque(false);
        this.removeButton.setOpaque(false);
        this.editButton.setOpaque(false);
        this.addButton.setToolTipText(Messages.getMessage(s[9]));
        this.addButton.addActionListener(new RefreshActionListener(this));
        this.removeButton.addActionListener(new OwnerActionListener(this));
        this.editButton.addActionListener(new ButtonActionListener2(this));
        this.buttonPanel.add(this.addButton);
        this.buttonPanel.add(this.removeButton);
        this.buttonPanel.add(this.editButton);
        // Runs last so the rows are built after every component and listener is in place.
        rebuildRows();
    }

    /**
     * Discards all rows and creates one per current column, numbered from 1. Delete stays enabled
     * only with more than one column: one column disables it so the last column cannot be removed,
     * and three columns enable it. The add button follows canAdd, the remove button follows
     * isColumnOffsetValid(1), and bindTo attaches this panel to the table again.
     */
    private void rebuildRows() {
        registerListener();
        this.titleLabel.setText(Messages.getMessage(s[20]) + s[18] + this.project.getColumnCount() + "");
        this.rows.clear();
        this.scrollPane.clearWrappers();
        boolean enableDelete = (this.project.getColumnCount() > 1);
        int tagNumber = 1;
        for (int col = 0; col < this.project.getColumnCount(); col++) {
            TagRowPanel row = new TagRowPanel(this, col);
            row.deleteButton.setEnabled(enableDelete);
            row.label.setText((tagNumber++) + "");
            this.rows.add(row);
            this.scrollPane.wrapComponent(row);
        }
        this.addButton.setEnabled(canAdd());
        this.removeButton.setEnabled(this.project.isColumnOffsetValid(1));
        this.project.bindTo(this);
        updateLayout();
    }

    /**
     * Returns null when the prompt is cancelled or addColumn throws OperationException; otherwise
     * it returns the new name, added as a STRING column with the default action.
     */
    public static String addItem(Component context, DataTable project, String initialName, OrderedName help) {
        String name = NameEntryPanel.promptNewName(context, project);
        if (name == null)
            return null;
        try {
            project.addColumn(name, TypeTokens.STRING, Action4.DEFAULT_ACTION, initialName, context, help);
        } catch (OperationException _ex) {
            return null;
        }
        return name;
    }

    void updateLayout() {
        // Does nothing while the panel is not on screen; below 400 pixels of height it asks
        // ComponentUtil for a minimum height, otherwise it only revalidates.
        if (!isShowing())
            return;
        if (getHeight() < 400) {
            ComponentUtil.ensureMinimumHeight(this);
        } else {
            revalidate();
        }
    }

    /**
     * Keeps the existing rows but renumbers them in list order and calls reloadIndex(true) on
     * each, so rows pick up shifted column positions after removals. Here delete depends on the
     * row count, not the column count.
     */
    void refreshRows() {
        this.titleLabel.setText(Messages.getMessage(s[2]) + s[12] + this.project.getColumnCount() + "");
        boolean enableDelete = (this.rows.size() > 1);
        int tagNumber = 1;
        for (Iterator i = this.rows.iterator(); i.hasNext();) {
            TagRowPanel row = (TagRowPanel) i.next();
            row.deleteButton.setEnabled(enableDelete);
            row.label.setText((tagNumber++) + "");
            row.reloadIndex(true);
        }
        this.removeButton.setEnabled(this.project.isColumnOffsetValid(1));
        updateLayout();
    }

    /**
     * Clamps each dimension to the bounds from DialogConstants, applying the maximum first and
     * then the minimum, so the minimum wins if the two overlap. With a maximum width of 700 and a
     * minimum of 300, a width of 900 becomes 700 and a width of 100 becomes 300.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        Dimension min = DialogConstants.minSize(this.context);
        Dimension max = DialogConstants.maxSize(this.context);
        pref.width = Math.min(pref.width, max.width);
        pref.width = Math.max(pref.width, min.width);
        pref.height = Math.min(pref.height, max.height);
        pref.height = Math.max(pref.height, min.height);
        return pref;
    }

    private void registerListener() {
        this.project.validateValue(this);
    }

    /**
     * True as soon as one key of the session layout has a non-null value for this project; false
     * when the layout has no keys.
     */
    private boolean canAdd() {
        for (Iterator i = Constants.KEY_HELPER.keysOf(this.project.getSession().getLayout()); i.hasNext();) {
            Key2 key = (Key2) i.next();
            Object value = Constants.KEY_HELPER.valueOf(this.project, key);
            if (value != null)
                return true;
        }
        return false;
    }

    /**
     * Gathers every layout key whose preference path reads true into one ChangeEvent2. If the
     * project's registry has entries and the user confirms, it reapplies each view's preferences
     * and adds a SelectorSet. The event is submitted only when it holds changes, but the add
     * button is disabled in every case.
     */
    final void commitChanges() {
        ChangeEvent2 change = ChangeEvent2.of(this.project.asTable());
        for (Iterator i = Constants.KEY_HELPER.keysOf(this.project.getSession().getLayout()); i.hasNext();) {
            Key2 key = (Key2) i.next();
            if (PreferenceAccessor.getValue(this.project, Constants.KEY_HELPER.toPath(key), null))
                change.record(Constants.KEY_HELPER, this.project, key);
        }
        ProjectRegistry registry = ProjectRegistry.forProject(this.project);
        if (registry.getCount() > 0)
            if (MessageDialogs.confirm(this.context, Messages.getMessage(s[14]), Messages.getMessage(s[1]), Messages.getMessage(s[15]), Messages.getMessage(s[22]))) {
                // Both the stored and the modified preference sets of each view are applied;
                // either may be null and is then skipped.
                for (ReportView view : registry.getRules()) {
                    RootPreferences prefs = view.findPreferences();
                    if (prefs != null)
                        applyPreferences(this.project, prefs.rootPreferencesMap);
                    prefs = view.findModifiedPreferences();
                    if (prefs != null)
                        applyPreferences(this.project, prefs.rootPreferencesMap);
                }
                change.add(new SelectorSet(Constants.PRIMARY_KEY, this.project, ItemRegistry4.ITEM_L));
            }
        if (change.hasChanges())
            this.project.getSession().submitChange(change);
        this.addButton.setEnabled(false);
    }

    /**
     * Applies the map to its cells first. With no aggregator for the primary view it stops there;
     * otherwise it feeds a CellAssignment for every cell of every key to the aggregator.
     */
    private void applyPreferences(DataTable2 project, PreferencesMap prefs) {
        ProjectModel4 cells = prefs.getCells();
        cells.apply(prefs);
        Aggregator agg = prefs.getAggregator(project.getPrimaryView());
        if (agg == null)
            return;
        for (Iterator i = Constants.KEY_HELPER.allKeys(); i.hasNext();) {
            Container2 key = (Container2) i.next();
            for (CellValue cell : cells.getOrCreateCells(key)) {
                agg.accept(new CellAssignment(Constants.KEY_HELPER, cell), null);
            }
        }
    }

    /**
     * Shared by all panels; non-null means a dialog exists and can be shown again.
     */
    static ComponentWindow dialog;

    /** Shows the list dialog of the workspace for the view that asks (OpenAction3), as {@link #showDialog}. */
    public static void open(WorkspaceManager manager, AppContext2 view) {
        showDialog(view.getWorkspace(), manager);
    }

    /**
     * Shows a message and returns when the settings do not report evaluation mode. An existing
     * dialog is shown again; otherwise a new panel and a non-modal window are built. The owner is
     * used as a Frame when it is one, and as a Dialog otherwise.
     */
    public static void showDialog(WorkspacePanel context, WorkspaceManager manager) {
        LicenceGuard lic = manager.getSettings();
        if (!lic.isEvaluation()) {
            MessageDialogs.showMessage(context, Messages.getMessage(s[20]), Messages.getMessage(s[16]));
            return;
        }
        if (dialog != null) {
            dialog.show();
            return;
        }
        ItemListPanel panel = new ItemListPanel(context, manager.getSource());
        Window window = WindowPositioner.getWindowOf(context);
        if (window instanceof Frame)
            dialog = new ComponentWindow((Frame) window, Messages.getMessage(s[20]), false);
        else
            dialog = new ComponentWindow((Dialog) window, Messages.getMessage(s[20]), false);
        dialog.setup(panel);
        dialog.setResizable(true);
        StyledLabel button = new StyledLabel(DialogConstants.CLOSE_LABEL);
        panel.buttonPanel.add(button);
        MessageDialogs.bindDefault(dialog, button);
        // The default close is turned off so that closing the window goes through
        // WindowCloseListener2, set just below.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        button.addActionListener(new ButtonActionListener3(panel));
        dialog.addWindowListener(new WindowCloseListener2(panel));
        dialog.pack();
        WindowPositioner.showNear(window, dialog);
    }

    /**
     * First switches between empty and list mode according to the payload size. An event on
     * itemKey acts only on a full refresh: rows whose tagName the table no longer finds (indexOf
     * below 0) are dropped and the rest are renumbered. Other full refreshes rebuild every row,
     * and all remaining events go to each row in turn.
     */
    @Override
    public void handle(ChangeEvent2 evt) {
        if (!this.emptyMode && evt.getPayload().size() == 0) {
            this.emptyMode = true;
            remove(this.scrollPane);
            add(this.emptyLabel, s[17]);
        } else if (this.emptyMode && evt.getPayload().size() > 0) {
            this.emptyMode = false;
            remove(this.emptyLabel);
            add(this.scrollPane, s[11]);
        }
        if (evt.affects(this.itemKey)) {
            if (!evt.isFullRefresh())
                return;
            for (Iterator i = this.rows.iterator(); i.hasNext();) {
                TagRowPanel row = (TagRowPanel) i.next();
                if (this.project.indexOf(row.tagName) >= 0)
                    continue;
                // Iterator.remove keeps the loop valid while it removes rows from the list it is
                // walking.
                i.remove();
                this.scrollPane.removeComponent(row);
            }
            refreshRows();
            return;
        }
        if (evt.isFullRefresh()) {
            rebuildRows();
            return;
        }
        for (Iterator i = this.rows.iterator(); i.hasNext();) {
            TagRowPanel row = (TagRowPanel) i.next();
            row.handleEvent(evt);
        }
    }

    /**
     * After calling registerListener, hides and disposes the shared dialog and clears the field,
     * so the next showDialog builds a new panel.
     */
    @Override
    public void close() {
        registerListener();
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
        }
        dialog = null;
    }

    /**
     * Returns false when the table has columns. With zero columns it shows a message titled with
     * the action and returns true.
     */
    public static boolean confirmAction(DataTable2 project, Component component, String action) {
        if (project.getColumnCount() > 0)
            return false;
        MessageDialogs.showMessage(component, action, Messages.getMessage(s[24]));
        return true;
    }

    @Override
    public void refresh3() {
        // Defers PackTask to the event thread through invokeLater2.
        EdtUtil.invokeLater2(new PackTask(this));
    }

    /**
     * Takes the new column to be the last one: after adding to three columns the count is 4, so
     * the row gets index 3. refreshRows then renumbers every row, and NewRowTask is queued to run
     * afterwards.
     */
    final void addNewRow() {
        String name = addItem(this, this.project, null, this.itemKey);
        if (name == null)
            return;
        int index = this.project.getColumnCount() - 1;
        TagRowPanel row = new TagRowPanel(this, index);
        this.rows.add(row);
        this.scrollPane.wrapComponent(row);
        refreshRows();
        EdtUtil.invokeLater2(new NewRowTask(this, row));
    }

    /**
     * Set once in the static block from the message for s[3].
     */
    public final static String title;

    private static final String[] s;

    // Decodes the string table: two encoded parts, each a run of length-prefixed strings
    static
    {
        // Fills a 26-entry table in two passes. Each pass reads a run of strings, and each
        // string's length comes from the character before it.
        String[] strings = new String[26];
        int n = 0;
        String x = "";
        int len = x.length();
        int end = 13;
        int start = 6;
        int index = -1;
        boolean lastPart = false;
        if (len > 0) while (true)
        {
            index++;
            char arr[] = x.substring(index, index + end).toCharArray();
            for (int xv = 0; xv < arr.length; xv++)
            {
                int k;
                switch (xv % 7)
                {
                case 0:
                    k = 49;
                    break;
                case 1:
                    k = 77;
                    break;
                case 2:
                    k = 80;
                    break;
                case 3:
                    k = 112;
                    break;
                case 4:
                    k = 105;
                    break;
                case 5:
                    k = 53;
                    break;
                default:
                    k = 30;
                    break;
                }
                arr[xv] = (char) (arr[xv] ^ (start ^ k));
            }
            strings[n++] = new String(arr).intern();
            index += end;
            if (index < len)
            {
                // The character after each string gives the length of the next one; reaching the
                // end of the text ends the pass.
                end = x.charAt(index);
                continue;
            }
            if (lastPart)
            {
                break;
            }
            // Moves to the second source with a new length and seed; after that pass the loop
            // breaks.
            lastPart = true;
            x = "";
            len = x.length();
            end = ';';
            start = 71;
            index = -1;
        }
        // s is assigned only after both passes, and title reads s[3], so title must be set after
        // this line.
        s = strings;
        dialog = null;
        title = Messages.getMessage(s[3]);
    }
}
