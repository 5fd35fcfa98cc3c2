/*
 * Shows the variables of a block source as editable rows, one RenameHandler per row, and turns
 * what the user edited into a list of ChangedVariable records. collectChanges builds the panel,
 * fills it from the schema and any earlier edits, runs it as a modal dialog and, on Run, reads the
 * rows back through collectEdited. That list holds changed or new variables plus one removal entry
 * for each schema variable that no row still refers to. showDialog passes a non-empty result to a
 * ForEachTask. refreshState and applyChanges keep the extra button in step with the rows.
 */
package com.quarelia;

import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.NameUtils;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class VariableChangesPanel extends RowEditorPanel<RenameHandler> implements EditRunner {

    /**
     * Eight strings used by index; most are passed to Messages.getMessage, and one names the
     * stored dialog size.
     */
    private static final String[] d;

    static {
        // Decodes the packed string table: parts of the first block use key 85, parts of the second block key 7
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int partLength = 6;
        int position = -1;
        int key = 85;
        boolean secondBlock = false;
        if (packedLength != 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            // Each char is XORed with the current block key combined with one of seven masks,
            // picked by the char's position modulo 7.
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (chars.length > index);
            decoded[count++] = new String(chars).intern();
            // After a part, the next char of the packed text gives the next part's length; when
            // the text runs out, the first block hands over to the second, and the second ends the
            // loop.
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = 14;
            position = -1;
            key = 7;
            secondBlock = true;
        }
        d = decoded;
    }

    public static void showDialog(Component parent, DataTable settings, List<ChangedVariable> existingEdits) {
        // The null owner and false strict flag go into every row handler that this panel creates.
        ArrayList<ChangedVariable> l = collectChanges(parent, settings.getBlockSource(), settings.getReservedNames(), existingEdits, settings, null, false);
        // Null means the dialog was cancelled or reading the rows failed, and an empty list means
        // nothing changed, so no task is shown in either case.
        if (l == null || l.size() == 0) {
            return;
        }
        
        ForEachTask actionTask = new ForEachTask(settings, l, parent);
        String title = Messages.getMessage(d[7]);
        // Strict settings choose the alternate presentation of the same task.
        if (settings.isStrict()) {
            FileDialogs.showAlternate(parent, title, actionTask);
        } else {
            FileDialogs.show(parent, title, actionTask);
        }
    }

    public static ArrayList<ChangedVariable> collectChanges(Component parent, BlockSource schema, List<String> reservedNames, List<ChangedVariable> existingEdits, final DataTable settings, final DataSource3 owner, boolean strict) {
        VariableChangesPanel dialog = new VariableChangesPanel(null, schema, reservedNames, settings, owner, strict);
        dialog.attach(parent);
        dialog.populateRows(existingEdits);
        RunAction runAction = new RunAction(Dialogs.defaultOwner, dialog, parent);
        BaseAction2 cancelAction = Dialogs.cancelAction;
        // The dialog size is remembered under a fixed key, and only a press of runAction counts as
        // confirmation.
        BaseAction2 selectedAction = Dialogs.runDialog(parent, Messages.getMessage(d[6]), dialog, new BaseAction2[]{runAction, cancelAction}, false, new PreferenceDimensionStore(d[2]));
        if (selectedAction != runAction) {
            return null;
        }
        List<ChangedVariable> changedVariables = null;
        try {
            // A ContextException is reported and leaves the result null, which callers treat as
            // cancelled.
            changedVariables = dialog.collectEdited();
        }
        catch (ContextException e) {
            ErrorReporter2.report(e);
        }
        return (ArrayList<ChangedVariable>)changedVariables;
    }

    /**
     * Earlier edits come first, and their old names are kept case-insensitively so the schema's
     * copy of a renamed variable is not added again. With schema {A, B} and one edit whose oldName
     * is "a", the rows are that edit plus an unchanged row for B.
     */
    private static List<ChangedVariable> buildRows(final BlockSource schema, List<ChangedVariable> preselectedEdits) {
        List<ChangedVariable> result = new ArrayList<>();
        TreeSet<String> renamedFromNames = null;
        if (preselectedEdits != null) {
            for (ChangedVariable cv : preselectedEdits) {
                if (cv.oldName != null) {
                    if (renamedFromNames == null) {renamedFromNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);}
                    renamedFromNames.add(cv.oldName);
                }
                result.add(cv);
            }
        }
        if (schema != null) {
            for (QueryItem variableSchema : schema.getVariables()) {
                if (renamedFromNames == null || !renamedFromNames.contains(variableSchema.name)) {
                    ChangedVariable cv2 = new ChangedVariable();
                    cv2.oldName = variableSchema.name;
                    cv2.variable = variableSchema;
                    result.add(cv2);
                }
            }
        }
        // Sorting puts edits and schema rows into a single order, independent of the order in
        // which they were added.
        Collections.sort(result, new ChangedVariableComparator());
        return result;
    }

    protected final BlockSource schema;
    protected final List<String> reservedNames;
    protected final DataTable settings;
    protected final DataSource3 owner;
    protected final boolean strict;
    private ActionButton applyButton;

    /**
     * The context reaches the superclass unchanged; collectChanges passes null.
     */
    private VariableChangesPanel(PanelContext context, BlockSource schema, List<String> reservedNames, final DataTable settings, final DataSource3 owner, boolean strict) {
        super(context);
        this.schema = schema;
        this.reservedNames = reservedNames;
        this.settings = settings;
        this.owner = owner;
        this.strict = strict;
    }

    @Override 
    protected List<DataSplitSettings> getExtraButtons() {
        ArrayList<DataSplitSettings> buttons = new ArrayList<>();
        // This must run before refreshState, which enables or disables the button; actionPerformed
        // tells it apart by identity.
        this.applyButton = this.createButton(Messages.getMessage(d[3]));
        this.applyButton.addActionListener(this);
        buttons.add(this.applyButton);
        return buttons;
    }

    private void populateRows(List<ChangedVariable> preselectedEdits) {
        List<ChangedVariable> initialRowData = buildRows(this.schema, preselectedEdits);
        int i = 0;
        while (i < initialRowData.size()) {
            boolean expand;
            ChangedVariable cv = initialRowData.get(i);
            // Removal entries have no variable, so they get no row.
            if (cv.variable != null) {
                final RenameHandler sh = new RenameHandler(this, this.table, cv, this.listKind, this.overlay, this.hasRemoteFile, this.settings, this.owner, this.strict);
                sh.init();
                // With exactly one preselected edit, the row equal to it is expanded; otherwise
                // only index 0 is expanded, so none is when the first entry is a removal.
                if (cv != null && preselectedEdits != null && preselectedEdits.size() == 1) {
                    expand = ValueUtils.equalObjects(preselectedEdits.get(0), cv);
                } else {
                    expand = i == 0;
                }
                this.buildNode(sh, null, expand, false);
            }
            ++i;
        }
        this.setRolloverState();
    }

    //
    // GUI
    //

    @Override 
    protected void refreshState() {
        super.refreshState();
        try {
            // The button is enabled only while the collected edits differ from the rows the schema
            // alone would produce.
            List<ChangedVariable> edits = this.collectEdited();
            List defaults = VariableChangesPanel.buildRows(this.schema, null);
            this.applyButton.setEnabled(!ValueUtils.equalObjects(edits, defaults));
        }
        catch (ContextException e) {
            // If the rows cannot be read, the button stays usable.
            this.applyButton.setEnabled(true);
        }
    }

    @Override 
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.applyButton) {
            this.applyChanges();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    public String toKey(String candidate) {
        // Every current row value plus every reserved name goes to NameUtils.uniquify as the set
        // of names already in use.
        List usedKeys = new ArrayList<>();
        for (RenameHandler ovr : this.table.getItems()) {
            usedKeys.add(ovr.getValue());
        }
        usedKeys.addAll(this.reservedNames);
        return NameUtils.uniquify(candidate, (Collection<String>) usedKeys, false);
    }

    @Override 
    protected RenameHandler buildNode(QueryItem variable) {
        ChangedVariable cv = new ChangedVariable();
        cv.variable = variable;
        RenameHandler sh = new RenameHandler(this, this.table, cv, this.listKind, this.overlay, this.hasRemoteFile, this.settings, this.owner, this.strict);
        sh.init();
        return sh;
    }

    private void applyChanges() {
        // Nothing happens unless the user confirms; then the rows are rebuilt from the schema with
        // no earlier edits.
        if (!Dialogs.confirmAction(this, Messages.getMessage(d[4]), Messages.getMessage(d[1]), Messages.getMessage(d[5]), Messages.getMessage(d[0]))) {
            return;
        }
        this.populateRows(null);
    }

    public ArrayList<ChangedVariable> collectEdited() throws ContextException {
        ArrayList<ChangedVariable> result = new ArrayList<ChangedVariable>();
        TreeSet<String> renamedFromNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        // A row whose variable still equals the schema variable under its oldName is dropped as
        // unchanged; rows with no oldName are always kept.
        for (RenameHandler oneRow : this.table.getItems()) {
            ChangedVariable edit = oneRow.copyVariable();
            if (edit.oldName != null) {
                renamedFromNames.add(edit.oldName);
                QueryItem oldVar = this.schema.findVariable(edit.oldName);
                if (ValueUtils.equalObjects(oldVar, edit.variable)) continue;
            }
            result.add(edit);
        }
        // Each schema name that no row claims as its oldName, compared case-insensitively, becomes
        // a removal entry that has only oldName set.
        for (String varName : this.schema.getVariableNames()) {
            ChangedVariable removal;
            if (renamedFromNames.contains(varName)) continue;
            result.add(removal = new ChangedVariable());
            removal.oldName = varName;
        }
        return result;
    }
}
