package com.quarelia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Charsets;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StackTraceDumps;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.Objects;

public class EventStreamWriter<BEAN extends ReflectiveBean> implements BeanAccessor<BEAN> {
    public static final String TYPE_OBJECT = "object";
    public static final String TYPE_PATCH = "patch";
    public static final String TYPE_HEARTBEAT = "heartbeat";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_STREAM_END = "stream-end";
    private static final String RESERVED_LABEL;
    private static final String RESERVED_NOTE;
    private final Writer writer;
    private final JsonBinder serializer;
    private final StreamListener listener;
    private BEAN lastBean = null;
    private JsonObject lastJson = null;
    private boolean forced = false;
    private boolean cancelHandler = false;
    private String sealTime = null;
    private List<JsonRecord> previousItems;
    private static String encoding;
    private static final String[] STRINGS;

    static {
        setEncoding(null);
        // Decodes the packed string table: each part is prefixed by its length.
        String[] decoded = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0005';
        int key = 20;
        boolean lastPacked = false;
        int pos = -1;
        if (packed.length() != 0) while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 92;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 11;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastPacked) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '9';
            key = 91;
            pos = -1;
            lastPacked = true;
        }
        STRINGS = decoded;
        RESERVED_LABEL = STRINGS[10];
        RESERVED_NOTE = STRINGS[14];
    }
    
    public EventStreamWriter(OutputStream stream, JsonBinder serializer, StreamListener listener) {
        final String currentEncoding = getEncoding();
        this.writer = new OutputStreamWriter(stream, Charsets.UTF8Alias);
        this.serializer = serializer;
        this.listener = listener;
        if (currentEncoding != null) {
            Bean.initialize(new String[1]);
        }
    }
    
    public synchronized void writeBean(final BEAN bean) throws WrappedIOException {
        this.checkNotSealed();
        this.lastBean = BeanUtils3.copy(bean);
        final String currentEncoding = getEncoding();
        final JsonObject cur = this.serializer.toJsonObject(bean);
        boolean sentFull;
        if (this.lastJson == null) {
            this.sendJson(STRINGS[2], cur);
            sentFull = (currentEncoding == null);
        }
        else {
            sentFull = false;
        }
        if (!sentFull && !this.lastJson.equals(cur)) {
            try {
                final List<JsonRecord> items = JsonDiffer.diff(this.lastJson, cur);
                if (items != null && items.size() > 0) {
                    final JsonArray array = JsonDiffer.toJsonArray(items, this.previousItems);
                    this.previousItems = items;
                    this.sendJson(STRINGS[13], array);
                }
            }
            catch (CrashException err2) {
                final String detail = err2.detail;
                final FailureKind failureKind = err2.severity;

                ErrorReporter2.reportError(err2, STRINGS[18] + detail + ";" + failureKind);
                this.sendJson(STRINGS[9], cur);
                this.previousItems = null;
            }
        }
        this.lastJson = cur;
    }
    
    public synchronized void end() throws WrappedIOException {
        if (this.lastJson == null && !this.forced) {
            throw new IllegalStateException();
        }
        this.seal();
        this.writeEvent(STRINGS[1], STRINGS[4], false);
    }
    
    private void seal() {
        this.checkNotSealed();
        this.cancelHandler = true;
        this.sealTime = StackTraceDumps.callerStack();
    }
    
    private void checkNotSealed() {
        if (this.cancelHandler) {
            final String sealTime = this.sealTime;
            throw new IllegalStateException(STRINGS[16] + sealTime);
        }
    }
    
    public synchronized void sendStatus(final int code, final String message) throws WrappedIOException {
        final ErrorResponse response = new ErrorResponse();
        response.code = code;
        response.message = message;
        this.sendResponse(response);
    }
    
    public synchronized void sendResponse(final ErrorResponse response) throws WrappedIOException {
        this.seal();
        this.writeEvent(STRINGS[0], this.serializer.toJsonWithFlag(response, false), true);
    }
    
    public synchronized boolean trySendResponse(final ErrorResponse response) throws WrappedIOException {
        if (this.cancelHandler) {
            return false;
        }
        this.sendResponse(response);
        return true;
    }
    
    public synchronized boolean sendHeartbeat() {
        try {
            if (this.cancelHandler) {
                return false;
            }
            this.writeEvent(STRINGS[5], STRINGS[15], false);
        }
        catch (final WrappedIOException ex) {
            return false;
        }
        return true;
    }
    
    public synchronized void forceSend(final String eventType, final String data, final boolean closed) throws WrappedIOException {
        this.forced = true;
        this.writeEvent(eventType, data, closed);
    }
    
    private synchronized void sendJson(final String eventType, final JsonElement element) throws WrappedIOException {
        Objects.requireNonNull(element);
        this.writeEvent(eventType, JsonUtil.toCompactString(element), true);
    }
    
    private synchronized void writeEvent(final String eventType, final String data, final boolean closed) throws WrappedIOException {
        Errors.enforceNoStall();
        if (this.listener != null) {
            this.listener.onEvent(eventType, data, closed);
        }
        Objects.requireNonNull(eventType);
        Objects.requireNonNull(data);
        if (data.contains("\n") || data.contains("\r")) {
            // Line breaks would corrupt the event stream framing, so fail the stream instead.
            if (Diagnostics.isVerbose()) {
                System.err.println(STRINGS[7] + eventType + STRINGS[11] + data);
            }
            ErrorReporter2.warn((Object) (STRINGS[3] + eventType));
            if (!this.cancelHandler) {
                this.sendStatus(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.code, STRINGS[17]);
            }
            return;
        }
        try {
            if (eventType != null) {
                this.writer.write(STRINGS[6] + eventType + "\n");
            }
            this.writer.write(STRINGS[8] + data + STRINGS[12]);
            this.writer.flush();
        }
        catch (final IOException ex) {
            throw new WrappedIOException(ex);
        }
    }
    
    @Override
    public synchronized void setBean(final BEAN bean) throws WrappedIOException {
        this.writeBean(bean);
    }
    
    @Override
    public synchronized BEAN getBean() {
        return BeanUtils3.copy(this.lastBean);
    }

    public static void setEncoding(String encoding) {
        EventStreamWriter.encoding = encoding;
    }

    public static String getEncoding() {
        return encoding;
    }
}
