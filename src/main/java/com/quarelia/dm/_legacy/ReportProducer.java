/*
 * Produces a data table for a campaign report. Its connection, campaign id, template, title and
 * date range go to ClassicBlock.exportDocument, and the table is then tagged with the report as
 * its format.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.dm._legacy.Importer;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.util.Date;

public class ReportProducer implements Importer {    

    @Override
    public Importer asProducer() {
        return this;
    }

    @Override
    public ContextBinding produce(FieldValue fieldValue, TaskNode worker, Component parent, DateFormatSpec dfs) throws Exception {
        // Any value that is not a CampaignReport throws ClassCastException.
        CampaignReport f = (CampaignReport)fieldValue;

        // Only the start time is taken with the report's time zone.
        Date start = new Date(f.datePeriod.getStartTime(CampaignReport.getTimeZone()));
        Date end = new Date(f.datePeriod.getEndTime());

        DataTable result = ClassicBlock.exportDocument(
            worker, f.connectionDetails, f.campaign.id, f.reportTemplate, f.reportTitle, start, end, dfs.getSettings());

        result.setFormat(fieldValue);
        return new ContextBinding(result);
    }
}
