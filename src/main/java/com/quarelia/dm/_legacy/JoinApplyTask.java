/*
 * Finishes a join: it applies highlighting and the report from the left and right change sets,
 * finishes the right set, shows the joiner's row-limit warning, then closes the joiner.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.RecordJoiner;
import com.quarelia.ResourceOwner;
import com.quarelia.TableStyler;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.BaseTask3;

class JoinApplyTask extends BaseTask3 {
	final ResourceOwner session; final ActionContext context;
	final ChangeSet left; final ChangeSet right;
	final RecordJoiner joiner;
	JoinApplyTask(ResourceOwner session,ActionContext context,ChangeSet left,ChangeSet right,RecordJoiner joiner) {
		super(); this.session=session; this.context=context;
		this.left=left; this.right=right; this.joiner=joiner;
	}
	@Override
	public void run() {
		TableStyler.applyHighlightAndReport(this.context,this.left,this.right,true);
		this.right.finish(); this.joiner.showRowLimitWarning(this.context);
		// Closing comes last because the warning call above still uses the joiner.
		this.joiner.close();
	}
}
