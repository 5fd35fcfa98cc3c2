package com.quarelia.dm._legacy;

import com.quarelia.util.BaseTask3;

class ApplyFieldRulesTask extends BaseTask3 {
	final FilenameValidator validator;
	ApplyFieldRulesTask(FilenameValidator validator) { this.validator=validator; }
	@Override
	public void run() { this.validator.model.getSettings().apply(this.validator.fieldEditor,this.validator.model,null,this.validator.context); }
}
