package com.quarelia;

/**
 * Rewrites a text after a change of names: the field references that the text holds in their bracketed form
 * ({@link FormulaFormatter#toFieldReference}), or plain occurrences of a text.
 */
public final class TextReplacer {

    private TextReplacer() {
    }

    /**
     * The text with its references to the store's field {@code name} written for {@code replacement}; null where
     * the text names no such field. The text names the field by name alone, so the store itself is not read.
     */
    public static String substitute(DataTable2 store, String name, String replacement, String text) {
        if (text == null || name == null || replacement == null) {
            return null;
        }
        final String reference = FormulaFormatter.toFieldReference(name);
        if (!text.contains(reference)) {
            return null;
        }
        return text.replace(reference, FormulaFormatter.toFieldReference(replacement));
    }

    /** The text with each occurrence of {@code first} replaced by {@code second}. */
    public static String replace(String first, String second, String text) {
        if (first == null || first.isEmpty()) {
            return text;
        }
        return text.replace(first, second);
    }
}
