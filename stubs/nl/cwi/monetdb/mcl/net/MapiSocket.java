/*
 * Stand-in for the old MonetDB JDBC driver (not served by any registry): a plain stand-in; it
 * opens no connection to a database server.
 */
package nl.cwi.monetdb.mcl.net;

import java.io.IOException;
import java.util.List;
import org.monetdb.mcl.io.BufferedMCLReader;
import org.monetdb.mcl.io.BufferedMCLWriter;

public class MapiSocket {

    private String database;
    private String language = "sql";
    private BufferedMCLReader reader;
    private BufferedMCLWriter writer;

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** The stand-in has no driver: every connection attempt fails. */
    public List<String> connect(String host, int port, String user, String password) throws IOException {
        throw new IOException("no MonetDB driver in this build: cannot connect to " + host + ":" + port + "/" + database);
    }

    public BufferedMCLReader getReader() {
        return reader;
    }

    public BufferedMCLWriter getWriter() {
        return writer;
    }

    public void close() {
        reader = null;
        writer = null;
    }
}
