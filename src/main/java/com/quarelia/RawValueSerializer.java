/*
 * A Jackson serializer that writes a JsonText's toString result straight into the output as a raw
 * value, with no quoting or escaping, so that text must already be valid JSON where it is placed.
 */
package com.quarelia;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.quarelia.bean.JsonText;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

class RawValueSerializer extends StdSerializer<JsonText> {

    RawValueSerializer() {
        super(JsonText.class);
    }

    @Override
    public void serialize(final JsonText value, final JsonGenerator gen, final SerializerProvider provider) throws IOException, JsonGenerationException {
        gen.writeRawValue(value.toString());
    }

}
