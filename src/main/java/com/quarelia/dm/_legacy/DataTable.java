/*
 * Generic Swing table over ItemTableModel rows (AxisResult entries) that sets up column widths,
 * renderers and editors for model columns 0 to 7 and installs a DataRowSorter. It computes each
 * rendered or edited cell's background and font itself from the row's binding, its enabled flag
 * and the model's selected key. Renderers and editors are called with isSelected false, so
 * cellBackground and cellFont alone decide how selection looks, and subclasses restyle by
 * overriding them. Model and selection events end in the empty onDataChanged and
 * onSelectionChanged hooks. View indexes from Swing are converted to model indexes before a row is
 * read, since sorting reorders rows.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AppFonts;
import com.quarelia.FontAwareTable;
import com.quarelia.HeaderRenderer;
import com.quarelia.LabeledItem3;
import com.quarelia.NameProvider;
import com.quarelia.TreePath2;
import com.quarelia.UiScale;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RowSorter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DataTable<N extends LabeledItem3> extends FontAwareTable implements ListSelectionListener {

    /**
     * Row source handed to the column 0 renderer; it must be assigned before configure runs, which
     * the constructor's order ensures.
     */
    private final RowSource<N> rows;
    final Comparator<TreePath2<N>> comparator;

    public DataTable(float fontScale, RowSource<N> rows, Comparator<TreePath2<N>> comparator) {
        this.rows = rows;
        this.comparator = comparator;
        configure(fontScale);
    }

    private void configure(float fontScale) {
        // The column model must already hold a column for each model index 0 to 7 at this point,
        // or getColumn fails.
        configureColumns();
        setRowHeight(UiScale.scaleDimension(19));
        // Turning on the automatic sorter and then calling setRowSorter replaces the default
        // TableRowSorter with a DataRowSorter bound to this table.
        setAutoCreateRowSorter(true);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setRowSorter(createRowSorter());

        setGridColor(ColorUtil.interpolate(Color.GRAY, Color.WHITE, 0.7f));

        final JTableHeader header = getTableHeader();
        header.setOpaque(false);
        // Header drag-reordering is off, and header cells are drawn by a HeaderRenderer given the
        // same fontScale.
        header.setReorderingAllowed(false);
        header.setDefaultRenderer(new HeaderRenderer(fontScale));
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
        // Both prepare methods follow the same flow: look up the value, let the renderer or editor
        // build its component with isSelected false, then overwrite background and font using the
        // real selection state.
        final boolean isSelected = isCellSelected(rowIndex, vColIndex);
        final Object cellValue = getValueAt(rowIndex, vColIndex);
        boolean isFocused = false;
        // The focus border is requested only for the cell at the lead row and lead column while
        // the table owns focus, and never when painting for print.
        if (!isPaintingForPrint()) {
            boolean rowIsLead = (selectionModel.getLeadSelectionIndex() == rowIndex);
            boolean colIsLead = (columnModel.getSelectionModel().getLeadSelectionIndex() == vColIndex);
            isFocused = rowIsLead && colIsLead && isFocusOwner();
        }

        final Component rendererComp = renderer.getTableCellRendererComponent(
                DataTable.this, cellValue, false, isFocused, rowIndex, vColIndex);

        rendererComp.setBackground(cellBackground(rowIndex, vColIndex, isSelected));
        rendererComp.setFont(cellFont(rowIndex, vColIndex, isSelected));

        return rendererComp;
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int rowIndex, int vColIndex) {
        final boolean isSelected = isCellSelected(rowIndex, vColIndex);
        final Object cellValue = getValueAt(rowIndex, vColIndex);
        final Component rendererComp = editor.getTableCellEditorComponent(
                DataTable.this, cellValue, false, rowIndex, vColIndex);

        rendererComp.setBackground(cellBackground(rowIndex, vColIndex, isSelected));
        rendererComp.setFont(cellFont(rowIndex, vColIndex, isSelected));

        // If the editor component has no next-focus hint, it is pointed at the table so that focus
        // traversal out of the editor returns to the table.
        if (rendererComp instanceof JComponent) {
            final JComponent component = (JComponent) rendererComp;

            if (component.getNextFocusableComponent() == null) {
                component.setNextFocusableComponent(DataTable.this);
            }
        }

        return rendererComp;
    }

    /**
     * Bold marks rows whose owner path equals the model's selected key, and only while lockState
     * is 0; the color column and all other rows get the default font.
     */
    protected Font cellFont(final int rowIndex, final int vColIndex, final boolean isSelected) {
        final int lock = getLockState();
        final int colIndex = convertColumnIndexToModel(vColIndex);
        if (colIndex == 7) return AppFonts.getDefaultFont(); // color only uses default font

        final int rowIndex0 = convertRowIndexToModel(rowIndex);
        final ItemTableModel model = getModel();
        if (ValueUtils.equalObjects(model.getSelected(), model.getRow(rowIndex0).getOwner())) { // on the selected item
            final Font font = AppFonts.getFont(Font.BOLD);
            if (lock == 0) {
                return font;
            }
        }
        return AppFonts.getDefaultFont();
    }

    protected Color cellBackground(final int rowIndex, final int vColIndex, final boolean isSelected) {
        // Model column and model row are resolved first so sorting does not move colors between
        // rows; selection only darkens the green or accent tone, e.g. a selected bound enabled row
        // gives DARK_GREEN, an unselected unbound row ACCENT_COLOR.
        final int colIndex = convertColumnIndexToModel(vColIndex);
        if (colIndex == 7) return LegacyUiHelper.BACKGROUND_COLOR; // color column always uses the background color

        final int rowIndex0 = convertRowIndexToModel(rowIndex);
        final AxisResult row = getModel().getRow(rowIndex0);
        if (row.getBinding() != null) {
            if (row.isEnabled()) { // bound and enabled entry
                return isSelected ? LegacyUiHelper.DARK_GREEN : LegacyUiHelper.MID_GREEN;
            } else { // bound but disabled entry
                return LegacyUiHelper.BACKGROUND_COLOR;
            }
        } else { // entry without a binding
            return isSelected ? LegacyUiHelper.DARK_ACCENT_COLOR : LegacyUiHelper.ACCENT_COLOR;
        }
    }

    private RowSorter<? extends TableModel> createRowSorter() {
        // The sorter receives both this table and the model current at configuration time.
        return new DataRowSorter(this, getModel());
    }

    /**
     * Each setting is made on the view column found for a fixed model index, so it reaches the
     * intended column even if the view order differs. Column 7 gets two separate ColoredCellEditor
     * instances, one as renderer and one as editor, so painting and editing never share a
     * component.
     */
    public void configureColumns() {
        final int flag = getFlagValue();

        final TableColumnModel columnModel = getColumnModel();

        TableColumn column = columnModel.getColumn(convertColumnIndexToView(0));
        column.setCellRenderer(new RowSourceRenderer<N>(rows));
        column.setPreferredWidth(50);

        column = columnModel.getColumn(convertColumnIndexToView(3));
        column.setPreferredWidth(250);
        column.setCellRenderer(new UnwrappingCellRenderer());

        column = columnModel.getColumn(convertColumnIndexToView(4));
        column.setPreferredWidth(40);

        column = columnModel.getColumn(convertColumnIndexToView(5));
        column.setPreferredWidth(200);

        BooleanCellRenderer activeRenderer = new BooleanCellRenderer();
        BooleanCellEditor activeEditor = new BooleanCellEditor();

        column = columnModel.getColumn(convertColumnIndexToView(1));
        column.setPreferredWidth(50);
        column.setCellEditor(activeEditor);
        column.setCellRenderer(activeRenderer);

        column = columnModel.getColumn(convertColumnIndexToView(2));
        column.setPreferredWidth(50);

        column = columnModel.getColumn(convertColumnIndexToView(6));
        column.setPreferredWidth(200);

        column = columnModel.getColumn(convertColumnIndexToView(7));
        column.setPreferredWidth(100);
        column.setCellRenderer(new ColoredCellEditor(this));
        column.setCellEditor(new ColoredCellEditor(this));

        if (flag == 0) {
            Bean.setNames(new String[3]);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        final JTableHeader tableHeader = getTableHeader();
        final TableCellRenderer headerRenderer = tableHeader.getDefaultRenderer();
        // The header renderer is a separate component, so it is enabled or disabled along with the
        // table to paint the header in the matching state.
        if (headerRenderer instanceof Component) ((Component) headerRenderer).setEnabled(enabled);
        tableHeader.setEnabled(enabled);
    }

    @Override
    protected TableModel createDefaultDataModel() {
        return new ItemTableModel<N>();
    }

    /**
     * Narrows the return type; the cast holds because setModel rejects any other model type.
     */
    @Override
    public ItemTableModel getModel() {
        return (ItemTableModel) super.getModel();
    }

    /**
     * Static, so one value is shared by every DataTable and subclass instance; it starts at 0.
     */
    private static int lockState;

    static {
        if (getLockState() != 0) {
            setLockState(87);
        }
    }

    private static final String messagePrefix = "".intern();

    @Override
    public void setModel(TableModel tableModel) {
        final int flag = getFlagValue();
        // Only ItemTableModel instances reach JTable; anything else ends in
        // IllegalArgumentException carrying the rejected model in its message.
        if (tableModel instanceof ItemTableModel) {
            super.setModel(tableModel);
            if (flag != 0) {
                return;
            }
        }
        throw new IllegalArgumentException(messagePrefix + tableModel);
    }

    public void setRows(Collection<AxisResult<N>> rows) {
        getModel().setRows(rows);
    }

    /**
     * Gathers owner paths of rows that have no binding, keeping the order of the given list.
     */
    public List<TreePath2> collectKeys(List<AxisResult> rows) {
        List<TreePath2> keys = new ArrayList<TreePath2>();
        int p = getFlagValue();
        for (AxisResult row : rows) {
            final TreePath2<?> owner = row.getOwner();
            if (row.getBinding() == null) keys.add(owner);
            if (p == 0) break;
        }
        return keys;
    }

    public static int getFlagValue() {
        // Returns 0x1a while lockState is 0 and 0 otherwise; setModel reads it.
        return lockState == 0 ? 0x1a : 0;
    }

    public AxisResult getSelectedItem() {
        // getSelectedRow gives the first selected view row, or -1 when nothing is selected, which
        // yields null.
        int rowView = getSelectedRow();
        if (rowView >= 0) {
            final int rowModel = convertRowIndexToModel(rowView);
            return getModel().getRow(rowModel);
        } else {
            return null;
        }
    }

    public void selectAllRows() {
        int p = getFlagValue();
        for (int i = 0; i < getRowCount(); i++) {
            setRowSelected(i, true, false);
            if (p == 0) break;
        }
        // Rows were updated without per-row events, so tableChanged never ran; one repaint and an
        // explicit onDataChanged stand in for it.
        repaint();
        onDataChanged();
    }

    public void deselectAll() {
        int p = getLockState();
        for (int i = 0; i < getRowCount(); i++) {
            setRowSelected(i, false, false);
            if (p != 0) break;
        }
        // Same as in selectAllRows: one repaint and one onDataChanged replace the per-row events
        // that were not fired.
        repaint();
        onDataChanged();
    }

    public void setRowsSelected(Collection<TreePath2> keysToSelect, boolean selected) {
        // Here "selected" means the model's checked state for rows matching the given paths, not
        // the table's list selection.
        getModel().setChecked(keysToSelect, selected);
    }

    /**
     * rowIndex is a view index. b becomes the row's enabled flag, and p decides whether a
     * single-row update event is fired, which would in turn run tableChanged and onDataChanged.
     */
    private void setRowSelected(final int rowIndex, final boolean b, boolean p) {
        final int rowIndex0 = convertRowIndexToModel(rowIndex);
        ItemTableModel model = getModel();
        final AxisResult row = model.getRow(rowIndex0);
        row.setEnabled(b);
        if (p) {
            model.fireTableRowsUpdated(rowIndex0, rowIndex0);
        }
    }

    public TreePath2 getFocusedKey() {
        // This is the same model key that cellFont compares against to choose bold.
        return getModel().getSelected();
    }

    public List<AxisResult> getRows() {
        return getModel().getCheckedRows();
    }

    public int countItems() {
        return getModel().countChecked();
    }

    public void clearRows() {
        getModel().makeNamesUnique();
    }

    public void setRowsForKey(TreePath2 key, Collection<AxisResult> ny) {
        getModel().setRowsForKey(key, ny);
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        // The inherited handling runs first, then the hook runs after every selection event,
        // including adjusting ones.
        super.valueChanged(e);
        onSelectionChanged();
    }

    public void deselectRows() {
        getModel().resetNames();
    }

    public void removeRow(final int rowIndex) {
        // Converts the view index to a model index and asks the model to refresh that row.
        int rowIndex0 = convertRowIndexToModel(rowIndex);
        getModel().refreshRow(rowIndex0);
    }

    public boolean addFilter(final NameProvider filter) {
        return getModel().addFilter(filter);
    }

    public void removeFilter(final NameProvider filter) {
        getModel().removeFilter(filter);
    }

    public boolean hasChanges() {
        return getModel().hasChecked();
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);

        // While disabled, the table's own background is painted at 50% alpha over the finished
        // rows to dim them; the float Color constructor takes components from 0 to 1, hence the
        // division by 255.
        if (!isEnabled()) {
            final Color c = getBackground();
            final Color c1 = new Color(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f, 0.5f);
            g.setColor(c1);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    public void tableChanged(final TableModelEvent e) {
        super.tableChanged(e);
        final int t = e.getType();

        // Insert, delete and update events call onDataChanged after the inherited handling, so
        // subclasses see a view that already reflects the model.
        switch (t) {
            case TableModelEvent.INSERT:
            case TableModelEvent.DELETE:
            case TableModelEvent.UPDATE:
                onDataChanged();
                repaint();
        }
    }

    /**
     * Empty by default; subclasses react here to model changes.
     */
    protected void onDataChanged() {
    }

    /**
     * Empty by default; subclasses react here to selection changes.
     */
    protected void onSelectionChanged() {
    }

    /**
     * The new value affects every table at once and applies from the next paint or call that reads
     * it.
     */
    public static void setLockState(int state) {
        lockState = state;
    }

    public static int getLockState() {
        return lockState;
    }

}
