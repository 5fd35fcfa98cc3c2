package com.quarelia.ent.omniserver.security.provider.oidc.data;

import com.nimbusds.jwt.JWT;
import com.nimbusds.oauth2.sdk.id.State;
import com.nimbusds.openid.connect.sdk.Nonce;
import com.nimbusds.openid.connect.sdk.claims.IDTokenClaimsSet;
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata;
import com.quarelia.ClientContext;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcException;
import com.quarelia.ent.omniserver.security.provider.oidc.TokenValidator;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.serializable.BeanSource;
import com.quarelia.serializable.SerializableAsBeanWrapper;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.PayloadMissingException;

public class OidcSessionData implements BeanSource<OidcSessionDataBean> {
	
	private static final String sessionKey;
	
	LoginFlowSession loginFlow;
	private LoggedInSession loggedIn;
	
	public void clearLoginFlow() {
		this.loginFlow = null;
	}
	
	public void startLoginFlow(Nonce nonce, State state, OpenIDConnectProvider provider, OIDCProviderMetadata metadata) {
		this.loginFlow = new LoginFlowSession(nonce, state, provider, metadata);
	}
	
	public LoginFlowSession getLoginFlow() {
		return this.loginFlow;
	}
	
	public LoggedInSession getValidLoggedIn() {
		if (TokenValidator.isValidSession(this.loggedIn)) {
			return this.loggedIn;
		}
		else {
			return null;
		}
	}
	
	public LoggedInSession getLoggedIn() {
		return this.loggedIn;
	}
	
	public LoggedInSession getLoggedInData() {
		return this.getLoggedIn();
	}

	public void login(String idTokenString, String accessTokenString, String issuer, JWT accessToken, IDTokenClaimsSet idToken, long ttl) {
		this.setLoggedIn(new LoggedInSession(idTokenString, accessTokenString, issuer, accessToken, idToken, ttl));
	}

	public void setLoggedIn(LoggedInSession loggedIn) {
		this.loggedIn = loggedIn;
	}

	@Override
	public OidcSessionDataBean getBean() {
		OidcSessionDataBean bean = new OidcSessionDataBean();
		bean.loginFlow = (this.loginFlow == null) ? null : this.loginFlow.getBean();
		bean.loggedIn = (this.loggedIn == null) ? null : this.loggedIn.getBean();
		return bean;
	}
	
	@Override
	public String toString() {
		String s = strings[4];
		if (this.loginFlow != null) s += strings[2];
		if (this.loggedIn != null) {
			String valid = "";
			if (!TokenValidator.isValidSession(this.loggedIn)) valid = strings[3];
			s += strings[6] + valid;
		}
		return s;
	}
	
	public static OidcSessionData fromContext(HttpRequest2 request) throws OidcException {
		ClientContext clientContext = ClientContext.fromRequest(request);
		return fromSession(clientContext);
	}
	
	public static OidcSessionData fromSession(ClientContext clientContext) throws OidcException {
		try {
			@SuppressWarnings("unchecked")
			SerializableAsBeanWrapper<OidcSessionData, OidcSessionDataBean> data = (SerializableAsBeanWrapper<OidcSessionData, OidcSessionDataBean>)clientContext.getAttributeValue(strings[5]);
			if (data == null) {
				data = new SerializableAsBeanWrapper<OidcSessionData, OidcSessionDataBean>(new OidcSessionData());
				clientContext.setAttribute2(sessionKey, data);
			}
			return data.getBean();
		}
		catch (PayloadMissingException e) {
			throw new OidcException(strings[0]);
		}
	}
	private static final String[] strings;
	
	// unpacks the string table
	static {
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0015';
		int position = -1;
		if (packedLength > 0) outer: while (true) {
			int key = 32;
			position++;
			String part = packed.substring(position, position + partLength);
			int stage = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 21;
							break;
						case 1:
							mask = 105;
							break;
						case 2:
							mask = 53;
							break;
						case 3:
							mask = 20;
							break;
						case 4:
							mask = 77;
							break;
						case 5:
							mask = 14;
							break;
						default:
							mask = 64;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((position += partLength) < packedLength) {
							partLength = packed.charAt(position);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((position += partLength) < packedLength) {
							partLength = packed.charAt(position);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						partLength = '\u000e';
						position = -1;
						break;
				}
				key = 70;
				position++;
				part = packed.substring(position, position + partLength);
				stage = 0;
			}
		}
		strings = decoded;
		sessionKey = strings[1];
	}

}
