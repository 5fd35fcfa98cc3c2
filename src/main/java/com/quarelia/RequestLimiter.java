package com.quarelia;

import java.util.List;

import javax.servlet.http.HttpSession;

import com.quarelia.util.ServiceException;

/** Limits the AI requests made in a web session: checked before a request, told of the tokens it used after. */
public interface RequestLimiter {

	/** Refuses the request (ServiceException) where the session is past its limits. */
	void enforce(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession) throws ServiceException;

	/** Checks the session's limits without counting the request. */
	void check(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession) throws ServiceException;

	/** Hands back what a request held once it is done. */
	void release(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession, TokenUsage3 usage);

	/** Records the usage of a finished request. */
	void recordUsage(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession, TokenUsage3 usage);

	/** Adds the usage of a request to the session's totals. */
	void addUsage(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession, TokenUsage3 usage);

	/** Starts a server request (HandlerChain.runStartup); a limiter of the AI requests has nothing to do at this step. */
	default void start(List<Identity> callerChain, ServerRequest<?> request, HttpSession webSession) throws com.quarelia.util.HandlerException {
	}

	/** Handles a server request (HandlerChain.runWithSettings); a limiter of the AI requests has nothing to do at this step. */
	default void handle(List<Identity> callerChain, ServerRequest<?> request, HttpSession webSession) throws com.quarelia.util.HandlerException {
	}

	/** Cleans up after a server request (HandlerChain.runAfter, and where handling failed). */
	default void cleanup(List<Identity> callerChain, ServerRequest<?> request, HttpSession webSession, RequestContext context) throws com.quarelia.util.HandlerException {
	}

	/** Handles a server request in its context (HandlerChain.runInOrder). */
	default void handleWithContext(List<Identity> callerChain, ServerRequest<?> request, HttpSession webSession, RequestContext context) throws com.quarelia.util.HandlerException {
	}

	/** Starts a server request in its context (HandlerChain.runReverse). */
	default void startWithContext(List<Identity> callerChain, ServerRequest<?> request, HttpSession webSession, RequestContext context) throws com.quarelia.util.HandlerException {
	}
}
