/*
 * Unchecked exception for query failures, each carrying a QueryApiError2 that supplies the error
 * code and description. Every public static factory picks an error kind and goes through the
 * private constructors. The message is chosen in order: an explicit message, else the cause's
 * message, else the details' description. That choice is then joined with the description.
 * isRetryable classifies failures by code, and rethrow/ofWrapped convert to and from the checked
 * QueryException3. The static flags array and messagePrefix are set once at class load.
 */
package com.quarelia.queryapi;

import com.quarelia.SupportedClasses;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.rest.RestRequestHandler;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Runtime exception carrying {@link QueryApiError2} details.
 */
@SupportedClasses(RestRequestHandler.class)
public final class QueryException extends RuntimeException implements ProcessingPolicy {

    private final QueryApiError2 details;
    /**
     * Shared mutable state across all instances; allocated at class load with five zero entries
     * unless already set, and replaceable through setFlags.
     */
    private static int[] flags;
    /**
     * Computed once at class load and prepended to the debug text in ofCauseFlagged.
     */
    private static final String messagePrefix;

    static {
        if (getFlags() == null) {
            setFlags(new int[5]);
        }
        messagePrefix = decode("");
    }

    /**
     * XORs each character with a mask chosen by its position modulo 7, so position 7 reuses the
     * key of position 0. The do-while is guarded so that the body runs only for non-empty input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 126;
                    break;
                case 4:
                    key = 108;
                    break;
                case 5:
                    key = 45;
                    break;
                default:
                    key = 88;
                    break;
            }
            // The mask is the key XORed with 96. Because XOR undoes itself, applying this method
            // twice gives back the input.
            chars[i] = (char) (chars[i] ^ (96 ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private QueryException(final QueryApiError2 details) {
        // A null cause makes the next constructor fall back to details.describe() for the message.
        this(null, details);
    }

    private QueryException(final Throwable cause, final QueryApiError2 details) {
        // A cause whose message is present supplies the message; a null cause, or one with a null
        // message, uses the details' description.
        this(cause != null && cause.getMessage() != null ? cause.getMessage() : details.describe(), cause, details);
    }

    private QueryException(final String message, final Throwable cause, final QueryApiError2 details) {
        super(QueryApiError2.joinMessages(message, "", details.describe()), cause);
        // Details must be non-null: describe() is called on them first, and requireNonNull checks
        // them again here.
        this.details = Objects.requireNonNull(details);
    }

    @Override
    public QueryException toThrowable() {
        // Never returns normally: it throws this very exception.
        throw this;
    }

    @Override
    public QueryException3 rethrow() throws QueryException3 {
        // Converts to the checked QueryException3; ofWrapped below performs the reverse wrapping.
        throw QueryException3.ofWrapped(this);
    }

    /**
     * The error code of this failure.
     */
    public ErrorCode2 getErrorCode() {
        return details.reason;
    }

    /** The error code of this failure: the same as {@link #getErrorCode()}. */
    public ErrorCode2 errorCode() {
        return getErrorCode();
    }

    @Override
    public QueryApiError2 getInfo() {
        // Returns the result of details.copy() cast to QueryApiError2, not the field itself.
        return (QueryApiError2) details.copy();
    }

    /**
     * Whether the query may succeed when it is run again: it timed out, was cancelled, its data changed meanwhile,
     * or the data engine was not ready.
     */
    public boolean isRetryable() {
        // Exactly these four codes are retryable; every other code makes isFatal true, since
        // isFatal is the plain negation.
        switch (details.reason) {
            case DATABASE_QUERY_TIMEOUT:
            case QUERY_CANCELLED:
            case DATA_CHANGED:
            case DATA_ENGINE_NOT_READY_OR_RESTARTING:
                return true;
            default:
                return false;
        }
    }

    /** Whether the failure is fatal: the query may not be tried again (see {@link #isRetryable()}). */
    public boolean isFatal() {
        return !isRetryable();
    }

    public static QueryException withValue(final long actual, final Number limit) {
        return new QueryException(QueryApiError2.tooManyRecordsWithCount(actual, limit));
    }

    public static QueryException ofUnavailable() {
        return new QueryException(QueryApiError2.infiniteValues());
    }

    public static QueryException ofTimeout() {
        return new QueryException(QueryApiError2.offsetTooLarge());
    }

    public static QueryException ofConflict() {
        return new QueryException(QueryApiError2.databaseQueryTimeout());
    }

    public static QueryException ofBeanField(final RestApiException ex, final String detail) {
        return new QueryException(ex, QueryApiError2.fromRequestException(ex, detail));
    }

    public static QueryException ofMessagePair(final String message, final String detail) {
        // The message serves both as the exception message and as the validation failure's text.
        return new QueryException(message, null, QueryApiError2.validationFailure(message, detail));
    }

    public static QueryException ofCauseFlagged(final Throwable cause, final String debug, final boolean concurrency) {
        // The concurrency flag is passed through to databaseQueryError to describe the failure.
        final String context = messagePrefix + debug;
        return new QueryException(context, cause, QueryApiError2.databaseQueryError(concurrency));
    }
    
    protected static QueryException ofWrapped(final QueryException3 ex) {
        // The wrapped exception becomes the cause, so its message is preferred over the
        // description of its info.
        return new QueryException(ex, ex.getInfo());
    }

    /**
     * The failure of a step that goes over a limit of the licence: the licence needs an upgrade (as
     * QueryException3.ofTwoStringsC reports it), with the message and the detail given.
     */
    public static QueryException limitExceeded(final String message, final String detail) {
        return new QueryException(QueryApiError2.licenceUpgradeRequired(message, detail));
    }

    public static QueryException ofId(final Long id) {
        return new QueryException(QueryApiError2.tooMuchData(id));
    }

    public static QueryException ofCauseKeyed(final Throwable cause, final String reportName, final String reportId) {
        // The cause's message, when present, is preferred over the program error's description.
        return new QueryException(cause, QueryApiError2.programError(reportName, reportId));
    }

    /**
     * A failure for a field that the input does not have.
     */
    public static QueryException fieldNotFound(final String fieldName) {
        return new QueryException(QueryApiError2.columnNotFound(fieldName));
    }

    public static QueryException ofText(final String message) {
        return new QueryException(QueryApiError2.blockOutputUnavailable(message));
    }

    public static QueryException ofListedWithText(
            final Throwable inner, final List<String> problems, final String message
            ) {
        // The problems list is wrapped in FormulaEvaluationErrorDetails, together with the
        // message, for a maths error.
        final FormulaEvaluationErrorDetails details = new FormulaEvaluationErrorDetails(problems);
        return new QueryException(inner, QueryApiError2.mathsError(details, message));
    }

    public static QueryException ofListed(final Throwable cause, final List<String> problems) {
        final FormulaEvaluationErrorDetails details = new FormulaEvaluationErrorDetails(problems);
        return new QueryException(cause, QueryApiError2.formulaEvaluationError(details));
    }

    public static QueryException ofSingleItem(final String functionName, final String functionExpression) {
        // The expression is wrapped as a one-element list so it fits the same details type as
        // ofListed.
        final FormulaEvaluationErrorDetails details = new FormulaEvaluationErrorDetails(Collections.singletonList(functionExpression));
        return new QueryException(QueryApiError2.unsupportedFormula(functionName, details));
    }

    public static QueryException ofCode(final int expansionCount) {
        return new QueryException(QueryApiError2.multiTenantReportScenario(expansionCount));
    }

    public static QueryException ofBean(final RestApiException e) {
        return new QueryException(e, QueryApiError2.multiTenantFromRequest(e));
    }

    public static QueryException ofRecord(final SourceNode source) {
        return new QueryException(QueryApiError2.multiTenantFromSource(source));
    }

    public static QueryException wrapCause(final QueryException cause) {
        // The given exception is kept as the cause, and its non-null message becomes this one's
        // message.
        return new QueryException(cause, QueryApiError2.multiTenantFromError(cause));
    }

    public static QueryException rethrowCause(final QueryException cause) {
        // Same chaining as wrapCause, but the details come from invalidExpansionError.
        return new QueryException(cause, QueryApiError2.invalidExpansionError(cause));
    }

    public static QueryException ofMessage(final String m) {
        return new QueryException(QueryApiError2.multiTenantFromDebug(m));
    }

    public static QueryException ofPair(final String message, final String debugText) {
        return new QueryException(QueryApiError2.editUnsupported(message, debugText));
    }

    public static void setFlags(int[] flags) {
        // Stores the reference passed in, so later changes to that array are seen by every user of
        // getFlags.
        QueryException.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }
}
