/*
 * Stand-in for the MonetDB JDBC driver (not served by any registry): a plain stand-in; it opens
 * no connection to a database server.
 */
package org.monetdb.mcl.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class BufferedMCLReader extends BufferedReader {

    public BufferedMCLReader(Reader in) {
        super(in);
    }

    /**
     * Reads the server's answer up to its prompt; returns the error lines (those that begin
     * with '!'), or null where there are none.
     */
    public String waitForPrompt() throws IOException {
        StringBuilder errors = null;
        String line;
        while ((line = readLine()) != null) {
            if (line.equals("\u0001\u0001") || line.equals("\u0001\u0002")) {
                break;
            }
            if (line.startsWith("!")) {
                if (errors == null) {
                    errors = new StringBuilder();
                } else {
                    errors.append('\n');
                }
                errors.append(line.substring(1));
            }
        }
        return errors == null ? null : errors.toString();
    }
}
