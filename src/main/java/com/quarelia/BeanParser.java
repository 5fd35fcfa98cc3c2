package com.quarelia;

import java.io.IOException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Reads the public fields of a bean from its JSON text (the chat messages' parsing constructors). */
public class BeanParser
{
    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Sets the fields of bean that the JSON text names; the others keep their values. */
    public void parseInto(Object bean, String json)
    {
        try {
            mapper.readerForUpdating(bean).readValue(json);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
