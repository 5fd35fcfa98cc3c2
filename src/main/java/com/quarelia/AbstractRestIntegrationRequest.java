/*
 * Adapts a ChatHandler to a REST-backed chat by handing response and message creation, request
 * application and sending to a session object that the subclass builds. A subclass implements
 * createEngine and must call initEngine once before any delegating method runs, because getEngine
 * throws NullPointerException while the engine is unset. getJsonBinder narrows field output when
 * OpenAI structured outputs are configured.
 */
package com.quarelia;

import java.util.HashSet;
import java.util.Objects;

public abstract class AbstractRestIntegrationRequest<INTEGRATION extends AbstractAiIntegration, REQUEST extends ChatRequest, RESPONSE extends MessageWrapper, MESSAGE extends ChatMessage3, STRUCTURED_RESPONSE extends AbstractModel>
		extends ChatHandler<INTEGRATION, REQUEST, RESPONSE, MESSAGE> {

	private AbstractChatSession<INTEGRATION, REQUEST, RESPONSE, MESSAGE, STRUCTURED_RESPONSE> engine;

	public AbstractRestIntegrationRequest(boolean structured, com.quarelia.bean.restapi.JsonBinder settings, Class<REQUEST> requestClass, com.quarelia.util.HttpRequest2 integration) throws com.quarelia.util.RequestException {
		super(structured, settings, requestClass, integration);
	}

	/**
	 * Builds the engine once. The assert catches a second call only when assertions are enabled,
	 * and requireNonNull rejects a null engine so later delegates never receive one.
	 */
	protected final void initEngine() throws com.quarelia.util.RequestException {
		assert this.engine == null;
		this.engine = Objects.requireNonNull(createEngine());
	};

	@Override
	public com.quarelia.bean.restapi.JsonBinder getJsonBinder() {
		com.quarelia.bean.restapi.JsonBinder ret = super.getJsonBinder();
		// In OpenAI structured-outputs mode, the binder is restricted to the fields gathered by
		// collectFields. Otherwise the parent binder is returned unchanged.
		if (this.getRequestSettings().config.grammarStyle == GrammarStyle.OPENAI_STRUCTURED_OUTPUTS) {
			HashSet handlers = new HashSet<>();
			collectFields(handlers);
			ret = ret.withFieldProvider(JsonSchemaGenerator2.createFieldFilter(handlers));
		}
		return ret;
	}

	protected abstract AbstractChatSession<INTEGRATION, REQUEST, RESPONSE, MESSAGE, STRUCTURED_RESPONSE> createEngine() throws com.quarelia.util.RequestException;

	public AbstractChatSession<INTEGRATION, REQUEST, RESPONSE, MESSAGE, STRUCTURED_RESPONSE> getEngine() {
		return Objects.requireNonNull(this.engine);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Calling getEngine here throws at start when initEngine was never called.
		getEngine();
	}

	@Override
	protected RESPONSE newResponse() {
		return getEngine().getResponseFactory();
	}

	@Override
	protected MESSAGE newMessage() {
		return getEngine().getMessageFactory();
	}

	@Override
	protected RESPONSE currentResponse() {
		return getEngine().getCurrentResponse();
	}

	@Override
	protected void applyRequest(ApiRequest2 req) throws com.quarelia.util.RequestException {
		getEngine().applyRequest(req);
	}

	@Override
	protected RESPONSE sendRequest(RequestMetrics bytesSent) throws com.quarelia.util.RequestException, SettingException {
		return getEngine().sendRequest(bytesSent);
	}
}
