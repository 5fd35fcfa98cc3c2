/*
 * Runs one export step: the writer options and destination resource are converted into an export
 * request, and a new Flags3 applies the given change set to that request.
 */
package com.quarelia.datamodel;

import com.quarelia.ChangeSet;
import com.quarelia.Flags3;
import com.quarelia.OmniExportRequest;
import com.quarelia.ResourceCopier;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.Resource;

import java.io.IOException;

public class ReportExporter2<OPTIONS> extends AbstractOAuthRunner<OmniFileWriterOptions> {

	public ReportExporter2(OmniFileWriterOptions options, ResourceCopier copier, FormatSettings context) throws IOException, ProcessingException {
		super(options, copier, context);
	}

	@Override
	protected void runWith(OmniFileWriterOptions options, ChangeSet changeSet, Resource dest) throws Exception {
		// The request is built inside each run, so every call uses the current options and
		// destination.
		OmniExportRequest report = OmniConfigConverter.fromExportRequestLoad(options, dest);

		Flags3 saver = new Flags3();
		saver.apply(report, changeSet, null, null);
	}

}
