package com.quarelia.dm._legacy;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeRequestUrl;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.google.api.client.googleapis.auth.oauth2.GoogleRefreshTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.quarelia.DialogHelper;
import com.quarelia.bean.Bean;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.Messages;
import com.quarelia.util.Registries;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class OAuthHelper {
	
	// Accessors hand out and store copies of the shared values
	public static ConnectionDetails2 getConfig() { final ConnectionDetails2 current = config; return current != null ? (ConnectionDetails2) current.copy() : null; }
	public static void setConfig(final ConnectionDetails2 config) { OAuthHelper.config = (ConnectionDetails2) config.copy(); }
	
	public static PlainCopyable getCredential() { final PlainCopyable current = credential; return current != null ? (PlainCopyable) current.copy() : null; }
	public static void setCredential(final PlainCopyable credential) { OAuthHelper.credential = (PlainCopyable) credential.copy(); }
	
	public volatile static ConnectionDetails2 config;
	public volatile static PlainCopyable credential;
	
	// Configuration of oauth
	private static final String clientIdDefault;
	private static final String redirectParam;
	private static final String tokenEndpoint;
	private static final String authEndpoint;
	private static final String[] strings;

	public static PlainCopyable authorize(final ConnectionDetails2 cfg) throws IOException, InterruptedException {
		final String identifier = UUID.randomUUID().toString();
		final String callback = strings[0] + identifier + strings[14];
		final int flagLevel = StartupState.level();

		final Resource callbackUrl = Registries.instance().resolve(callback);

		final JsonFactory jf = new JacksonFactory();
		final HttpTransport transport = new NetHttpTransport();
		final GoogleAuthorizationCodeFlow flow = newFlow(cfg, transport, jf);

		final GoogleAuthorizationCodeRequestUrl request = flow.newAuthorizationUrl();
		request.setAccessType(strings[4]);
		request.setRedirectUri(callbackUrl.getUri());
		
		DialogHelper.showInRootFrame(ResourceLoader2.fromUrl(request.build()));

		// Blocks until the redirect arrives at the local callback
		final String location = Registries.instance().waitForRequest(callback, Messages.get(strings[5]));

		final String paramStart = strings[6];
		final int codeStart = location.indexOf(paramStart);
		if (codeStart == -1) {
			throw new IOException(strings[9] + location);
		}
		final GoogleAuthorizationCodeTokenRequest tokenRequest = flow.newTokenRequest(location.substring(codeStart + paramStart.length()));
		tokenRequest.setRedirectUri(callbackUrl.getUri());
		final GoogleTokenResponse tokenResponse = tokenRequest.execute();
		final GoogleIdToken idToken = tokenResponse.parseIdToken();

		final PlainCopyable result = new PlainCopyable();

		result.refreshToken = tokenResponse.getRefreshToken();
		result.loggedInUser = idToken.getPayload().getEmail();

		tokenResponse.getRefreshToken();
		if (flagLevel != 0) {
			Bean.register(new String[3]);
		}
		return result;
	}

	private static GoogleAuthorizationCodeFlow newFlow(final ConnectionDetails2 cfg, final HttpTransport transport, final JsonFactory jf) {
		final ArrayList<String> scopes = new ArrayList<String>();
		if (cfg.scope != null) {
			CollectionUtils2.addAll(scopes, cfg.scope);
		}
		scopes.add(strings[3]);
		scopes.add(strings[7]);

		final String clientIDToUse = clientIdFor(cfg);
		final String secretIDToUse = clientSecretFor(cfg);

		final GoogleAuthorizationCodeFlow flow = new GoogleAuthorizationCodeFlow.Builder(transport, jf, clientIDToUse, secretIDToUse, scopes).build();
		return flow;
	}

	public static Credential refresh(final ConnectionDetails2 cfg, final PlainCopyable cred, final HttpTransport transport, final JsonFactory jf) throws IOException {
		final GoogleAuthorizationCodeFlow flow = newFlow(cfg, transport, jf);
		final GoogleRefreshTokenRequest refreshRequest = new GoogleRefreshTokenRequest(transport, jf, cred.refreshToken, clientIdFor(cfg), clientSecretFor(cfg));
		return flow.createAndStoreCredential(refreshRequest.execute(), strings[13]);
	}

	private static String clientIdFor(final ConnectionDetails2 cfg) {
		final String clientIDToUse;
		if (cfg.clientID != null) {
			clientIDToUse = cfg.clientID;
		} else {
			clientIDToUse = strings[11];
		}
		return clientIDToUse;
	}

	private static String clientSecretFor(final ConnectionDetails2 cfg) {
		final String secretIDToUse;
		if (cfg.clientID != null) {
			secretIDToUse = cfg.clientSecret;
		} else {
			secretIDToUse = strings[12];
		}
		return secretIDToUse;
	}

	static {
		String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0007';
		int position = -1;
		if (packed.length() == 0) { strings = decoded; final String[] values = OAuthHelper.strings; redirectParam = values[8]; authEndpoint = values[2]; clientIdDefault = values[1]; tokenEndpoint = values[10]; } else outer: while (true) {
			int key = 71;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int savedMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int checkEnd;
				if (charCount <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= charIndex) {
							String value = new String(buffer).intern();
							int finalLimit = limit;
							switch (currentMode) {
								case 0:
									{
										decoded[count++] = value;
										if ((position += chunkLength) < packedLength) {
											chunkLength = packed.charAt(position);
											break;
										}
										strings = decoded;
										final String[] values = OAuthHelper.strings;
										redirectParam = values[8];
										authEndpoint = values[2];
										clientIdDefault = values[1];
										tokenEndpoint = values[10];
										break outer;
									}
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\n';
									position = -1;
									break;
							}
							key = 50;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int xorBase = currentKey;
					char[] target = buffer;
					int targetIndex = charIndex;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int keyValue = xorBase;
						char original = target[targetIndex];
						int salt;
						switch (charIndex % 7) {
							case 0:
								salt = 84;
								break;
							case 1:
								salt = 122;
								break;
							case 2:
								salt = 94;
								break;
							case 3:
								salt = 106;
								break;
							case 4:
								salt = 123;
								break;
							case 5:
								salt = 9;
								break;
							default:
								salt = 123;
								break;
						}
						out[outIndex] = (char) (original ^ (keyValue ^ salt));
						charIndex++;
						if (currentKey != 0) {
							checkEnd = 1;
							break;
						}
						xorBase = currentKey;
						target = buffer;
						targetIndex = currentKey;
					}
				}
			}
		}
	}
}
