/*
 * Base for a listener that receives streamed values, builds up a shared response object and pushes
 * it onward on each passDownstream call. Each push hands the live response to the downstream bean
 * and, when a sink exists, hands the sink a converted deep copy. Subclasses supply handleValue,
 * describe and convert. handleDetails clears the current event and rejects non-JSON data. The
 * finished flag is set by the final chunk and turns reportBadGateway into a no-op afterwards. Log
 * and error text comes from a table filled at class load.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.Logger;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResponseException;
import com.quarelia.util.Errors;

public abstract class AbstractConvertingStream<CONV_REQ extends ApiRequest2, CONV_RESP extends RequestMetrics, RESPONSE extends RequestBody2> implements ValueListener2 {

    /**
     * Log and error fragments are filled once by unpack in the static initializer and read by
     * fixed index throughout the class.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[10];
        // The second block is written after the entries of the first, so its starting index is the
        // count that the first call returns.
        int count = unpack("", 57, 52, decoded, 0);
        unpack("", 11, 11, decoded, count);
        STRINGS = decoded;
    }

    protected final boolean debugLogRaw;
    protected final CONV_REQ request;
    protected final String endpoint;
    protected final DefaultBean downstream;
    protected final ResponseSink sink;
    public final RESPONSE response;

    protected com.quarelia.ServerEvent2 event;
    /**
     * This is set only by passDownstream on STREAMING_FINAL; once true, reportBadGateway returns
     * without logging or throwing.
     */
    private boolean finished = false;

    protected AbstractConvertingStream(boolean debugLogRaw, CONV_REQ request, String endoint, RESPONSE response, ResponseSink sink, DefaultBean downstream) {
        this.debugLogRaw = debugLogRaw;
        this.request = request;
        this.endpoint = endoint;
        this.response = response;
        this.sink = sink;
        this.downstream = downstream;
        assert downstream != null;
    }

    /**
     * The previous event is dropped before the non-JSON check, so a rejected chunk leaves no
     * current event behind.
     */
    @Override
    public void handleDetails(String event, String error, String dataNonJson, LinkedHashMap<String, String> extraFields, ArrayList<String> extraLines) throws ResponseException {
        // clear any previous event
        this.event = null;

        // non-JSON data is rejected
        if (dataNonJson != null) {
            throw new ExceptionFactory(true)
                    .create(STRINGS[9] + dataNonJson);
        }
    }

    @Override
    public abstract void handleValue(String name, String value) throws Exception;

    public boolean isFinished() {
        return finished;
    }

    protected abstract String describe();

    /**
     * Unless the stream has already finished, this logs the provider, settings, endpoint field and
     * identifier, each null when ctx or its part is null, and then always throws a 502 response.
     */
    public void reportBadGateway(IntegrationContext<?> ctx) throws ResponseException {
        if (finished) {
            return;
        }

        Errors.enforceNoStall();

        Logger log = Logs.logger;
        String detailedProvider = describe();
        ChatType chat = ctx == null || ctx.integration == null ? null : ctx.integration.getSettings();
        // Joins the settings' simple class name and its name with a separator taken from the
        // table.
        String endpointField = ctx == null || ctx.settings == null ? null : ctx.settings.getClass().getSimpleName() + STRINGS[1] + ctx.settings.name + "";
        String identifierField = ctx == null ? null : ctx.identifier;
        String endpointURL = this.endpoint;
        log.warn(STRINGS[2] + detailedProvider + STRINGS[3] + chat + STRINGS[8] + endpointField + STRINGS[6] + identifierField + STRINGS[5] + endpointURL);

        String errorString = Messages.getString(STRINGS[0]);
        HttpResponse2 resp = HttpResponse2.withStatus(HttpStatus2.CODE_502_BAD_GATEWAY, errorString);
        throw new ResponseException(resp, null);
    }

    /**
     * The finished flag is set before any step that can throw, and downstream receives the live
     * response even when there is no sink.
     */
    protected void passDownstream(StreamMode mode) throws ResponseException, DownstreamException {
        // the final chunk ends the stream
        if (mode == StreamMode.STREAMING_FINAL) {
            finished = true;
        }

        // pass the response downstream
        downstream.withBean(call -> call.setResponse(response));

        // nothing else to do if there is no sink
        if (sink == null) {
            return;
        }

        // at the end of the stream, dump the raw response for debugging if requested
        if (mode == StreamMode.STREAMING_FINAL && this.debugLogRaw) {
            // The raw response is recorded only on the final chunk and only when debugLogRaw is
            // on.
            JsonValidator.addRestNode(response, STRINGS[4], true);
        }

        // convert a copy of the response and hand it to the sink
        SharedIntArrayBase responseCopy = BeanUtils3.deepCopy(response);
        try {
            // An ApiException2 only drops this chunk's output, while a RuntimeException is
            // rethrown after the copy is recorded for debugging.
            sink.accept(convert(mode, (RESPONSE) responseCopy));
        } catch (ApiException2 e) {
            // only a partial chunk is allowed to fail conversion
            assert mode == StreamMode.STREAMING_PARTIAL;
        }  catch (RuntimeException e) {
            // ensure that we get our JSON for debugging even if the conversion threw
            if (!DebugFlags.isSuppressed()) {
                JsonValidator.addRestNode(responseCopy, STRINGS[7], true);
            }
            throw e;
        }
    }

    protected abstract CONV_RESP convert(StreamMode mode, RESPONSE finishedPayload) throws ApiException2, ResponseException;

    /**
     * Lazily creates the call's events list, appends a fresh ServerEvent2 and keeps it as the
     * current event, then copies the event fields into it.
     */
    private void recordEvent(String event, String error, LinkedHashMap extraFields, ArrayList extraLines, String dataNonJson, AiCall it) {
        if (it.events == null) {
            it.events = new ArrayList<>();
        }
        this.event = new ServerEvent2();
        it.events.add(this.event);
        this.event.event = event;
        this.event.error = error;
        this.event.extraFields = extraFields;
        this.event.extraLines = extraLines;
        this.event.dataNonJson = dataNonJson;
    }

    // splits a packed block into entries, each following entry prefixed by its length as a char
    private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
        // An empty block adds no entries, so the next free index stays at count.
        if (packed.isEmpty()) return count;
        int pos = 0;
        int len = firstLength;
        while (true) {
            out[count++] = decode(packed.substring(pos, pos + len), key);
            pos += len;
            if (pos >= packed.length()) {
                return count;
            }
            // The length prefix is the char's numeric value; a char of value 5 means the next
            // entry spans the following five chars.
            len = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * Each char is XORed with key ^ mask[i % 7], so the mask repeats every seven positions; with
     * key 52, position 0 uses 52 ^ 77 = 121. The result is interned.
     */
    private static String decode(String part, int key) {
        final int[] mask = {77, 26, 91, 39, 42, 33, 68};
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
