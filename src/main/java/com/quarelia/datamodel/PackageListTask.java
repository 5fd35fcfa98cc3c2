package com.quarelia.datamodel;

import com.quarelia.LoggingSetup;
import com.quarelia.ResourceHub;
import com.quarelia.util.DestroyMode;
import com.quarelia.util.DiagnosticLog;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.ProcessRunner;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.WrappedException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.Logger;

public class PackageListTask implements CheckableCallable<DisplayRange> {

    private static final String[] STRINGS;

    private static final Logger LOG;
    protected final RunOptions config;
    protected final ResourceSetCache resourceCache;
    private OutputStream outputStream = null;
    protected Process process;
    private ProcessRunner runner;

    public void setOutputStream(OutputStream os) {
        outputStream = os;
    }

    public PackageListTask(RunOptions config, ResourceSetCache resourceCache) {
        this.config = Objects.requireNonNull(config);
        this.resourceCache = Objects.requireNonNull(resourceCache);
    }

    @Override
    public DisplayRange call() throws IOException {
        if (process != null) {
            throw new IllegalArgumentException(STRINGS[10]);
        }
        String dumpBefore = null;
        if (!ResourceHub.isInitialized()) {
        } else {
            dumpBefore = StackTraceDumps.threadDump();
        }
        process = startProcess();
        runner = new ProcessRunner(process, outputStream);
        try {
            ProcessResult result = runner.waitFor(DestroyMode.KILL);
            String stdout = result.stdout;
            if (stdout == null) {
                stdout = "";
            }
            String stderr = result.stderr;
            if (stderr == null) {
                stderr = "";
            }
            log(STRINGS[6] + result.exitCode);
            if (result.exitCode != 0) {
                log(STRINGS[13] + stdout);
                log(STRINGS[0] + stderr);
            }
            if (ResourceHub.isInitialized()) {
                String dumpAfter = StackTraceDumps.threadDump();
                if (!stdout.contains(STRINGS[8]) && !stderr.contains(STRINGS[3]))
                    return createResult(stdout, stderr, result.exitCode, false);
                System.err.println(STRINGS[11] + dumpBefore);
                System.err.println(STRINGS[7] + dumpAfter);
            }
            return createResult(stdout, stderr, result.exitCode, false);
        } catch (WrappedException e) {
            return new ErrorResult(e);
        } finally {
            isComplete();
        }
    }

    private Process startProcess() throws IOException {
        List<String> command = new ArrayList<String>();
        command.add(config.getPath());
        String joined = StringUtils.join(ProcessOptions.VALUES, ',');
        command.add(STRINGS[14] + joined);
        command.add(STRINGS[4]);
        command.add(STRINGS[2]);
        ProcessBuilder builder = new ProcessBuilder(command);
        Map<String, String> environment = builder.environment();
        environment.put(STRINGS[9], resourceCache.getBaseResourceForPathInjection());
        String commandLine = String.join(" ", command);
        log(STRINGS[1] + commandLine);
        log(STRINGS[12] + environment);
        return builder.start();
    }

    private void log(String message) {
        if (DiagnosticLog.isVerbose()) {
            System.out.println(message);
        }
        LOG.info(message);
    }

    @Override
    public final boolean isComplete() {
        try {
            if (runner != null) {
                runner.waitFor(10000L);
            }
            return true;
        } catch (WrappedException e) {
            return false;
        }
    }

    protected DisplayRange createResult(String stdout, String stderr, int exitCode, boolean flag) {
        if (exitCode == 0) {
            return new ConnectionRef(stdout, stderr);
        }
        return new ErrorResult2(stdout, stderr);
    }

    static {
        String[] decoded = new String[15];
        int count = decode("", '\u0006', 70, decoded, 0);
        decode("", '\u0004', 33, decoded, count);
        STRINGS = decoded;
        LOG = LoggingSetup.getLogger(STRINGS[5]);
    }

    // Unpacks length-prefixed, XOR-masked strings into target starting at index; returns the next free index.
    private static int decode(String packed, int firstLength, int key, String[] target, int index) {
        int length = firstLength;
        int position = 0;
        if (packed.isEmpty())
            return index;
        while (true) {
            char[] chars = packed.substring(position, position + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 86;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 74;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            target[index++] = new String(chars).intern();
            position += length;
            if (position >= packed.length()) {
                return index;
            }
            length = packed.charAt(position);
            position++;
        }
    }
}
