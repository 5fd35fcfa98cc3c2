/*
 * Runs one change: the validator's field editor is applied to its table's data table, with the
 * validator's owner and a null third argument.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.BaseTask3;

class ApplyFieldRulesTask extends BaseTask3 {
	final FilenameRenameTask validator;
	ApplyFieldRulesTask(FilenameRenameTask validator) { this.validator=validator; }
	@Override
	public void run() { this.validator.table.asDataTable().applyChange(this.validator.fieldEditor,this.validator.table,null,this.validator.owner); }
}
