package com.quarelia;

import java.util.List;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.RequestException;
import com.quarelia.util.ServiceException;

/**
 * One chat with an AI integration, the engine of a chat request (AbstractRestIntegrationRequest runs the exchange
 * through it). It fills the model request: the system prompt, the context before the conversation, the conversation
 * so far and the schema of the structured answer; and it turns the model's structured answer into the next message
 * of the conversation and the response to the client. Subclasses give the prompts and the conversions
 * (DashboardChatSession).
 *
 * @param <INTEGRATION> the integration that answers
 * @param <REQUEST> the chat request: its settings and the conversation so far
 * @param <RESPONSE> the response to the client
 * @param <MESSAGE> a message of the conversation
 * @param <STRUCTURED_RESPONSE> the structured answer of the model
 */
public abstract class AbstractChatSession<INTEGRATION extends AbstractAiIntegration, REQUEST extends ChatRequest, RESPONSE extends MessageWrapper, MESSAGE extends ChatMessage3, STRUCTURED_RESPONSE extends AbstractModel>
{
    /** Whether the request asked for debugging details (the model's raw answer in the message of a failure). */
    protected final boolean debug;

    /** The class of the model's structured answer. */
    protected final Class<STRUCTURED_RESPONSE> responseClass;

    /** The integration that answers. */
    protected final IntegrationContext<INTEGRATION> chatContext;

    /** The chat request that runs the exchange. */
    protected final ChatHandler<INTEGRATION, REQUEST, RESPONSE, MESSAGE> handler;

    /** The chat request's settings and the conversation so far. */
    protected final REQUEST assistantSettings;

    /** The regional settings that dates are written in for the model. */
    protected final FormatSettings dateFormatSettings;

    /** The response built from the model's last answer; null until an answer came. */
    private RESPONSE currentResponse;

    protected AbstractChatSession(boolean debug, Class<STRUCTURED_RESPONSE> responseClass, IntegrationContext<INTEGRATION> chatContext,
            ChatHandler<INTEGRATION, REQUEST, RESPONSE, MESSAGE> handler, REQUEST assistantSettings, FormatSettings dateFormatSettings)
    {
        this.debug = debug;
        this.responseClass = responseClass;
        this.chatContext = chatContext;
        this.handler = handler;
        this.assistantSettings = assistantSettings;
        this.dateFormatSettings = dateFormatSettings != null ? dateFormatSettings : FormatSettings.system();
    }

    /** The system prompt of the model request. */
    protected abstract String buildSystemPrompt() throws ServiceException;

    /** An empty response to the client. */
    protected abstract RESPONSE createResponse();

    /** An empty message of the conversation. */
    protected abstract MESSAGE createTurn();

    /** The message of the conversation that the model's structured answer (and its reasoning, or null) gives. */
    protected abstract MESSAGE toTurn(STRUCTURED_RESPONSE response, String reasoning);

    /** The structured answer that an earlier message of the model stands for, as the model wrote it. */
    protected abstract STRUCTURED_RESPONSE toChatResponse(MESSAGE message);

    /** Whether the integration's model can answer in the structure of a schema. */
    public static boolean supportsStructuredOutput(IntegrationContext<?> context)
    {
        return Boolean.TRUE.equals(context.options.supportsStructuredOutputs);
    }

    /** The response that opens a chat before the user wrote anything; null where the chat opens with none. */
    public RESPONSE welcomeResponse()
    {
        return null;
    }

    /** Adds the conversation so far to the model request. */
    protected void appendInitialContext(ApiRequest2 e) throws ServiceException
    {
        List<ChatMessage3> messages = assistantSettings.messages;
        for (ChatMessage3 message : messages) {
            @SuppressWarnings("unchecked")
            MESSAGE turn = (MESSAGE) message;
            if (message.role == MessageRole.ASSISTANT)
                e.addAssistantMessage(handler.getJsonBinder().toJsonWithFlag(toChatResponse(turn), true));
            else
                appendCurrentDashboard(e, turn);
        }
    }

    /** Adds a message of the user to the model request; subclasses put the state it was written against before it. */
    protected void appendCurrentDashboard(ApiRequest2 e, MESSAGE message)
    {
        if (message.message != null)
            e.addUserMessage(message.message);
    }

    /** Sets how the schema of the structured answer is built (the fields it holds and the values they may take). */
    protected void configureSession(JsonSchemaOptions builder)
    {
    }

    /** Adjusts the schema of the structured answer once it is built. */
    protected void configureOptions(JsonSchema tags)
    {
    }

    /** Fills the model request: the system prompt, the conversation so far and the schema of the answer. */
    public void applyRequest(ApiRequest2 apiRequest)
            throws RequestException
    {
        apiRequest.requestCustomizer = this::configureSession;
        apiRequest.responseCustomizer = this::configureOptions;
        try {
            apiRequest.addDeveloperMessage(buildSystemPrompt());
            appendInitialContext(apiRequest);
        } catch (ServiceException ex) {
            throw new RequestException(ex.getMessage());
        }
        apiRequest.setResponseClass(responseClass);
    }

    /**
     * Turns the model's answer (a structured answer, as the prompt asks for) into the response to the client: its
     * message is the next turn of the conversation.
     */
    public RESPONSE sendRequest(RequestMetrics requestMetrics)
            throws RequestException
    {
        String content = requestMetrics.getContent();
        String reasoning = requestMetrics.getThinking();
        MESSAGE turn;
        try {
            turn = toTurn(new ResponseParser<INTEGRATION, STRUCTURED_RESPONSE>(handler, responseClass).parse(JsonParser.parseString(content)), reasoning);
        } catch (RestApiException | JsonParseException ex) {
            throw new RequestException(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, debug ? ex.getMessage() + "\n" + content : ex.getMessage());
        }
        RESPONSE response = createResponse();
        response.message = turn;
        currentResponse = response;
        return response;
    }

    /** The response built from the model's last answer; null until an answer came. */
    public RESPONSE getCurrentResponse()
    {
        return currentResponse;
    }

    /** A new message of the conversation. */
    public MESSAGE getMessageFactory()
    {
        return createTurn();
    }

    /** A new response to the client. */
    public RESPONSE getResponseFactory()
    {
        return createResponse();
    }

    /** A message of the assistant with the text and the reasoning (null where there is none). */
    public MESSAGE createMessage(String text, String reasoning)
    {
        MESSAGE message = createTurn();
        message.assign(MessageRole.ASSISTANT, text, reasoning);
        return message;
    }

    /** The failure of a chat about a model whose schema the integration may not read. */
    protected ServiceException missingSchemaError()
    {
        return new ServiceException(HttpStatus2.CODE_403_FORBIDDEN, HttpStatus2.CODE_403_FORBIDDEN.toString());
    }

    /** The failure of a query that the chat ran; internal failures are the server's, others the request's. */
    protected ServiceException toServiceException(Exception ex, boolean internal, String errorContext)
    {
        HttpStatus2 status = internal ? HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR : HttpStatus2.CODE_400_BAD_REQUEST;
        return createException(status, errorContext == null ? ex.getMessage() : errorContext + ": " + ex.getMessage(), ex);
    }

    /** A failure with the status and the message, caused by the exception. */
    protected ServiceException createException(HttpStatus2 status, String message, Exception cause)
    {
        ServiceException ex = new ServiceException(status, message);
        ex.initCause(cause);
        return ex;
    }
}
