package com.quarelia;

import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.EncodingException;
import com.quarelia.util.ModelOutputException;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StringUtils;
import com.quarelia.util.TextStyle;

/**
 * Abstract base class for API response handlers providing common functionality.
 * Handles token usage tracking, cost calculation, timing measurements, and logging.
 *
 * @param <CREQ> the type of API request this handler processes
 */
public abstract class RequestMetrics<CREQ extends ApiRequest2> {

    static final Logger logger;

    private static final LogFileWriter logFileWriter;

    /**
     * The original API request that generated this response
     */
    public final CREQ request;

    /**
     * The API provider for this response
     */
    public final IntegrationContext<?> provider;

    /**
     * The streaming mode of this response
     */
    public final StreamMode mode;

    /**
     * The timing information for this response
     */
    public final ModelUsageStats timing;

    /**
     * The session ID associated with this request
     */
    public final String sessionId;

    private TokenUsage3 usage;

    /**
     * Whether timing, speed and cost are printed to the debug log
     */
    protected final boolean debugMode;

    /**
     * Constructs a new response handler.
     *
     * @param mode the streaming mode for this response
     * @param request the original API request
     * @param sessionId the session ID associated with this request
     * @param appConfig whether to print info to the console
     */
    protected RequestMetrics(StreamMode mode, CREQ request, String sessionId, boolean appConfig) throws SettingException, EncodingException
    {
        this.debugMode = appConfig;

        this.provider = request.context;
        this.mode = mode;
        this.request = request;
        this.sessionId = sessionId;
        this.timing = request.getTiming();
    }

    /**
     * Finalizes the response handling process.
     * Marks completion time, validates the response, and logs usage data.
     */
    protected final void finishRequest() throws SettingException, EncodingException
    {
        if (mode.isSingleShot()) {
            usage = createUsage();
            if (request.isStreaming())
            {
                logFileWriter.logEvent(provider.settings.apiKey, provider.settings.name, provider.identifier, true, false, usage.inputTokens, usage.outputTokens, usage.cost, stringTable[4], provider.settings.getEndpoint(provider.identifier));
            }
        }

        checkRequest();

        if (mode != StreamMode.SINGLE_SHOT && timing.firstTokenTimestamp == null && hasAnyOutput())  timing.firstTokenTimestamp = System.currentTimeMillis();
        if (mode != StreamMode.SINGLE_SHOT && timing.firstFinalMessageTokenTimestamp == null && hasThinkingText())  timing.firstFinalMessageTokenTimestamp = System.currentTimeMillis();
        if (mode.isSingleShot()) timing.endTimestamp = System.currentTimeMillis();
        timing.modelIdUsed = getModelId();
        if (provider.options != null)
            timing.modelContextWindow =provider.options.modelContextWindow;

        if (usage != null) {
            timing.allInputTokens = usage.inputTokens;
            timing.cachedInputTokens = usage.cachedTokens;
            timing.allOutputTokens = usage.outputTokens;
            timing.reasoningOutputTokens = getReasoningTokens();
            // Estimate reasoning tokens from the share of the text lengths
            if(timing.allOutputTokens != null && timing.reasoningOutputTokens == null && getContent() != null) {
                int contentSize = getThinking() == null ? 0 : getThinking().length();
                int outputSize =  getContent().length();
                int totalSize = contentSize + outputSize;
                if (totalSize > 0)
                    timing.reasoningOutputTokens =  (long) (outputSize / ((double) totalSize) * timing.allOutputTokens);
            }
            timing.totalCost = usage.cost;
        }

        timing.computeDerivedMetrics();

        if (mode.isSingleShot()) {

            if (debugMode) {
                String key = TextStyle.current().getEnabledText();
                String time = SizeAndTimeFormatter.getCurrent().formatDuration(timing.timeOverall * 1000);
                JsonValidator.addLine(stringTable[2] + key + " " + time + stringTable[6]);

                Long tokenCount = getTokenCount();
                if (tokenCount != null && tokenCount > 0L) {
                    if (timing.timeOverall > 0.0) {
                        double tpsMetric = 1.0 / ( timing.timeOverall / tokenCount);
                        key = TextStyle.current().getEnabledText();
                        String tpsMetricStr = SizeAndTimeFormatter.getCurrent().formatDouble(tpsMetric);
                        JsonValidator.addLine(stringTable[1] + key + " " +  tpsMetricStr + stringTable[5]);
                    }
                }
            }

            // Cost is computed as part of TokenUsage
            if (debugMode && usage.cost != null) {
                String key = TextStyle.current().getEnabledText();
                String cost = SizeAndTimeFormatter.getCurrent().formatCurrency(stringTable[0], usage.cost.doubleValue());
                JsonValidator.addLine(stringTable[7] + key + " " + cost + stringTable[3]);
            }

        }
    }

    /**
     * Checks if the response has any content (thinking text, tool calls, or regular content).
     *
     * @return true if the response has any kind of content
     */
    public final boolean hasAnyOutput() {
        return hasThinkingText() || hasToolCalls() || hasContentText();
    }

    /**
     * Checks if the response has thinking text.
     *
     * @return true if thinking text is available and not blank
     */
    public final boolean hasThinkingText() {
        return (getThinking() != null) && !StringUtils.isBlank(getThinking());
    }

    /**
     * Checks if the response has regular content text.
     *
     * @return true if content text is available and not blank
     */
    public final boolean hasContentText() {
        return (getContent() != null) && !StringUtils.isBlank(getContent());
    }

    public abstract String getModelName();

    public abstract void persist();

    public abstract void release();

    public abstract SharedIntArrayBase getStreamSource();

    protected abstract void checkRequest() throws SettingException, EncodingException;

    /** The error for a response whose output the model failed to give or refused. */
    protected static ModelOutputException outputError(String message) {
        return new ModelOutputException(message);
    }

    /** The error for a response that the model gave in a form the request does not allow. */
    protected static SettingException settingError(String message) {
        return new SettingException(message);
    }

    public abstract void addToHistory();

    /**
     * Gets the regular text content of the response.
     *
     * @return the content text, or null if no content
     */
    public abstract String getContent();

    /**
     * Gets the thinking text of the response.
     *
     * @return the thinking text, or null if no thinking text
     */
    public abstract String getThinking();

    /**
     * Gets the tool calls of the response.
     *
     * @return the tool calls, or null if there are none
     */
    public abstract List<Triple> getToolCalls();

    /**
     * Checks if the response has tool calls.
     *
     * @return true if tool calls are available
     */
    public final boolean hasToolCalls() {
        return getToolCalls() != null;
    }

    /**
     * Marks the response as completed, recording end time and calculating metrics.
     */
    public void markEnded() {
        timing.functionsStartedTimestamp = timing.endTimestamp;
        timing.endTimestamp = System.currentTimeMillis();
        timing.computeDerivedMetrics();
    }

    /**
     * Gets the token count for this response.
     *
     * @return the token count, or null if unavailable
     */
    public abstract Long getTokenCount();

    public abstract Long getReasoningTokens();

    /**
     * Gets the token usage information for this response.
     * Creates a new usage object while none has been recorded.
     *
     * @return the token usage data
     */
    public final TokenUsage3 getUsage() {
        if (usage == null)
            return createUsage();
        return usage;
    }

    /**
     * Creates the token usage for this response.
     *
     * @return the token usage data
     */
    protected abstract TokenUsage3 createUsage();

    /**
     * Gets the request start date.
     *
     * @return the start date for this response
     */
    public abstract Date getStartDate();

    public String getModelId() {
        return null;
    }

    /**
     * Gets the response message as a structured object.
     *
     * @return the response message
     */
    public abstract RequestHandler getResponseMessage();

    private static String[] decodedStrings;

    public static void setStrings(String[] strings)
    {
        RequestMetrics.decodedStrings = strings;
    }

    public static String[] getStrings()
    {
        return decodedStrings;
    }

    private static final String[] stringTable;

    /**
     * XOR-decodes one table entry with the given key.
     */
    private static String decode(String part, int key)
    {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 93;
                    break;
                case 4:
                    mask = 107;
                    break;
                case 5:
                    mask = 45;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static
    {
        String[] strings = new String[8];
        int count = 0;
        setStrings(null);

        // Each entry is preceded by its length, the first length is fixed
        String encoded = "";
        int length = encoded.length();
        char partLength = '\u0006';
        int index = -1;
        if (length > 0) while (true) {
            strings[count++] = decode(encoded.substring(++index, index + partLength), 54);
            if ((index += partLength) >= length)
                break;
            partLength = encoded.charAt(index);
        }

        encoded = "";
        length = encoded.length();
        partLength = '\u0003';
        index = -1;
        while (true) {
            strings[count++] = decode(encoded.substring(++index, index + partLength), 123);
            if ((index += partLength) >= length)
                break;
            partLength = encoded.charAt(index);
        }

        stringTable = strings;
        logger = LoggerHolder.logger;
        logFileWriter = LogFileWriter.create();
    }

}
