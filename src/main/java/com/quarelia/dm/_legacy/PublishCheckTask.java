/*
 * Result task that runs LabelHolder.check on the publisher, document, attachments and options,
 * passing this task's own node first, and returns that Boolean unchanged.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.ResultTask2;

class PublishCheckTask extends ResultTask2<Boolean> {
	final ActionContext publisher;
	final DataTable2 document;
	final BaseTagTask [] attachments; final ReportBuilder options;
	PublishCheckTask(ActionContext publisher,DataTable2 document,BaseTagTask [] attachments,ReportBuilder options) {
		this.publisher=publisher; this.document=document;
		this.attachments=attachments; this.options=options;
	}
	@Override
	public Boolean call() { return LabelHolder.check(this.getNode(),this.publisher,this.document,this.attachments,this.options); }
}
