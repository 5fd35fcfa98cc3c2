/*
 * Defines a single endpoint instance built when the class loads, taking its path, a rejection
 * message and a label from a table decoded in the static block. handleRequest rejects requests
 * whose forSchedulerApp flag is false with a 400 error; otherwise it builds an
 * AdminAppSearchResponse through SearchOptionsBuilder and serializes it with RestApi.respond.
 * isAllowed grants access only when the folder permissions allow scheduler administration.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * Endpoint for app searches made by the scheduler app; requires scheduler admin rights.
 */
public class SchedulerAppHandler extends AbstractEndpoint2<AdminAppSearchRequest> {

	public static final SchedulerAppHandler INSTANCE;

	private static final String[] lookupStrings;
	private static final String label;

	static {
		// Three slots: index 0 is the endpoint path, 1 the rejection message, 2 the label.
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0011';
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			// Each segment starts one past its length character; the first length comes from the
			// initial segmentLength.
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			// XOR each character with a position-dependent mask
			do {
				int shift;
				switch (index % 7) {
				case 0:
					shift = 6;
					break;
				case 1:
					shift = 84;
					break;
				case 2:
					shift = 21;
					break;
				case 3:
					shift = 127;
					break;
				case 4:
					shift = 42;
					break;
				case 5:
					shift = 73;
					break;
				default:
					shift = 100;
					break;
				}
				// The key cycles every seven characters, e.g. index 8 gives 8 % 7 = 1, shift 84,
				// so the character is XORed with 17 ^ 84 = 69.
				chars[index] = (char) (chars[index] ^ (17 ^ shift));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			// Decoding ends once no length character follows the last segment.
			if (pos >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(pos);
		}
		lookupStrings = decoded;
		label = lookupStrings[2];
		// INSTANCE is created last because its constructor reads lookupStrings[0].
		INSTANCE = new SchedulerAppHandler();
	}

	private SchedulerAppHandler() {
		super(lookupStrings[0], AdminAppSearchRequest.class);
	}

	@Override
	protected HttpResponse2 handleRequest(ServerContext server, ApiContext apiContext, HttpRequest2 httpRequest, AdminAppSearchRequest request, SecurityContext security) throws Exception {
		ControlFlags.enter();

		if (!request.forSchedulerApp) {
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, lookupStrings[1]);
		}

		AdminAppSearchResponse options = SearchOptionsBuilder.build(server, apiContext, httpRequest, request, security);
		HttpResponse2 response = RestApi.respond(JsonBinder.typeFilterA, httpRequest, options);
		if (Bean.flags() == null) {
			ControlFlags.mark(new int[5]);
		}
		return response;
	}

	@Override
	protected boolean isAllowed(FolderPermissions2 permissions) {
		return permissions.canAdminScheduler();
	}

}
