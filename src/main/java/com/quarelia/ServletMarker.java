package com.quarelia;

import com.fasterxml.jackson.databind.module.SimpleModule;

import org.cometd.server.JacksonJSONContextServer;

/**
 * JSON serialization/parsing of message data on the server's side: the JSON context that the CometD server
 * (WebSocketConfigurer) reads and writes its messages with, the counterpart of {@link JsonContext}.
 */
public class ServletMarker extends JacksonJSONContextServer {

    public ServletMarker() {
        SimpleModule module = new SimpleModule();
        // Custom deserializer for plain Object values
        module.addDeserializer(Object.class, new TreeOrStringDeserializer());
        // Custom serializer
        module.addSerializer(new RawValueSerializer());
        getObjectMapper().registerModule(module);
    }

}
