package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.bean.JsonUtil;
import com.quarelia.ent.omniserver.security.provider.oidc.data.LoggedInSession;
import com.quarelia.ent.omniserver.security.provider.oidc.data.LoginFlowSession;
import com.quarelia.ent.omniserver.security.provider.oidc.data.OidcSessionData;
import com.quarelia.ent.omniserver.security.provider.oidc.data.OidcToken;
import com.quarelia.ent.omniserver.security.provider.oidc.data.SessionState;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.LoginAbortException;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.ResourceHub;

import java.util.Date;
import java.util.stream.Collectors;

public class OidcDiagnostics {

	public static HttpResponse2 buildReport(HttpRequest2 context, final OidcCredential credential, final OpenIDConnectSettings providers) {
		if (!ResourceHub.isInitialized()) throw new IllegalStateException();
		Log.logger.trace(strings[15]);

		String report = strings[21];

		try {
			//context report
			{
				report = report + strings[7] + context.getRoot().name + strings[17];
				report = report + strings[31] + context.getRoot().version + strings[0];
				report = report + strings[20] + context.getRoot().getItems().stream().map(i -> i.toString()).collect(Collectors.joining(strings[19])) + strings[0];
				report = report + strings[18] + context.getRoot().properties.entrySet().stream().map(p -> p.getKey() + strings[25] + p.getValue()).collect(Collectors.joining(strings[35])) + strings[0];
			}

			//credential report
			if (credential!=null) {
				report = report + strings[13];
				report = report + strings[26] + credential.getUsername() + "\n";

				if (credential instanceof OidcSessionCredential) {
					final LoggedInSession session = ((OidcSessionCredential)credential).getSessionData();

					report = report + strings[14] + session.clientId + "\n";

					report = report + strings[4] + session.idTokenStr + "\n";

					final Date issuedAt = session.idClaims.getIssueTime();
					if (issuedAt!=null) {
						report = report + strings[28] + DateFormatCache.getSystemDateFormat().format(issuedAt) + "\n";
					}
					final Date expiresAt = session.idClaims.getExpirationTime();
					if (expiresAt!=null) {
						report = report + strings[23] + DateFormatCache.getSystemDateFormat().format(expiresAt) + "\n";
					}

					report = report + strings[29] + TextUtil.indent(JsonUtil.serialize(JsonUtil.parseString(session.idClaims.toJSONString()), true, true), 4) + "\n";
				}
				
				// JWT credential
				else if (credential instanceof JwtCredential) {
					report = report + strings[32] + ((JwtCredential)credential).getClaims() + "\n";
					report = report + strings[6] + ((JwtCredential)credential).getToken() + "\n";
				}
				

				report = report + "\n";
			}

			//pending login report
			{
				final OidcSessionData sessionData = OidcSessionData.fromContext(context);
				final LoginFlowSession pendingLoginSession = sessionData.getLoginFlow();
				if (pendingLoginSession!=null) {
					report += strings[34];
					report += strings[36] + SessionState.fromState(pendingLoginSession.state) + "\n";
					report += strings[10] + pendingLoginSession.nonce + "\n";
					report += strings[30];
					report += strings[8] + pendingLoginSession.provider.getLabel() + "\n";
					report += strings[22] + pendingLoginSession.provider.clientId + "\n";
					report += strings[24] + TextUtil.indent(JsonUtil.serialize(JsonUtil.parseString(pendingLoginSession.providerMetadata.toJSONObject().toJSONString()), true, true), 4) + "\n";
					report += "\n";
				}
			}

			//security token report
			{
				final OidcToken oidcToken;

				if ((oidcToken=OidcTokenReader.readToken(context))!=null) {
					report += strings[11];
					report += strings[9] + oidcToken.subject + "\n";
					report += strings[1] + oidcToken.providerKey;
					final OpenIDConnectProvider provider = oidcToken.findProvider(providers);
					if (provider==null) {
						report += strings[16];
					} else {
						report += strings[37] + provider.getTypeName() + "";
					}
					report += strings[0];
				}
			}
			
			//IdP providers report
			if (providers!=null) {
				report += strings[33];
				for (OpenIDConnectProvider p : providers.providers) {
					report += strings[12] + p.getLabel() + strings[5] + p.clientId + "\n";
				}
			}
		} catch (Exception e) {
			ErrorReporter3.reportWarning(e);
			e.printStackTrace();
		}

		report = report + strings[27];
		return HttpResponse2.plainTextOk(strings[3] + report );
	}

	public static void check(LoginAttempt loginAttempt, OidcCredential credential) throws LoginAbortException {
		if (!ResourceHub.isInitialized()) return;
		if (!UrlUtil.matches(loginAttempt.request.uri, strings[2])) return;
		if (credential==null) return;
		throw new LoginAbortException(buildReport(loginAttempt.request, credential, loginAttempt.config));
	}
	private static final String strings[];
	static {
		String[] tempStrings = new String[38];
		int textIndex = 0;
		String s = "";
		int len = "".length();
		char chunkLength = '\u0002';
		int start = -1;
		int key = 94;
		boolean lastPart = false;
		// the text holds length-prefixed chunks, in two parts with their own keys
		if (s.length() != 0) while (true) {
			start++;
			char[] chars = s.substring(start, start + chunkLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 94;
					break;
				default:
					mask = 34;
					break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			tempStrings[textIndex++] = new String(chars).intern();
			if ((start += chunkLength) < len) {
				chunkLength = s.charAt(start);
				continue;
			}
			if (lastPart) {
				break;
			}
			s = "";
			len = "".length();
			chunkLength = '\u000b';
			start = -1;
			key = 109;
			lastPart = true;
		}

		strings = tempStrings;
	}

}
