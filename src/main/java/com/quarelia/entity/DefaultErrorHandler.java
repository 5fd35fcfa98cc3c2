/*
 * Maps any Throwable raised during an API call to an HttpResponse2 by testing its type in a fixed
 * order. ApiException2 and CodedError carry a prepared response, and RestApiException becomes a
 * bad-request reply. Labeled exceptions get a message built around their label, and anything else
 * goes to describeError or buildErrorResponse depending on ErrorInfo. Message fragments come from
 * the static messages array, which the static initializer fills by decoding segments. A static tag
 * is shared by all instances and is cleared by buildErrorResponse when Bean has no registry
 * instance.
 */
package com.quarelia.entity;

import com.quarelia.AppInfo;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.BadRequestException;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ApiException2;
import com.quarelia.util.CodedError;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ExceptionTranslator;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Labeled;
import com.quarelia.util.MethodMarker;
import com.quarelia.util.Messages;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Handles exceptions which occur during API invocations.
 */
public class DefaultErrorHandler extends BaseErrorHandler {

    /**
     * Static, so every handler instance and thread sees the same value through setTag and getTag.
     */
    private static String tag = "";

    public DefaultErrorHandler(Logger logger) {
        super(null, logger);
    }

    @Override
    @MethodMarker
    public HttpResponse2 toResponse(Throwable e, HttpRequest2 request) {
        // Records every throwable before any branch, so exceptions that return a prepared response
        // are recorded too.
        ErrorReporter3.record(e);

        // The order of these checks decides the outcome when an exception matches several types;
        // the first match wins, so an ApiException2 that is also Labeled returns its own failure
        // response.
        if (e instanceof ApiException2) {
            return ((ApiException2) e).failure;
        }
        if (e instanceof CodedError) {
            return ((CodedError) e).code;
        }
        // Catch special exceptions
        if (e instanceof RestApiException) {
            // Reached only when e is both a RestApiException and a BadRequestException; such an
            // exception builds its own response and skips the logging below.
            if (e instanceof BadRequestException) {
                return ((BadRequestException) e).toResponse();
            }
            // General REST API exception
            logger.log(Level.ERROR, messages[12] + request, e);
            // Other REST exceptions are logged with the request text and answered as a bad
            // request.
            return request.replyBadRequest(messages[1]);
        }
        if (e instanceof Labeled) {
            // Exceptions with a label provide a user-friendly message
            return buildResponse(AppInfo.getName() + messages[2] + ((Labeled) e).getLabel() + messages[5], new String[0]);
        }

        // A null ErrorInfo sends e to describeError, which does not log here; a non-null one is
        // logged at ERROR before the status-based response is built.
        ErrorInfo exceptionInfo = ErrorInfo.of(e);
        if (exceptionInfo == null) {
            return describeError(e, request);
        }

        logger.log(Level.ERROR, messages[10] + exceptionInfo.toString(), e);
        return buildErrorResponse(e, request);
    }

    @Override
    public String formatMessage(String text) {
        return messages[11] + text + messages[6];
    }

    public static void setTag(String tag) {
        DefaultErrorHandler.tag = tag;
    }

    public static String getTag() {
        return tag;
    }

    @Override
    @Deprecated
    public HttpResponse2 buildErrorResponse(Throwable e, HttpRequest2 request) {
        String temp = DefaultErrorHandler.getTag();

        // Status starts at 500 and becomes 503 only for out-of-memory errors; only the 503 case
        // prints the stack trace and replies with htmlText instead of buildResponse.
        HttpStatus2 status = HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR;
        if (ExceptionTranslator.isOutOfMemory(e)) {
            status = HttpStatus2.CODE_503_SERVICE_UNAVAILABLE;
        }
        if (status == HttpStatus2.CODE_503_SERVICE_UNAVAILABLE) {
            e.printStackTrace();
        }

        HttpResponse2 response = status == HttpStatus2.CODE_503_SERVICE_UNAVAILABLE
                ? htmlText(AppInfo.getName() + messages[3] + AppInfo.getVersion())
                : buildResponse(AppInfo.getName() + messages[3] + AppInfo.getVersion(), new String[0]);
        /*
        *reset tag
         */

        if (Bean.getRegistryInstance() == null) {
            // The shared tag is reset to empty only when Bean has no registry instance; otherwise
            // it keeps its value.
            temp = "";
            setTag(temp);
        }

        return response;
    }

    @Override
    @Deprecated
    public HttpResponse2 describeError(Throwable e, HttpRequest2 request) {
        // Holds a formatted report from one of the flag branches; it is appended to the response
        // only when non-null.
        String string = null;
        if (FeatureFlagsKt.isEnabledAndNotShared()) {
            // A null request contributes an empty string instead of its debug text, here and in
            // both format calls.
            ErrorReporter2.report((Object) (Messages.get(messages[14]) + messages[4] + e.getMessage() + "\n" + (request != null ? request.toDebugString() : "")), e);
        }
        if (FeatureFlagsKt.isEnabledAndShared()) {

            e.printStackTrace();
            string = ErrorReporter2.format(messages[0], request != null ? request.toDebugString() : "", e);
        }
        if (FeatureFlagsKt.isNotEnabled()) {
            string = ErrorReporter2.format(messages[13], request != null ? request.toDebugString() : "", e);
        }

        // Only this branch puts the report into the response; every other path answers with the
        // application name alone.
        if (FeatureFlagsKt.isNotEnabled()) {
            String msg = AppInfo.getName();
            if (string != null) {
                msg += messages[8] + Messages.get(messages[7]) + messages[9] + string;
            }
            return buildResponse(msg, new String[0]);
        }

        if (FeatureFlagsKt.isFlagOn()) {
            return buildResponse(AppInfo.getName(), new String[0]);
        }

        return buildResponse(AppInfo.getName(), new String[0]);
    }

    /**
     * Each character is XORed with a key chosen by its position modulo 7, and that key is first
     * XORed with first; the result is interned.
     */
    private final static String decode(char first, final String string) {
        char key = 'K';
        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            if (i % 7 == 0) key = 'F';
            else if (i % 7 == 1) key = '5';
            else if (i % 7 == 2) key = 23;
            else if (i % 7 == 3) key = 'e';
            else if (i % 7 == 4) key = 26;
            else if (i % 7 == 5) key = 44;
            else if (i % 7 == 6) key = 58;
            key ^= first;
            result.append((char) (key ^ string.charAt(i)));
        }
        return result.toString().intern();
    }

    private static final String[] messages;

    static {
        // Fifteen slots, read by fixed index in the methods above.
        String[] messages1 = new String[15];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char segmentLength = '\u001f';
        int position = -1;
        char first = (char) 93;
        boolean lastBlock = false;

        // each segment is preceded by its length, except the first one of a block
        if (encoded.length() != 0) while (true) {
            position++;
            String segment = encoded.substring(position, position + segmentLength);
            messages1[index++] = decode(first, segment);
            position += segmentLength;
            if (position < length) {
                segmentLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // switch to the second encoded block
            encoded = "";
            length = "".length();
            segmentLength = '\u001f';
            position = -1;
            first = (char) 106;
            lastBlock = true;
        }

        // The static final field is assigned once, after the local array has been filled.
        messages = messages1;
    }
}
