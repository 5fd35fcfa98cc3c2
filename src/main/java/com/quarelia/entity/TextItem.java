package com.quarelia.entity;

/**
 * A piece of text in a report that has a heading and a body.
 * 
 */
abstract class TextItem {

    final ReportWriter writer;
    final String label;
    final String title;

    public TextItem(ReportWriter writer, String label, String title) {
        this.writer = writer;
        this.label = label;
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }

    public boolean isVisible() {
        return true;
    }

    public abstract void writeBody() throws Exception;

    public void writeSection() {
        writeBlankLine();
        writeBlankLine();
        writeLine(title);
        writeLine(com.quarelia.util.TextUtil.repeat("-", this.title.length()));
        writeBlankLine();
    }

    void writeBlankLine() {
        writeLine("");
    }

    void writeLine(String s) {
        writer.writeLine(s);
    }

    void write(String s) {
        writer.write(s);
    }

    String format(String s) {
        return writer.format(s);
    }

    String escape(String s) {
        return writer.escape(s);
    }

    boolean isFlagSet(String key) {
        return writer.isFlagSet(key);
    }

    boolean isFlagSetWithDefault(String key, boolean def) {
        return writer.isFlagSet(key, def);
    }

}
