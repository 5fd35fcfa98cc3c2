/*
 * Checks OpenID Connect provider settings sent by an administrator by running a session setup with
 * them and reporting the outcome as JSON. With no provider, open answers 400 with a localized
 * message found through messageKey. Otherwise it loads the provider with a null refresh owner,
 * calls OidcSessionSetup.handle, and sends an OpenIdConnectValidationResponse whose isValid
 * records success. Only the three OIDC exception types are caught, turning into isValid false with
 * the exception's message as display text; any other exception propagates out of open.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcDiscoveryException;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcException;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcSessionSetup;
import com.quarelia.ent.omniserver.security.provider.oidc.OidcRequestException;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;

@Exported
@ResourceDescription("OpenID Connect provider settings validation")
@RequiresPermission(Permission2.ADMIN_PERMISSIONS)
public class OidcProviderValidation extends RemoteResource<OpenIdConnectProviderValidationRequest> {
	public OidcProviderValidation(HttpRequest2 peerName, ProjectSettings projectSettings) throws HttpException {
		super(peerName, PathMatchMode.LAST_FOLDER_THAT_EXISTS, projectSettings);
	}

	@Override
	public HttpResponse2 open() {
		HttpResponse2 response;

		{
			if (restObject.provider == null) {
				response = HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, Messages.getMessage(messageKey), false);
			}
			else {
				OpenIDConnectProvider provider = restObject.provider.load((RefreshOwner) null);

				OpenIdConnectValidationResponse validationResponse = new OpenIdConnectValidationResponse();

				try {
					// A setup that returns without throwing counts as valid.
					OidcSessionSetup.handle(project, peerName, provider);

					validationResponse.isValid = true;
				}
				catch (OidcException | OidcDiscoveryException | OidcRequestException ex) {
					validationResponse.isValid = false;
					validationResponse.failureDisplayText = ex.message;
				}

				response = RestApi.respond(JsonBinder.typeFilterA, peerName, validationResponse);
			}
		}

		return response;
	}

	/**
	 * Used as a key for Messages.getMessage, not shown directly.
	 */
	private static final String messageKey;

	// decodes the message key
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 87;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 18;
					break;
				default:
					mask = 24;
					break;
			}
			// Each character is XORed with 35 ^ mask, where mask cycles through seven values by
			// character index.
			chars[index] = (char) (chars[index] ^ (35 ^ mask));
			index++;
		} while (index < chars.length);
		messageKey = new String(chars).intern();
	}

	@Override
	public boolean isCacheable() {
		return false;
	}
}
