package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.bean.Bean;
import com.quarelia.ent.omniserver.security.provider.LoginMode;
import com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.RequestException;
import com.quarelia.util.UrlUtil;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * Works out what needs to happen to send the user to the appropriate sign in page and then do that.
 * <p>
 * The 'appropriate place' is either:<br>
 *  * The OmniServer Login page<br>
 *  * An OIDC provider's sign in page<br>
 *  * A page asking whether a different sign in is OK<br>
 */
class LoginResolver {
	
	private final LoginAttempt context;
	
	LoginResolver(LoginAttempt context) {
		this.context = context;
	}
	
	/**
	 * Resolves the HTTP request into the 'correct' action.
	 */
	HttpResponse2 login() throws AbstractHandler2 {
		OpenIDConnectProvider oidcProvider = OidcUrls.requestedProvider(context);
		if (oidcProvider != null) {
			Log.logger.trace(strings[10]);
			return new OidcAuthRedirect(context, oidcProvider).buildRedirect(false);
			
		} else if (LoginMode.LOGIN.matches(context.request)) {
			Log.logger.trace(strings[12]);
			return new LoginResolver(context).resolveLogin();
			
		} else if (LoginMode.SWITCH.matches(context.request)) {
			OpenIDConnectProvider allowedSsoProvider = (context.getChosenLogin()==null ? null : context.getChosenLogin().getProvider(context.config));
			if (allowedSsoProvider != null) {
				// OIDC user switch and authorized SSO provider				
				Log.logger.trace(strings[0]);
				
				// Go to 'different sign in was needed' page, so they can switch back to SSO provider...
				if (allowedSsoProvider.isAvailable() || context.config.providers.size()>1)
					return LoginResponses.differentLoginRequiredPage(context.request, context.config, context.getChosenLogin(), allowedSsoProvider, true, context.responseBean);
					
				// OIDC user switch required to log in using a non-SSO provider
				else
					throw new OidcConfigException(context.request, strings[4]);
				
			} else {
				Log.logger.trace(strings[11]);
				return LoginResponses.loginRequiredAppPage(context.server,
						context.request, context.config, context.responseBean, context.loginOptions, context.loginParams);
			}
		} else
			throw new IllegalStateException();
	}
	
	
	/**
	 * Resolves a login request into either a 'different login' page, the login page or a
	 * redirect to the appropriate OIDC provider.
	 */
	HttpResponse2 resolveLogin() throws AbstractHandler2 {
		
		int[] flowState = FlowGuard.get();
		assert LoginResponses.isAuthorized(context);
		
		LoggedInSession existingLogin = context.getExistingLogin();
		
		// Check if they're already logged in correctly
		if (existingLogin!=null) {
			
			// See if it's with the right provider...
			OpenIDConnectProvider providerRequired = existingLogin.getProvider(context.config);
			if (providerRequired!=null) {
				
				// See if it's a different user...
				boolean differentUser;
				differentUser = !TokenValidator.checkFlags(
						existingLogin.idClaims.getBooleanClaim(strings[8]),
						existingLogin.idClaims.getStringClaim(strings[5]),
						providerRequired.allowUnverifiedEmails);

				// Ask if it's OK to change users...
				if (differentUser)
					return LoginResponses.differentLoginRequiredUnverifiedEmail(context.request, context.config, existingLogin, providerRequired);
			}
		}
				
		String requestUrl = context.request.url;
		boolean urlMatches = UrlUtil.matches(requestUrl, strings[6]);
		
		if (urlMatches) {
			// An OIDC user who is already logged in is asked whether the different login is OK
			LoggedInSession existingOidcLogin = context.getExistingLogin();
			if (existingOidcLogin!=null) {
				OpenIDConnectProvider providerRequired = existingOidcLogin.getProvider(context.config);
				if (providerRequired!=null) {
					Log.logger.trace(strings[1]);
					return LoginResponses.differentLoginRequiredPage(context.request, context.config, existingOidcLogin, providerRequired, false, context.responseBean);
				}
			}
			// No OIDC user logged in, or not with a known provider
			Log.logger.trace(strings[2]);
			return LoginResponses.loginRequiredAppPage(context.server,
					context.request, context.config, context.responseBean, context.loginOptions, context.loginParams);
		}

		/*
		 * Otherwise work out the appropriate provider and send them off to log in with that provider.
		 */
		
		OpenIDConnectProvider implicitSso  =  findProvider(context);
		if (implicitSso==null) {
			// No provider to use, so go to the login page
			Log.logger.trace(strings[13]);
			return LoginResponses.loginRequiredAppPage(context.server,
					context.request, context.config, context.responseBean, context.loginOptions, context.loginParams);
			
		} else if (context.getExistingLogin()!=null && context.getExistingLogin().hasProvider(context.config)) {
			// The user already has an OIDC session with this provider
			Log.logger.trace(strings[7]);
			if (flowState == null)
				Log.logger.trace(strings[9]);
		} else {
			Log.logger.trace(strings[9]);
		}
		
		HttpResponse2 response =  new OidcAuthRedirect(context, implicitSso).buildRedirect(true);
		if (Bean.getStateFlags() == null)
			FlowGuard.set(new int[5]);
		return response;
	}

	
	/**
	 * Determines whether the redirected auth request should use a specific OIDC provider, or whether
	 * Omni Server Login. Returns null if Omni Login is required.
	 */
	static OpenIDConnectProvider findProvider(LoginAttempt context) {
		OpenIDConnectProvider chosenLoginMode = null;
		
		if (chosenLoginMode!=null && context.getChosenLogin()!=null) {
			OpenIDConnectProvider installation = context.getChosenLogin().getProvider(context.config);
			if (installation!=null && com.quarelia.ent.omniserver.security.provider.oidc.xml.LoginMode.isSso(installation))
				chosenLoginMode = installation;
		}
		
		// Has sign in implicitly
		if (chosenLoginMode == null) {
			Set<OpenIDConnectProvider> implicitSso = context.config.providers.stream()
					.filter(y -> y.loginMode == com.quarelia.ent.omniserver.security.provider.oidc.xml.LoginMode.IMPLICIT_SSO_ALWAYS)
					.collect(Collectors.toSet());
			if (implicitSso.size()>1) {
				Log.logger.warn(strings[14]);
			} else if (implicitSso.size()==1){
				chosenLoginMode = implicitSso.iterator().next();
			}
		}
		
		// Chosen on Login Mode Chooser
		if (chosenLoginMode==null && context.chooser!=null) {
			OpenIDConnectProvider provider = context.chooser.getProvider(context.config);
			if (provider!=null && com.quarelia.ent.omniserver.security.provider.oidc.xml.LoginMode.isSso(provider))
				chosenLoginMode = provider;
		}
		
		return chosenLoginMode;
	}
	
	
	static boolean requiresOidc(LoginAttempt context) throws RequestException {
		if (LoginMode.LOGIN.matches(context.request) ||
			LoginMode.SWITCH.matches(context.request) ||
			UrlUtil.find(context.request.url, strings[3])!=null) {
			
			if (LoginResponses.isAuthorized(context))
				return true;
			else
				throw new RequestException(context.request.describe());
		} else
			return false;
	}

	private final static String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[15];
		int count = 0;
		String blob = "";
		int blobLength = ""
				.length();
		int chunkLength = '6';
		int offset = -1;
		int key = 103;
		boolean secondBlob = false;
		if (blob.length() != 0) while (true) {
			offset++;
			char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 69;
					break;
				case 4:
					mask = 19;
					break;
				case 5:
					mask = 67;
					break;
				default:
					mask = 86;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < blobLength) {
				chunkLength = blob.charAt(offset);
				continue;
			}
			if (secondBlob)
				break;
			blob = "";
			blobLength = ""
					.length();
			chunkLength = 'L';
			offset = -1;
			key = 24;
			secondBlob = true;
		}
		strings = decoded;
	}
}
