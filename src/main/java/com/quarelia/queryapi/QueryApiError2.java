/*
 * Builds the error response bean that the query API returns when a request fails. Each static
 * factory makes a fresh instance, sets a public reason code, an internal reason code, a display
 * message and a debug string, then returns it. Display messages are mostly looked up through
 * Messages using entries of the static messages table, which the static initializer fills once
 * when the class is initialized. Other entries are spliced in as raw fragments. describe and
 * joinMessages merge the text for logging. The copy constructor, copyValuesFrom, copy, both
 * equality methods and hashCode each cover all seven fields, so a new field must be added to every
 * one of them.
 */
package com.quarelia.queryapi;

import com.quarelia.util.Messages;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.WrappedException;
import com.quarelia.TenantException;
import com.quarelia.DataTableRef;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.BadRequestException;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.RestExceptionWithData;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.io.IOException;

@TypeInfo(group="QueryApi", value="QueryApiError")
@ApiNameAnnotation("Response for Query APIs if an error occurs during the request processing")
public class QueryApiError2 extends QueryApiBean {

    /**
     * Coarse public code that clients may branch on; internalReason below carries the
     * finer-grained cause and is kept out of the exposed bean.
     */
    @ApiNameAnnotation("The reason of this error message. The client may parse this to determine its behaviour")
    @DeprecatedField
    public ErrorCode2 reason;

    @ApiNameAnnotation("A default message intended for display purposes.")
    @DeprecatedField
    public String defaultMessage;

    /**
     * Kept out of the exposed bean; holds the raw validation text, or the licence name for
     * licenceUpgradeRequired, without the localized prefix that defaultMessage gets.
     */
    @BeanOptions(exposure=Visibility.EXCLUDE)
    public String validationMessage; // if this is a validation failure.

    /**
     * Kept out of the exposed bean; set from the failure source in fromRequestException and from
     * formula evaluation details in the maths and formula factories.
     */
    @BeanOptions(exposure=Visibility.EXCLUDE)
    public QueryApiErrorDetails details;

    @ApiNameAnnotation("Debug information about the error. Not to be used programmatically, other than for logging.")
    public String debug;

    @ApiNameAnnotation("The comment (or a summary of comments) passed in the input query, if any.")
    public String comment;

    /**
     * Finer-grained cause, kept out of the exposed bean; several factories share one public reason
     * but differ here, for example tableNotFound and columnNotFound.
     */
    @BeanOptions(exposure=Visibility.EXCLUDE)
    @DeprecatedField
    public ErrorCode internalReason;

    public QueryApiError2() {}

    /**
     * First merges the display message with debug, then merges that with the two reason codes.
     * String concatenation renders null enums as "null", so the third part is never null; with
     * both codes unset it is the text "nullnull".
     */
    public String describe() {
        return joinMessages(joinMessages(this.defaultMessage, messages[11], this.debug), messages[28], ""+this.reason+this.internalReason);
    }

    /**
     * Returns whichever side is non-null when the other is null, and null when both are. When one
     * text already contains the other, the longer one is returned alone, so nothing is repeated.
     * For example, "Timeout" and "Query Timeout occurred" give "Query Timeout occurred". Otherwise
     * the two are joined around the joiner.
     */
    public static String joinMessages(String msg1, String joiner, String msg2) {
        if (msg1 == null) {
            return msg2;
        }

        if (msg2 == null) {
            return msg1;
        }

        if (msg1.contains(msg2)) {
            return msg1;
        }

        if (msg2.contains(msg1)) {
            return msg2;
        }

        return msg1+joiner+msg2;
    }

    /**
     * Maps a failed request to an error, checking the failure types in a fixed order. A failure
     * matching several types takes the first branch that matches, so moving a check changes which
     * codes a client sees. Every branch keeps the exception message in debug and the caller's
     * comment.
     */
    public static QueryApiError2 fromRequestException(RestApiException restApiFailure, String comment) {
        QueryApiError2 apiError = new QueryApiError2();

        apiError.defaultMessage = Messages.get(messages[3]);
        apiError.debug = restApiFailure.getMessage();
        apiError.comment = comment;

        if (restApiFailure instanceof ValidatingRestException) {
            apiError.reason = ErrorCode2.INVALID_REQUEST;
            apiError.internalReason = ErrorCode.VALIDATION_ERROR;

            // The raw exception message is appended to the localized text here, and it is also
            // kept alone in validationMessage.
            apiError.defaultMessage += messages[7]+restApiFailure.getMessage();
            apiError.validationMessage = restApiFailure.getMessage();

            // A QueryApiError failure can refine the result: a non-null detail replaces
            // validationMessage, and a non-null field replaces the internal code. The source is
            // copied into details even when it is null.
            if (restApiFailure instanceof QueryApiError) {
                QueryApiError failure = (QueryApiError) restApiFailure;
                if (failure.detail != null) {
                    apiError.validationMessage = failure.detail;
                }

                apiError.details = failure.getSource();
                if (failure.field != null) {
                    apiError.internalReason = failure.field;
                }
            }

            return apiError;
        }

        // This branch keeps the generic display message that was set at the start.
        if (restApiFailure instanceof RestExceptionWithData) {
            apiError.reason = ErrorCode2.INVALID_REQUEST;
            apiError.internalReason = ErrorCode.AMBIGUOUS_JSON;
            return apiError;
        }
        // This is the only branch that replaces the generic display message.
        if (restApiFailure instanceof BadRequestException) {
            apiError.defaultMessage = Messages.get(messages[34]);
            apiError.reason = ErrorCode2.INVALID_REQUEST_VERSION_MISMATCH_ERROR;
            apiError.internalReason = ErrorCode.MALFORMED_JSON;
            return apiError;
        }
        // Any other RestApiException falls through to the malformed-request codes.
        apiError.reason = ErrorCode2.MALFORMED_REQUEST;
        apiError.internalReason = ErrorCode.MALFORMED_JSON;
        return apiError;
    }

    /**
     * The caller's message is stored twice: after the localized prefix in defaultMessage, and bare
     * in validationMessage for callers that need the plain text.
     */
    public static QueryApiError2 validationFailure(String message, String debug) {
        QueryApiError2 failure = new QueryApiError2();
        failure.debug = debug;
        failure.defaultMessage = Messages.get(messages[50]) + message;
        failure.reason = ErrorCode2.INVALID_REQUEST;
        failure.internalReason = ErrorCode.VALIDATION_ERROR;
        failure.validationMessage = message;
        return failure;
    }

    /**
     * The licence name is stored in validationMessage rather than in the display text.
     */
    public static QueryApiError2 licenceUpgradeRequired(String licence, String debug) {
        QueryApiError2 failure = new QueryApiError2();
        failure.debug = debug;
        failure.defaultMessage = Messages.get(messages[17]);
        failure.reason = ErrorCode2.LICENCE_UPGRADE_REQUIREDD;
        failure.internalReason = ErrorCode.LICENCE_UPGRADE_REQUIRED;
        failure.validationMessage = licence;
        return failure;
    }

    /**
     * Delegates with a null count, so no total-count suffix is added.
     */
    public static QueryApiError2 tooManyRecords(long max) {
        return tooManyRecordsWithCount(max, null);
    }

    /**
     * The limit is appended to the localized text. When a count is given, a formatted suffix
     * follows; with 1000 and 2500 the message ends in "1000" and then the formatted text holding
     * 2500. debug is copied after the suffix, so it carries the count too.
     */
    public static QueryApiError2 tooManyRecordsWithCount(long maxRowCount, Number totalCount) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.API_LIMITATION;
        apiError.internalReason = ErrorCode.TOO_MANY_RECORDS_INTERMEDIATE_QUERY;
        apiError.defaultMessage = Messages.get(messages[22]) + maxRowCount;
        if (totalCount != null) {
            apiError.defaultMessage += Messages.format(messages[56], new Object[]{totalCount});
        }
        apiError.debug = apiError.defaultMessage;
        return apiError;
    }

    /**
     * The limit is appended to the localized text, and debug mirrors the finished message.
     */
    public static QueryApiError2 tooMuchData(long limit) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.TOO_MUCH_DATA;
        apiError.internalReason = ErrorCode.TOO_MANY_CELLS_FINAL_QUERY;
        apiError.defaultMessage = Messages.get(messages[33]) + limit;
        apiError.debug = apiError.defaultMessage;
        return apiError;
    }

    /**
     * debug takes the table entry directly, without a Messages lookup.
     */
    public static QueryApiError2 databaseQueryTimeout() {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.DATABASE_QUERY_TIMEOUT;
        apiError.internalReason = ErrorCode.QUERY_EXECUTION_TIMEOUT;
        apiError.defaultMessage = Messages.get(messages[26]);
        apiError.debug = messages[9];
        return apiError;
    }

    public static QueryApiError2 dataChanged() {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.DATA_CHANGED;
        apiError.internalReason = ErrorCode.OUTDATED_QUERY_API_DATA_SIGNATURE;
        apiError.defaultMessage = Messages.get(messages[47]);
        apiError.debug = messages[19];
        return apiError;
    }

    /**
     * Reuses dataChanged and only swaps the internal code, so the public reason and both messages
     * stay the same.
     */
    public static QueryApiError2 dataChangedWhileExecuting() {
        QueryApiError2 apiError = dataChanged();
        apiError.internalReason = ErrorCode.CHANGED_QUERY_API_DATA_SIGNATURE_WHILE_EXECUTING_QUERY;
        return apiError;
    }

    public static QueryApiError2 offsetTooLarge() {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.API_LIMITATION;
        apiError.internalReason = ErrorCode.OFFSET_TOO_LARGE;
        apiError.defaultMessage = Messages.get(messages[40]);
        apiError.debug = apiError.defaultMessage;
        return apiError;
    }

    /**
     * For queries that are not custom SQL, a second localized sentence is appended to the display
     * message.
     */
    public static QueryApiError2 databaseQueryError(boolean isCustomSql) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.DATABASE_QUERY_ERROR;
        apiError.internalReason = ErrorCode.QUERY_EXECUTION_ERROR_ON_DATABASE;
        apiError.defaultMessage = Messages.get(messages[43]);
        if (!isCustomSql) {
            apiError.defaultMessage += Messages.get(messages[25]);
        }
        apiError.debug = messages[0];
        return apiError;
    }

    /**
     * Shares the internal code with dataNotAvailable, but reports the public reason
     * DATABASE_QUERY_ERROR instead of DATA_NOT_AVAILABLE.
     */
    public static QueryApiError2 tableNotFound(String message) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.DATABASE_QUERY_ERROR;
        apiError.internalReason = ErrorCode.TABLE_NOT_FOUND;
        apiError.defaultMessage = Messages.get(messages[1]);
        apiError.debug = message;
        return apiError;
    }

    /**
     * The column name goes into debug only; the display message is the generic localized text.
     */
    public static QueryApiError2 columnNotFound(String columnName) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.DATABASE_QUERY_ERROR;
        apiError.internalReason = ErrorCode.COLUMN_NOT_FOUND;
        apiError.defaultMessage = Messages.get(messages[12]);
        apiError.debug = columnName;
        return apiError;
    }

    public static QueryApiError2 dataNotAvailable(String causeMessage) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.DATA_NOT_AVAILABLE;
        apiError.internalReason = ErrorCode.TABLE_NOT_FOUND;
        apiError.defaultMessage = Messages.get(messages[55]);
        apiError.debug = causeMessage;
        return apiError;
    }

    public static QueryApiError2 queryExecutionError(String causeMessage) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.DATABASE_QUERY_ERROR;
        apiError.internalReason = ErrorCode.QUERY_EXECUTION_ERROR_ON_DATABASE;
        apiError.defaultMessage = Messages.get(messages[23]);
        apiError.debug = causeMessage;
        return apiError;
    }

    /**
     * Same codes as queryExecutionError; it differs only in which table entry is used for the
     * display text.
     */
    public static QueryApiError2 databaseQueryFailure(String detail) {
        QueryApiError2 error = new QueryApiError2();
        error.reason = ErrorCode2.DATABASE_QUERY_ERROR;
        error.internalReason = ErrorCode.QUERY_EXECUTION_ERROR_ON_DATABASE;
        error.defaultMessage = Messages.get(messages[6]);
        error.debug = detail;
        return error;
    }

    public static QueryApiError2 missingDataGuid() {
        QueryApiError2 error = new QueryApiError2();
        error.reason = ErrorCode2.DATA_NOT_AVAILABLE;
        error.internalReason = ErrorCode.MISSING_DATA_GUID;
        error.defaultMessage = Messages.get(messages[48]);
        error.debug = error.defaultMessage;
        return error;
    }

    /**
     * When debug is non-null it is appended to the display message after a separator entry.
     */
    public static QueryApiError2 internalServerError(String debug) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.INTERNAL_SERVER_ERROR;
        apiError.internalReason = ErrorCode.GENERIC_NON_PROGRAM_ERROR;
        apiError.defaultMessage = Messages.get(messages[36]);
        if (debug != null) {
            apiError.defaultMessage+=messages[54]+debug;
        }
        return apiError;
    }

    /**
     * info, when non-null, is appended to the display message after a separator; debug is stored
     * unchanged.
     */
    public static QueryApiError2 programError(String info, String debug) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.INTERNAL_SERVER_ERROR;
        apiError.internalReason = ErrorCode.GENERIC_PROGRAM_ERROR;
        apiError.defaultMessage = Messages.get(messages[27]);
        if(info!=null){
            apiError.defaultMessage+=messages[35]+info;
        }
        apiError.debug = debug;
        return apiError;
    }

    /**
     * The caller's text is used verbatim, with no Messages lookup, and debug is set to an empty
     * string rather than left null; equality and hashing see that difference.
     */
    public static QueryApiError2 blockOutputUnavailable(String defaultMessage) {
        QueryApiError2 failure = new QueryApiError2();
        failure.reason = ErrorCode2.DATA_NOT_AVAILABLE;
        failure.internalReason = ErrorCode.BLOCK_OUTPUT_DATA_NOT_AVAILABLE;
        failure.defaultMessage = defaultMessage;
        failure.debug = "";
        return failure;
    }

    /**
     * Same shape as blockOutputUnavailable, with a different internal code.
     */
    public static QueryApiError2 reportInputDisconnected(String defaultMessage) {
        QueryApiError2 failure = new QueryApiError2();
        failure.reason = ErrorCode2.DATA_NOT_AVAILABLE;
        failure.internalReason = ErrorCode.REPORT_INPUT_DISCONNECTED;
        failure.defaultMessage = defaultMessage;
        failure.debug = "";
        return failure;
    }

    /**
     * debug gathers three diagnostics, separated by table entries: a description of the wrapped
     * exception, the stack of the thread building this error, and the current DebugLog buffer. The
     * caller stack is captured here, so it shows where the error object was made, not where the
     * cancellation started.
     */
    public static QueryApiError2 queryCancelled(WrappedException wrappedException) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.QUERY_CANCELLED;
        apiError.internalReason = ErrorCode.TASK_INTERRUPTED;
        apiError.defaultMessage = Messages.get(messages[52]);

        String cancellationStack = ObjectDescriber.describe(wrappedException);
        String callerStack = StackTraceDumps.callerStack();
        String debugBuffer = DebugLog.getBuffer();

        apiError.debug = messages[32]+ cancellationStack +messages[57]+callerStack + messages[13] + debugBuffer;

        return apiError;
    }

    /**
     * The caller's message follows the localized prefix in the display text; debug is passed
     * through.
     */
    public static QueryApiError2 invalidSourceModel(String message, String debug) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.MODEL_SOURCES_UNSUPPORTED;
        apiError.internalReason = ErrorCode.INVALID_SOURCE_MODEL_EXPANSION;
        apiError.defaultMessage = Messages.get(messages[21]) + message;
        apiError.debug = debug;
        return apiError;
    }

    public static QueryApiError2 editUnsupported(String detail, String debug) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.EDIT_UNSUPPORTED;
        apiError.internalReason = ErrorCode.EDIT_NOT_SUPPORTED;
        apiError.defaultMessage = Messages.get(messages[30]) + detail;
        apiError.debug = debug;
        return apiError;
    }

    /**
     * Only the localized text is shown; the conversion detail goes into debug.
     */
    public static QueryApiError2 editConversionWarning(String detail) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.EDIT_FIELD_CONVERSION_WARNING;
        apiError.internalReason = ErrorCode.EDIT_FIELD_CONVERSION_WARNING;
        apiError.defaultMessage = Messages.get(messages[53]);
        apiError.debug = detail;
        return apiError;
    }

    /**
     * The scenario name is appended to the display text, and the caller's message goes to debug.
     */
    public static QueryApiError2 csvExportNotAllowed(String scenarioName, String message) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.CSV_EXPORT_NOT_ALLOWED;
        apiError.internalReason = ErrorCode.CSV_EXPORT_NOT_ALLOWED;
        apiError.defaultMessage = Messages.get(messages[39]) + scenarioName;
        apiError.debug = message;
        return apiError;
    }

    /**
     * The column name is appended to the display text, and the evaluation details are attached;
     * debug stays null.
     */
    public static QueryApiError2 mathsError(FormulaEvaluationErrorDetails details, String columnName) {
        QueryApiError2 maths = new QueryApiError2();
        maths.reason = ErrorCode2.MATHS_ERROR;
        maths.internalReason = ErrorCode.MATHS_ERROR;
        maths.defaultMessage = Messages.get(messages[4]) + columnName;
        maths.details = details;
        return maths;
    }

    public static QueryApiError2 formulaEvaluationError(FormulaEvaluationErrorDetails details) {
        QueryApiError2 maths = new QueryApiError2();
        maths.reason = ErrorCode2.FORMULA_EVALUATION_ERROR;
        maths.internalReason = ErrorCode.GENERIC_FORMULA_EVALUATION_ERROR;
        maths.defaultMessage = Messages.get(messages[46]);
        maths.details = details;
        return maths;
    }

    /**
     * The formula appears in both messages: after the localized text and a raw table fragment for
     * display, and after another fragment in debug.
     */
    public static QueryApiError2 unsupportedFormula(String formula, FormulaEvaluationErrorDetails details) {
        QueryApiError2 maths = new QueryApiError2();
        maths.reason = ErrorCode2.FORMULA_EVALUATION_ERROR;
        maths.internalReason = ErrorCode.UNSUPPORTED_FORMULA;
        maths.defaultMessage = Messages.get(messages[24]) + messages[37] + formula;
        maths.debug = messages[20] + formula;
        maths.details = details;
        return maths;
    }

    public static QueryApiError2 invalidCustomSql(Exception e, String message) {
        QueryApiError2 invalid = new QueryApiError2();
        invalid.reason = ErrorCode2.DATABASE_QUERY_ERROR; // problem with SQL
        invalid.internalReason = ErrorCode.INVALID_CUSTOM_SQL;
        invalid.defaultMessage = Messages.get(messages[15]);
        return invalid;
    }

    public static QueryApiError2 queryNotSupported(String query) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.INVALID_REQUEST;
        apiError.internalReason = ErrorCode.QUERY_NOT_SUPPORTED;
        apiError.defaultMessage = Messages.get(messages[42]);
        apiError.defaultMessage = query;
        return apiError;
    }

    /**
     * debug wraps the scenario id between two table fragments; the display text is the shared
     * multi-tenant message.
     */
    public static QueryApiError2 multiTenantReportScenario(int scenarioId) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.INVALID_REQUEST;
        apiError.internalReason = ErrorCode.MULTI_TENANT_REPORT_SCENARIO;
        apiError.debug = messages[18]+scenarioId+messages[29];
        apiError.defaultMessage = multiTenantMessage();
        return apiError;
    }

    /**
     * Shared localized message for every multi-tenant factory below; the factories differ only in
     * how they fill debug.
     */
    private static String multiTenantMessage()
    {
        return Messages.get(messages[31]);
    }

    public static QueryApiError2 multiTenantFromRequest(RestApiException failure) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.INVALID_REQUEST;
        apiError.internalReason = ErrorCode.MULTI_TENANT_REPORT_SCENARIO;
        apiError.debug = failure.getMessage();
        apiError.defaultMessage = multiTenantMessage();
        return apiError;
    }

    public static QueryApiError2 multiTenantFromContext(DataTableRef address, TenantException failure) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.INVALID_REQUEST;
        apiError.internalReason = ErrorCode.MULTI_TENANT_REPORT_SCENARIO;
        apiError.debug = failure.getMessage();
        apiError.defaultMessage = multiTenantMessage();
        return apiError;
    }

    /**
     * The source is turned into text through string concatenation, so a null source shows as
     * "null".
     */
    public static QueryApiError2 multiTenantFromSource(SourceNode source) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.INVALID_REQUEST;
        apiError.internalReason = ErrorCode.MULTI_TENANT_REPORT_SCENARIO;
        apiError.debug = messages[14]+source+messages[51];
        apiError.defaultMessage = multiTenantMessage();
        return apiError;
    }

    public static QueryApiError2 multiTenantFromError(QueryException error) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.INVALID_REQUEST;
        apiError.internalReason = ErrorCode.MULTI_TENANT_REPORT_SCENARIO;
        apiError.debug = error.getMessage();
        apiError.defaultMessage = multiTenantMessage();
        return apiError;
    }

    public static QueryApiError2 multiTenantFromDebug(String debug) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.INVALID_REQUEST;
        apiError.internalReason = ErrorCode.MULTI_TENANT_REPORT_SCENARIO;
        apiError.debug = debug;
        apiError.defaultMessage = multiTenantMessage();
        return apiError;
    }

    public static QueryApiError2 infiniteValues() {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.INVALID_REQUEST;
        apiError.internalReason = ErrorCode.INFINITE_VALUES;
        apiError.defaultMessage = multiTenantMessage();
        return apiError;
    }

    /**
     * Shares its internal code with invalidSourceModel, but reports INVALID_REQUEST instead of
     * MODEL_SOURCES_UNSUPPORTED.
     */
    public static QueryApiError2 invalidExpansionError(QueryException error) {
        QueryApiError2 apiError = new QueryApiError2();
        apiError.reason = ErrorCode2.INVALID_REQUEST;
        apiError.internalReason = ErrorCode.INVALID_SOURCE_MODEL_EXPANSION;
        apiError.debug = error.getMessage();
        apiError.defaultMessage = Messages.get(messages[44]);
        return apiError;
    }

    /**
     * The exception message goes into debug, and the display message is the generic localized
     * text.
     */
    public static QueryApiError2 ioError(IOException e) {
        QueryApiError2 failure = new QueryApiError2();
        failure.debug = e.getMessage();
        failure.reason = ErrorCode2.INTERNAL_SERVER_ERROR;
        failure.defaultMessage = Messages.get(messages[5]);
        return failure;
    }

    /**
     * column must be non-null because it is dereferenced at once. debug records the rejected
     * value, the column name, its type and its granularity, and a null granularity appears as
     * "null". The caller's message becomes the display text as is.
     */
    public static QueryApiError2 validationFailureWithValue(Object value, Column2 column, String message) {
        QueryApiError2 failure = new QueryApiError2();
        String columnName = column.getName();
        FieldType2 columnType = column.getType();
        Double threshold = column.getGranularity();

        failure.debug = messages[8]+value+messages[41]+columnName+" "+columnType+messages[10]+threshold;
        failure.reason = ErrorCode2.INVALID_REQUEST;
        failure.internalReason = ErrorCode.VALIDATION_ERROR;
        failure.defaultMessage = message;

        return failure;
    }

    /**
     * Both messages are built from raw table fragments around the plugin name, with no Messages
     * lookup.
     */
    public static QueryApiError2 dataEngineNotReady(String plugin) {
        QueryApiError2 failure = new QueryApiError2();
        failure.debug = messages[16]+plugin+messages[38];
        failure.reason = ErrorCode2.DATA_ENGINE_NOT_READY_OR_RESTARTING;
        failure.internalReason = ErrorCode.DATA_ENGINE_NOT_READY_OR_RESTARTING;
        failure.defaultMessage = messages[2]+plugin+messages[45];

        return failure;
    }

    /**
     * Unlike mathsError, this exposes INTERNAL_SERVER_ERROR publicly while keeping MATHS_ERROR as
     * the internal code.
     */
    public static QueryApiError2 internalMathsError(String message) {
        QueryApiError2 failure = new QueryApiError2();
        failure.reason = ErrorCode2.INTERNAL_SERVER_ERROR;
        failure.internalReason = ErrorCode.MATHS_ERROR;
        failure.debug = message;
        failure.defaultMessage = Messages.get(messages[49]);

        return failure;
    }

    /**
     * Entries are read by fixed index throughout the class, some as Messages keys and some as raw
     * text fragments. Java initializes the class before any static factory runs, so the array is
     * filled before first use even though it is declared after the methods.
     */
    private static final String[] messages;
    // Decodes the message keys from two encoded blocks of length-prefixed chunks.
    static {
        // The size must exceed the highest index the class reads, which is 57.
        String[] decoded = new String[58];
        int count = 0;
        String block = "";
        int blockLength = block.length();
        // Length of the first chunk. Each later length is read from the character that follows the
        // chunk before it.
        char chunkLength = 27;
        // Starts one before the block because the loop increments first, so each chunk begins just
        // after its length character.
        int position = -1;
        int key = 65;
        boolean lastBlock = false;
        if (blockLength > 0) while (true) {
            position++;
            char[] chars = block.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters; positions 5 and 6 share a value.
                switch (index % 7) {
                    case 0:
                        mask = 52;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 33;
                        break;
                    case 4:
                        mask = 48;
                        break;
                    case 5:
                        mask = 37;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                // Each character is XORed with the block key combined with the position mask;
                // applying the same XOR again restores the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal entries share one String instance.
            decoded[count++] = new String(chars).intern();

            // Moves to the next length character. If one remains, its value sets the next chunk's
            // length.
            position += chunkLength;
            if (position < blockLength) {
                chunkLength = block.charAt(position);
                continue;
            }
            // The second block is the last one, so running out of it ends the loop.
            if (lastBlock) {
                break;
            }
            // Switches to the second block with its own key and initial chunk length, resetting
            // the position in the same way as at the start.
            block = "";
            blockLength = block.length();
            chunkLength = 26;
            position = -1;
            key = 7;
            lastBlock = true;
        }
        messages = decoded;
    }

    /**
     * details is deep-copied through its own copy; the other fields are strings and enums, so
     * sharing those references is enough.
     */
    public QueryApiError2(QueryApiError2 copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        reason = copyFrom.reason;
        defaultMessage = copyFrom.defaultMessage;
        validationMessage = copyFrom.validationMessage;
        details = (QueryApiErrorDetails)(copyFrom.details==null?null:copyFrom.details.copy());
        debug = copyFrom.debug;
        comment = copyFrom.comment;
        internalReason = copyFrom.internalReason;
    }

    @MethodAnnotation
    protected void copyValuesFrom(QueryApiError2 copyFrom) {
        super.copyFrom(copyFrom);
        reason = copyFrom.reason;
        defaultMessage = copyFrom.defaultMessage;
        validationMessage = copyFrom.validationMessage;
        details = (QueryApiErrorDetails)(copyFrom.details==null?null:copyFrom.details.copy());
        debug = copyFrom.debug;
        comment = copyFrom.comment;
        internalReason = copyFrom.internalReason;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new QueryApiError2(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
        QueryApiError2 other = (QueryApiError2)obj;
        if (reason!=other.reason) { return false; }
        if (defaultMessage!=other.defaultMessage) {
            if (defaultMessage==null) { return false; }
            if (other.defaultMessage==null) { return false; }
            if (!defaultMessage.equals(other.defaultMessage)) { return false; }
        }
        if (validationMessage!=other.validationMessage) {
            if (validationMessage==null) { return false; }
            if (other.validationMessage==null) { return false; }
            if (!validationMessage.equals(other.validationMessage)) { return false; }
        }
        if (details!=other.details) {
            if (details==null) { return false; }
            if (other.details==null) { return false; }
            if (details.getClass()!=other.details.getClass()) { return false; }
            if (!BeanUtils3.equalsFields(details,other.details,filterForNested)) { return false; }
        }
        if (debug!=other.debug) {
            if (debug==null) { return false; }
            if (other.debug==null) { return false; }
            if (!debug.equals(other.debug)) { return false; }
        }
        if (comment!=other.comment) {
            if (comment==null) { return false; }
            if (other.comment==null) { return false; }
            if (!comment.equals(other.comment)) { return false; }
        }
        if (internalReason!=other.internalReason) { return false; }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        QueryApiError2 other = (QueryApiError2)obj;
        if (reason!=other.reason) { return false; }
        if (defaultMessage!=other.defaultMessage) {
            if (defaultMessage==null) { return false; }
            if (other.defaultMessage==null) { return false; }
            if (!defaultMessage.equals(other.defaultMessage)) { return false; }
        }
        if (validationMessage!=other.validationMessage) {
            if (validationMessage==null) { return false; }
            if (other.validationMessage==null) { return false; }
            if (!validationMessage.equals(other.validationMessage)) { return false; }
        }
        if (details!=other.details) {
            if (details==null) { return false; }
            if (other.details==null) { return false; }
            if (details.getClass()!=other.details.getClass()) { return false; }
            if(!details.equalsValue((Bean)other.details)) { return false; }
        }
        if (debug!=other.debug) {
            if (debug==null) { return false; }
            if (other.debug==null) { return false; }
            if (!debug.equals(other.debug)) { return false; }
        }
        if (comment!=other.comment) {
            if (comment==null) { return false; }
            if (other.comment==null) { return false; }
            if (!comment.equals(other.comment)) { return false; }
        }
        if (internalReason!=other.internalReason) { return false; }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + (reason==null ? 0 : reason.ordinal());
        result = 31 * result + (defaultMessage==null ? 0 : defaultMessage.hashCode());
        result = 31 * result + (validationMessage==null ? 0 : validationMessage.hashCode());
        result = 31 * result + (details==null ? 0 : details.hashCode());
        result = 31 * result + (debug==null ? 0 : debug.hashCode());
        result = 31 * result + (comment==null ? 0 : comment.hashCode());
        result = 31 * result + (internalReason==null ? 0 : internalReason.ordinal());
        return result;
    }
}
