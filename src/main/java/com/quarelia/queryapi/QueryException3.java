package com.quarelia.queryapi;

import com.quarelia.SupportedClasses;
import com.quarelia.DataTableRef;
import com.quarelia.TenantException;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.rest.RestRequestHandler;
import com.quarelia.util.Constants;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.WrappedException;

import java.util.List;
import java.util.Objects;

@SupportedClasses(RestRequestHandler.class)
public final class QueryException3 extends Exception implements ProcessingPolicy {

    private final QueryApiError2 info;

    /** Whether the failure has been reported to the user already (see {@link #wasReported()}). */
    private boolean reported;

    private QueryException3(QueryApiError2 info) {
        this(null, info);
    }

    public QueryException3(Throwable cause, QueryApiError2 info) {
        super(cause != null && cause.getMessage() != null
                ? cause.getMessage() + (cause instanceof ProcessingPolicy ? "" : (decodedStrings[1] + info.describe()))
                : info.describe(),
                cause);
        this.info = Objects.requireNonNull(info);
    }

    @Override
    public QueryException toThrowable() {
        throw QueryException.ofWrapped(this);
    }

    @Override
    public QueryException3 rethrow() throws QueryException3 {
        throw this;
    }

    /**
     * The error code of this failure.
     */
    public ErrorCode2 getErrorCode() {
        return info.reason;
    }

    /** The error code of this failure: the same as {@link #getErrorCode()}. */
    public ErrorCode2 errorCode() {
        return getErrorCode();
    }

    /** The detailed (internal) reason of this failure, as its error info holds it; null where none is given. */
    public ErrorCode getCode() {
        return info.internalReason;
    }

    /** Whether the failure is the server's own fault rather than the query's or its data's. */
    public boolean isUnexpected() {
        return info.reason == ErrorCode2.INTERNAL_SERVER_ERROR;
    }

    /** Whether the failure needs no report: the query was cancelled, so there is nothing to show for it. */
    public boolean isIgnorable() {
        return info.reason == ErrorCode2.QUERY_CANCELLED;
    }

    /** Whether the failure has already been reported to the user (see {@link #setReported(boolean)}); not unless set. */
    public boolean wasReported() {
        return reported;
    }

    /** Marks the failure as reported to the user, so that the code that catches it does not report it again. */
    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /**
     * Whether the failure is the query's or its data's (not the server's own), so that a formula that ran the query
     * shows it as its error.
     */
    public boolean isReportable() {
        return !isUnexpected();
    }

    /** The message of the failure meant for display. */
    public String getDisplayMessage() {
        return info.defaultMessage;
    }

    @Override
    public QueryApiError2 getInfo() {
        return info;
    }

    public static QueryException3 ofRestError(RestApiException cause, String message) {
        return new QueryException3(cause, QueryApiError2.fromRequestException(cause, message));
    }

    public static QueryException3 ofDefault() {
        return new QueryException3(QueryApiError2.dataChanged());
    }

    public static QueryException3 ofHelp() {
        return new QueryException3(QueryApiError2.dataChangedWhileExecuting());
    }

    public static QueryException3 ofCause(Throwable cause) {
        return new QueryException3(cause, QueryApiError2.databaseQueryTimeout());
    }

    public static QueryException3 ofCauseFlag(Throwable cause, boolean flag) {
        return new QueryException3(cause, QueryApiError2.databaseQueryError(flag));
    }

    public static QueryException3 ofCauseMessageA(Throwable cause, String message) {
        return new QueryException3(cause, QueryApiError2.tableNotFound(message));
    }

    public static QueryException3 ofCauseMessageB(Throwable cause, String message) {
        return new QueryException3(cause, QueryApiError2.columnNotFound(message));
    }

    public static QueryException3 ofCauseMessageC(Throwable cause, String message) {
        return new QueryException3(cause, QueryApiError2.queryExecutionError(message));
    }

    public static QueryException3 ofCauseMessageD(Throwable cause, String message) {
        return new QueryException3(cause, QueryApiError2.databaseQueryFailure(message));
    }

    public static QueryException3 ofMessage(String message) {
        return new QueryException3(QueryApiError2.tableNotFound(message));
    }

    public static QueryException3 ofMessageE(String message) {
        return new QueryException3(QueryApiError2.dataNotAvailable(message));
    }

    public static QueryException3 ofLongValue(long value) {
        return new QueryException3(QueryApiError2.tooMuchData(value));
    }

    public static QueryException3 ofLongCode(long code) {
        return new QueryException3(QueryApiError2.tooManyRecords(code));
    }

    public static QueryException3 ofTwoStrings(String first, String second) {
        return new QueryException3(QueryApiError2.invalidSourceModel(first, second));
    }

    protected static QueryException3 ofWrapped(QueryException cause) {
        return new QueryException3(cause, cause.getInfo());
    }

    public static QueryException3 ofEmpty() {
        return new QueryException3(QueryApiError2.missingDataGuid());
    }

    public static QueryException3 ofCauseMessageF(Throwable cause, String message) {
        return new QueryException3(cause, QueryApiError2.programError(message, null));
    }

    public static QueryException3 ofCauseMessageG(Throwable cause, String message) {
        return new QueryException3(cause, QueryApiError2.internalServerError(message));
    }

    public static QueryException3 ofMessageB(String message) {
        return new QueryException3(QueryApiError2.blockOutputUnavailable(message));
    }

    public static QueryException3 ofCauseMessageH(Throwable cause, String message) {
        return new QueryException3(cause, QueryApiError2.blockOutputUnavailable(message));
    }

    public static QueryException3 ofMessageC(String message) {
        return new QueryException3(QueryApiError2.blockOutputUnavailable(message));
    }

    public static QueryException3 ofTwoStringsB(String first, String second) {
        return new QueryException3(QueryApiError2.validationFailure(first, second));
    }

    public static QueryException3 ofTwoStringsC(String first, String second) {
        return new QueryException3(QueryApiError2.licenceUpgradeRequired(first, second));
    }

    public static QueryException3 ofTwoStringsD(String first, String second) {
        return new QueryException3(QueryApiError2.editUnsupported(first, second));
    }

    public static QueryException3 ofMessageD(String message) {
        return new QueryException3(QueryApiError2.editConversionWarning(message));
    }

    public static QueryException3 ofTwoStringsE(String first, String second) {
        return new QueryException3(QueryApiError2.csvExportNotAllowed(first, second));
    }

    public static QueryException3 ofException(Exception cause, String message) {
        return new QueryException3(cause, QueryApiError2.invalidCustomSql(cause, message));
    }

    public static QueryException3 ofTyped(DataTableRef table, TenantException cause) {
        return new QueryException3(cause, QueryApiError2.multiTenantFromContext(table, cause));
    }

    public static QueryException3 ofMessageList(Throwable cause, List<String> messages, String dataGuid) {
        FormulaEvaluationErrorDetails details = new FormulaEvaluationErrorDetails(messages);
        return new QueryException3(cause, QueryApiError2.mathsError(details, dataGuid));
    }

    /** A data source's configuration is invalid: its message, with the detail as the debug text. */
    public static QueryException3 ofConfigError(com.quarelia.datamodel.ConfigException cause, String detail) {
        return new QueryException3(cause, QueryApiError2.validationFailure(cause.getMessage(), detail));
    }

    public static QueryException3 ofInfo(QueryApiError2 info) {
        return new QueryException3(info);
    }

    /** The HTTP response that reports this failure: its details as JSON, with a server error status where the fault is the server's. */
    public HttpResponse2 toResponse() {
        final HttpStatus2 status = info.reason == ErrorCode2.INTERNAL_SERVER_ERROR
                ? HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR : HttpStatus2.CODE_400_BAD_REQUEST;
        return HttpResponse2.ofTypedText(status, JsonBinder.plainCopy.toJson(info), Constants.TYPE_JSON);
    }

    public static HttpResponse2 ofFailure(WrappedException cause) {
        return new QueryException3(cause, QueryApiError2.queryCancelled(cause)).toResponse();
    }

    public static QueryException3 ofRestResponse(RestApiException cause) {
        return new QueryException3(cause, QueryApiError2.multiTenantFromRequest(cause));
    }

    public static QueryException3 ofCode(int code) {
        return new QueryException3(QueryApiError2.multiTenantReportScenario(code));
    }

    public static QueryException3 ofNamed(String name) {
        return ofTwoStringsB(decodedStrings[0] + name + decodedStrings[2],
                decodedStrings[4] + name + decodedStrings[3]);
    }

    public static QueryException3 ofObjectContext(Object value, Column2 field, String context) {
        return new QueryException3(QueryApiError2.validationFailureWithValue(value, field, context));
    }

    public static QueryException3 ofMessageF(String message) {
        return new QueryException3(QueryApiError2.dataEngineNotReady(message));
    }

    public static QueryException3 ofCauseMessageI(Throwable cause, String message) {
        return new QueryException3(cause, QueryApiError2.internalMathsError(message));
    }

    private static final String[] decodedStrings;

    // Decodes the packed string tables
    static {
        String[] strings = new String[5];
        int[] keys = new int[2];
        setDecodeKeys(keys);
        int count = unpack(strings, 0, "", '\u0006', 102);
        unpack(strings, count, "", '\u001a', 124);
        decodedStrings = strings;
    }

    private static int unpack(String[] target, int count, String packed, char firstLength, int base) {
        int packedLength = packed.length();
        char chunkLength = firstLength;
        int pos = -1;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(++pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (base ^ keyAt(j)));
            }
            target[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= packedLength) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 43;
            case 1:
                return 86;
            case 2:
                return 84;
            case 3:
                return 89;
            case 4:
                return 79;
            case 5:
                return 33;
            default:
                return 104;
        }
    }

    private static int[] decodeKeys;

    public static void setDecodeKeys(int[] decodeKeys) {
        QueryException3.decodeKeys = decodeKeys;
    }

    public static int[] getDecodeKeys() {
        return decodeKeys;
    }

}
