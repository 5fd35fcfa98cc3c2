/*
 * Holds the web server's URL redirection settings: an on/off switch, the context and virtual hosts
 * to match, the target, and whether the redirect is permanent. The column specs show every field
 * except the switch only while enabled is true. As a PersistentStore over RedirectConfig,
 * readFromPersistence copies all five values in from a stored view and load copies them out to a
 * new one, with no conversion in either direction. The copy, equality and hash methods cover the
 * same five fields.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

@RestApiSpec(
		@ApiInfo({
				@RestApiTypeDoc(params = @RestMethodOptions(value = "enabled", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "contextURL", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "virtualHosts", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "newContextURL", readOnly = true)),
				@RestApiTypeDoc(params = @RestMethodOptions(value = "permanent", readOnly = true))
		})
)
@TypeInfo(value = "WebServerUrlRedirection", group = "WelcomeApp")
public class WebServerUrlRedirection extends ReflectiveBean implements PersistentStore<RedirectConfig> {

	// Off by default, so a new instance does not redirect until enabled is set.
	@ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Enable url redirection", description = "Enable the " +
			"URL redirection of incoming client requests to a different host/context")
	public boolean enabled = false;

	// Null by default. Per its description, leaving it blank means requests are redirected
	// whatever their context.
	@ColumnSpec(fieldType = FieldType2.AUTO_DETECT, label = "Redirect from", requirementOptions = @RestRequirementOptions(requirement = Requirement
			.OPTIONAL), description = "The context to redirect from. Leave it blank to " +
			"redirect all the requests regardless the context. " +
			"e.g. use '/mydemo' to redirect from https://omniscopeserver/mydemo to a different host/context",
			condition = @RestParameter(name = "enabled", matchMode = ConditionOperator.IS_TRUE))
	public String contextURL = null;

	// Comma-separated host names are kept as one string; nothing in this class splits or checks
	// them.
	@ColumnSpec(label = "Virtual hosts", requirementOptions = @RestRequirementOptions(requirement = Requirement
			.OPTIONAL), description = "List of virtual hosts (comma separated values) meaning that the redirection " +
			"will be performed only to requests to one of the listed host names. If left empty, all the incoming " +
			"requests will be redirected. e.g. 'a.domain.com, b.domain.com'",
			condition = @RestParameter(name = "enabled", matchMode = ConditionOperator.IS_TRUE))
	public String virtualHosts = null;

	// Defaults to the root path "/" rather than null, unlike the two other strings.
	@ColumnSpec(fieldType = FieldType2.TEXT, label = "Redirect to", description = "The host/context to " +
			"redirect to." +
			"For host redirection insert the full URL containing protocol and URI " +
			"(e.g. https://myserver.domain)." +
			"For context redirection just insert the subpath to the context (e.g. /mydemo.iok)",
			condition = @RestParameter(name = "enabled", matchMode = ConditionOperator.IS_TRUE))
	public String newContextURL = "/";

	// Per its description, this chooses a 301 over a 302 response; it is false by default.
	@ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Use permanent redirection", description = "If enabled, " +
			"the server responds with 301 HTTP code (Moved Permanently). Else a 302 HTTP response is returned " +
			"(Moved Temporarily).", condition = @RestParameter(name = "enabled", matchMode = ConditionOperator
			.IS_TRUE))
	public boolean permanent = false;

	public WebServerUrlRedirection() {
	}

	@Override
	public void readFromPersistence(final RedirectConfig dataview, final RefreshOwner owner) {
		// Overwrites every field, nulls included, so none of the field defaults survive a read.
		enabled = dataview.enabled;
		contextURL = dataview.contextURL;
		virtualHosts = dataview.virtualHosts;
		newContextURL = dataview.newContextURL;
		permanent = dataview.permanent;
	}

	@Override
	public RedirectConfig load(final RefreshOwner owner) {
		// Returns a new RedirectConfig on each call. The booleans are copied by value and the
		// strings are shared.
		final RedirectConfig dataView = new RedirectConfig();
		dataView.enabled = enabled;
		dataView.contextURL = contextURL;
		dataView.virtualHosts = virtualHosts;
		dataView.newContextURL = newContextURL;
		dataView.permanent = permanent;
		return dataView;
	}

	public WebServerUrlRedirection(final WebServerUrlRedirection copyFrom, final ArgumentHolder marker) {
		// Every field is a boolean or a String, so plain assignment gives a copy that shares
		// nothing mutable.
		this.enabled = copyFrom.enabled;
		this.contextURL = copyFrom.contextURL;
		this.virtualHosts = copyFrom.virtualHosts;
		this.newContextURL = copyFrom.newContextURL;
		this.permanent = copyFrom.permanent;
	}

	@MethodAnnotation
	protected void copyFields(final WebServerUrlRedirection copyFrom) {
		this.enabled = copyFrom.enabled;
		this.contextURL = copyFrom.contextURL;
		this.virtualHosts = copyFrom.virtualHosts;
		this.newContextURL = copyFrom.newContextURL;
		this.permanent = copyFrom.permanent;
	}

	@MethodAnnotation
	@Override
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		WebServerUrlRedirection other = (WebServerUrlRedirection) obj;
		// Booleans compare with !=. Strings are equal when they are the same reference, both null,
		// or equal by String.equals. No field is a nested bean, so this body matches shallowEquals
		// line for line.
		if (this.enabled != other.enabled)
			return false;
		if (this.contextURL != other.contextURL && (this.contextURL == null || other.contextURL == null || !this.contextURL.equals(other.contextURL)))
			return false;
		if (this.virtualHosts != other.virtualHosts && (this.virtualHosts == null || other.virtualHosts == null || !this.virtualHosts.equals(other.virtualHosts)))
			return false;
		if (this.newContextURL != other.newContextURL && (this.newContextURL == null || other.newContextURL == null || !this.newContextURL.equals(other.newContextURL)))
			return false;
		if (this.permanent != other.permanent)
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean shallowEquals(Bean obj) {
		WebServerUrlRedirection other = (WebServerUrlRedirection) obj;
		if (this.enabled != other.enabled)
			return false;
		if (this.contextURL != other.contextURL && (this.contextURL == null || other.contextURL == null || !this.contextURL.equals(other.contextURL)))
			return false;
		if (this.virtualHosts != other.virtualHosts && (this.virtualHosts == null || other.virtualHosts == null || !this.virtualHosts.equals(other.virtualHosts)))
			return false;
		if (this.newContextURL != other.newContextURL && (this.newContextURL == null || other.newContextURL == null || !this.newContextURL.equals(other.newContextURL)))
			return false;
		if (this.permanent != other.permanent)
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int h = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false. A default
		// instance hashes to 1171027322: 1 becomes 1268, then 39308 and 1218548 for the two null
		// strings, then 37775035 after adding 47 for "/", and finally 1171027322 after the last
		// 1237.
		h = h * 31 + (this.enabled ? 1231 : 1237);
		h = h * 31 + (this.contextURL == null ? 0 : this.contextURL.hashCode());
		h = h * 31 + (this.virtualHosts == null ? 0 : this.virtualHosts.hashCode());
		h = h * 31 + (this.newContextURL == null ? 0 : this.newContextURL.hashCode());
		h = h * 31 + (this.permanent ? 1231 : 1237);
		return h;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new WebServerUrlRedirection(this, (ArgumentHolder) null);
	}
}
