/*
 * Runs a websocket-backed streaming capture. connect builds a JSON request from the stream options
 * and API key, opens a StreamSocketClient, sets up the runner's output records and starts a timer
 * thread that ends the capture after the configured duration. Each incoming payload is parsed by
 * sendPayload into rows through a RowWriter. readRows and loadRows read from the runner's bound
 * ModelHandle, each behind its own AccessGuard, and disconnect closes the socket and session and
 * stops the timer thread. connect must succeed before any read, because session is only set there.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.BytesInput;
import com.quarelia.util.IdGenerator;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.util.Charsets;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Errors;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.TrackedThread;
import com.quarelia.util.WrappedException;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.java_websocket.client.WebSocketClient;

public class StreamSession<OPTIONS extends TokenAnalystStreamOptions> implements StreamLoader {
    /**
     * Guards readRows, while responseQueue guards loadRows; each read calls enter(start) first and
     * passes its result through verify(start, table).
     */
    protected final AccessGuard requestQueue = new AccessGuard();
    protected final AccessGuard responseQueue = new AccessGuard();

    private static final boolean DEBUG = false;

    private static final String streamName;
    private final OPTIONS options;
    final ExecutionContext2 handler;
    WebSocketClient socket;
    ModelHandle session;
    /**
     * A value of -1 means no progress is known yet. The field is volatile because the updater
     * thread writes it and getProgress reads it from other threads.
     */
    private volatile double progress = -1;
    private TrackedThread updaterTask;

    public StreamSession(OPTIONS options, ExecutionContext2 handler) {
        this.options = options;
        this.handler = handler;
    }
    
    /**
     * On any Throwable the socket, session and updater thread are torn down and the runner is
     * aborted before the error is rethrown, so a failed connect leaves nothing running.
     */
    public void connect(WorkflowRunner runner, TokenAnalystBlockOptions blockOptions, TaskNode taskNode) throws Exception {
        String marker = FlowMarker.get();
        try {
            URI uri = URI.create(strings[3]);
            // The random reference forms serviceType, which is sent inside the payload and also
            // handed to the socket client.
            String reference = IdGenerator.generate(200, 64);
            String serviceType = strings[5] + reference;
            String optionData = options.createOptions().serialize(options);
            String key = blockOptions.apiKey;
            String payload = strings[4] + optionData + strings[7] + serviceType + strings[8] + key + strings[6];
            // Parsing the assembled payload as JSON here makes a malformed request fail inside the
            // try, before any socket is opened.
            JsonUtil.parseString(payload);
            
            socket = new StreamSocketClient(this, uri, payload, serviceType, runner);
            // Create output
            runner.setRecords(options.createOptions().outputDefinition(options));
            socket.connect();
            // An infinite capture passes 0, and startTaskUpdater still starts a thread because
            // unbounded is true.
            final int duration = blockOptions.captureDuration.infinite ? 0 
                    : blockOptions.captureDuration.getAmount();
            updaterTask = startTaskUpdater(duration, blockOptions.captureDuration.infinite);
            // session is set only after the socket has connected; until then readRows and loadRows
            // throw IllegalStateException.
            session = runner.getBoundDelegate();
            
        } catch (Throwable e) {
            // disconnect checks each resource for null, so it copes with a partly built
            // connection.
            disconnect(true);
            if (runner != null) {
                runner.abort();
            }
            throw e;
        }
        if (marker != null) {
            Bean.register(new String[1]);
        }
    }
    
    private static final String[] strings;
    // Decodes the string table
    static {
        String[] a = new String[11];
        int n = 0;
        String b = "";
        int i = b.length();
        char c = '\r';
        int j = -1;
        int key = 24;
        boolean lastPart = false;
        if (i > 0) for (;;) {
            String s = b.substring(++j, j + c);
            char[] bc = s.toCharArray();
            int k = 0;
            do {
                bc[k] = (char) (bc[k] ^ key ^ (k % 7 == 0
                        ? 19
                        : k % 7 == 1
                        ? 92
                        : k % 7 == 2
                        ? 45
                        : k % 7 == 3
                        ? 62
                        : k % 7 == 4
                        ? 103
                        : k % 7 == 5
                        ? 53
                        : 111));
                k++;
            } while (k < bc.length);
            a[n++] = new String(bc).intern();
            if ((j += c) < i) {
                c = b.charAt(j);
                continue;
            }
            if (lastPart) {
                break;
            }
            b = "";
            i = b.length();
            c = '\u0015';
            j = -1;
            key = 48;
            lastPart = true;
        }
        strings = a;
        streamName = strings[10];
    }
    
    /**
     * Converts each payload to UTF-8 bytes and parses it as a JSON series, using a RowWriter built
     * from the current output columns with empty dropped and removed lists. A parse failure is
     * reported to both error reporters and swallowed, so one bad message does not stop the stream.
     */
    void sendPayload(String payload, Output2 output, FormatSettings parsingOptions) {
        List removedCols = Collections.EMPTY_LIST;
        List droppedCols = Collections.EMPTY_LIST;
        List outputCols = options.createOptions().outputColumns(options);
        RowWriter writer = new RowWriter(output, outputCols, droppedCols, removedCols, parsingOptions, strings[0]);
        
        BytesInput stream = new BytesInput(payload.getBytes(Charsets.UTF8));
        try {
            JsonSeriesReader.instance.parseStream(stream, "", writer);
        } catch (Exception e) {
            ErrorReporter3.reportQuietly(e);
            ErrorReporter2.report(e);
        }
    }

    /**
     * Returns null and starts no thread when the capture is bounded and duration is not positive.
     * Otherwise endTimeMillis is the start time plus duration, computed through
     * DateTimeUtil.addField.
     */
    private TrackedThread startTaskUpdater(final int duration, final boolean unbounded) throws WrappedException, Exception {
        if (unbounded || duration > 0) {
            final long curTime = System.currentTimeMillis();
            final long endTimeMillis = DateTimeUtil.addField(SystemTimeZones.fixedZone, curTime, 14, duration);
            Runnable runnable = () -> {
                String marker = FlowMarker.get();
                for (;;) {
                    // Each pass sleeps one second while the end time has not passed. An unbounded
                    // capture keeps looping until the thread is interrupted.
                    if (unbounded || System.currentTimeMillis() <= endTimeMillis) {
                        ThreadUtil.sleep(1000);
                    } else {
                        break;
                    }
                    // An interrupt returns at once, without calling disconnect.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    if (!unbounded) {
                        // Progress is the elapsed fraction of the window. With a 60000 ms window
                        // and 15000 ms elapsed it is 0.25. Because the end check comes before the
                        // sleep, the last value can slightly exceed 1.0.
                        progress = (System.currentTimeMillis() - curTime) / (double) (endTimeMillis - curTime);
                        if (marker != null) {
                            break;
                        }
                    }
                }
                // When the window ends, this closes the socket and session and terminates this
                // same updater thread.
                disconnect(false);
            };
            TrackedThread thread = new TrackedThread(runnable, strings[2]);
            thread.launch();
            return thread;
        }
        return null;
    }
    
    /**
     * Each step runs on its own. A failure closing the socket is reported and printed, and the
     * session close and updater termination still run. The session is closed only if it is not
     * already closed.
     */
    public void disconnect(boolean stopTaskUpdater) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
            ErrorReporter3.reportCaught(ignored);
            ignored.printStackTrace();
        }
        try {
            if (session != null && !session.isClosed()) {
                session.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (updaterTask != null) {
            updaterTask.terminate();
        }
    }

    @Override
    public void reset() {
        disconnect(true);
    }
    
    @Override
    public DataTable readRows(Position2 start) throws Exception {
        // enter runs before the session check, so the guard records every request, even one that
        // then fails.
        requestQueue.enter(start);
        if (session == null) {
            throw new IllegalStateException(strings[9]);
        }
        try {
            Errors.resetContext();
            DataTable table = session.read(start);
            return requestQueue.verify(start, table);
        }
        catch (WrappedException e) {
            // Something went wrong, reset.
            disconnect(true);
            throw e;
        }
    }

    @Override
    public DataTable loadRows(Position2 start) throws IOException {
        // Mirrors readRows, but uses readAsync and the separate responseQueue guard.
        responseQueue.enter(start);
        if (session == null) {
            throw new IllegalStateException(strings[1]);
        }
        try {
            Errors.resetContext();
            DataTable table = session.readAsync(start);
            return responseQueue.verify(start, table);
        }
        catch (WrappedException e) {
            // Something went wrong, reset.
            disconnect(true);
            throw e;
        }
    }

    public Double getProgress() {
        // Returns null while progress is still -1, that is, before the first update or for an
        // unbounded capture, which never writes progress.
        return progress == -1.0 ? null : progress;
    }

    public DisplayValue createHandler() {
        return new SessionDisplayValue(this);
    }
}
