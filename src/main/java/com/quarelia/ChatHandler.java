package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.queryapi.QueryApiError2;
import com.quarelia.util.CodedException;
import com.quarelia.util.Constants;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.RequestException;

/**
 * The handler of one chat request to an AI integration: it binds the chat request from the body of the HTTP request,
 * holds the integration context that answers it and the conversation state that the answer is written to, and builds
 * responses and messages through the engine hooks that its subclasses give (AbstractRestIntegrationRequest).
 */
public abstract class ChatHandler<INTEGRATION extends AbstractAiIntegration, REQUEST extends ChatRequest, RESPONSE extends MessageWrapper, MESSAGE extends ChatMessage3> {

	/** The media type of a response that is streamed as server-sent events. */
	private static final String EVENT_STREAM = "text/event-stream";

	/** Whether the request asked for debugging details (the engine adds them to its failures). */
	protected final boolean appConfig;

	/** The binding of the REST API's beans, as the handler was given it (the tools describe their failures with it). */
	protected final JsonBinder restParams;

	/** The name that the request's query trace is filed under: the request's path. */
	protected final String filterName;

	/** The class that the request body is bound to. */
	protected final Class<REQUEST> requestClass;

	/** The HTTP request being answered. */
	public final HttpRequest2 httpRequest;

	/** The chat request bound from the body of the HTTP request. */
	public final REQUEST request;

	/** The chat request, under the name that the subclasses read its settings by. */
	protected final REQUEST settings;

	/** The conversation state that the exchange writes its answer to. */
	public final ModelHandle session = ModelHandle.create();

	/** The integration that answers the request; set by {@link #loadConfig()}. */
	private IntegrationContext<INTEGRATION> context;

	public ChatHandler(boolean appConfig, JsonBinder restConfig, Class<REQUEST> requestClass, HttpRequest2 httpRequest) throws RequestException {
		this.appConfig = appConfig;
		this.restParams = restConfig;
		this.requestClass = requestClass;
		this.httpRequest = httpRequest;
		this.filterName = httpRequest.path;
		try {
			this.request = RestApi.parse(restConfig, httpRequest, requestClass, false, null);
		} catch (RestApiException e) {
			throw new RequestException(e.getMessage());
		}
		this.settings = this.request;
	}

	/** Creates the context of the integration that answers the request. */
	protected abstract IntegrationContext<INTEGRATION> createLoader() throws CodedException;

	/** Loads the integration that answers the request. */
	protected void loadConfig() throws CodedException {
		this.context = createLoader();
	}

	/** The context of the integration that answers the request; null until {@link #loadConfig()}. */
	public IntegrationContext<INTEGRATION> getContext() {
		return context;
	}

	/** The settings that the request is made with: the context of its integration (its model profile is {@code config}). */
	public IntegrationContext<INTEGRATION> getRequestSettings() {
		return getContext();
	}

	/**
	 * The project that the chat belongs to, as the stored chats are kept by (Chat.project; Listener3 replays the last
	 * chat of the handler's integration, project and report). A chat request names none, so a handler's chats are
	 * those of no project; a handler over a project's report gives its own.
	 */
	public String getProject() {
		return null;
	}

	/** The report that the chat belongs to (Chat.report); none, as for {@link #getProject()}. */
	public String getReport() {
		return null;
	}

	/** The context of the integration that answers the request. */
	public IntegrationContext<INTEGRATION> getIntegration() {
		return getContext();
	}

	/** The settings that the request is made with, as {@link #getRequestSettings()} gives them. */
	public IntegrationContext<INTEGRATION> getSettings() {
		return getRequestSettings();
	}

	/** The binding of the REST API's beans. */
	public JsonBinder getRestConfig() {
		return restParams;
	}

	/** The tools that the model may call while it answers; null where it may call none. */
	protected abstract Pipeline createPipeline();

	/** The name of the model that the request asks about. */
	protected abstract String getModelName();

	/** The key of the query that the request asks about. */
	protected abstract String getQueryKey();

	/** The helper that answers the request's commands (the dummy provider's responder). */
	protected abstract Listener3<INTEGRATION, REQUEST, RESPONSE, MESSAGE, ? extends ChatHandler<INTEGRATION, REQUEST, RESPONSE, MESSAGE>> createHelper();

	/** Runs the request's query; answers the failure to report, or null where the query ran. */
	protected abstract ErrorResponse runQuery();

	/** The failure of a request whose settings are incomplete. */
	protected RequestException configError(String message) {
		return new RequestException(HttpStatus2.CODE_400_BAD_REQUEST, message);
	}

	/** The response that reports a failure of the request's query. */
	protected ErrorResponse describeFailure(QueryApiError2 info) {
		ErrorResponse response = new ErrorResponse(info.defaultMessage, HttpStatus2.CODE_400_BAD_REQUEST.code);
		response.queryReason = info.reason;
		response.queryInternalReason = info.internalReason;
		return response;
	}

	/**
	 * The HTTP answer of the request: the failure of its query where the query fails, else the response built so far,
	 * as JSON.
	 */
	public HttpResponse2 buildResponse() {
		onStart();
		try {
			ErrorResponse failure = runQuery();
			if (failure != null)
				return HttpResponse2.ofTypedText(HttpStatus2.CODE_400_BAD_REQUEST, getJsonBinder().toJsonWithFlag(failure, false), Constants.TYPE_JSON);
			return HttpResponse2.jsonText(getJsonBinder().toJsonWithFlag(currentResponse(), false));
		} finally {
			finish();
		}
	}

	/** The binding that the answer's beans are read and written with. */
	public JsonBinder getJsonBinder() {
		return getRestConfig();
	}

	/** The binding that the model's replies are read with. */
	public JsonBinder getClient() {
		return getJsonBinder();
	}

	/** Adds the names of the fields that the structured answer leaves out; the plain handler leaves out none. */
	protected void collectFields(Set<String> fields) {
	}

	/** Whether the client asked for the answer as a stream of events. */
	public boolean isStreaming() {
		for (Map.Entry<String, String> header : httpRequest.headers.entrySet()) {
			if ("Accept".equalsIgnoreCase(header.getKey()) && header.getValue() != null
					&& header.getValue().contains(EVENT_STREAM))
				return true;
		}
		return false;
	}

	/** The name of the request, for messages: its path. */
	public String getRequestName() {
		return httpRequest.path;
	}

	/** Called when the exchange starts. */
	protected void onStart() {
	}

	/** Ends the exchange: the conversation state is post-processed. */
	public void finish() {
		session.postProcess();
	}

	/** An empty response of the engine. */
	protected abstract RESPONSE newResponse();

	/** An empty message of the engine. */
	protected abstract MESSAGE newMessage();

	/** The response that the engine has built so far. */
	protected abstract RESPONSE currentResponse();

	/** Hands the model request to the engine. */
	protected abstract void applyRequest(ApiRequest2 req) throws RequestException;

	/** Sends the model request and answers the engine's response. */
	protected abstract RESPONSE sendRequest(RequestMetrics bytesSent) throws RequestException, SettingException;

	/** An assistant message with the text and the reasoning (null where there is none). */
	public MESSAGE createMessage(String text, String reasoning) {
		MESSAGE message = newMessage();
		message.assign(MessageRole.ASSISTANT, text, reasoning);
		return message;
	}

	/** A response that carries the message. */
	public RESPONSE run(MESSAGE message) {
		RESPONSE response = newResponse();
		response.message = message;
		return response;
	}

	/** Closes the stream that an answer was written to. */
	public static void release(OutputStream out) {
		if (out == null)
			return;
		try {
			out.close();
		} catch (IOException e) {
			// the answer is written; the stream is gone either way
		}
	}
}
