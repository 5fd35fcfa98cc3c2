package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ApiProblem;
import com.quarelia.bean.restapi.BadRequestException;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.RequestFailedException;

import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.Logger;

public abstract class RestHandler<T extends ReflectiveBean> {

	private static List<RestHandler> handlers;

	public abstract T parseRequest(HttpRequest2 httpRequest, String urlPath) throws RestApiException, ApiProblem;

	protected abstract BaseResource process(T request, HttpRequest2 httpRequest, ProjectSettings settings) throws RequestFailedException, HttpException;

	protected abstract String formatKey(T request);

	protected abstract String formatLabel(T request);

	public static RestEndpoint findHandler(HttpRequest2 httpRequest, String urlPath) throws HttpException {
		String[] flags = Bean.getStateFlags();
		for (RestHandler handler : handlers) {
			try {
				ReflectiveBean request = handler.parseRequest(httpRequest, urlPath);
				if (request != null)
					return new RestEndpoint<>(handler, request);
			} catch (ApiProblem e) {
				Logger logger = ServerContext.getInstance().getLogger();
				logger.warn(STRINGS[1], e);
				throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, Messages.text(STRINGS[0]));
			} catch (BadRequestException e) {
				throw new HttpException(e.toResponse());
			} catch (RestApiException e) {
				// Not handled by this handler; try the next one
			}
			if (flags == null)
				break;
		}
		if (Bean.getStateFlags() == null)
			Bean.setState(new String[1]);
		return null;
	}

	private static final String[] STRINGS;

	// Decodes the string table, then registers the handlers
	static {
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000f';
		int position = -1;
		if (dataLength != 0) while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 119;
						break;
					case 1:
						key = 115;
						break;
					case 2:
						key = 22;
						break;
					case 3:
						key = 49;
						break;
					case 4:
						key = 87;
						break;
					case 5:
						key = 7;
						break;
					default:
						key = 45;
						break;
				}
				chars[index] = (char) (chars[index] ^ (61 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			break;
		}
		STRINGS = decoded;
		handlers = Arrays.asList(new RestHandler[] { new ContentHandlerFactory(), new LocalServerFormProvider() });
	}
}
