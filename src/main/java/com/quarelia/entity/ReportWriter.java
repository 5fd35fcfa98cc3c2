package com.quarelia.entity;

/**
 * What a text report is written to: its pieces (TextItem) write their headings and bodies through it, in its format.
 */
interface ReportWriter {

    /** Writes the text and ends the line. */
    void writeLine(String s);

    /** Writes the text. */
    void write(String s);

    /** The text in the report's format. */
    String format(String s);

    /** The text with the characters that the report's format reserves escaped. */
    String escape(String s);

    /** Whether the report's flag of that key is set. */
    boolean isFlagSet(String key);

    /** Whether the report's flag of that key is set, or the default where the report does not give the flag. */
    boolean isFlagSet(String key, boolean def);
}
