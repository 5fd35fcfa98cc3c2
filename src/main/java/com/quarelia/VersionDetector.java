package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.DestroyMode;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ProcessResult;
import java.io.IOException;

public class VersionDetector {

    // Fetched only once
    private static boolean fetched;
    private static String cachedResult;
    static String[] probeCommand;
    static String[] statusCommand;
    private static String[] listCommand;
    private static String[] nameCommand;
    private static final String keyword;
    private static String[] pathCommand;
    private static final String auxiliaryText;
    private static String[] checkCommand;
    private static String result;
    private static String secondaryResult;
    @Deprecated
    private static String prefix;
    @Deprecated
    private static String[] legacyCommand;
    @Deprecated
    private static String[] legacyCommandOne;
    @Deprecated
    private static String[] legacyCommandTwo;
    @Deprecated
    private static String[] legacyCommandThree;
    @Deprecated
    private static String legacyResultOne;
    @Deprecated
    private static String legacyResultThree;
    @Deprecated
    private static String legacyResultTwo;
    private static final String[] strings;

    static {
        // Decodes the obfuscated string table, then sets up the commands
        String[] decoded = new String[52];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\r';
        int position = -1;
        if (encodedLength == 0) strings = decoded; else nextChunk:
        while (true) {
            int key = 16;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 95;
                            break;
                        case 1:
                            mask = 38;
                            break;
                        case 2:
                            mask = 1;
                            break;
                        case 3:
                            mask = 30;
                            break;
                        case 4:
                            mask = 86;
                            break;
                        case 5:
                            mask = 8;
                            break;
                        default:
                            mask = 45;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break nextChunk;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(position);
                            continue nextChunk;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u000f';
                        position = -1;
                        break;
                }
                key = 7;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                mode = 0;
            }
        }
        keyword = strings[13];
        auxiliaryText = strings[36];
        fetched = false;
        cachedResult = null;
        probeCommand = new String[]{strings[15], strings[3], strings[7]};
        statusCommand = new String[]{strings[29], strings[32]};
        listCommand = new String[]{strings[47], strings[27]};
        nameCommand = new String[]{strings[51], strings[23]};
        pathCommand = new String[]{strings[49], strings[41]};
        checkCommand = new String[]{strings[30], strings[28]};
        result = "";
        secondaryResult = "";
        prefix = strings[43];
        legacyCommand = new String[]{strings[14], strings[37], strings[16], strings[38], strings[34], "", prefix};
        legacyCommandOne = new String[]{strings[31], strings[1], strings[25], "", prefix + strings[12]};
        legacyCommandTwo = new String[]{strings[31], strings[1], strings[25], "", prefix + strings[21]};
        legacyCommandThree = new String[]{strings[31], strings[1], strings[25], "", prefix + strings[33]};
        legacyResultOne = "";
        legacyResultThree = "";
        legacyResultTwo = "";
    }

    public static synchronized String fetchRemoteValue() {
        if (fetched) {
            return cachedResult;
        }
        fetched = true;
        
        try {
            cachedResult = new TextFetcher(strings[42]).fetch(30000);
            return cachedResult;
        } catch (Throwable ex) {
            if (ex instanceof ThreadDeath) {
                throw (ThreadDeath) ex;
            }
            ErrorReporter3.reportError(ex);
            ErrorReporter2.log(strings[45], ObjectDescriber.describe(ex));
            return "";
        }
    }

    /** Runs command and returns its output. Returns an empty string if an error occurs
     * @param command command[0] is the command string, and the rest are arguments.
     */
    public static String runCommand(String[] command) {
        ProcessBuilder pb = new ProcessBuilder(command);

        Process p;
        try {
            p = pb.start();
        } catch (IOException ex) {
            final String cmd = command[0];
            ErrorReporter2.log(strings[39] + cmd, ObjectDescriber.describe(ex));
            return "";
        }
        ProcessResult pres = ProcessResult.run(p, DestroyMode.KILL, false);

        if (pres.exitCode != 0) {
            final String cmd = command[0];
            final String message = strings[4] + cmd;
            ErrorReporter2.log(message, strings[6] + pres.exitCode + strings[26] + pres.stderr);
            return "";
        }
        return pres.stdout;
    }

    /** Runs the legacy commands and stores their output.
     * @return the first legacy result, or an empty string.
     */
    @Deprecated
    public static String readLegacyValue() throws IOException {
        String valueIn1;

        final String validationMessage = runCommand(legacyCommand);
        if (validationMessage.isEmpty()) {
            return "";
        } else if (!validationMessage.contains(strings[10])) {
            return "";
        } else {
            legacyResultOne = runCommand(legacyCommandOne);
            legacyResultThree = runCommand(legacyCommandThree);
            legacyResultTwo = runCommand(legacyCommandTwo);
            valueIn1 = legacyResultOne;

            ErrorReporter2.log(strings[19], legacyResultOne);
            ErrorReporter2.log(strings[22], legacyResultTwo);
            ErrorReporter2.log(strings[50], legacyResultThree);

        }

        return valueIn1;
    }

    public static String readVersion() throws IOException {
        
        boolean debug = LicenseCodec.isDebugMode();

        String valueIn0 = runCommand(checkCommand);

        if (!valueIn0.equals(keyword)) {
            final String listResult = runCommand(listCommand);
            if (!listResult.contains(strings[2])) {
                return "";
            }
        }
        String variable = runCommand(nameCommand);
        String namePrefix = strings[8];
        if (variable.startsWith(namePrefix)) {
            result = variable.substring(namePrefix.length());
            if (debug) {
                ErrorReporter2.log(strings[18], variable);
            }
        } else {
            ErrorReporter2.log(strings[18], variable);
        }
        secondaryResult = runCommand(pathCommand);
        ErrorReporter2.log(strings[17], result);
        ErrorReporter2.log(strings[48], secondaryResult);
        return result;
    }

    public static String parseOutput(String str) {
        // Parsing
        String nextIndex = strings[20];

        final boolean isRelease = LicenseCodec.isRelease();
        String separator = strings[9];
        String skipMarker = strings[24];
        String requiredMarker = strings[44];
        String excludedMarker = strings[0];
        String labelMarker = strings[46];
        String alternateMarker = strings[40];
        String valueMarker = strings[5];
        String fallbackValueMarker = strings[35];
        String secondExcludedMarker = strings[11];
        String number = "";
        while (str.length() > 0) {
            int currentIndex;
            if (nextIndex != null) {
                currentIndex = str.indexOf(nextIndex);
                nextIndex = null;
            } else {
                currentIndex = str.indexOf(separator);

            }
            if (currentIndex < 0) {
                break;
            }
            str = str.substring(currentIndex + separator.length());
            currentIndex = str.indexOf(separator);
            if (currentIndex == -1) {
                currentIndex = str.length();
            }
            String part = str.substring(0, currentIndex);
            if (part.length() > 0) {
                if (part.contains(alternateMarker) && !part.contains(excludedMarker) && part.contains(valueMarker)
                        || !part.contains(secondExcludedMarker) && part.contains(requiredMarker) && !part.contains(excludedMarker)) {

                    if (part.contains(skipMarker) && !part.contains(requiredMarker)) {
                        if (isRelease) {
                            continue;
                        }
                        Bean.run(new String[1]);
                    }
                    String index2 = part.substring(part.indexOf(labelMarker) + labelMarker.length());
                    if (number.length() > 0) {
                        number += "";
                    }
                    number += index2.substring(0, index2.indexOf("\n")) + "";
                    String explode = valueMarker;
                    int currentIndex2 = part.indexOf(explode);
                    if (currentIndex2 == -1) {
                        explode = fallbackValueMarker;
                        currentIndex2 = part.indexOf(explode);
                        if (currentIndex2 == -1) {
                            return "";
                        }
                    }
                    index2 = part.substring(currentIndex2 + explode.length());
                    number += index2.substring(0, index2.indexOf("\n"));
                }
            }
            if (!isRelease) {
                break;
            }
        }
        return number;
    }
}
