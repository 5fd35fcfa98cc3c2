package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.Component;

/**
 * Reads the data of a {@link ReportDocument}: logs in on the document's connection ({@link XmlApiClient#login}) and
 * runs the document's report request in that session.
 */
public class ReportDocumentLoader implements Node3 {
    @Override
    public ContextBinding load(FieldValue state, TaskNode task, Component component, FormatSettings options) throws Exception {
        ReportDocument document = (ReportDocument) state;
        document.validate();
        String session = XmlApiClient.login(document.connectionDetails);
        DataTable table = document.report.execute(task, options, session);
        if (task != null) {
            task.finish();
        }
        return new ContextBinding(table);
    }

    @Override
    public Node3 getFactory() {
        return this;
    }
}
