/*
 * Base class for text report writers. run opens the output resource by name through the file
 * manager, records it as the result, and writes the text that generate builds. generate calls
 * writeHeader and writeBody, appends the source name, then calls writeFooter, while subclasses add
 * lines through append into one buffer that is never cleared here. getResult and getContent work
 * only after run has set the result.
 */
package com.quarelia.datamodel;

import java.io.IOException;

/**
 * @param <FILEMANAGER> Opens the resource the generated text is written to.
 */
public abstract class ReportGenerator<FILEMANAGER extends AbstractPipeline> {
    private final StringBuilder buffer = new StringBuilder();
    protected final String sourceName;
    private final String outputName;


    /**
     * Null until run opens the output; getResult throws while it is null.
     */
    protected com.quarelia.util.res.Resource result = null;

    public ReportGenerator(String sourceName, String outputName) {
        this.sourceName = sourceName;
        this.outputName = outputName;
    }


    /**
     * Reads the whole resource text and uses it as sourceName, so that text is what generate
     * appends.
     */
    public ReportGenerator(com.quarelia.util.res.Resource source, String targetName) throws Exception {
        this(readText(source), targetName);

    }

    protected static String readText(com.quarelia.util.res.Resource report) {
        try {
            return report.readText();
        } catch (IOException e) {
            // Wraps the checked IOException in an unchecked exception carrying a table message.
            throw new com.quarelia.util.TaggedException(strings[0], e);
        }
    }

    protected String getSourceName() {
        return sourceName;
    }

    protected String getOutput() {
        return buffer.toString();
    }

    public String getContent() {
        return getResult().getText();
    }

    public com.quarelia.util.res.Resource getResult() {
        if (result == null) {
            throw new IllegalStateException(strings[3]);
        }
        return result;
    }


    protected void append(String content) {
        if (content == null) {
            return;
        }
        // Each call adds one entry followed by the table suffix; null is skipped, while an empty
        // string still adds the suffix, which newLine relies on.
        buffer.append(content + strings[4]);
    }

    protected void newLine() {
        append("");
    }

    protected abstract void writeHeader(FILEMANAGER fileManager) throws Exception;

    protected abstract void writeBody(FILEMANAGER fileManager) throws Exception;

    protected abstract void writeFooter(FILEMANAGER fileManager) throws Exception;

    /**
     * Any exception from the three writers or from append is reported quietly and rethrown wrapped
     * in ContextException, so callers see only the wrapper; the buffer keeps whatever was appended
     * before the failure.
     */
    protected String generate(FILEMANAGER fileManager) throws Exception {
        try {
            writeHeader(fileManager);
            writeBody(fileManager);
            append(getSourceName());
            writeFooter(fileManager);

        } catch (Exception e) {
            com.quarelia.util.ErrorReporter3.reportQuietly(e);

            throw new com.quarelia.util.ContextException(strings[1], e);
        }
        return getOutput();
    }

    public void run(FILEMANAGER p) throws Exception {
        // The result is assigned before generation, so getResult returns the resource even when
        // generate then throws. The buffer is not cleared, so a second run writes the earlier text
        // again plus the new text.
        final com.quarelia.util.res.Resource tr = p.openInQuaternary(outputName);
        this.result = tr;
        tr.write(generate(p));


    }

    public abstract void reset();

    private static final String[] strings;
    private static final String decodedKey;

    // Decodes the packed string table.
    static {
        // Five entries: indexes 0, 1, 3 and 4 serve readText, generate, getResult and append, and
        // index 2 becomes decodedKey.
        final String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '(';
        int position = -1;
        int key = 34;
        boolean lastBlock = false;
        // Segments are handled as in the other tables, in two passes: once the first block is used
        // up, the loop restarts with a second block, segment length and key, and stops when that
        // block is used up too.
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 77;
                        break;
                    case 3:
                        mask = 100;
                        break;
                    case 4:
                        mask = 8;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 27;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
            } else if (!lastBlock) {
                packed = "";
                packedLength = "".length();
                partLength = '\u0019';
                position = -1;
                key = 8;
                lastBlock = true;
            } else {
                break;
            }
        }

        strings = decoded;
        // Assigned after the table is filled, so it holds entry 2.
        decodedKey = strings[2];
    }
}
