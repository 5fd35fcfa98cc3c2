package com.quarelia.bean.restapi.docs;

import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.BeanJsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiException2;
import com.quarelia.bean.BeanRegistry3;
import com.quarelia.bean.BeanRegistry4;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

import java.util.List;

public class DocsClassHandler {
	public static final String emptyPrefix = "";
	public static final String emptySuffix = "";
	private static final String[] strings;

	@SuppressWarnings("unchecked")
	public static HttpResponse2 handleRequest(ApiModule module, HttpRequest2 request) {
		String type = request.queryParams.get(strings[1]);
		if (request.queryParams.size() != 1 || type == null) {
			return HttpResponse2
					.textWithFlag(
							HttpStatus2.CODE_400_BAD_REQUEST, strings[3], false);
		}
		List<Class> list = null;
		int index = type.indexOf('.');
		if (index < 0) {
			for (String allowedNs : module.allowedNamespaces) {
				list = BeanRegistry4.findClassesIn(allowedNs, type);
				if (list != null && list.size() == 1) {
					break;
				}
			}
		} else {
			String nsName = type.substring(0, index);
			String className = type.substring(index + 1);
			BeanRegistry3 registry = BeanRegistry4.findBean(nsName);
			if (registry == null || !module.allowedNamespaces.contains(nsName)) {
				return HttpResponse2.textWithFlag(
						HttpStatus2.CODE_400_BAD_REQUEST, strings[2], false);
			}
			list = registry.getClasses(className);
		}
		if (list == null || list.size() != 1) {
			return HttpResponse2.textWithFlag(
					HttpStatus2.CODE_400_BAD_REQUEST, strings[0], false);
		}
		Class<? extends ReflectiveBean> cls = list.get(0);

		String json = JsonBinder.lenientAlias.toPrettyJson((Object) instantiate(cls));
		return HttpResponse2.xmlText(json);
	}

	@SuppressWarnings("unchecked")
	public static <T extends ReflectiveBean> T instantiate(Class<T> cls) {
		ReflectiveBean obj = BeanUtils3.create(cls);
		try {
			BeanJsonUtil.initializeBean(obj);
		} catch (RestApiException2 e) {
			// initialization errors are ignored
		}
		return (T) obj;
	}

	// decodes the string table
	static {
		String[] result = new String[4];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u000f';
		int pos = -1;
		if (length == 0) strings = result; else outer: while (true) {
			int seed = 27;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int remaining = charCount;
				char[] target = chars;
				int currentSeed = seed;
				int decoding;
				if (charCount <= 1) {
					decoding = 0;
				} else {
					decoding = 1;
				}
				while (true) {
					if (decoding != 0) {
						if (remaining <= charIndex) {
							String decoded = new String(target).intern();
							switch (currentMode) {
								case 0:
									result[count++] = decoded;
									if ((pos += chunkLength) < length) {
										chunkLength = encoded.charAt(pos);
										break;
									}
									strings = result;
									break outer;
								default:
									result[count++] = decoded;
									if ((pos += chunkLength) < length) {
										chunkLength = encoded.charAt(pos);
										continue outer;
									}
									encoded = "";
									length = "".length();
									chunkLength = '\u0011';
									pos = -1;
									break;
							}
							seed = 63;
							pos++;
							chunk = encoded.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int xorSeed = currentSeed;
					char[] buffer = target;
					int bufferIndex = charIndex;
					while (true) {
						char original = buffer[bufferIndex];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 18;
								break;
							case 1:
								mask = 95;
								break;
							case 2:
								mask = 96;
								break;
							case 3:
								mask = 7;
								break;
							case 4:
								mask = 54;
								break;
							case 5:
								mask = 103;
								break;
							default:
								mask = 104;
								break;
						}
						buffer[bufferIndex] = (char) (original ^ (xorSeed ^ mask));
						charIndex++;
						if (currentSeed != 0) {
							decoding = 1;
							break;
						}
						xorSeed = currentSeed;
						buffer = target;
						bufferIndex = currentSeed;
					}
				}
			}
		}
	}
}
