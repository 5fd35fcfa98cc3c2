/*
 * Stand-in for the MonetDB JDBC driver (not served by any registry): a plain stand-in; it opens
 * no connection to a database server.
 */
package org.monetdb.mcl.net;

public class MapiSocket {

    /** The stand-in has no driver: no socket of this class is ever made. */
    private MapiSocket() {
    }
}
