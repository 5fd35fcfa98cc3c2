package com.quarelia.dm._legacy;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.SafeArray;
import com.jacob.com.Variant;
import com.quarelia.BaseLabel;
import com.quarelia.Dialogs;
import com.quarelia.FeatureFlags;
import com.quarelia.FontAwareButton2;
import com.quarelia.KeyValueStore;
import com.quarelia.PredicateRowIndex;
import com.quarelia.DataTable2;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.ThemedCheckBox;
import com.quarelia.TrackedTextField;
import com.quarelia.bean.Bean;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.Environment2;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

abstract class AbstractExcelExporter extends AbstractExcelWriter {

    private static final String[] standardNames;
    private static final String lastUsedSheetNameFormatKey;
    static final String[] sheetNameDefaults;
    private static final String[] sheetNameChoices;
    static String lastEnteredSheetName;
    protected String[] selectedColumns;
    private static final String reservedText;
    protected boolean toggledGCState = false;
    protected static ActiveXComponent excelApp;
    protected static Dispatch workbook;
    protected static Dispatch worksheet;
    private static final String[] decodedStrings;

    static {
        // Decodes the string table from two encoded blocks of length-prefixed segments
        String[] strings = new String[80];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = '\u0005';
        int position = -1;
        int key = 83;
        boolean secondBlock = false;
        if (encoded.length() > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < encodedLength) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            segmentLength = '\u0003';
            position = -1;
            key = 19;
            secondBlock = true;
        }
        decodedStrings = strings;
        reservedText = decodedStrings[50];
        lastUsedSheetNameFormatKey = decodedStrings[8];
        sheetNameChoices = new String[] { com.quarelia.util.Messages.get(decodedStrings[13]), com.quarelia.util.Messages.get(decodedStrings[70]), com.quarelia.util.Messages.get(decodedStrings[36]), com.quarelia.util.Messages.get(decodedStrings[62]) };
        sheetNameDefaults = new String[] { decodedStrings[18], decodedStrings[1], decodedStrings[49], null };
        lastEnteredSheetName = "";
        standardNames = new String[] { decodedStrings[57], decodedStrings[37], decodedStrings[41], decodedStrings[53], decodedStrings[33], decodedStrings[65], decodedStrings[28],
                decodedStrings[23], decodedStrings[51], decodedStrings[25], decodedStrings[15], decodedStrings[4], decodedStrings[29], decodedStrings[5], decodedStrings[16], decodedStrings[30],
                decodedStrings[40], decodedStrings[35], decodedStrings[9], decodedStrings[6], decodedStrings[75], decodedStrings[61], decodedStrings[0], decodedStrings[59], decodedStrings[58] };
    }

    protected void openWorkbook(boolean overwritesheet) {

        ComBridge.instance.initThread();
        excelApp = ExcelAutomation.createApplication();
        excelApp.setProperty(decodedStrings[72], new Variant(overwritesheet));
        Dispatch workbooks = excelApp.getProperty(decodedStrings[2]).toDispatch();
        Dispatch sheets = excelApp.getProperty(decodedStrings[52]).toDispatch();
        int sheetCount = Dispatch.get(sheets, decodedStrings[73]).toInt();
        toggledGCState = false;
        for (int p = 1; p <= sheetCount; p++) {
            Dispatch tmpsheet = Dispatch.call(sheets, decodedStrings[19], new Object[] { new Variant(p) }).toDispatch();
            String sheetName = Dispatch.get(tmpsheet, decodedStrings[60]).toString();
            if ((sheetName.indexOf(decodedStrings[76]) >= 0) || (sheetName.indexOf(decodedStrings[17]) >= 0) || (sheetName.indexOf(decodedStrings[54]) >= 0))
            {
                Dispatch wb = Dispatch.call(workbooks, decodedStrings[27], new Object[] { new Variant(sheetName) }).toDispatch();
                Dispatch.call(wb, decodedStrings[20], new Object[] { new Variant(1) });
                toggledGCState = true;
            }
        }
        workbook = Dispatch.get(workbooks, decodedStrings[78]).toDispatch();
        worksheet = Dispatch.get(workbook, decodedStrings[7]).toDispatch();
        if (toggledGCState) {
            Dispatch.call(excelApp, decodedStrings[10], new Object[] { new Variant(decodedStrings[69]) });
        }
        // Only set override key if there is no registry instance
        if (Bean.getRegistryInstance() == null)
            ExecutionContext2.setOverrideKey("");
    }

    protected void writeSheet(DataTable2 dt, TaskNode tnCells, TaskNode tnRows) {


        Dispatch.put(worksheet, decodedStrings[77], new Variant(0));
        writeCells(dt, tnCells);
        writeHeaders(dt, tnRows);
        writeRowsAsText(dt, tnRows);

        if (toggledGCState) {
            Dispatch.call(excelApp, decodedStrings[74], new Object[] { new Variant(decodedStrings[26]) });
            Dispatch.call(excelApp, decodedStrings[10], new Object[] { new Variant(decodedStrings[14]) });
        }
        Dispatch.put(worksheet, decodedStrings[38], new Variant(1));

    }

    private void writeCells(DataTable2 dt, TaskNode tn) {

        int rows = Math.min(FeatureFlags.getExportColumnLimit(), dt.getColumnCount());
        for (int i = 0; i < rows; i++) {
            CellRef cookedRef = getCellRef(i + 1, 1);
            if (cookedRef != null) {
                writeCell(worksheet, cookedRef, dt.getColumnName(i), dt.getColumnName(i), dt.getColumnClass(i));
                tn.setProgressRatio(i, rows + selectedColumns.length);
            }
        }
        for (int i = 0; i < selectedColumns.length; i++) {
            CellRef cookedRef = getCellRef(i + rows + 1, 1);
            if (cookedRef != null) {
                writeCell(worksheet, cookedRef, selectedColumns[i], selectedColumns[i], null);
                tn.setProgressRatio(i + rows, rows + selectedColumns.length);
            }
        }
        tn.finish();
    }

    private void writeHeaders(DataTable2 dt, TaskNode tn) {

        int rows = Math.min(FeatureFlags.getExportColumnLimit(), dt.getColumnCount());
        int cols = Math.min(FeatureFlags.getExportRowLimit(), dt.getRowCount());
        for (int i = 0; i < rows; i++) {
            CellRef topCellRef = getCellRef(i + 1, 2);
            CellRef bottomCellRef = getCellRef(i + 1, cols + 1);
            if (topCellRef != null && bottomCellRef != null) {
                CellRange sublistRange = new CellRange(topCellRef, bottomCellRef);
                SafeArray array = toSafeArray(dt, i, 0, dt.getRowCount());
                String header = dt.getColumnName(i);
                Class headerClass = dt.getColumnClass(i);
                writeRange(worksheet, sublistRange, array, decodedStrings[63] + header + decodedStrings[34] + headerClass,
                        dt.getColumnClass(i));
                tn.setProgressRatio(i, rows + selectedColumns.length);

                Errors.enforceNoStall();
            }
        }
    }

    private void writeRowsAsText(DataTable2 dt, TaskNode tn) {
        int firstRowOfSelectedColumns = Math.min(FeatureFlags.getExportColumnLimit(), dt.getColumnCount());
        int rows = Math.min(FeatureFlags.getExportRowLimit(), dt.getRowCount());
        for (int i = 0; i < selectedColumns.length; i++) {
            CellRef topCellRef = getCellRef(firstRowOfSelectedColumns + i + 1, 2);
            CellRef bottomCellRef = getCellRef(firstRowOfSelectedColumns + i + 1,
                    rows + 1);
            if (topCellRef != null && bottomCellRef != null) {
                CellRange range = new CellRange(topCellRef, bottomCellRef);
                SafeArray array = new SafeArray(Variant.VariantVariant, rows, 1);
                Variant tmpV = new Variant();
                for (int j = 0; j < rows; j++) {
                    CellRef currCell = new CellRef(1, j + 2);
                    CellRef refered = topCellRef.withFirstRow();
                    String tmpS = lastEnteredSheetName;
                    tmpS = replaceAll(tmpS, decodedStrings[42], currCell.toString());
                    tmpS = replaceAll(tmpS, decodedStrings[11], refered.toString());
                    tmpV.putString(tmpS == null ? "" : tmpS);
                    array.setVariant(j, 0, tmpV);
                }
                Errors.enforceNoStall();
                writeTextRange(worksheet, range, array, decodedStrings[71], null);
                Errors.enforceNoStall();
                tn.setProgressRatio(firstRowOfSelectedColumns + i, firstRowOfSelectedColumns + selectedColumns.length);
            }
        }
        tn.finish();
    }

    private List getColumnNames() {
        Set s = new TreeSet();
        s.addAll(Arrays.asList(standardNames));
        s.addAll(KeyValueStore.getList(decodedStrings[64]));
        return new ArrayList(s);
    }

    /** @return filtered DataTable, or null if the user canceled */
    protected DataTable2 showSelectionDialog(ActionContext ctx, DataTable2 dt) {

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(Color.white);
        GridBagConstraints c = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0);
        int defaultSetSelected = 0;
        int visibleColumns = dt.getRowCount();
        int defaultColumns = dt.getSource().getDefaultView().table.getRowCount();
        int sortedColumns = dt.getSource().getSortedView().table.getRowCount();
        int plottedColumns = dt.getSource().getPlottedView().table.getRowCount();
        if (defaultColumns == visibleColumns)
            defaultColumns = 0;
        if (sortedColumns == visibleColumns)
            sortedColumns = 0;
        if (plottedColumns == visibleColumns)
            plottedColumns = 0;
        if (plottedColumns != 0) {
            defaultSetSelected = 5;
        } else if (defaultColumns != 0) {
            defaultSetSelected = 1;
        }
        BaseLabel tmpL = new BaseLabel(com.quarelia.util.Messages.get(decodedStrings[39]));
        tmpL.setFontSize(Font.BOLD, 14f);
        BaseLabel formatLabel = new BaseLabel(com.quarelia.util.Messages.get(decodedStrings[45]));
        JComboBox sheetNameFormatSelector = new JComboBox(sheetNameChoices);
        JTextField sheetNameFormatText = new TrackedTextField();
        sheetNameFormatSelector.addActionListener(new SheetNameFormatListener(this, sheetNameFormatSelector, sheetNameFormatText));
        int last = sheetNameFormatSelector.getSelectedIndex();
        if (sheetNameDefaults[last] != null) {
            sheetNameFormatText.setText(sheetNameDefaults[last]);
        } else
            sheetNameFormatText.setText(KeyValueStore.getValue(decodedStrings[66], lastEnteredSheetName));
        panel.add(tmpL, c);
        panel.add(formatLabel, c);
        panel.add(sheetNameFormatSelector, c);
        panel.add(sheetNameFormatText, c);

        tmpL = new BaseLabel(com.quarelia.util.Messages.get(decodedStrings[31]));
        tmpL.setFontSize(Font.BOLD, 14f);
        panel.add(tmpL, c);
        String defaultsSheetTip = com.quarelia.util.Messages.format(decodedStrings[24], new Object[] { decodedStrings[79] });

        JPanel radioPanel = new JPanel();
        radioPanel.setBackground(Color.white);
        radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));
        ButtonGroup bg = new ButtonGroup();
        FontAwareRadioButton[] buttons = new FontAwareRadioButton[dt.getColumnCount()];
        for (int i = 0; i < buttons.length; i++) {
            boolean selected = i == 0 || dt.getColumnName(i).equals(decodedStrings[32]);
            buttons[i] = new FontAwareRadioButton(dt.getColumnName(i), selected);
            buttons[i].setBackground(Color.white);
            buttons[i].setBorder(BorderFactory.createEmptyBorder());
            radioPanel.add(buttons[i]);
            bg.add(buttons[i]);
        }

        JScrollPane sp = new RadioScrollPane(this, radioPanel, 20, 31);
        sp.setBackground(Color.white);
        sp.getViewport().setBackground(Color.white);
        panel.add(sp, c);

        tmpL = new BaseLabel(com.quarelia.util.Messages.get(decodedStrings[68]));
        tmpL.setFontSize(Font.BOLD, 14f);
        panel.add(tmpL, c);
        JPanel checkboxPanel = new JPanel();
        checkboxPanel.setBackground(Color.white);
        checkboxPanel.setLayout(new BoxLayout(checkboxPanel, BoxLayout.Y_AXIS));
        final List checkBoxes = new ArrayList();
        // Construct check boxes from standard names, and allow any additional set by the user
        List columns = getColumnNames();
        for (int i = 0; i < columns.size(); i++) {
            JCheckBox checkbox = new ThemedCheckBox(
                    (String) columns.get(i), false);
            checkbox.setBackground(Color.white);
            checkbox.setBorder(BorderFactory.createEmptyBorder());
            checkBoxes.add(checkbox);
            checkboxPanel.add(checkbox);
        }
        JScrollPane sp2 = new CappedHeightPanel(this, checkboxPanel, 20, 31);
        sp2.setBackground(Color.white);
        sp2.getViewport().setBackground(Color.white);
        panel.add(sp2, c);

        TrackedTextField investText = new TrackedTextField();


        JButton buttonAddMore = new FontAwareButton2(com.quarelia.util.Messages.get(decodedStrings[55]));
        panel.add(investText, c);
        panel.add(buttonAddMore, c);
        buttonAddMore.addActionListener(new AddCheckBoxListener(this, investText, checkBoxes, checkboxPanel, panel));

        HashMap whichToMap = new HashMap();
        if (defaultColumns > 0 || sortedColumns > 0 || plottedColumns > 0) {
            tmpL = new BaseLabel(com.quarelia.util.Messages.get(decodedStrings[21]));
            tmpL.setFontSize(Font.BOLD, 14f);
            c.insets.top = 5;
            panel.add(tmpL, c);
            c.insets.top = 0;
            c.insets.top = 0;
            c.insets.bottom = 0;
            ButtonGroup bg2 = new ButtonGroup();
            addRowSetOption(0, visibleColumns, panel, bg2, whichToMap, defaultSetSelected == 0, c);
            if (defaultColumns > 0) {
                addRowSetOption(1, defaultColumns, panel, bg2, whichToMap,
                        defaultSetSelected == 1, c);
            }
            if (sortedColumns > 0) {
                addRowSetOption(2, sortedColumns, panel, bg2, whichToMap,
                        defaultSetSelected == 2, c);
            }
            if (plottedColumns > 0) {
                addRowSetOption(5, plottedColumns, panel, bg2, whichToMap,
                        defaultSetSelected == 5, c);
            }
            c.insets.top = 1;
            c.insets.bottom = 1;
        }

        JCheckBox checkbox = new ThemedCheckBox(com.quarelia.util.Messages.format(decodedStrings[12], new Object[] { com.quarelia.AppInfo.getProductName() }), true);
        checkbox.setBackground(Color.white);
        checkbox.setSelected(true);

        JCheckBox checkboxKML = new ThemedCheckBox(com.quarelia.util.Messages.get(decodedStrings[43]), true);
        checkboxKML.setBackground(Color.white);
        checkboxKML.setSelected(false);

        int rows;
        do {
            rows = 0;
            Environment2.instance.preparePanel(panel);
            if (!Dialogs.confirm(ctx, defaultsSheetTip, panel,
                    com.quarelia.util.Messages.get(decodedStrings[56]), com.quarelia.util.Messages.get(decodedStrings[46]))) {
                return null;
            }
            int totalRows = 0;
            int fromTab = 0;
            for (JRadioButton tmpBtn : (Set<JRadioButton>) whichToMap.keySet()) {
                if (tmpBtn.isSelected()) {
                    fromTab = ((Integer) whichToMap.get(tmpBtn)).intValue();
                }
            }
            if (fromTab == 0) {
                totalRows = visibleColumns;
            } else if (fromTab == 5) {
                totalRows = plottedColumns;
            } else if (fromTab == 1)
                totalRows = defaultColumns;
            else if (fromTab == 2)
                totalRows = sortedColumns;

            if (totalRows > 500) {
                if (!Dialogs.confirmMessage(ctx, com.quarelia.util.Messages.get(decodedStrings[47]),
                        com.quarelia.util.Messages.format(decodedStrings[22], new Object[] { Integer.valueOf(totalRows) }),
                        com.quarelia.util.Messages.get(decodedStrings[67]), com.quarelia.util.Messages.get(decodedStrings[48])))
                    continue;
            }
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].isSelected())
                    rows++;
            }
            if (rows == 0) {
                Dialogs.showMessage((Component) ctx, com.quarelia.util.Messages.get(decodedStrings[44]), com.quarelia.util.Messages.get(decodedStrings[3]));
                continue;
            }
            com.quarelia.pub.FuzzyMatch.checkLimitsDialog(ctx, true, true, totalRows, rows, false);
        } while (rows == 0);
        boolean[] chosen = new boolean[buttons.length];
        for (int i = 0; i < chosen.length; i++)
            chosen[i] = buttons[i].isSelected();
        List selectedColumnList = new ArrayList();
        for (int i = 0; i < checkBoxes.size(); i++) {
            JCheckBox chk = (JCheckBox) checkBoxes.get(i);
            if (chk.isSelected())
                selectedColumnList.add(chk.getLabel());
        }
        selectedColumns = new String[selectedColumnList.size()];
        selectedColumns = (String[]) selectedColumnList.toArray(selectedColumns);
        int fromTab = 0;
        for (JRadioButton tmpBtn : (Set<JRadioButton>) whichToMap.keySet()) {
            if (tmpBtn.isSelected()) {
                fromTab = ((Integer) whichToMap.get(tmpBtn)).intValue();
            }
        }
        lastEnteredSheetName = sheetNameFormatText.getText();
        boolean differentToPreviousChoice = true;
        for (int i = 0; i < sheetNameDefaults.length; i++) {
            if (lastEnteredSheetName.equals(sheetNameDefaults[i]))
                differentToPreviousChoice = false;
        }
        if (differentToPreviousChoice)
            KeyValueStore.putValue(lastUsedSheetNameFormatKey, lastEnteredSheetName);
        DataTable2 newInputDT = dt.getSource().getTable(fromTab);
        BoolArrayRowFilter rf = new BoolArrayRowFilter(this, chosen);
        return new PredicateRowIndex(newInputDT, rf, null);
    }

    private String replaceAll(String str, String from, String to) {
        int ix = str.indexOf(from);
        while (ix >= 0) {
            str = str.substring(0, ix) + to + str.substring(ix + from.length());
            ix = str.indexOf(from);
        }
        return str;
    }

}
