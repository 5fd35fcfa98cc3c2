/*
 * Runs an external executable as a child process and turns its exit code and captured output into
 * a DisplayRange result. call() starts the process through startProcess, which builds the command
 * line from the executable path, two fixed arguments and the subclass's buildArguments(), and lets
 * the PackageFolder fill the child's environment. A ProcessRunner then waits for the process and
 * passes its output on to the stream given to setOutputStream, if any. The process and monitor
 * fields are shared by call(), isComplete() and cancel(). Subclasses supply the arguments and
 * build the final result in createResult.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.Logger;

public abstract class AbstractProcessTask implements CheckableCallable<DisplayRange> {

    /**
     * Supplies the path that becomes the first element of the command line.
     */
    protected final Loader3 executable;
    /**
     * Used twice: at construction for the runtime's version, and in startProcess to fill the child
     * process's environment.
     */
    private final PackageFolder environmentConfigurer;

    /** The runtime that the process runs on: the installation's version and the parameters it is given. */
    protected final ProcessRuntime runtime;

    /**
     * Set only once call() has started the process; while it is null, isComplete() has nothing to
     * wait on and returns true at once.
     */
    private com.quarelia.util.ProcessRunner processMonitor;
    /**
     * Stays set after the first call(), so each instance runs at most one process; a second call()
     * throws.
     */
    protected Process process;
    /**
     * Read only when the monitor is built in call(), so it must be set before call() to have any
     * effect; null by default.
     */
    private OutputStream outputStream = null;

    public AbstractProcessTask(Loader3 executable, PackageFolder environmentConfigurer) {
        this.executable = Objects.requireNonNull(executable);
        this.environmentConfigurer = Objects.requireNonNull(environmentConfigurer);
        // The runtime's parameter list starts empty; only the version comes from the configurer.
        this.runtime = new ProcessRuntime(environmentConfigurer.getVersion());
    }

    /** The runtime of a process task: the version of the installation it runs, and the parameters given to it. */
    protected static final class ProcessRuntime {

        public final ExecutableId javaVersion;

        /** The parameters given to the runtime; none are given to a package task. */
        public final List<com.quarelia.Parameter> parameters = new ArrayList<>();

        ProcessRuntime(ExecutableId javaVersion) {
            this.javaVersion = javaVersion;
        }
    }

    /**
     * The returned arguments are appended after the executable path and the two fixed arguments,
     * in list order.
     */
    protected abstract List<String> buildArguments();

    @Override
    public DisplayRange call() throws IOException {
        // Guards against reuse: a task whose process was already started cannot be run again.
        if (this.process != null)
            throw new IllegalArgumentException(strings[6]);

        this.process = startProcess();

        this.processMonitor = new com.quarelia.util.ProcessRunner(this.process, this.outputStream);
        try {
            // Failures the runner reports as WrappedException are turned into an ErrorResult below
            // instead of propagating; an IOException from startProcess still propagates.
            com.quarelia.util.ProcessResult result = this.processMonitor.waitFor(com.quarelia.util.DestroyMode.KILL);
            // Missing output is replaced by empty strings, so createResult and the log lines never
            // receive null.
            String stdout = result.stdout != null ? result.stdout : "";
            String stderr = result.stderr != null ? result.stderr : "";
            logLine(strings[5] + result.exitCode);
            // Both output streams are logged only for a non-zero exit code; a successful run logs
            // just the exit code.
            if (result.exitCode != 0) {
                logLine(strings[0] + stdout);
                logLine(strings[2] + stderr);
            }
            return createResult(stdout, stderr, result.exitCode, false);
        } catch (com.quarelia.util.WrappedException e) {
            return new ErrorResult(e);
        } finally {
            // Runs on both the normal and the error path, waiting up to 10000 on the monitor; its
            // boolean result is ignored here.
            isComplete();
        }
    }

    private Process startProcess() throws IOException {
        List<String> processArgs = new ArrayList<>();

        processArgs.add(this.executable.getExecutablePath());
        processArgs.add(strings[4]);
        processArgs.add(strings[8]);
        processArgs.addAll(buildArguments());

        ProcessBuilder processBuilder = new ProcessBuilder(processArgs);
        Map<String, String> environment = processBuilder.environment();
        // ProcessBuilder.environment() starts as a copy of this process's environment, so the
        // configurer adds to or overrides inherited variables.
        this.environmentConfigurer.fillProperties(environment);
        // The joined string is only for the log; the builder receives the list, so an argument
        // containing spaces stays one argument.
        String cmd = String.join(" ", processArgs);
        logLine(strings[1] + cmd);
        logLine(strings[7] + environment);

        return processBuilder.start();
    }

    /**
     * Every line goes to LOG; it is also printed to standard output when console diagnostics are
     * enabled.
     */
    private void logLine(String line) {
        if (com.quarelia.util.DiagnosticLog.isConsoleEnabled()) {
            System.out.println(line);
        }
        LOG.info(line);
    }

    @Override
    public final boolean isComplete() {
        try {
            if (this.processMonitor != null) {
                this.processMonitor.waitFor(10000L);
            }
            return true;
        } catch (com.quarelia.util.WrappedException e) {
            return false;
        }
    }

    protected abstract DisplayRange createResult(String stdout, String stderr, int exitCode, boolean silent);

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /** Stops the process, where one has been started. */
    public void cancel() {
        // Before call() this does nothing; afterwards it asks the process to end through
        // Process.destroy().
        if (this.process != null) {
            this.process.destroy();
        }
    }

    private static final Logger LOG;

    private static final String[] strings;
    static {
        // decodes the obfuscated string table, stored in two packed parts
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 4;
        int key = 123;
        int position = -1;
        boolean secondPart = false;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[j] ^= key ^ mask;
            }
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
            } else if (!secondPart) {
                packed = "";
                packedLength = packed.length();
                chunkLength = 5;
                key = 70;
                position = -1;
                secondPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
        // Must follow the assignment of strings, because the logger's name is taken from
        // strings[3].
        LOG = com.quarelia.LoggingSetup.getLogger(strings[3]);
    }
}
