/*
 * Completion callback for a scheduled block's output table: unless the block keeps formulas, it
 * recalculates the table and drops formulas, then always sets spreadsheet format.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.util.ValueUtils;

class FormulaPreservationStep implements com.quarelia.pub.Callback4 {
    private BlockBlueprint sheet;
    
    public FormulaPreservationStep(BlockBlueprint sheet) {
        this.sheet = sheet;
    }
    
    @Override
    public void onComplete(DataTable table) {
        // The cast assumes the blueprint's block is a ScheduledBlock; any other type throws
        // ClassCastException here.
        if(!((ScheduledBlock)sheet.__block).preserveFormulasInOutput)
        {
            /*Formulas are not preserved in the output*/
            table.getBlockSource().recalculate(null);
            table.getModel().dropFormulas();
        }
        table.getOutputOptions().setSpreadsheetFormat();    
    }
    
    @Override
    public boolean equals(Object o) {
        // Equality rests only on the wrapped blueprint, so two steps for the same sheet compare
        // equal.
        return (o instanceof FormulaPreservationStep) && ValueUtils.equalObjects(((FormulaPreservationStep) o).sheet, sheet);
    }    
}
