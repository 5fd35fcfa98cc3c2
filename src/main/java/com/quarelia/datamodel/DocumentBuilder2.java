/*
 * Builds the text of a report document from a set of artifacts, a source resource's contents and a
 * ResourceSetCache, then passes that text to ReportBase2 together with the cache. The constructor
 * calls buildDocument, which writes lines in a fixed order through the append helpers. It writes
 * an info section and three framing lines around the source contents. Then it adds a block listing
 * unmarked artifacts when any exist, a block listing marked artifacts when any exist, and a
 * closing line. The fixed line text comes from indexed entries of stringTable, which the static
 * initializer fills during class initialization, before any constructor can run.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ThreadUtil;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The constructor is the only entry point; every helper is static and builds into a StringBuilder
 * passed in by its caller.
 */
public class DocumentBuilder2 extends ReportBase2 {

    /**
     * These are passed to MessageUtils.boolText so the text for true and false can be inserted
     * into the generated lines.
     */
    private static final boolean flagOn = true;
    private static final boolean flagOff = false;

    /**
     * The document must be built by a static method because the super call has to come first;
     * IOException from reading the source or from the cache propagates out of the constructor.
     */
    public DocumentBuilder2(Set<Artifact> resources, Resource source, ResourceSetCache cache) throws IOException {
        super(buildDocument(resources, source.getContents(), cache), cache);
    }

    /**
     * Assembles the complete document text handed to the superclass.
     */
    private static String buildDocument(Set<Artifact> resources, String dataContents, ResourceSetCache cache)
            throws IOException {
        // Computed once here, but only the unmarked block uses it; appendPreamble computes the
        // same name again from the cache.
        String reportName = cache.kind.getName(cache.getOptions());
        StringBuilder document = new StringBuilder();

        appendInfoSection(document, cache);
        appendLine(document, stringTable[98]);
        appendLine(document, stringTable[93] + dataContents + stringTable[96]);
        appendLine(document, stringTable[91]);

        // With an empty set, neither block is written and the document holds only the info
        // section, three framing lines and the closing line; with one unmarked and one marked
        // artifact, both blocks appear, unmarked first.
        if (hasUnmarkedItems(resources)) {
            // Unmarked names are joined in set iteration order and are not escaped, unlike the
            // marked names.
            String unmarkedNames = joinUnmarkedNames(resources);
            appendLine(document, stringTable[68] + unmarkedNames);
            appendLine(document, stringTable[99] + reportName + stringTable[77]);
            appendPreamble(document, cache);
            appendLine(document, stringTable[10]);
            // The description is fetched once and inserted twice in this block.
            String reportDescription = MessageUtils.describeReport(cache);
            appendLine(document, stringTable[54] + reportName + stringTable[26] + reportDescription + stringTable[46]);
            appendLine(document, stringTable[55]);
            appendLine(document, stringTable[11]);
            appendLine(document, stringTable[28]);
            appendLine(document, stringTable[74]);
            appendLine(document, stringTable[80]);
            appendLine(document, stringTable[85]);
            appendLine(document, stringTable[87]);
            appendLine(document, stringTable[47]);
            appendLine(document, stringTable[21]);
            appendLine(document, stringTable[31]);
            appendLine(document, "");
            String trueText = MessageUtils.boolText(flagOn);
            String falseText = MessageUtils.boolText(flagOff);
            // The processor count is read at build time, so the text depends on the machine that
            // builds it.
            int processorCount = ThreadUtil.getProcessorCount();
            appendLine(document, stringTable[92] + reportName + stringTable[90] + trueText + stringTable[62] + falseText
                    + stringTable[20] + reportDescription + stringTable[61] + processorCount + stringTable[97] + dataContents + stringTable[24]);
            appendLine(document, "");
            appendLine(document, stringTable[29]);
            appendLine(document, stringTable[42]);
            appendLine(document, stringTable[65]);
            appendLine(document, "");
        }

        // Checked independently of the unmarked block, so both, either or neither may appear.
        if (hasMarkedItems(resources)) {
            String markedNames = buildMarkedList(resources, cache);
            int processorCount = ThreadUtil.getProcessorCount();
            String trueText = MessageUtils.boolText(flagOn);
            String falseText = MessageUtils.boolText(flagOff);
            // The trailing empty string adds nothing to the concatenation.
            appendLine(document, stringTable[1] + markedNames + stringTable[41] + processorCount + stringTable[14] + trueText
                    + stringTable[59] + falseText + "");
        }

        // The closing line is written whatever the artifact set holds.
        appendLine(document, stringTable[75]);

        return document.toString();
    }

    /**
     * Writes only the line terminator, because appendLine adds it even to empty text.
     */
    private static void appendBlankLine(StringBuilder sb) {
        appendLine(sb, "");
    }

    /**
     * Every line, blank ones included, ends with stringTable[22].
     */
    private static void appendLine(StringBuilder sb, String text) {
        sb.append(text + stringTable[22]);
    }

    /**
     * Writes the base path line, a fixed line and a blank line; the cache call may throw
     * IOException.
     */
    private static void appendInfoSection(StringBuilder doc, ResourceSetCache cache) throws IOException {
        String basePath = cache.getBaseResourceForPathInjection();
        appendLine(doc, stringTable[64] + basePath + "");
        appendLine(doc, stringTable[15]);
        appendBlankLine(doc);
    }

    /**
     * Returns false for an empty set, because anyMatch finds nothing.
     */
    private static boolean hasUnmarkedItems(Set<Artifact> items) {
        return items.stream().anyMatch(r -> !r.isMarked());
    }

    /**
     * Names are kept in set iteration order, with no sorting.
     */
    private static String joinUnmarkedNames(Set<Artifact> items) {
        List<String> names = items.stream()
                .filter(r -> !r.isMarked())
                .map(r -> r.getName())
                .collect(Collectors.toList());
        return MessageUtils.joinNonEmpty(names);
    }

    private static boolean hasMarkedItems(Set<Artifact> items) {
        return items.stream().anyMatch(r -> r.isMarked());
    }

    /**
     * Marked artifacts are ordered by reference: if B lists A's name, compare(B, A) returns 1, so
     * A comes before B. Artifacts with no reference between them compare as equal.
     */
    private static String buildMarkedList(Set<Artifact> items, ResourceSetCache cache) throws IOException {
        // Items referencing another item's name are placed after it
        List<String> markedNames = items.stream()
                .filter(r -> r.isMarked())
                .sorted((first, second) -> {
                    // Checked first, so when two artifacts name each other the comparator returns
                    // 1 for both argument orders.
                    if (first.getReferencedNames().contains(second.getName())) {
                        return 1;
                    }
                    if (second.getReferencedNames().contains(first.getName())) {
                        return -1;
                    }
                    return 0;
                })
                .map(r -> Escaper.DEFAULT.escape(r.getName()))
                .collect(Collectors.toList());
        return MessageUtils.joinNonEmpty(markedNames);
    }

    /**
     * Writes fixed lines in a set order; the only variable part is the report name, which is
     * computed again from the cache the same way buildDocument computes it.
     */
    private static void appendPreamble(StringBuilder doc, ResourceSetCache cache) {
        appendLine(doc, stringTable[40]);
        appendLine(doc, stringTable[71]);
        appendLine(doc, stringTable[30]);
        appendLine(doc, stringTable[16]);
        appendLine(doc, stringTable[60]);
        appendLine(doc, stringTable[7]);
        appendLine(doc, stringTable[33]);
        appendLine(doc, stringTable[35]);
        appendLine(doc, stringTable[8]);
        appendLine(doc, stringTable[86]);
        appendLine(doc, "");
        appendLine(doc, stringTable[6]);
        appendLine(doc, "");
        appendLine(doc, stringTable[67]);
        appendLine(doc, "");
        appendLine(doc, stringTable[56]);
        appendLine(doc, stringTable[50]);
        appendLine(doc, stringTable[89]);
        appendLine(doc, "");
        appendLine(doc, stringTable[0]);
        appendLine(doc, stringTable[69]);
        appendLine(doc, stringTable[9]);
        appendLine(doc, stringTable[78]);
        appendLine(doc, stringTable[4]);
        appendLine(doc, "");
        appendLine(doc, stringTable[52]);
        appendLine(doc, stringTable[32]);
        appendLine(doc, stringTable[48]);
        appendLine(doc, "");
        appendLine(doc, stringTable[53]);
        appendLine(doc, stringTable[70]);
        appendLine(doc, stringTable[51]);
        appendLine(doc, "");
        appendLine(doc, stringTable[72]);
        appendLine(doc, stringTable[73]);
        appendLine(doc, stringTable[13]);
        appendLine(doc, "");
        appendLine(doc, stringTable[51]);
        appendLine(doc, "");
        appendLine(doc, stringTable[58]);
        appendLine(doc, stringTable[63]);
        appendLine(doc, stringTable[18]);
        appendLine(doc, stringTable[12]);
        appendLine(doc, "");
        appendLine(doc, stringTable[19]);
        appendLine(doc, stringTable[95]);
        appendLine(doc, stringTable[38]);
        appendLine(doc, "");
        appendLine(doc, "");
        appendLine(doc, stringTable[66]);
        appendLine(doc, stringTable[84]);
        appendLine(doc, stringTable[43]);
        appendLine(doc, "");
        appendLine(doc, stringTable[79]);
        appendLine(doc, stringTable[23]);
        appendLine(doc, "");
        appendLine(doc, stringTable[81]);
        appendLine(doc, stringTable[34]);
        appendLine(doc, "");
        String reportName = cache.kind.getName(cache.getOptions());
        appendLine(doc, stringTable[82] + reportName + stringTable[94]);
        appendLine(doc, stringTable[88]);
        appendLine(doc, stringTable[17]);
        appendLine(doc, stringTable[44]);
        appendLine(doc, stringTable[76]);
        appendLine(doc, stringTable[39]);
        appendLine(doc, stringTable[3]);
        appendLine(doc, stringTable[57]);
        appendLine(doc, stringTable[83]);
        appendLine(doc, stringTable[37]);
        appendLine(doc, stringTable[27]);
        appendLine(doc, stringTable[45]);
        appendLine(doc, stringTable[36]);
        appendLine(doc, stringTable[25]);
        appendLine(doc, stringTable[2]);
        appendLine(doc, "");
        appendLine(doc, stringTable[5]);
        appendLine(doc, stringTable[49]);
    }

    /**
     * Filled once by the static initializer and read by index everywhere else; it has 100 slots,
     * and slots not decoded stay null.
     */
    private static final String[] stringTable;

    static {
        String[] decodedStrings = new String[100];
        int stringItemIndex = 0;
        // The initializer reads two data tables in turn, each with its own first segment length
        // and key.
        String stringTableData = "";
        int stringTableLength = ""
                .length();
        // This is the length of the first segment; each later length is read from the character
        // just before its segment.
        char segmentLength = '\u001d';
        int stringTableOffset = -1;
        int stringTableKey = 17;
        // Marks whether the second table is being read, so the loop stops after that table instead
        // of resetting again.
        boolean secondTable = false;

        // Each segment is prefixed by its length and XOR-decoded with a key and a 7-entry mask
        if (stringTableLength > 0) while (true) {
            // The offset is pre-incremented: from -1 the first segment starts at 0, and after the
            // offset advances onto the next length character, the increment skips past it.
            stringTableOffset++;
            char[] decipherBuffer = stringTableData
                    .substring(stringTableOffset, stringTableOffset + segmentLength).toCharArray();
            int decipherIndex = 0;
            do {
                int mask;
                // The mask cycles by position modulo 7 and is XORed with the table key; for
                // example, with key 17 at position 0 the mask is 25 and the applied value is 17 ^
                // 25 = 8.
                switch (decipherIndex % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                decipherBuffer[decipherIndex] = (char) (decipherBuffer[decipherIndex] ^ (stringTableKey ^ mask));
                decipherIndex++;
            } while (decipherIndex < decipherBuffer.length);

            // Each decoded segment fills the next slot in order, so slot numbers follow segment
            // order across both tables.
            decodedStrings[stringItemIndex++] = new String(decipherBuffer).intern();

            stringTableOffset += segmentLength;
            // If data remains, the character at the new offset gives the next segment's length.
            if (stringTableOffset < stringTableLength) {
                segmentLength = stringTableData.charAt(stringTableOffset);
                continue;
            }
            if (secondTable) {
                break;
            }
            // When the first table is used up, the state is reset to the second table with its own
            // length and key 4.
            stringTableData = "";
            stringTableLength = ""
                    .length();
            segmentLength = ')';
            stringTableOffset = -1;
            stringTableKey = 4;
            secondTable = true;
        }
        // Assigned only after all decoding, so the final field is set exactly once.
        stringTable = decodedStrings;
    }
}
