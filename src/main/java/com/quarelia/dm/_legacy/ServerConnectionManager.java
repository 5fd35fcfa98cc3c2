package com.quarelia.dm._legacy;

import com.quarelia.MapServerInfo;
import com.quarelia.ResponseHandler;

/**
 * The connection panel of an ArcGIS map server ({@link ArcGisServerSource#getInfo()}): it holds the server connection
 * that the source reads its layers through; its owner hears the panel's edits and the server's answers.
 */
class ServerConnectionManager extends MapServerInfo {

    private ServerConnection connection;

    ServerConnectionManager(ResponseHandler owner, boolean flag, ArcGisProduct[] products) {
        setCallback(owner);
        addResponseHandler(owner);
    }

    /** The server connection the panel holds. */
    ServerConnection getConnection() {
        return connection;
    }

    /** Sets the server connection and shows it. */
    void setConnection(ServerConnection connection) {
        this.connection = connection;
        refreshView();
    }
}
