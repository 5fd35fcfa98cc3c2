/*
 * List model with one entry per table row. Each entry is a label from the row mapper, the row's
 * index cell, a chosen column's cell, or an empty string. loadSelection reads the label-column
 * preference from the table and turns it into selectedColumn, which getElementAt and isSelectable
 * then consult. refresh tells listeners that every row may have changed.
 */
package com.quarelia.standardviews;

import com.quarelia.ColumnOptions;
import com.quarelia.DataTable2;
import com.quarelia.IndexedCell;
import com.quarelia.StringPreference;
import com.quarelia.util.TypeTokens;

import javax.swing.AbstractListModel;

public class ColumnListModel extends AbstractListModel implements TypeTokens {
    /**
     * Negative sentinels, so they can't collide with a real column index of 0 or more;
     * isSelectable treats both as no specific column.
     */
    private static final int DEFAULT_SELECTION = -1;
    private static final int HIDDEN_SELECTION = -2;
    
    private int selectedColumn = DEFAULT_SELECTION;
    private final ActionTarget table;
    
    public ColumnListModel(ActionTarget table) {
        this.table = table;
    }
    
    public boolean isHidden() {
        return selectedColumn == HIDDEN_SELECTION;
    }
    
    public void loadSelection(DataTable2 source) {
        int flowState = ActionTarget.getFlowState();
        if (source == null) {
            selectedColumn = DEFAULT_SELECTION;
            if (flowState != 0) {
                refresh();
                return;
            }
        }
        
        String itemName = ((StringPreference)ListPreferences.LABEL_COLUMN).getValue((com.quarelia.pub.PreferenceScope)table,ListPreferences.DEFAULT_COLUMN.getId());
        String columnName = null;

        resolve: {
            // A missing preference, or the default id, selects the row's index cell.
            if (itemName == null || itemName.equals(ListPreferences.DEFAULT_COLUMN.getId())) {
                selectedColumn = DEFAULT_SELECTION;
                if (flowState != 0) break resolve;
            }

            if (itemName.equals(ColumnOptions.MISSING_VALUE.getId())) {
                // The missing-value option hides every data cell.
                selectedColumn = HIDDEN_SELECTION;
                if (flowState == 0) columnName = itemName;
            } else {
                columnName = itemName;
            }
        }

        if (columnName != null) {
            // The preference names a column, and indexOf turns it into that column's position. For
            // example, columns [Region, Sales] with preference Sales give 1. A name not in the
            // table gives -1, which equals the default sentinel.
            selectedColumn = table.getDataTable().getColumns().indexOf(columnName);
	    if (selectedColumn == -1) selectedColumn = DEFAULT_SELECTION;
	}
        // Listeners are told about every row, because any of them may now show a different cell.
        refresh();
    }

    @Override
    public int getSize() {
        return table.getRowCount();
    }

    @Override
    public Object getElementAt(int index) {
        // If there's no table, it isn't worth doing anything
        if (table.getDataTable()== null) return "";
        
        // The mapper turns a list position into a data row; a negative result means a row with no
        // data behind it.
        int rowIndex = table.rowMapper.toDataRow(index);

	// Rows without a data row take their content from the row mapper
        if (rowIndex<0) {
            return table.rowMapper.getRowLabel(index);
        }

        // Rows past the end of the data show nothing
        if (rowIndex >= table.tableData.rowCount()) return "";
        
        if (selectedColumn == HIDDEN_SELECTION) {
            return "";
        } else if (selectedColumn == DEFAULT_SELECTION) {
            // In the default case the row's index cell is shown; otherwise the cell of the chosen
            // column in that row.
            return IndexedCell.ofIndex(table.tableData,rowIndex);
        } else {
            return IndexedCell.of(table.tableData,rowIndex,selectedColumn);
        }
    }

    public boolean isSelectable(int index) {
    	
		int rowIndex = table.rowMapper.toDataRow(index);
		
		// Rows without a data row can't be selected
    	if (rowIndex < 0)
			return false;
    		
       
        // A locked document makes every row unselectable, whatever the column.
        if (table.getViewContext().getDocument().isLocked()) {
            return false;
        }
        
        if (selectedColumn < 0) {
            // No specific column chosen
            return true;
        } else {
            // Only numbers and dates can be individually selected
            if (table.getDataTable()== null) return false;
            Class clazz = table.getDataTable().getColumnClass(selectedColumn);
            // Only integer and date columns allow individual selection; the class constants are
            // compared by identity.
            if (clazz == integer || clazz == date ) {
                return true;
            } else {
                return false;
            }
        }
        
    }
    
    public void refresh() {
        // For an empty list this fires with the range 0 to -1.
        fireContentsChanged(this, 0, getSize() - 1);
    }

}
