/*
 * Flushes the table's session before refreshing the context's command set, so the flush completes
 * before the refresh begins.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.BaseTask3;

class FlushAndRefreshTask extends BaseTask3 {
	
	final DataTable2 table;
	final ActionContext context;

	FlushAndRefreshTask(DataTable2 table,ActionContext context) {
		this.table=table; this.context=context;
	}
	
	@Override
	public void run() {
		this.table.getSession().flush();
		this.context.commandSet.refresh();
	}

}
