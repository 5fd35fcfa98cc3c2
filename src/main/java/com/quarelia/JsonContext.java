package com.quarelia;

import com.fasterxml.jackson.databind.module.SimpleModule;

import org.cometd.common.JacksonJSONContextClient;

/**
 * JSON serialization/parsing of message data.
 */
public class JsonContext extends JacksonJSONContextClient {

    public JsonContext() {
        SimpleModule module = new SimpleModule();
        // Custom deserializer for plain Object values
        module.addDeserializer(Object.class, new TreeOrStringDeserializer());
        // Custom serializer
        module.addSerializer(new RawValueSerializer());
        getObjectMapper().registerModule(module);
    }

}
