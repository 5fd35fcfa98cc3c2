/*
 * Finds the running server process for a configuration and returns it as a LookupResult, or null
 * when there is none. findServer reads the port file and pid file named by the Database, parses a
 * port and a process id from them, and passes both to findProcess. findProcess first tries the
 * process with that id. Failing that, it scans all processes whose command matches the launcher's
 * binary path, and throws when more than one matches. A found process is then checked by
 * verifyProcess, and every log and report message comes from a shared string table built once in
 * the static initializer.
 */
package com.quarelia;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;

/**
 * Locates a running server process.
 */
public class ProcessLocator implements ServerSession2 {

    /**
     * Source of the pid file, port file and project path; never null after construction.
     */
    private final Database config;
    /**
     * Supplies the binary path that a candidate process's command must match.
     */
    private final ProcessLauncher2 executable;
    /**
     * Message table shared by every method and read at fixed indexes; filled once by the static
     * initializer below.
     */
    private static final String[] strings;

    static {
        // the string table is stored as two enciphered blobs of length-prefixed chunks
        final String[] table = new String[32];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // The first chunk's length is this literal's character code; each later chunk's length is
        // read from the character just before that chunk.
        int chunkLength = '-';
        int offset = -1;
        int key = 126;
        boolean lastBlob = false;
        if (blobLength > 0) while (true) {
            // Moves past the length character so the chunk starts right after it; for the first
            // chunk this takes offset from -1 to 0.
            offset++;
            final char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                // Picks one of seven masks by position within the chunk, so the pattern repeats
                // every seven characters.
                switch (index % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                // Each character is XORed with key ^ mask; for index 9, 9 % 7 is 2, so the
                // character is XORed with key ^ 88.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal entries share one instance.
            table[count++] = new String(chars).intern();
            offset += chunkLength;
            // While data remains in the current blob, the character at offset gives the next chunk
            // length.
            if (offset < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            // Decoding stops once the second blob is used up.
            if (lastBlob) {
                break;
            }
            // Switches to the second blob with its own first chunk length and key, and resets
            // offset to -1 so the next pass begins at position 0.
            lastBlob = true;
            blob = "";
            blobLength = blob.length();
            chunkLength = 4;
            offset = -1;
            key = 53;
        }
        strings = table;
    }

    /**
     * Both collaborators are required, and a null argument throws NullPointerException at
     * construction.
     */
    public ProcessLocator(Database config, ProcessLauncher2 executable) {
        this.config = Objects.requireNonNull(config);
        this.executable = Objects.requireNonNull(executable);
    }

    /**
     * Finds the running server process described by the port and pid files.
     *
     * @return null if the port or pid file is missing or the port cannot be read.
     */
    @Override
    public LookupResult findServer() throws LookupException {
        final Resource pidFile = config.getPidFile();
        final Resource portFile = config.getPortFile();
        // A lookup is attempted only when both files exist; otherwise the branch below logs what
        // it found and returns null.
        if (portFile.exists() && pidFile.exists()) {
            final String examplePortNumber = readText(portFile);
            // Port text that does not parse gives null here, which ends the lookup with two
            // warnings.
            final Integer portNumber = parsePort(examplePortNumber);
            if (portNumber == null) {
                Logging.logger.warn(strings[7]);
                Logging.logger.warn(strings[10] + examplePortNumber);
                return null;
            }
            // A null pid is allowed, and findProcess then falls back to scanning all processes.
            final Long pid = readPid(pidFile);
            return findProcess(pid, portNumber);
        }

        // the port or pid file is missing
        final boolean portFileExists = portFile.exists();
        // Debug logging records whether the port file exists and, if it does, its contents, and
        // then the pid file itself.
        Logging.logger.debug(strings[18] + portFileExists);
        if (portFileExists) {
            Logging.logger.debug(strings[23] + readText(portFile));
        }
        Logging.logger.debug(strings[20] + pidFile);
        if (portFileExists) {
            Logging.logger.debug(strings[17] + readText(pidFile));
        }
        Logging.logger.debug(strings[12]);
        return null;
    }

    /**
     * Returns a handle-backed result for the single matching process, or null when none matches,
     * and throws when several processes run the binary.
     */
    private LookupResult findProcess(Long rawPid, Integer portNumber) throws LookupException {

        // Single-slot holder for the chosen handle, filled either by the pid lookup or by the
        // process scan.
        final ProcessHandle[] wrapper = {null};

        final String commandExactMatch = executable.getBinaryPath().toString();

        // matches live processes running the server binary
        final Predicate<ProcessHandle> capability_MServer5 = (ph) ->
                ph.info().command()
                        .map((cmd) -> {
                            // A process matches only if its command is known, equals the binary
                            // path ignoring case, and the process is still alive; an unknown
                            // command counts as no match.
                            return cmd.equalsIgnoreCase(commandExactMatch) && ph.isAlive();
                        })
                        .orElse(false);
        // A pid whose process is gone or runs another command yields null, so the scan below still
        // runs.
        if (rawPid != null) {
            wrapper[0] = Optional.ofNullable(rawPid)
                    .map((pid) -> {
                        return ProcessHandle.of(pid)
                                .filter(capability_MServer5)
                                .orElse(null);
                    }).orElse(null);
        }
        if (wrapper[0] == null) {
            // no usable pid, so search all processes for the server binary
            final List<ProcessHandle> allProcesses = ProcessHandle.allProcesses()
                    .filter(capability_MServer5)
                    .collect(Collectors.toList());
            // Exactly one match is taken as the server; zero matches leave the slot empty and the
            // method returns null.
            if (allProcesses.size() == 1) {
                wrapper[0] = allProcesses.get(0);
            }
            // Several matches are ambiguous. The message lists every handle, is also shown through
            // ErrorReporter2 when DebugFlags3 is enabled, and the FarmError built from all their
            // pids is thrown as a report.
            if (allProcesses.size() > 1) {
                final List<Long> pids = allProcesses.stream().map(ProcessHandle::pid).collect(Collectors.toList());
                final String allProcessesString = String.join(" ", allProcesses.stream().map(ProcessHandle::toString).collect(Collectors.toList()));
                final String message = strings[5] + allProcessesString
                        + "";
                if (DebugFlags3.isEnabled()) {
                    ErrorReporter2.message(message);
                }
                Logging.logger.error(message);
                final FarmError error = FarmError.forMultipleMserver5Instances(pids);
                throw error.toReport();
            }
        }

        if (wrapper[0] != null) {
            // verifyProcess reports mismatches through warnings, and the handle is returned
            // whether it passes or not.
            verifyProcess(wrapper[0], portNumber, config.getPaths().getProjectFile().toString());
        }

        return wrapper[0] != null ? RunningServer.ofHandle(config, wrapper[0], portNumber) : null;
    }

    /**
     * @return null if the text cannot be parsed
     */
    private Integer parsePort(String portInfo) {

        // The content must yield exactly four tokens, and the port is the fourth; any other count
        // reports an error and gives null.
        final String[] tokens = portInfo.split("");
        if (tokens.length != 4) {
            ErrorReporter2.message(strings[14] + portInfo);
            return null;
        }
        final String portNumberStringWithTokens = tokens[3];
        final String portNumberString = portNumberStringWithTokens.trim().replace("", "");

        try {
            final int portNumber = Integer.parseInt(portNumberString);
            // Ports from 26150 to 26160 are returned without a warning. Any other integer is still
            // returned, but only after a warning: 30000 warns and returns 30000.
            if (portNumber >= 26150 && portNumber <= 26160) {
                return portNumber;
            }
            Logging.logger.warn(strings[24] + portNumber + strings[19]);
            return portNumber;
        } catch (NumberFormatException e) {
            ErrorReporter2.error(strings[27] + portInfo, e);
            return null;
        }
    }

    /**
     * Reads the process id from the pid file.
     */
    private Long readPid(Resource pidFile) {

        final String pidContent;
        try {
            // A read failure is logged at info level when auto-update is on, and as a warning with
            // the exception otherwise; either way the pid is null.
            pidContent = pidFile.readContent();
        } catch (IOException e) {
            if (!FeatureFlags2.isAutoUpdate()) {
                Logging.logger.warn(strings[25], e);
            } else {
                Logging.logger.info(strings[4]);
            }
            return null;
        }
        if (pidContent == null) {
            return null;
        } else {
            final String pidText;

            pidText = pidContent;
            // Splits the content with a table separator and takes the first piece that starts with
            // a table key.
            final Long pid = Stream.of(pidText.split(strings[3]))
                    .filter((String s) -> {
                        final boolean mserverDirKey = s.startsWith(strings[22]);
                        return mserverDirKey;
                    })
                    .findFirst()
                    .map((String s) -> {
                        // Drops as many leading characters as strings[30] holds and parses the
                        // rest as a long.
                        final String mserverDirPair = s.substring(strings[30].length());
                        try {
                            return Long.parseLong(mserverDirPair);
                        } catch (NumberFormatException e) {
                            Logging.logger.warn(strings[11] + pidText + "", e);
                            // Returning null from map empties the Optional, so orElseGet also runs
                            // and a bad number logs both warnings.
                            return null;
                        }
                    })
                    .orElseGet(() -> {
                        // Also reached when no piece starts with the key; in every case the result
                        // is null.
                        Logging.logger.warn(strings[26] + pidText + "");
                        return null;
                    });
            return pid;
        }
    }

    /**
     * Try to read text from a file resource.
     */
    private String readText(Resource file) {
        // On an IOException this logs a warning naming the file and returns null, so callers may
        // receive null text.
        try {
            return file.readContent();
        } catch (IOException e) {
            Logging.logger.warn(strings[1] + file, e);
            return null;
        }
    }

    /**
     * Checks that the process was started with the expected program and port arguments.
     *
     * @return true if this process is verified or cannot be checked, otherwise false
     */
    public static boolean verifyProcess(ProcessHandle linuxMacExampleOfProcesshandle, Integer portNumber, String projectFile) {
        // When the trace flag is off, no check is made and every process passes.
        if (!FeatureFlags2.isTrace()) {
            return true;
        }

        final Long pid = linuxMacExampleOfProcesshandle.pid();
        final Optional<String[]> optionalArguments = linuxMacExampleOfProcesshandle.info().arguments();
        // A process whose arguments are unavailable or empty fails verification.
        if (!optionalArguments.isPresent() || optionalArguments.get().length == 0) {
            // without arguments the process cannot be verified
            ErrorReporter2.warning(strings[15] + pid);
            return false;
        }
        String[] arguments = optionalArguments.get();

        String programArgument = null;
        String portNumberArgument = null;

        // Scans every argument; when a marker appears more than once, the last occurrence wins.
        for (int i = 0; i < arguments.length; i++) {
            if (arguments[i] == null) {
                ErrorReporter2.warning(strings[0] + pid);
                return false;
            }
            // The program argument is what follows the first split token of an argument that has
            // this prefix, trimmed.
            if (arguments[i].startsWith(strings[16])) {
                programArgument = Stream.of(arguments[i].split(""))
                        .skip(1)
                        .collect(Collectors.joining(""))
                        .trim();
            }
            // The port is the argument that follows a fixed pair of adjacent arguments; the bounds
            // on i keep i - 1 and i + 1 inside the array.
            if (i > 0 && i < arguments.length - 1 && arguments[i - 1].equals(strings[8]) && arguments[i].equals(strings[21])) {
                portNumberArgument = arguments[i + 1].trim();
            }
        }

        // Both the program and port arguments must be present, and each missing one gives its own
        // warning and false.
        if (programArgument == null) {
            ErrorReporter2.warning(strings[13] + pid);
            return false;
        }
        if (portNumberArgument == null) {
            ErrorReporter2.warning(strings[28] + pid);
            return false;
        }

        final String programFile = programArgument;

        final String[] programFileMatch = {programFile};
        if (!programFile.endsWith("")) {
            programFileMatch[0] = programFile + "";
        }
        if (!projectFile.endsWith("")) {
            projectFile = projectFile + "";
        }
        // Passes only if the project path equals the program argument and the port's decimal text
        // equals the port argument: port 26155 matches the argument 26155 but not 026155.
        if (!projectFile.equals(programFileMatch[0]) || !portNumber.toString().equals(portNumberArgument)) {
            final String programArgument2 = programFileMatch[0];
            final String programFile2 = projectFile;
            final String portNumberArgument2 = portNumberArgument;
            final Integer portNumber2 = portNumber;
            final Long pid2 = pid;
            // A single warning reports the pid, both port values and both paths together.
            ErrorReporter2.warning(strings[6] + pid2 +
                    strings[9] + portNumber2 +
                    strings[2] + portNumberArgument2 +
                    strings[31] + programFile2 +
                    strings[29] + programArgument2
            );
            return false;
        }

        return true;
    }
}
