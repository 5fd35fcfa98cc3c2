/*
 * Renders a workspace by passing it directly to the PDF export task.
 */
package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

public class PdfExportRenderer extends BaseRenderer {

    @Override
    public void render(WorkspacePanel context) {

        PdfExportTask.exportDocument(context);
    }
}
