/*
 * Writes a document to a resource: first the header bytes, then the output of each registered
 * ReportTask3 writer, then the bytes of each object, and last the footer. The data can optionally
 * be wrapped in gzip, while process always writes it uncompressed. If an IOException is thrown
 * while writing, the input is closed and the resource is returned anyway.
 */
package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Writes a document to a resource, optionally gzip-compressed.
 */
public class DocumentFileWriter extends AbstractResourceWriter<DocumentWriter, ReportTask3> {

    /**
     * The header is an empty array, so the content starts at the first byte; the footer is written
     * after everything else.
     */
    protected static byte[] header = new byte[] {};
    protected static byte[] footer = ProtocolCodes.intToBytes(254);

    public DocumentFileWriter(DocumentWriter pWriter, Resource pFile) {
        super(pWriter, pFile);
    }

    public DocumentFileWriter(ReportTask3 pWriter, Resource pFile) {
        // Wraps one ReportTask3 in a new DocumentWriter and registers it as that writer's only
        // entry.
        this(new DocumentWriter(), pFile);
        input.getWriters().add(pWriter);
    }

    @Override
    public void process() throws IOException {
        writeFile(false);
    }

    public Resource writeFile(boolean pCompress) throws IOException {
        // try-with-resources closes the stream even on failure; for gzip, closing also finishes
        // the compressed data.
        try (OutputStream os = openStream(resources, pCompress)) {
            writeContent(os);
        } catch (IOException e) {
            // The exception is not rethrown, so callers get the same resource back whether or not
            // the write succeeded.
            discard();
        }

        return resources;
    }

    private OutputStream openStream(Resource pFile, boolean pCompress) throws IOException {
        try {
            if (pCompress) {
                return new GZIPOutputStream(pFile.openOutputStream());
            }
        } catch (IOException ex) {
            throw asIoException(ex);
        }
        return pFile.openOutputStream();
    }

    private void writeContent(OutputStream os) throws IOException {
        os.write(header);

        if (input != null) {
            // Every writer is cast to ReportTask3, so any other AbstractReportReader in the list
            // throws ClassCastException; all writers go out before any object.
            for (AbstractReportReader writer : input.getWriters()) {
                ((ReportTask3) writer).write(os);
            }
            for (int i = 0; i < input.getObjects().size(); i++) {
                os.write(input.getObjects().get(i).toBytes());
            }
        }
        os.write(footer);
    }

    public void discard() {
        input.close();
    }

    private static IOException asIoException(IOException ex) {
        return ex;
    }

}
