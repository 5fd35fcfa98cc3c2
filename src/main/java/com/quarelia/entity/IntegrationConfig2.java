package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The integrations of the server, as its configuration keeps them: the clients that may call the server's
 * APIs with tokens it issues, and the public ones (such as the MCP client).
 */
@TypeInfo("integrationConfig")
public class IntegrationConfig2 extends Bean<IntegrationConfig2> {

	/** The issuer named in the tokens that the server issues. */
	public String omniscopeResourceServerIssuer;
	/** The secret that signs the state of the server's sign-in flows. */
	public String omniscopeResourceServerStateSigningSecret;
	public ArrayList<IntegrationDefinition> integrations;
	public ArrayList<IntegrationDefinition> publicIntegrations;

	public IntegrationConfig2() {
		this.omniscopeResourceServerIssuer = null;
		this.omniscopeResourceServerStateSigningSecret = null;
		this.integrations = new ArrayList<>();
		this.publicIntegrations = new ArrayList<>();
	}

	public IntegrationConfig2(IntegrationConfig2 copyFrom, ArgumentHolder marker) {
		this.omniscopeResourceServerIssuer = copyFrom.omniscopeResourceServerIssuer;
		this.omniscopeResourceServerStateSigningSecret = copyFrom.omniscopeResourceServerStateSigningSecret;
		this.integrations = copyList(copyFrom.integrations);
		this.publicIntegrations = copyList(copyFrom.publicIntegrations);
	}

	private static ArrayList<IntegrationDefinition> copyList(ArrayList<IntegrationDefinition> list) {
		if (list == null) return null;
		final ArrayList<IntegrationDefinition> copy = new ArrayList<>(list.size());
		for (IntegrationDefinition d : list) {
			copy.add(d == null ? null : new IntegrationDefinition(d, null));
		}
		return copy;
	}

	/** All integrations, the public ones first. */
	public List<IntegrationDefinition> getAllIntegrations() {
		final List<IntegrationDefinition> all = new ArrayList<>();
		if (publicIntegrations != null) all.addAll(publicIntegrations);
		if (integrations != null) all.addAll(integrations);
		return all;
	}

	/** Whether this configuration holds no more than the given empty one. */
	public boolean isEmpty(Object empty) {
		return empty instanceof IntegrationConfig2 && contentEquals((IntegrationConfig2) empty);
	}

	@Override
	public Bean copy() {
		return new IntegrationConfig2(this, null);
	}
}
