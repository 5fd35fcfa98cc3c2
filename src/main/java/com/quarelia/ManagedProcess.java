/*
 * Wraps an external server process held either as a started Process or as a bare ProcessHandle,
 * together with its settings and an optional output file. Liveness and pid come from whichever of
 * the two is set, but only a Process can give an exit code. checkHealth sends an HTTP GET built
 * from the settings and treats any status other than 200 as a failure. terminate asks the process
 * to stop, waits up to the timeout, then falls back to forceKill. Its finally block always deletes
 * the output file and restores the caller's interrupt flag.
 */
package com.quarelia;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

public class ManagedProcess implements ProcessControl {

    private static final String[] strings;
    static {
        // Fills the 27-entry message table from two data strings in turn. When the first is used
        // up, the loop resets the offset and chunk length, switches to the second mask and
        // continues; it stops when the second string is exhausted.
        String[] decoded = new String[27];
        int count = 0;
        // The table is stored in two parts, each with its own mask
        String data = "";
        int dataLength = data.length();
        int chunkLength = 29;
        int mask = 8;
        boolean secondPart = false;
        int offset = -1;
        if (dataLength > 0) while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 30;
                        break;
                    case 1:
                        key = 86;
                        break;
                    case 2:
                        key = 32;
                        break;
                    case 3:
                        key = 24;
                        break;
                    case 4:
                        key = 99;
                        break;
                    case 5:
                        key = 120;
                        break;
                    default:
                        key = 87;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (mask ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Each chunk is followed by one char holding the length of the next chunk.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
            } else if (!secondPart) {
                secondPart = true;
                data = "";
                dataLength = data.length();
                chunkLength = 35;
                mask = 27;
                offset = -1;
            } else {
                break;
            }
        }
        strings = decoded;
    }

    /**
     * The logger name and the property name below come from the string table, which works because
     * static initializers run in textual order.
     */
    private static final Logger LOG = LoggingSetup.getLogger(strings[18]);

    /**
     * verbose is true unless the named system property parses as true; when it is false, forceKill
     * only logs and kills nothing.
     */
    private static final boolean verbose = !Boolean.parseBoolean(System.getProperty(strings[19]));

    /**
     * All instances share this client; its 5-second connect timeout is separate from the 10-second
     * per-request timeout in checkHealth.
     */
    private static final HttpClient httpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    private final Process process;

    private final ProcessHandle processHandle;

    private final VersionedName2 settings;

    private final Path outputFile;

    private ManagedProcess(Process process, ProcessHandle processHandle, VersionedName2 settings, Path outputFile) {
        // The exclusive-or requires exactly one of process and processHandle to be non-null; each
        // factory method passes null for the other.
        assert (process != null) ^ (processHandle != null);
        this.process = process;
        this.processHandle = processHandle;
        this.settings = Objects.requireNonNull(settings);
        this.outputFile = outputFile;
    }

    public int getPort() {
        return settings.version;
    }

    @Override
    public boolean isAlive() {
        if (processHandle != null)
            return processHandle.isAlive();
        else
            return process.isAlive();
    }

    @Override
    public Integer exitCode() {
        if (isAlive())
            return null;

        // The process is no longer alive at this point, so exitValue normally returns; an
        // IllegalThreadStateException is rethrown as IllegalStateException.
        if (process != null)
            try {
                return process.exitValue();
            } catch (IllegalThreadStateException e) {
                throw new IllegalStateException(strings[15], e);
            }

        // A bare process handle has no exit code
        assert processHandle != null;
        return null;
    }

    @Override
    public String toString() {
        final int port = getPort();
        final boolean alive = isAlive();
        final long pid = getPid();
        final Integer exitCode = exitCode();
        final boolean handleBased = processHandle != null;
        return strings[5] + port + strings[21] + alive + strings[17] + pid + strings[7] + exitCode + strings[22] + handleBased + "";
    }

    @Override
    public VersionedName2 getSettings() {
        return settings;
    }

    @Override
    public void checkHealth() throws Exception {
        VersionedName2 settings = getSettings();
        // The URI is the settings' describe() output plus a fixed suffix, and the header value is
        // a fixed prefix plus settings.path.
        HttpRequest httpRequest = HttpRequest.newBuilder()
                .uri(URI.create(settings.describe() + strings[23]))
                .timeout(Duration.ofSeconds(10))
                .header(strings[1], strings[11] + settings.path)
                .GET().build();
        // The body is discarded because only the status code is checked; IOException and
        // InterruptedException from send propagate to the caller.
        HttpResponse<Void> response = httpClient.send(httpRequest, HttpResponse.BodyHandlers.discarding());
        if (response.statusCode() != 200)
            throw new IOException(strings[25] + response.statusCode() + strings[9]);
    }

    @Override
    public void terminate(final int timeoutMillis) {
        assert !ProcessControl.TERMINATE_DISALLOWED;
        LOG.info(strings[8] + this + strings[6] + timeoutMillis);

        // The interrupt flag is cleared first so that an earlier interrupt does not cut the waits
        // below short; the finally block sets it again if it had been set.
        boolean wasInterrupted = ThreadUtil.consumeInterrupt();
        try {
            if (process != null) {
                process.destroy();
                try {
                    // waitFor returns false on timeout, which leads to forceKill; there is no
                    // second wait after it.
                    if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                        LOG.error(strings[13] + this + strings[3]);
                        forceKill();
                    }
                } catch (InterruptedException e) {
                    LOG.error(strings[2] + this + strings[26], e);
                    forceKill();
                    // An interrupt during the wait still forces a kill and is rethrown wrapped,
                    // and the finally block still runs.
                    throw new WrappedException(e);
                }
            }
            // This branch is independent of the one above, but only one of the two fields is ever
            // non-null.
            if (processHandle != null) {
                processHandle.destroy();
                try {
                    // A timeout or execution failure leads to forceKill and is not rethrown; only
                    // an interrupt escapes.
                    processHandle.onExit().get(timeoutMillis, TimeUnit.MILLISECONDS);
                } catch (ExecutionException | TimeoutException e) {
                    LOG.error(strings[10] + this + strings[20], e);
                    forceKill();
                } catch (InterruptedException e) {
                    LOG.error(strings[24] + this + strings[12]);
                    forceKill();
                    throw new WrappedException(e);
                }
            }
        } finally {
            deleteOutputFile();
            if (wasInterrupted)
                ThreadUtil.interruptCurrent();
        }
        assert !isAlive();
    }

    private void forceKill() {
        if (verbose) {
            // The error also goes to ErrorReporter2 when StackTraceDumps.canAddShutdownHook()
            // returns false.
            if (!StackTraceDumps.canAddShutdownHook())
                ErrorReporter2.report((Object) (strings[4] + this));
            LOG.error(strings[10] + this + strings[14]);
            if (process != null) {
                process.destroyForcibly();
            } else {
                processHandle.destroyForcibly();
            }
        } else {
            // In non-verbose mode this only logs and leaves the process running.
            LOG.error(strings[16]);
        }
    }

    private void deleteOutputFile() {
        if (outputFile != null) {
            // Tries up to four times, sleeping 50, 100, 150 and then 200 ms before each delete
            // (500 ms in all), and returns on the first delete that succeeds. If all four fail
            // with IOException, the method gives up silently.
            for (Integer sleepTime : List.of(50, 100, 150, 200)) {
                try {
                    ThreadUtil.sleep(sleepTime);
                } catch (Throwable e) {
                    // If the sleep throws, one delete is tried at once; if that delete also fails,
                    // the sleep's throwable is rethrown instead of the IOException.
                    try {
                        Files.deleteIfExists(outputFile);
                        return;
                    } catch (IOException e1) {
                        throw e;
                    }
                }
                try {
                    Files.deleteIfExists(outputFile);
                    return;
                } catch (IOException e) {
                    // try again after a longer pause
                }
            }
        }
    }

    public long getPid() {
        // The pid comes from whichever of the two fields is set.
        return processHandle==null? process.pid(): processHandle.pid();
    }

    public static ManagedProcess of(ProcessHandle processHandle, VersionedName2 settings, Path outputFile) {
        // Instances built this way report a null exit code even after the process ends.
        return new ManagedProcess(null, processHandle, settings, outputFile);
    }

    public static ManagedProcess of(Process process, VersionedName2 settings, Path outputFile) {
        return new ManagedProcess(process, null, settings, outputFile);
    }

    public boolean isHandleBased() {
        return processHandle!=null;
    }

    public Process getProcess() {
        return process;
    }

    @Override
    public String describe() {
        // A fixed prefix followed by the pid.
        return strings[0] + getPid();
    }

}
