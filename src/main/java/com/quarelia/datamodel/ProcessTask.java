/*
 * Runs an external process once and turns its exit code and captured output into a display result.
 * Subclasses supply startProcess to build and launch the process and createResult to interpret
 * what it produced. execute ties them together: it starts the process, waits on it through a
 * ProcessRunner, turns missing output into empty strings and logs non-zero exits. The optional
 * output stream must be set before execute, because it is handed to the runner only then.
 */
package com.quarelia.datamodel;

import com.quarelia.LoggingSetup;
import com.quarelia.util.ContextException;
import com.quarelia.util.DestroyMode;
import com.quarelia.util.GuardException;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.ProcessRunner;
import com.quarelia.util.WrappedException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import org.apache.logging.log4j.Logger;

import static com.quarelia.util.MessageFormatter.$;

public abstract class ProcessTask<EXECUTABLE extends ScriptProcessDefinition> implements CheckableCallable<DisplayRange> {

    private static final Logger log;

    static {
        // The logging setup is initialised before the logger is fetched.
        LoggingSetup.getInstance();
        log = LoggingSetup.getLogger($("8rh2I94AaINSUh-DCfiaKHWEtvm5R-8Fwq4O7esH5F9WPtrjCqNG-GouQhZ6fg"));
    }

    protected final EXECUTABLE executable;
    protected Process process;
    private ProcessRunner processStreams;

    protected final AbstractPipeline config;

    private OutputStream outputStream = null;

    private final boolean verbose;

protected final Map<String, String> environment;
    /**
     * The environment map is not checked here and may be null.
     */
    public ProcessTask(EXECUTABLE executable, AbstractPipeline config, Map<String, String> environment, boolean verbose) throws ContextException {
        this.executable = executable;
        this.verbose = verbose;
        // A null executable, a null config or a config without a script is rejected.
        if (this.executable == null || config == null || config.getScript() == null) {
            throw new IllegalArgumentException($("HcltLvIp29JEnytk9iw9TzQayuYJcXG8qHY9sv-oX7w"));
        }
        this.config = config;
        this.environment = environment;
    }

    /**
     * Subclasses must implement.
     * The concrete process that will be invoked must be established
     * for subsequent calls to createResult(...)
     */
    protected abstract Process startProcess() throws ContextException, IOException;

    public final DisplayRange execute() throws ContextException, IOException {
        // Only one execute per task is allowed; a second call throws once process is set.
        if (process != null) {
            throw new IllegalArgumentException($("jM3dN8EIi9mEqcnao-mFvPb6Mt9WDMmOxZgDsNHJCIo"));
        }

        process = startProcess();


        // Run the external process and wait for it to complete
        processStreams = new ProcessRunner(process, outputStream);
        try {
            ProcessResult r = processStreams.waitFor(DestroyMode.KILL);
            String stdout = r.stdout;
            // Missing streams become empty strings, so the logging and createResult below never
            // see null.
            if (stdout == null) {
                stdout = "";
            }
            String stderr = r.stderr;
            if (stderr == null) {
                stderr = "";
            }
            if (r.exitCode != 0) {
                log.warn($("H3ObflOkL95s6x3gQd5Q7krP930uNKfLwrJOEhV0ERc") + r.exitCode);
                log.warn($("49TwwLxwKsIcM5BSB8pj6Q"));
                // At most the first 30000 characters of each stream are logged; Math.min keeps
                // substring in range for shorter output.
                log.warn(stdout.substring(0, Math.min(30000, stdout.length())));
                log.warn($("9N3Qp4s7tEM5uIHZggGyXA"));
                log.warn(stderr.substring(0, Math.min(30000, stderr.length())));
                log.warn($("k7FCVmzCh8e-cG6M7Rr99PoI_hN3nuRBvbXbfatdhzY") + verbose);
            }
            return createResult(r.exitCode, stdout, stderr, verbose);
        } catch (WrappedException e) {
            // A failure while reading the process output becomes a FailedRange result instead of
            // an exception.
            return new FailedRange(e); // Something went wrong while trying to read output from the process
        } finally {
            // The wait for the runner runs even when reading failed; its result is discarded.
            isComplete();
        }
    }

    /**
     * Subclasses must implement.
     * The stdout and stderr have been captured.
     * Turn that alongside config and executable into a result.
     */
    protected abstract DisplayRange createResult(
        int exitCode, String stdout, String stderr, boolean verbose);

    @Override
    public DisplayRange call() throws Exception { // Delegate to simpler method
        return execute();
    }

    @Override
    public final boolean isComplete() {
        // Returns true when no runner exists yet or the bounded wait of 10000 returns normally. A
        // GuardException or WrappedException means the process is not finished, so false is
        // returned.
        try {
            if (processStreams != null) {
                processStreams.waitFor(10000);
            }
            return true; // Success ending
        } catch (GuardException | WrappedException ignore) {
            return false; // Not done yet
        }
    }
    /**
     * This takes effect only if called before execute builds the ProcessRunner.
     */
    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }
}
