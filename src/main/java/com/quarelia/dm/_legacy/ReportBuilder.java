/*
 * Collects row numbers, messages, field problems, duplicates, key values, exceptions and ids in
 * the collections of a ReportBuilder, and render then turns them into one text; a static helper
 * merges per-campaign report tables into one DataTable. Callers fill the package-visible and
 * public collections and the two counters first, then call render, which reads them and sets text,
 * totalCount and empty. Most literal text comes from the strings table, filled once by the static
 * initializer, which also sets the shared static level that each constructor may raise.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.DataTable;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ReportBuilder {
    /**
     * Maps a key to the zero-based row numbers found under it; render gives each key its own
     * section, headed by that key's row count.
     */
    Map<String, ArrayList<Integer>> rowsByKey;
    ArrayList<Integer> errorRows;
    ArrayList<Integer> warningRows;
    ArrayList<String> messages;
    HashMap<String, String> fieldErrors, fieldWarnings;
    HashMap<String, String> duplicates;
    public HashMap<String, String> keyValues;
    public HashMap<String, Exception> exceptions;
    public HashSet<String> uniqueIds;
    /**
     * Kept apart from errorRows and warningRows: render prints these only as summary lines, and
     * adding to the lists does not change them, so callers must raise them as well.
     */
    int errorCount;
    int warningCount;
    private int totalCount;
    boolean empty;
    /**
     * Complete text of the report
     */
    String text;
    /**
     * Static, so one value is shared by every instance; class initialization sets it to 14 before
     * any constructor runs.
     */
    private static int level;

    public ReportBuilder() {
        rowsByKey = new HashMap();
        errorRows = new ArrayList();
        warningRows = new ArrayList();
        messages = new ArrayList(); // General messages to report
        fieldErrors = new HashMap();
        fieldWarnings = new HashMap();
        duplicates = new HashMap();
        keyValues = new HashMap();
        exceptions = new HashMap();
        uniqueIds = new HashSet();
        errorCount = 0;
        warningCount = 0;
        // No registry instance yet: raise the level
        if (Bean.getRegistryInstance() == null) {
            // Each instance built while Bean has no registry instance adds one to the shared
            // level, so 14 becomes 15 after the first such construction; nothing here ever lowers
            // it.
            ReportBuilder.setLevel(getLevel() + 1);
        }
    }

    /**
     * Build report based on data accumulated
     */
    void render(boolean isReport) {
        // Sums the sizes of all ten collections but not the counters; rowsByKey counts keys, not
        // rows, so one key holding three rows plus two messages gives 1 + 2 = 3.
        totalCount = rowsByKey.size() + errorRows.size() + warningRows.size() + messages.size() + fieldErrors.size() + fieldWarnings.size() + duplicates.size() + keyValues.size() + exceptions.size() + uniqueIds.size();
        empty = totalCount == 0;
        text = strings[5];
        // Four headers: report or not, each with a no-data text or a text formatted with
        // totalCount.
        if (isReport) {
            if (totalCount == 0) {
                text += Messages.get(strings[10]);
            } else {
                text += Messages.format(strings[38], totalCount);
            }
        } else if (totalCount == 0) {
            text += Messages.get(strings[6]);
        } else {
            text += Messages.format(strings[31], totalCount);
        }
        text += strings[50];
        // Summary lines appear only for positive counters, so a zero count leaves no line at all.
        if (errorCount > 0) {
            text += strings[17] + Messages.format(strings[16], errorCount) + strings[29];
        }
        if (warningCount > 0) {
            text += strings[48] + Messages.format(strings[18], warningCount) + strings[43];
        }
        // HashMap iteration order is unspecified, so key sections may come out in any order
        // between runs.
        for (Map.Entry<String, ArrayList<Integer>> entry : rowsByKey.entrySet()) {
            String title = Messages.get(strings[2]);
            text += strings[36] + title + strings[47];
            text += " " + Messages.format(strings[26], entry.getValue().size()) + strings[9] + entry.getKey() + strings[44];
            int i = 0;
            for (Integer row : entry.getValue()) {
                // At most 100 rows are listed per key; the 101st iteration appends a notice and
                // stops, so 250 rows show 100 lines plus the notice, while the section header
                // still shows 250.
                if (i >= 100) {
                    text += strings[7] + Messages.get(strings[55]);
                    break;
                }
                // Adds one to the stored zero-based row, so row 0 is printed as 1.
                text += strings[27] + Messages.format(strings[22], row + 1);
                i++;
            }
            text += strings[39];
        }
        // Error and warning row sections share the 100-entry cap and the same one-based numbering.
        if (errorRows.size() > 0) {
            String title = Messages.get(strings[53]);
            text += strings[11] + title + strings[51];
            text += " " + Messages.format(strings[20], errorRows.size()) + strings[52];
            int i = 0;
            for (Integer row : errorRows) {
                if (i >= 100) {
                    text += strings[27] + Messages.get(strings[23]);
                    break;
                }
                text += strings[27] + Messages.format(strings[14], row + 1);
                i++;
            }
            text += strings[45];
        }
        if (warningRows.size() > 0) {
            String title = Messages.get(strings[12]);
            text += strings[11] + title + strings[51];
            text += " " + Messages.format(strings[3], warningRows.size()) + strings[54];
            int i = 0;
            for (Integer row : warningRows) {
                if (i >= 100) {
                    text += strings[27] + Messages.get(strings[23]);
                    break;
                }
                text += strings[27] + Messages.format(strings[14], row + 1);
                i++;
            }
            text += strings[0];
        }
        // General messages are appended as given, without passing through Messages.
        if (messages.size() > 0) {
            String title = Messages.get(strings[12]);
            text += strings[11] + title + strings[51];
            text += " " + Messages.format(strings[32], messages.size()) + strings[54];
            int i = 0;
            for (String error : messages) {
                if (i >= 100) {
                    text += strings[27] + Messages.get(strings[23]);
                    break;
                }
                text += strings[27] + error;
                i++;
            }
            text += strings[0];
        }
        if (fieldErrors.size() > 0) {
            String title = Messages.get(strings[12]);
            text += strings[11] + title + strings[51];
            text += " " + Messages.format(strings[33], fieldErrors.size()) + strings[54];
            int i = 0;
            // Each field name is formatted together with its message; order again follows the
            // HashMap.
            for (String name : fieldErrors.keySet()) {
                if (i >= 100) {
                    text += strings[27] + Messages.get(strings[23]);
                    break;
                }
                String message = fieldErrors.get(name);
                text += strings[37] + Messages.format(strings[8], name, message);
                i++;
            }
            text += strings[0];
        }
        if (fieldWarnings.size() > 0) {
            String title = Messages.get(strings[12]);
            text += strings[11] + title + strings[51];
            text += " " + Messages.format(strings[1], fieldWarnings.size()) + strings[54];
            int i = 0;
            for (String name : fieldWarnings.keySet()) {
                if (i >= 100) {
                    text += strings[27] + Messages.get(strings[23]);
                    break;
                }
                String message = fieldWarnings.get(name);
                text += strings[46] + Messages.format(strings[42], name, message);
                i++;
            }
            text += strings[0];
        }
        if (duplicates.size() > 0) {
            String title = Messages.get(strings[40]);
            text += strings[11] + title + strings[51];
            text += " " + Messages.format(strings[25], duplicates.size(), 259) + strings[54];
            int i = 0;
            for (String key : duplicates.keySet()) {
                if (i >= 100) {
                    text += strings[27] + Messages.get(strings[23]);
                    break;
                }
                // The value stored under each duplicate key is formatted alongside the key itself.
                String previousExistingValue = duplicates.get(key);
                String message = Messages.format(strings[4], key, previousExistingValue);
                text += strings[46] + message + strings[34];
                i++;
            }
            text += strings[0];
        }
        if (keyValues.size() > 0) {
            String title = Messages.get(strings[12]);
            text += strings[11] + title + strings[51];
            text += " " + Messages.format(strings[13], keyValues.size()) + strings[54];
            int i = 0;
            for (String key : keyValues.keySet()) {
                if (i >= 100) {
                    text += strings[27] + Messages.get(strings[23]);
                    break;
                }
                String previousExistingValue = keyValues.get(key);
                // Only the key goes through the format; the stored value is appended raw between
                // two fixed pieces.
                String message = Messages.format(strings[15], key);
                text += strings[46] + message + strings[21] + previousExistingValue + strings[49];
                i++;
            }
            text += strings[0];
        }
        if (exceptions.size() > 0) {
            String title = Messages.get(strings[12]);
            text += strings[11] + title + strings[51];
            text += " " + Messages.format(strings[28], exceptions.size()) + strings[54];
            // Collects each listed exception under a prefixed key; report runs once after the loop
            // and only when the map has entries.
            ErrorReporter2 reporter = new ErrorReporter2();
            int i = 0;
            for (Map.Entry<String, Exception> entry : exceptions.entrySet()) {
                if (i >= 100) {
                    text += strings[27] + Messages.get(strings[23]);
                    // At the cap the reporter also gets a detail line, so its output shows that
                    // entries were cut off.
                    reporter.addDetail(strings[23]);
                    break;
                }
                String key = entry.getKey();
                Exception exception = entry.getValue();
                String messageForExceptionInResolver = Messages.format(strings[41], key);
                // The exception is joined through its toString, not its stack trace.
                text += strings[46] + messageForExceptionInResolver + strings[30] + exception + strings[24];
                reporter.addException(strings[35] + key, exception);
                i++;
            }
            text += strings[0];
            reporter.report();
        }
        if (uniqueIds.size() > 0) {
            String title = Messages.get(strings[12]);
            text += strings[11] + title + strings[51];
            text += " " + Messages.format(strings[19], uniqueIds.size()) + strings[54];
            int i = 0;
            // HashSet order is unspecified, like the maps above.
            for (String key : uniqueIds) {
                if (i >= 100) {
                    text += strings[27] + Messages.get(strings[23]);
                    break;
                }
                text += strings[46] + key + strings[24];
                i++;
            }
            text += strings[0];
        }
    }

    public static void setLevel(int basicFill) {
        ReportBuilder.level = basicFill;
    }

    public static int getLevel() {
        return ReportBuilder.level;
    }

    /**
     * Returns 12 only when the shared level is exactly 0; any other level, negative included,
     * gives 0.
     */
    public static int codeForLevel() {
        switch (getLevel()) {
            case 0: {
                return 12;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * The standard performance report of each campaign over the period at the given data level
     * ({@link CampaignReportExporter}, on the analytics data service signed in with the token), the campaigns' rows
     * one after another in one table; null where there is no campaign.
     */
    public static DataTable buildStandardReport(TaskNode task, String token, List<Campaign3> campaigns, long startTime,
            long endTime, int dataLevelId, boolean applyFormatting, FormatSettings format) throws Exception {
        // Stays null until the first campaign, so an empty list returns null.
        DataTable result = null;
        for (Campaign3 campaign : campaigns) {
            // Each campaign gets its own exporter, and ReportBuilder2.createService is called once
            // per campaign with the same token.
            DataTable table = new CampaignReportExporter(token, campaign, startTime, endTime, dataLevelId, applyFormatting)
                    .fetchReport(task, ReportBuilder2.createService(token), format);
            // The first table is kept as the result itself, and later tables are copied into it.
            if (result == null) {
                result = table;
            } else {
                // Selects every row of the new table, e.g. three rows give {0, 1, 2}.
                int[] rows = new int[table.getRowCount()];
                for (int i = 0; i < rows.length; i++) {
                    rows[i] = i;
                }
                // Recomputed on each pass, since the result grows as each campaign's rows are
                // appended after its current last row.
                result.copyRows(null, result.getRowCount() - 1, table, rows);
            }
        }
        return result;
    }

    /**
     * Indexed by render by position, so the order of entries filled below must match those
     * positions.
     */
    private static final String[] strings;

    // Decodes the string table
    static {
        // Holds 56 slots; each decoded chunk fills the next slot in order.
        final String[] obfuscatedStringArray = new String[56];
        int obfuscatedStringArrayIndex = 0;
        // Sets the shared level during class initialization, before any constructor can add to it.
        ReportBuilder.setLevel(14);
        String obfuscatedStringString = "";
        int obfuscatedStringInt = obfuscatedStringString.length();
        // Length of the first chunk; every later chunk length is read from the character that
        // follows the previous chunk.
        int obfuscatedATPtr = '\r';
        int obfuscatedStringOffset = -1;
        int xorSeed = 21;
        boolean lastPart = false;
        if (obfuscatedStringString.length() == 0) strings = obfuscatedStringArray;
        else while (true) {
            // The offset starts at -1 and is advanced past the length character, so the first
            // chunk begins at position 0.
            ++obfuscatedStringOffset;
            char[] obfuscatedStringCharArray = obfuscatedStringString.substring(obfuscatedStringOffset, obfuscatedStringOffset + obfuscatedATPtr).toCharArray();
            int charIndex = 0;
            do {
                int key;
                // The key cycles through seven values by position within the chunk, e.g. positions
                // 0 and 7 use the same key.
                switch (charIndex % 7) {
                    case 0: {
                        key = 55;
                        break;
                    }
                    case 1: {
                        key = 126;
                        break;
                    }
                    case 2: {
                        key = 42;
                        break;
                    }
                    case 3: {
                        key = 126;
                        break;
                    }
                    case 4: {
                        key = 122;
                        break;
                    }
                    case 5: {
                        key = 95;
                        break;
                    }
                    default: {
                        key = 119;
                        break;
                    }
                }
                // Each character is XORed with xorSeed ^ key; applying the same mask again would
                // restore it.
                obfuscatedStringCharArray[charIndex] = (char) (obfuscatedStringCharArray[charIndex] ^ (xorSeed ^ key));
            } while (++charIndex < obfuscatedStringCharArray.length);
            // Interned, so equal table entries share one String instance.
            obfuscatedStringArray[obfuscatedStringArrayIndex++] = new String(obfuscatedStringCharArray).intern();
            // Moves past the chunk; if the text continues, the next character gives the next chunk
            // length.
            if ((obfuscatedStringOffset += obfuscatedATPtr) < obfuscatedStringInt) {
                obfuscatedATPtr = obfuscatedStringString.charAt(obfuscatedStringOffset);
                continue;
            }
            // Only after the second text is used up is the table assigned and the loop left.
            if (lastPart) {
                strings = obfuscatedStringArray;
                break;
            }
            // Switches to the second text with a new first chunk length and seed, and marks it as
            // the last so its end finishes the loop.
            obfuscatedStringString = "";
            obfuscatedStringInt = obfuscatedStringString.length();
            obfuscatedATPtr = '\u0010';
            obfuscatedStringOffset = -1;
            xorSeed = 70;
            lastPart = true;
        }
    }
}
