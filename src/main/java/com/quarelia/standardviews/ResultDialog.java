package com.quarelia.standardviews;

import com.quarelia.BaseDialog;
import com.quarelia.ComponentUtils;
import com.quarelia.DataTable2;
import com.quarelia.DialogConstants;
import com.quarelia.FixedInterceptFormula;
import com.quarelia.LinearFormula;
import com.quarelia.FitResult;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.ThemedCheckBox;
import com.quarelia.WindowUtils;
import com.quarelia.bean.Bean;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskException;
import com.quarelia.util.ThreadLocalFormat;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ResultDialog extends BaseDialog {

    public static final String BLANK = "";

    ChartCanvas view;
    DataTable2 dataSource;
    final ArrayList rows = new ArrayList();

    private final TableCellRenderer defaultRenderer = new TooltipCellRenderer();
    private final TableCellRenderer headerRenderer = new BoldRowRenderer(this);
    private final HashMap renderersByColumn = new HashMap();

    private static final String[] strings;

    static {
        // Two encrypted blocks of length-prefixed segments, each XORed with its own key
        String[] decoded = new String[40];
        int count = 0;
        String block = "";
        int blockLength = "".length();
        char segmentLength = '\u000f';
        int key = 51;
        boolean lastBlock = false;
        int pos = -1;
        if (block.length() != 0) while (true) {
            pos++;
            char[] chars = block.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) < blockLength) {
                segmentLength = block.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            block = "";
            blockLength = "".length();
            segmentLength = '\u0004';
            pos = -1;
            key = 34;
        }
        strings = decoded;
    }

    final private static String rSquaredKey = strings[16];
    final private static String xFieldLabel = Messages.get(strings[15]);
    final private static String yFieldLabel = Messages.get(strings[29]);
    final private static String sampleSizeLabel = Messages.get(strings[39]);
    final static String rSquaredPercentLabel = Messages.get(strings[5]);
    final private static String correlationLabel = Messages.get(strings[13]);
    final private static String rSquaredLabel = Messages.get(strings[32]);
    final private static String formulaLabel = Messages.get(strings[24]);
    final static String slopeLabel = Messages.get(strings[34]);
    final static String xInterceptLabel = Messages.get(strings[30]);
    final static String yInterceptLabel = Messages.get(strings[10]);
    final private static String pointCountLabel = Messages.get(strings[17]);
    final private static String uniquePointCountLabel = Messages.get(strings[11]);

    final static List simpleColumnNames = Arrays.asList(new String[]{
        "", 
        "", 
        sampleSizeLabel, 
        rSquaredKey, 
        slopeLabel, 
        pointCountLabel, });
    final static List allColumnNames = Arrays.asList(new String[]{
        "", 
        "", 
        xFieldLabel, 
        yFieldLabel, 
        sampleSizeLabel, 
        rSquaredPercentLabel, 
        correlationLabel, 
        rSquaredLabel, 
        formulaLabel, 
        rSquaredKey, 
        "", 
        slopeLabel, 
        xInterceptLabel, 
        yInterceptLabel, 
        pointCountLabel, 
        uniquePointCountLabel, });
    List columnNames;

    /** Shared number formatters. */
    final static ThreadLocalFormat<DecimalFormat> twoDecimalFormat = new DecimalFormatFactory();
    final static ThreadLocalFormat<DecimalFormat> threeDecimalFormat = new ThreeDecimalFormatFactory();
    final static ThreadLocalFormat<DecimalFormat> integerFormat = new DecimalFormatFactory2();
    final AbstractTableModel tableModel;

    final ArrayList sortKeys;
    final Comparator rowComparator;
    JTable table;
    private JScrollPane scrollPane;
    JCheckBox equationToggle;

    /** Returns the value displayed at the given table cell. */
    final Object getCellValue(FitResult row, int column) {
        Bean[] beans = Registry.getFlags();
        if (!row.isValid()) {
            if (column == columnNames.indexOf(slopeLabel)
            || column == columnNames.indexOf(yInterceptLabel)
            || column == columnNames.indexOf(xInterceptLabel)
            || column == columnNames.indexOf(formulaLabel)) {
                return BLANK;
            }
        }
        if (column == columnNames.indexOf(BLANK)) {
            return dataSource.getFieldName(row.fieldXIndex);
        }
        if (column == columnNames.indexOf(BLANK)) {
            return dataSource.getFieldName(row.fieldYIndex);
        }
        if (column == columnNames.indexOf(xFieldLabel)) {
            return dataSource.describe(row.fieldXIndex);
        }
        if (column == columnNames.indexOf(yFieldLabel)) {
            return dataSource.describe(row.fieldYIndex);
        }
        if (column == columnNames.indexOf(sampleSizeLabel)) {
            if (row.pointCount == 0) {
                return Messages.get(strings[0]);
            }
            if (row.uniquePointCount == 1) {
                return Messages.get(strings[12]);
            }
            if (row.rSquared == 0d && row.formula == null) {
                return Messages.get(strings[35]);
            }
            if (row.rSquared == 0d && row.formula != null) {
                if (row.formula.isZero()) {
                    return Messages.get(strings[9]);
                }
                if (row.formula.isInfinite()) {
                    return Messages.get(strings[14]);
                }
                return Messages.get(strings[35]);
            }
            String strengthLabel;
            strength: {
                if (row.rSquared == 1d) {
                    strengthLabel = Messages.get(strings[38]);
                    if (beans == null) break strength;
                }
                if (row.rSquared >= 0.8) {
                    strengthLabel = Messages.get(strings[18]);
                    if (beans == null) break strength;
                }
                if (row.rSquared >= 0.2) {
                    strengthLabel = Messages.get(strings[7]);
                    if (beans == null) break strength;
                }
                strengthLabel = Messages.get(strings[25]);
            }
            final String labelWithDirection;
            if (row.r > 0) {
                labelWithDirection = strengthLabel;
            } else {
                labelWithDirection = Messages.format(strings[6], new Object[]{strengthLabel});
            }
            return labelWithDirection;
        }
        if (column == columnNames.indexOf(rSquaredPercentLabel)) {
            return new Double(row.rSquared * 100);
        }
        if (column == columnNames.indexOf(correlationLabel)) {
            if (row.r < 0) {
                return BLANK;
            }
            if (row.r > 0) {
                return BLANK;
            }
            return BLANK;
        }
        if (column == columnNames.indexOf(rSquaredLabel)) {
            if (row.rSquared == 1) {
                return Messages.get(strings[1]);
            } else if (row.rSquared > 0) {
                return Messages.get(strings[21]);
            } else {
                return Messages.get(strings[28]);
            }
        }
        if (column == columnNames.indexOf(rSquaredKey)) {
            return new Double(row.rSquared);
        }
        if (column == columnNames.indexOf(BLANK)) {
            return new Double(row.r);
        }
        if (row.formula == null) {
            if (column == columnNames.indexOf(slopeLabel)
                || column == columnNames.indexOf(yInterceptLabel)
                || column == columnNames.indexOf(xInterceptLabel)) {
                return BLANK;
            }
        } else if (row.formula.isInfinite()) {
            if (column == columnNames.indexOf(slopeLabel)) {
                final String disabledMessage = Messages.get(strings[26]);
                return strings[37] + disabledMessage;
            } else if (column == columnNames.indexOf(yInterceptLabel)) {
                return BLANK;
            } else if (column == columnNames.indexOf(xInterceptLabel)) {
                return new Double(((FixedInterceptFormula)row.formula).xFixed);
            }
        } else {
            final LinearFormula formula = (LinearFormula) row.formula;
            if (formula.isZero()) {
                if (column == columnNames.indexOf(slopeLabel)) {
                    final String disabledMessage = Messages.get(strings[22]);
                    return disabledMessage;
                } else if (column == columnNames.indexOf(xInterceptLabel)) {
                    return BLANK;
                }
            }
            if (column == columnNames.indexOf(slopeLabel)) {
                return new Double(formula.aSlope);
            }
            if (column == columnNames.indexOf(yInterceptLabel)) {
                return new Double(formula.bYIntercept);
            }
            final double xIntercept = -formula.bYIntercept / formula.aSlope;
            if (column == columnNames.indexOf(xInterceptLabel)) {
                return new Double(xIntercept);
            }
        }
        if (column == columnNames.indexOf(pointCountLabel)) {
            return new Integer(row.pointCount);
        }
        if (column == columnNames.indexOf(uniquePointCountLabel)) {
            if (row.uniquePointCount == Integer.MAX_VALUE) return Messages.get(strings[2]);
            return new Integer(row.uniquePointCount);
        }
        if (column == columnNames.indexOf(formulaLabel)) {
            if (row.formula == null) {
                return BLANK;
            }
            return row.formula.format();
        }
        return BLANK;
    }

    void updateColumnRenderers() {
        final Bean[] beans = Registry.getFlags();
        final TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            final String columnName = (String) columnNames.get(i);
            TableCellRenderer renderer = (TableCellRenderer) renderersByColumn.get(columnName);
            if (renderer == null) {
                renderer = defaultRenderer;
            }
            columnModel.getColumn(i).setCellRenderer(renderer);
            columnModel.getColumn(i).setHeaderRenderer(headerRenderer);
            if (beans != null) break;
        }
    }

    /**
     * Makes the column the first sort key, reversing its order if it already was.
     */
    void toggleSortKey(int column) {
        Bean[] beans = Registry.getFlags();
        boolean removeKey = false;
        if (!sortKeys.isEmpty()) {
            int key = ((Integer) sortKeys.get(0)).intValue();
            if (key == column) {
                // Reverse order
                removeKey = true;
                sortKeys.remove(0);
            } else if (key == -1 - column) {
                // Back to ascending order
                sortKeys.remove(0);
                removeKey = false;
            }
        }
        sortKeys.add(0, new Integer(removeKey ? (-1 - column) : column));
        refreshSortKeys();

        tableModel.fireTableDataChanged();
        table.getTableHeader().repaint();
    }

    void refreshSortKeys() {
        final Bean[] beans = Registry.getFlags();
        for (Iterator i = sortKeys.iterator(); i.hasNext(); ) {
            final int column = ((Integer) i.next()).intValue();
            if (column >= columnNames.size()) {
                i.remove();
            }
            if (beans != null) break;
        }
        FileDialogs.runTask(this, Messages.get(strings[33]),
            new SortTask(this),
            false);
    }

    public static ResultDialog create(ChartCanvas view) {
        final Window owner = WindowUtils.getWindow(view);
        if (owner instanceof Frame) {
            return new ResultDialog((Frame)owner, view);
        } else {
            return new ResultDialog((Dialog)owner, view);
        }
    }

    /** Creates the dialog with a frame as its owner. */
    public ResultDialog(
            Frame frame, ChartCanvas view)
            throws TaskException {
        super(frame, Messages.get(strings[36]),
            true, false);
        Bean[] beans = Registry.getFlags();
        renderersByColumn.put(strings[16], new RSquaredCellRenderer(this));
        renderersByColumn.put(pointCountLabel, new PointCountCellRenderer(this));
        renderersByColumn.put(slopeLabel, new SlopeCellRenderer(this));
        columnNames = simpleColumnNames;
        tableModel = new ResultTableModel(this);
        sortKeys = new ArrayList();
        rowComparator = new RowComparator(this);
        equationToggle = new ThemedCheckBox(Messages.get(strings[23]), false);

        buildUi(view);
        if (Bean.getStateFlags() == null) {
            Registry.setFlags(new Bean[5]);
        }
    }

    /** Creates the dialog with a dialog as its owner. */
    public ResultDialog(
            Dialog dialog, ChartCanvas view)
            throws TaskException {
        super(dialog, Messages.get(strings[19]),
            true, false);
        Bean[] beans = Registry.getFlags();
        renderersByColumn.put(strings[3], new RSquaredCellRenderer(this));
        renderersByColumn.put(pointCountLabel, new PointCountCellRenderer(this));
        renderersByColumn.put(slopeLabel, new SlopeCellRenderer(this));
        columnNames = simpleColumnNames;
        tableModel = new ResultTableModel(this);
        sortKeys = new ArrayList();
        rowComparator = new RowComparator(this);
        equationToggle = new ThemedCheckBox(Messages.get(strings[27]), false);

        buildUi(view);
        if (beans != null) Bean.init(new String[1]);
    }

    private void buildUi(ChartCanvas view) {
        super.init();

        this.view = view;
        dataSource = this.view.getDataTable();
        Registry calculation = FileDialogs.runTask(this.view, Messages.get(strings[4]), new ResultTask(this), true);
        rows.addAll(calculation.results);
        if (rows.size() < 1) {
            throw new MessageException(strings[8]);
        }
        setTitle(Messages.format(strings[20], new Object[]{Integer.valueOf(rows.size())}));

        table = new ResultTable(this, tableModel);
        table.setName(strings[31]);
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().setColumnSelectionAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        table.setPreferredScrollableViewportSize(new Dimension(500, 300));
        ComponentUtils.addClickListener(table.getTableHeader(), new ColumnHeaderClickListener(this));
        equationToggle.addItemListener(new ModeToggleListener(this));
        table.getSelectionModel().addListSelectionListener(new SelectionSyncListener(this));
        final Color gridLightGrey = new Color(0xf0f0f0);
        table.setGridColor(gridLightGrey);
        updateColumnRenderers();

        {
            scrollPane = new ScrollPaneWithFont(table);
            scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.GRAY));
            setContentPadding(false);
    
            equationToggle.setOpaque(false);
            contentPane.add(equationToggle, 0);
    
            {   // add main control
                setMainComponent(scrollPane);
            }
            
            {   // add close button
                JButton close = contentPane.getButton(DialogConstants.CLOSE);
                close.addActionListener(new CloseDialogListener(this));
            }
    
            pack();
        }
    }

    /** Selects the row for the view's current fields and shows the dialog. */
    public void confirm() {
        selectCurrentRow();
        WindowUtils.showDialog(view, this);
    }

    /** The largest point count of the dialog's rows (the point count column shades by its share of it). */
    final int getMaxPointCount() {
        int max = 0;
        for (int i = 0; i < rows.size(); i++) {
            max = Math.max(max, ((FitResult) rows.get(i)).pointCount);
        }
        return max;
    }

    /**
     * Select the row of the table/trend which matches the view's current X and Y fields.
     */
    final void selectCurrentRow() {
        final Bean[] beans = Registry.getFlags();
        int selectedRow = 0;
        for (int i = 0; i < table.getRowCount(); i++) {
            final FitResult line2 = (FitResult) rows.get(i);
            if (line2.fieldXIndex == view.chart.fieldSelection.getXFieldIndex()
                && line2.fieldYIndex == view.chart.fieldSelection.getYFieldIndex()) {
                selectedRow = i;
                break;
            }
            if (beans != null) break;
        }

        // Update table selection.
        table.setRowSelectionInterval(selectedRow, selectedRow);

        // Update trend selection.
        final FitResult line2 = (FitResult) rows.get(selectedRow);
        view.selectFields(line2.fieldXIndex, line2.fieldYIndex);
        view.setTrendVisible(true);

        // Scroll the selected row into view
        final int span = 7;
        final int firstRow = Math.max(0, selectedRow - span);
        final int lastRow = Math.min(selectedRow + span, rows.size() - 1);
        final Rectangle rectToScrollTo = table.getCellRect(firstRow, 0, true)
        .union(table.getCellRect(lastRow, 0, true));
        table.scrollRectToVisible(rectToScrollTo);
    }
}
