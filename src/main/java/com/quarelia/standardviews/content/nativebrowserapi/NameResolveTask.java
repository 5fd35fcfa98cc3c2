/*
 * Resolves a name against the owner's current table and bean, passing a fresh ExpressionContext to
 * ProtectedSourceConfig.resolve.
 */
package com.quarelia.standardviews.content.nativebrowserapi;

import com.quarelia.DataTable2;
import com.quarelia.ExpressionContext;
import com.quarelia.ProtectedSourceConfig;
import com.quarelia.standardviews.content.ContentPanel;
import com.quarelia.util.ResultTask2;

class NameResolveTask extends ResultTask2<String> {

	final String name;
	final NativeBrowserApi owner;

	NameResolveTask(NativeBrowserApi owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public String call() {
		// The panel and table are fetched when the task runs, not when it is built, so the result
		// follows whatever table is shown at that time.
		ContentPanel contentPanel = this.owner.getContentPanel();

		DataTable2 content2 = contentPanel.getDataTable();
		ExpressionContext eqContext = new ExpressionContext(content2, contentPanel.getBean());
		return ProtectedSourceConfig.resolve(eqContext, name);
	}

}
