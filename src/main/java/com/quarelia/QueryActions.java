package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

public final class QueryActions {

    public static void createQuery(ActionTarget2 target) {
        QueryFilter queryFilter = new QueryFilter();
        queryFilter.exclusions.add(new SelectionOperation(NoSelection.INSTANCE, true, true));
        createNamedQuery(target, queryFilter);
    }

    public static void createEmptyQuery(ActionTarget2 target) {
        QueryFilter queryFilter = new QueryFilter();
        createNamedQuery(target, queryFilter);
    }

    public static void createQueryOrDefault(ActionTarget2 target) {
        Bean[] beans = getCachedBeans();
        QueryFilter queryFilter = getDefaultQuery(target);
        if (queryFilter == null) {
            QueryActions.createQuery(target);
            if (beans == null) {
                return;
            }
        }
        QueryActions.createNamedQuery(target, queryFilter);
    }

    public static void createQueryFromSelection(ActionTarget2 target) {
        Bean[] beans = getCachedBeans();
        QueryFilter queryFilter = QueryActions.getSelectionQuery(target);
        if (queryFilter == null) {
            QueryActions.createQuery(target);
            if (beans == null) {
                return;
            }
        }
        QueryActions.createNamedQuery(target, queryFilter);
    }

    public static void createQueryFromRoot(ActionTarget2 target) {
        Bean[] beans = getCachedBeans();
        QueryFilter queryFilter = QueryActions.getRootQuery(target);
        if (queryFilter == null) {
            QueryActions.createQuery(target);
            if (beans == null) {
                return;
            }
        }
        QueryActions.createNamedQuery(target, queryFilter);
    }

    public static void applyQuery(ActionTarget2 target, ViewTarget qisf, boolean bl) {
        DataTable2 dataTable = target.getTable();
        RevealState store = RevealState.load(dataTable, true);
        store.setRevealed(dataTable, qisf, bl, true);
    }

    public static void applyAllQueries(ActionTarget2 target, boolean bl) {
        DataTable2 dataTable = target.getTable();
        Bean[] beans = getCachedBeans();
        RevealState queryStore = RevealState.load(dataTable, true);
        for (ViewTarget qisf : NamedItemList.getForFile(dataTable, true).list) {
            queryStore.setRevealed(dataTable, qisf, bl, false);
            if (beans != null) break;
        }
        queryStore.save(dataTable);
    }

    public static void renameQuery(ActionTarget2 target, ViewTarget qisf) {
        String oldName;
        NamedItemList namedItemList = NamedItemList.getForFile(target.getTable(), true);
        final JTextField jTextField = Dialogs.createTextField();
        NameValidator nameValidator = new NameValidator(DialogConstants.OK_ACTION, jTextField, namedItemList, qisf, target);
        if (Dialogs.showInputDialog(target.context, Messages.get(stringTable[2]), Messages.get(stringTable[4]), qisf.name, jTextField, new BaseAction2[]{nameValidator, DialogConstants.CANCEL_ACTION}) == nameValidator && !jTextField.getText().equalsIgnoreCase(qisf.name)) {
            oldName = qisf.name;
            namedItemList.renameItem(qisf.name, jTextField.getText());
            ChangeEvent2 eventInfo = NamedItemList.getEntry(target.getTable(), namedItemList);
            if (eventInfo == null) {
                return;
            }
            QueryActions.runNamedQuery(target, eventInfo, oldName, jTextField.getText());
            target.getTable().fireChange(eventInfo);
        }
    }

    public static void includeQuery(ActionTarget2 target, ViewTarget qisf) {
        QueryFilter queryFilter = QueryActions.getSelectionQuery(target);
        if (queryFilter == null) {
            queryFilter = target.getQueryFilter();
        }
        if (queryFilter == null) {
            return;
        }
        SelectionTreeNode treeNode = queryFilter.getSelectionResult();
        if (treeNode.isNullary()) {
            return;
        }
        qisf.queryState.commitQuerySelections();
        qisf.queryState.exclusions.add(new SelectionOperation(treeNode, false, true));
        NamedItemList namedItemList = NamedItemList.getForFile(target.getTable(), true);
        namedItemList.addItem(qisf);
        NamedItemList.setForFile(target.getTable(), namedItemList);
        target.refresh(true, null, true);
    }

    public static void excludeQuery(ActionTarget2 target, ViewTarget qisf) {
        NamedItemList namedItemList = NamedItemList.getForFile(target.getTable(), true);
        QueryFilter queryFilter = QueryActions.getSelectionQuery(target);
        if (queryFilter == null) {
            queryFilter = target.getQueryFilter();
        }
        if (queryFilter == null) {
            return;
        }
        SelectionTreeNode treeNode = queryFilter.getSelectionResult();
        if (treeNode.isNullary()) {
            return;
        }
        qisf.queryState.exclusions.add(new SelectionOperation(treeNode, true, true));
        namedItemList.addItem(qisf);
        NamedItemList.setForFile(target.getTable(), namedItemList);
    }

    public static void deleteQuery(ActionTarget2 target, ViewTarget qisf) {
        if (!Dialogs.showConfirm(target.context, Messages.get(stringTable[5]), Messages.format(stringTable[6], new Object[]{qisf.name}), Messages.get(stringTable[9]), Messages.get(stringTable[24]))) {
            return;
        }
        qisf.queryState.querySelections.clear();
        qisf.queryState.exclusions.setActive(true);
        qisf.queryState.exclusions.add(new SelectionOperation(NoSelection.INSTANCE, true, true));
        NamedItemList namedItemList = NamedItemList.getForFile(target.getTable(), true);
        namedItemList.addItem(qisf);
        NamedItemList.setForFile(target.getTable(), namedItemList);
    }

    /** Opens a saved query: its rows are shown (revealed) in the table. */
    public static void openQuery(ActionTarget2 target, ViewTarget qisf) {
        applyQuery(target, qisf, true);
    }

    /** Saves a copy of a saved query under a name that the user gives. */
    public static void copyQuery(ActionTarget2 target, ViewTarget qisf) {
        createNamedQuery(target, (QueryFilter) qisf.queryState.copy());
    }

    /** Opens a saved query in its editor: it becomes the table's current selection, where it is changed. */
    public static void editQuery(ActionTarget2 target, ViewTarget qisf) {
        target.select(qisf.queryState);
    }

    /** Moves a saved query to another name in the table's list of queries. */
    public static void moveQuery(ActionTarget2 target, ViewTarget qisf) {
        renameQuery(target, qisf);
    }

    /** Writes a saved query, as the text that describes its selection, to a file that the user picks. */
    public static void exportQuery(ActionTarget2 target, ViewTarget qisf) {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(qisf.name + ".txt"));
        if (chooser.showSaveDialog(target.context) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        SelectionTreeNode treeNode = qisf.queryState.getSelectionResult();
        try {
            Files.write(chooser.getSelectedFile().toPath(), treeNode.describeDefault().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ioException) {
            ErrorReporter2.report(ioException);
        }
    }

    public static void runQuery(ActionTarget2 target, ViewTarget qisf) {
        showQueryDialog(target.context, target.getTable(), qisf);
    }

    static QueryFilter getSelectionQuery(ActionTarget2 target) {
        if (!target.getSource().hasRows()) {
            return null;
        }
        ActiveNode activeNode = target.getSource().getTree().getSelectedNode();
        SelectionTreeNode treeNode = activeNode.getTreeNode();
        QueryFilter queryFilter = new QueryFilter();
        queryFilter.exclusions.add(new SelectionOperation(treeNode, true, false));
        return queryFilter;
    }

    public static void deleteAllQueries(ActionTarget2 target) {
        Bean[] beans = getCachedBeans();
        if (!Dialogs.showConfirm(target.context, Messages.get(stringTable[19]), Messages.get(stringTable[11]), Messages.get(stringTable[15]), Messages.get(stringTable[7]))) {
            return;
        }
        NamedItemList namedItemList = NamedItemList.getForFile(target.getTable(), true);
        ChangeEvent2 eventInfo = NamedItemList.getEntry(target.getTable(), namedItemList);
        if (eventInfo == null) {
            return;
        }
        for (String name : namedItemList.listNames()) {
            System.err.println(stringTable[22] + name);
            QueryActions.runNamedQuery(target, eventInfo, name, null);
            if (beans != null) break;
        }
        namedItemList.clear();
        target.getTable().fireChange(eventInfo);
    }

    public static void removeQuery(ActionTarget2 target, ViewTarget qisf) {
        if (!Dialogs.showConfirm(target.context, Messages.get(stringTable[20]), Messages.format(stringTable[10], new Object[]{qisf.name}), Messages.get(stringTable[1]), Messages.get(stringTable[7]))) {
            return;
        }
        NamedItemList namedItemList = NamedItemList.getForFile(target.getTable(), true);
        PrintStream printStream0 = System.err;
        String s = stringTable[13];
        String namesBefore = ObjectDescriber.describeSafely(namedItemList.getNames());
        printStream0.println(s + namesBefore);
        namedItemList.removeItem(qisf);
        PrintStream printStream1 = System.err;
        String afterLabel = stringTable[18];
        String namesAfter = ObjectDescriber.describeSafely(namedItemList.getNames());
        printStream1.println(afterLabel + namesAfter);
        ChangeEvent2 eventInfo = NamedItemList.getEntry(target.getTable(), namedItemList);
        if (eventInfo == null) {
            ErrorReporter2.report((Object) stringTable[21]);
            return;
        }
        QueryActions.runNamedQuery(target, eventInfo, qisf.name, null);
        target.getTable().fireChange(eventInfo);
    }

    static QueryFilter getRootQuery(ActionTarget2 target) {
        if (!target.getSource().hasRows()) {
            return null;
        }
        ActiveNode activeNode = target.getSource().getTree().getRootNode();
        SelectionTreeNode treeNode = activeNode.getTreeNode();
        QueryFilter queryFilter = new QueryFilter();
        queryFilter.exclusions.add(new SelectionOperation(treeNode, true, false));
        return queryFilter;
    }

    static QueryFilter getDefaultQuery(ActionTarget2 target) {
        return target.getQueryFilter();
    }

    public static void showQueryDialog(Component component, DataTable2 dataTable, ViewTarget qisf) {
        SelectionTreeNode treeNode = qisf.queryState.getSelectionResult();
        QueryActions.showSqlDialog(component, dataTable, treeNode, Messages.get(stringTable[23]), Messages.format(stringTable[12], new Object[]{qisf.name}));
    }

    public static void showSqlDialog(Component component, DataTable2 dataTable, SelectionTreeNode treeNode, String title, String heading) {
        if (DebugFlags3.isEnabled() && !Accessibility.isActive()) {
            treeNode.dump();
        }
        String description = treeNode.describeVerbose(dataTable);
        FontAwareComponent fontAwareComponent = Dialogs.createComponent(stringTable[17] + heading + stringTable[14] + description, FontManager.getFontSizeFloat(), Integer.MAX_VALUE);
        ComponentFlags.putMapEntry(fontAwareComponent, stringTable[16], treeNode.describeDefault());
        Dialogs.showDialog(component, title, fontAwareComponent, new BaseAction2[]{DialogConstants.CLOSE}, true, null);
    }

    private static void createNamedQuery(ActionTarget2 target, QueryFilter queryFilter) {
        NamedItemList namedItemList = NamedItemList.getForFile(target.getTable(), true);
        final JTextField jTextField = Dialogs.createTextField();
        ColumnValue nameValidator = new ColumnValue(DialogConstants.OK_ACTION, jTextField, namedItemList, target);
        if (Dialogs.showInputDialog(target.context, Messages.get(stringTable[8]), Messages.get(stringTable[0]), namedItemList.getUniqueName(queryFilter, target.getTable().getFormatConfig(), target.getTable()), jTextField, new BaseAction2[]{nameValidator, DialogConstants.CANCEL_ACTION}) == nameValidator) {
            ViewTarget qisf = new ViewTarget(jTextField.getText(), queryFilter);
            namedItemList.addItem(qisf);
            ChangeEvent2 eventInfo = NamedItemList.getEntry(target.getTable(), namedItemList);
            if (eventInfo == null) {
                return;
            }
            QueryActions.refreshQuery(target, eventInfo, qisf.name);
            target.getTable().fireChange(eventInfo);
        }
    }

    private static void runNamedQuery(ActionTarget2 target, ChangeEvent2 eventInfo, String string, String string2) {
        try {
            if (string == null) {
                System.err.println(stringTable[3] + string);
            }
            target.getTable().getBaseTable().getEventBus().post(new KeyValue(eventInfo, string, string2));
        } catch (FilterException filterException) {
            ErrorReporter2.report(filterException);
        }
    }

    private static void refreshQuery(ActionTarget2 target, ChangeEvent2 eventInfo, String string) {
        try {
            target.getTable().getBaseTable().getEventBus().post(new LabeledRef(eventInfo, string));
        } catch (FilterException filterException) {
            ErrorReporter2.report(filterException);
        }
    }

    static {
        QueryActions.setCachedBeans((Bean[]) null);
    }

    private static Bean[] cachedBeans;

    public static void setCachedBeans(Bean[] beans) {
        cachedBeans = beans;
    }

    public static Bean[] getCachedBeans() {
        return cachedBeans;
    }

    private static final String[] stringTable = decodeStrings();

    // The string constants are kept as two XOR-masked segments of length-prefixed chunks.
    private static String[] decodeStrings() {
        String[] strings = new String[25];
        int count = decodeSegment("", '+', 114, strings, 0);
        decodeSegment("", '\u000e', 106, strings, count);
        return strings;
    }

    private static int decodeSegment(String encoded, int firstLength, int key, String[] out, int index) {
        int length = encoded.length();
        int chunkLength = firstLength;
        int position = -1;
        if (encoded.length() == 0) return index; else while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 73;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 61;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            out[index++] = new String(chars).intern();
            position += chunkLength;
            if (position >= length) {
                return index;
            }
            chunkLength = encoded.charAt(position);
        }
    }
}
