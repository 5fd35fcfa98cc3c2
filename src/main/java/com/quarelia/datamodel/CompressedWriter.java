package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Writes the data frame of a report as an R data file (.RData): the XDR serialisation header, the
 * report as one named pair-list entry, and the end of the list; gzip-compressed where asked.
 */
public class CompressedWriter {

	/** R's magic line of an XDR data file, and the serialisation format line. */
	private static final byte[] MAGIC = "RDX2\nX\n".getBytes(StandardCharsets.US_ASCII);
	private static final int FORMAT_VERSION = 2;
	/** The R version written as the writer's (4.0.0). */
	private static final int WRITER_VERSION = 0x00040000;

	private final ReportTask3 report;
	private final Resource file;

	public CompressedWriter(ReportTask3 report, Resource file) {
		this.report = report;
		this.file = file;
	}

	public Resource writeFile(boolean compress) throws IOException {
		try (OutputStream out = compress ? new GZIPOutputStream(file.openOutputStream()) : file.openOutputStream()) {
			out.write(MAGIC);
			out.write(ProtocolCodes.intToBytes(FORMAT_VERSION));
			out.write(ProtocolCodes.intToBytes(WRITER_VERSION));
			out.write(ProtocolCodes.intToBytes(ProtocolCodes.VERSION_TAG));
			if (report != null) {
				report.write(out);
			}
			out.write(ProtocolCodes.intToBytes(ProtocolCodes.CODE_254));
		}
		return file;
	}
}
