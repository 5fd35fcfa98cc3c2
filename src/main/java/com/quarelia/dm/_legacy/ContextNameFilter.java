/*
 * Name filter for an EditContext that rejects names already in the editor's value list, renames
 * entries in that list and repopulates the editor afterwards.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseNameFilter;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.ValueUtils;

class ContextNameFilter extends BaseNameFilter {
	final EditContext context;

	ContextNameFilter(EditContext context) {
		this.context = context;
	}

	@Override
	protected void checkName(String name) throws ContextException {
		super.checkName(name);
		// The context's own key is exempt, so keeping the current name passes the check.
		if (!ValueUtils.equalObjects(name, this.context.key) && this.context.editor.values.contains(name)) {
			throw new CodedException(message);
		}
	}
	
	@Override
	protected void renameEntry(String oldName, String newName, String newValue) {
		this.context.editor.values.remove(oldName);
		this.context.editor.values.add(newName);
		this.context.editor.populate((String)null);
	}

	private static final String message = "";
}
