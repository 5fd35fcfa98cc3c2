/*
 * Stand-in for the MonetDB JDBC driver (not served by any registry): a plain stand-in; it opens
 * no connection to a database server.
 */
package org.monetdb.mcl.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

public class BufferedMCLWriter extends BufferedWriter {

    public BufferedMCLWriter(Writer out) {
        super(out);
    }

    /** Writes the line and sends what stands in the buffer. */
    public void writeLine(String line) throws IOException {
        write(line);
        newLine();
        flush();
    }
}
