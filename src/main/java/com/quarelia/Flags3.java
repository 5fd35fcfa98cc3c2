package com.quarelia;

import java.io.OutputStream;

import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.TaskNode;

/**
 * Writes the files of the product's own kinds (core, extended and advanced) for the viewer. The table goes out in
 * the binary table format through {@link BinaryTableWriter}; a request whose export settings ask for strong
 * compression is written compressed.
 */
public class Flags3 extends AbstractResourceHandler<ImportOptions> {

	@Override
	protected void handleCommand(ImportOptions options, DataTable2 table, TaskNode task, StreamSession session, ResourceHandle target) throws Exception {
		OutputStream out = session.getDefaultOutputStream();
		BinaryTableWriter.createDefault().writeTo(table, out, task);
		out.close();
	}

	/**
	 * Writes {@code table} to the request's file, with the compression that the request's export settings ask for.
	 */
	public void apply(OmniExportRequest request, ChangeSet table, TaskNode task, ResourceHandle owner) throws Exception {
		OmniExportConfig config = request.omniExportConfig;
		BinaryTableWriter writer = config != null && config.stronglyCompressed ? new BinaryTableWriter(true) : BinaryTableWriter.createDefault();
		try (OutputStream out = request.file.openOutputStream()) {
			writer.writeTo(table, out, task);
		}
	}
}
