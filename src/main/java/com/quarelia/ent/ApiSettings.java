package com.quarelia.ent;

import java.nio.charset.StandardCharsets;

/**
 * The text of the API description that {@link ViewContext} answers with, written section by section: each section
 * appends its text (and schema files their bytes, read as UTF-8) in turn.
 */
public class ApiSettings {

    private final StringBuilder content = new StringBuilder();

    public ApiSettings append(final CharSequence text) {
        content.append(text);
        return this;
    }

    public ApiSettings appendBytes(final byte[] data) {
        if (data != null) {
            content.append(new String(data, StandardCharsets.UTF_8));
        }
        return this;
    }

    /** The text written so far. */
    public String getContent() {
        return content.toString();
    }
}
