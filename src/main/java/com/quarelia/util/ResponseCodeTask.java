/*
 * Wraps HttpURLConnection.getResponseCode as a Task5 call, so the blocking request runs wherever
 * the task is executed and its IOException reaches the caller of call.
 */
package com.quarelia.util;

import java.io.IOException;
import java.net.HttpURLConnection;

class ResponseCodeTask extends Task5<Integer, IOException> {
    final HttpURLConnection connection;
    ResponseCodeTask(HttpURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Integer call() throws IOException {
        return connection.getResponseCode();
    }
}
