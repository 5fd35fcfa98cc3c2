package com.quarelia;

import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * The second request limiter of the {@link HandlerChain}: it sets no limits of its own, so it refuses no request and
 * keeps no usage; the chain's steps pass through it.
 */
public class PstSourceConfig implements RequestLimiter {

	@Override
	public void enforce(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession) {
	}

	@Override
	public void check(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession) {
	}

	@Override
	public void release(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession, TokenUsage3 usage) {
	}

	@Override
	public void recordUsage(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession, TokenUsage3 usage) {
	}

	@Override
	public void addUsage(List<Identity> callerChain, IntegrationContext<?> context, HttpSession webSession, TokenUsage3 usage) {
	}
}
