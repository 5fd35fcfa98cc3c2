/*
 * Base for request handlers. processRequest reads the request held in the ItemSync context and
 * looks up its ApiEndpoints rule, then redirects the bare endpoint path to root and strips the
 * endpoint prefix when the rule uses a path. It then either lets FeatureGate answer directly or
 * calls the subclass's load, and for gated rules passes the result through FeatureGate. Subclasses
 * may also call resolveSource and createProjectContext, which read settings, security, config and
 * report from the same context. A static BeanFlags array is shared by all handlers.
 */
package com.quarelia.entity;

import com.quarelia.ClientContext;
import com.quarelia.ProjectPermissions;
import com.quarelia.bean.BeanFlags;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.ResourceLoader2;

import java.util.Objects;

public abstract class AbstractRequestHandler implements ResourceLoader2 {

	/**
	 * The constructor rejects null, so this is non-null for every constructed handler.
	 */
	protected final ItemSync context;
	private static BeanFlags[] sharedSettings;
	/**
	 * Text of the IllegalStateException thrown by processRequest.
	 */
	private static final String message;

	static {
		// The static block only allocates the shared array, with two null slots, when nothing has
		// set it.
		if( getSharedSettings() == null ) {
			setSharedSettings(new BeanFlags[2]);
		}
		message = decodeMessage("");
	}
	
	protected AbstractRequestHandler(ItemSync c) {
		this.context = Objects.requireNonNull(c);
	}
	
	final HttpResponse2 processRequest() throws LocalizedException2 {
		if( context==null ) {
			throw new IllegalStateException(message);
		}
		
		// Redirect to root when the bare endpoint path is requested
		final ApiEndpoints rule = ApiEndpoints.forContext(context);
		String path = context.settings.path;
		// Only an exact match redirects. With urlPath "/api", the path "/api" goes to root, while
		// "/api/x" continues and is rewritten below.
		if (rule.enabled && path.equals(rule.urlPath + "")) {
			return context.settings.redirectToRoot();
		}
		
		// Re-write path if API endpoint used
		HttpRequest2 r0 = null;
		if( rule.usePath ) {
			// The request is rewritten without the endpoint prefix. Otherwise the context's own
			// request is passed on unchanged.
			r0 = context.settings.stripPrefix(rule.urlPath + "");
		}
		else {
			r0 = context.settings;
		}
			
		// Check if features are enabled
		HttpResponse2 r = null;
		
		// When the rule is gated and FeatureGate accepts the request, FeatureGate's result is
		// returned and load is never called.
		if( rule.gated && FeatureGate.isApplicable(r0) ) {
			return FeatureGate.parseRequest(r0);
		}
		else {
			r = load(r0);
		}
		
		// Let the feature gate adjust the response
		if( rule.gated ) {
			// Gated requests that FeatureGate did not handle still have their loaded response
			// post-processed.
			r = FeatureGate.applyIfEnabled(r);
		}
		return r;
	}
	
	protected String resolveSource() throws LocalizedException2 {
		String result = null;
			
		// Only report app links are resolved
		if( ReportAppUrls.isReportAppUrl(context.settings.path) ) {
			result = ToggleHandler.resolveToggle(context.settings.path);
		}
			
		return result;
	}
	
	protected ProjectPermissions createProjectContext() {
		FolderPermissions2 folderPermissions = context.security.getPermissions();
		return ViewerSettingsFactory.createSettings(ClientContext.fromRequest(context.settings), context.config, folderPermissions, context.report);
	}

	public static void setSharedSettings(BeanFlags[] sharedSettings) {
		AbstractRequestHandler.sharedSettings = sharedSettings;
	}
	public static BeanFlags[] getSharedSettings() {
		return sharedSettings;
	}

	/**
	 * Each character is XORed with 20 ^ mask, where mask cycles through seven fixed values by
	 * index mod 7. The result is interned.
	 */
	private static String decodeMessage(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		if( chars.length > 0 ) do {
			int mask;
			switch( index % 7 ) {
				case 0:
					mask = 103;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 78;
					break;
			}
			chars[index] = (char) (chars[index] ^ (20 ^ mask));
			index++;
		} while( index < chars.length );
		return new String(chars).intern();
	}
}
