package com.quarelia.bean.restapi;

/**
 * How a JSON binder writes the values of secret fields: masked by a reference that only the context of the request
 * can resolve, left out, or in plain text.
 */
public enum JsonMode {
    MASKED,
    UNKNOWN,
    CLEARED,
    PLAINTEXT;

    /**
     * Returns the text that stands for a secret value in this mode: its reference in the context where it is masked,
     * the value itself in plain text, and nothing otherwise.
     */
    public String maskValue(final String value, final ReferenceMapper context) throws ApiProblem {
        switch (this) {
            case MASKED:
                return context.encode(value);
            case PLAINTEXT:
                return value;
            default:
                return null;
        }
    }
}
