package com.quarelia.bean.restapi.docs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarelia.util.Item;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.PrefixedDocument;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class RestApiDocsPage extends PrefixedDocument {
	public static final RestApiDocsPage INSTANCE;
	private static final String[] strings;
	private RestApiDocsPage() {
		super(strings[2]);
	}
	@Override
	protected HttpResponse2 buildResponse(HttpRequest2 request) {
		if (FeatureGate.isApplicable(request)) {
			return FeatureGate.parseRequest(request);
		}
		if (!request.isPost()) {
			return null;
		}
		HttpResponse2 itemResponse = Item.buildResponse(request);
		if (itemResponse != null) {
			return itemResponse;
		}
		Map<String, EndpointDoc> items = DocsRegistry.INSTANCE.getEndpoints();
		boolean jsonPost = request.contentTypeHeader != null && request.contentTypeHeader.contains(strings[47]);
		if (request.path.equals(strings[8])) {
			return HttpResponse2.xmlText(itemsToHtml(items));
		}
		String path = request.path;
		if (!path.endsWith("")) {
			path = path + "";
		}
		if (path.equals("")) {
			if (!jsonPost) {
				boolean pretty = "".equals(request.queryParams.get(strings[64]));
				return HttpResponse2.xmlText(buildJson(items, pretty));
			}
			return renderTemplate(items, request);
		}

		HttpResponse2 resource = resolveResource(request);
		if (resource != null) {
			return resource;
		}
		String[] parts = UrlUtil.splitPath(path);
		String key = parts != null && parts.length > 0 ? parts[0] + "" : null;
		if (key != null) {
			EndpointDoc entry = items.get(key);
			if (entry != null && entry.owner != null) {
				HttpRequest2 rewritten = request.stripPrefix(key.substring(0, key.length() - 1));
				return entry.owner.handleGlobal(rewritten);
			}
		}
		return request.redirectToCurrent();
	}
	private String buildJson(Map<String, EndpointDoc> items, boolean pretty) {
		boolean filtered = AbstractDocsEndpoint.isFiltered();
		Gson gson = pretty ? new GsonBuilder().setPrettyPrinting().create() : new Gson();
		JsonObject out = new JsonObject();
		JsonArray arr = new JsonArray();
		for (EndpointDoc entry : items.values()) {
			if (entry == null) {
				continue;
			}
			boolean owned = entry.owner != null;
			boolean aliased = entry.key != null && !entry.key.isEmpty();
			if (!owned && !aliased && filtered) {
				continue;
			}
			String label = entry.label;
			String name = normalizeName(entry.name);
			String type = entry.type;
			JsonObject endpoint = new JsonObject();
			if (label != null) {
				endpoint.addProperty(strings[31], label);
			}
			endpoint.addProperty(strings[19], name);
			if (type != null && !type.isEmpty()) {
				endpoint.addProperty(strings[17], type);
			}
			if (owned) {
				String link = wrap(name);
				endpoint.addProperty(strings[45], link);
			}
			if (aliased) {
				endpoint.addProperty(strings[51], entry.key);
			}
			if (!owned && entry.text != null && !entry.text.isEmpty()) {
				endpoint.addProperty(strings[20], entry.text);
			}
			arr.add(endpoint);
			if (!filtered) {
				break;
			}
		}
		out.add(strings[35], arr);
		return gson.toJson(out);
	}
	private HttpResponse2 resolveResource(HttpRequest2 request) {
		boolean filtered = AbstractDocsEndpoint.isFiltered();
		String path = request.path;
		String resourcePath;
		if (path.equals(strings[62]) && filtered) {
			resourcePath = strings[50];
		} else if (path.equals(strings[46]) && filtered) {
			resourcePath = strings[38];
		} else if (path.equals(strings[43]) && filtered) {
			resourcePath = strings[56];
		} else if (path.equals(strings[44]) && filtered) {
			resourcePath = strings[12];
		} else if (path.equals(strings[49]) && filtered) {
			resourcePath = strings[30];
		} else if (path.equals(strings[1]) && filtered) {
			resourcePath = strings[25];
		} else if (path.equals(strings[53]) && filtered) {
			resourcePath = strings[16];
		} else if (path.equals(strings[0]) && filtered) {
			resourcePath = strings[14];
		} else {
			return null;
		}
		Resource resource = ResourceLoader2.load(resourcePath);
		if (resource == null) {
			return request.redirectToCurrent();
		}
		return HttpResponse2.fromResource(resource);
	}
	private HttpResponse2 renderTemplate(Map<String, EndpointDoc> items, HttpRequest2 request) {
		Resource resource = ResourceLoader2.load(strings[5]);
		if (resource == null) {
			return request.redirectToCurrent();
		}
		String rows = itemsToHtml(items);
		String content = resource.getText().replace(strings[13], rows);
		content = content.replace(strings[28], entriesToHtml(items.values()));
		return HttpResponse2.plainTextOk(content);
	}
	private static String entriesToHtml(Collection<EndpointDoc> items) {
		boolean singleEntry = AbstractDocsEndpoint.isSingleEntry();
		StringBuilder out = new StringBuilder();
		out.append(strings[15]);
		for (EndpointDoc entry : items) {
			String desc;
			if (entry.owner != null && !singleEntry) {
				desc = wrap(normalizeName(entry.name));
			} else {
				if (entry.text == null || entry.text.isEmpty()) {
					continue;
				}
				desc = entry.text;
			}
			if (desc != null && desc.endsWith(strings[23])) {
				out.append(strings[39]).append(escapeHtml(desc)).append(strings[9]);
			}
			if (singleEntry) {
				break;
			}
		}
		return out.toString();
	}
	private String itemsToHtml(Map<String, EndpointDoc> items) {
		final List<String> rows = new ArrayList<>();
		items.values().stream().forEach(entry -> {
			String label = entry.label;
			String path = normalizeName(entry.name);
			if (entry.key != null && !entry.key.isEmpty()) {
				rows.add(detailedEntryHtml(label, entry.key, path, entry.type, entry.text));
			} else {
				rows.add(entryHtml(label, wrap(path), path, entry.type));
			}
		});
		String content = String.join(strings[33], rows);
		return strings[4] + content + strings[58];
	}
	static String toLink(String name) {
		String path = normalizeName(name);
		return strings[26] + path + "";
	}
	private static String wrap(String path) {
		return strings[65] + path + strings[11];
	}
	private static String normalizeName(String name) {
		if (name == null) {
			return strings[36];
		}
		String cleaned = name.trim();
		if (cleaned.endsWith("")) {
			cleaned = cleaned.substring(0, cleaned.length() - 1);
		}
		int slash = cleaned.indexOf(47);
		if (slash > 0) {
			cleaned = cleaned.substring(0, slash);
		}
		if (cleaned.isEmpty()) {
			cleaned = strings[22];
		}
		return cleaned;
	}
	private static String entryHtml(String label, String displayName, String path, String keys) {
		StringBuilder html = new StringBuilder();
		html.append(strings[57]);
		html.append(strings[40]).append(escapeHtml(label)).append(strings[61]);
		html.append(strings[54]).append(escapeHtml(displayName)).append(strings[61]);
		html.append(strings[60]);
		if (path != null && !path.isEmpty()) {
			html.append(strings[52]).append(escapeHtml(path)).append("");
		}
		if (keys != null && !keys.isEmpty()) {
			html.append(strings[63]).append(escapeHtml(keys)).append("");
		}
		html.append(strings[18]);
		return html.toString();
	}
	private static String detailedEntryHtml(String label, String displayName, String path, String keys, String text) {
		StringBuilder html = new StringBuilder();
		html.append(strings[41]);
		html.append(strings[32]).append(escapeHtml(label)).append(strings[59]);
		html.append(strings[10]).append(escapeHtml(displayName)).append(strings[61]);
		html.append(strings[42]);
		if (path != null && !path.isEmpty()) {
			html.append(strings[37]).append(escapeHtml(path)).append("");
		}
		if (keys != null && !keys.isEmpty()) {
			html.append(strings[21]).append(escapeHtml(keys)).append("");
		}
		if (text != null && !text.isEmpty()) {
			html.append(strings[29]).append(escapeHtml(text)).append("");
		}
		html.append(strings[7]);
		return html.toString();
	}
	private static String escapeHtml(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("", strings[55]).replace("", strings[3]).replace("", strings[27]).replace("\n", strings[34]).replace("\r", strings[48]).replace("\t", strings[66]).replace(strings[24], strings[6]);
	}
	@Override
	public boolean isCacheable() {
		return false;
	}
	@Override
	public boolean isRoot() {
		return true;
	}
	// Decodes the string table, then creates the shared instance.
	static {
		String[] decoded = new String[67];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0017';
		int pos = -1;
		if (packedLength == 0) { strings = decoded; INSTANCE = new RestApiDocsPage(); } else decode: while (true) {
			int seed = 39;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int nextPass = -1;
			while (true) {
				int pass = nextPass;
				char[] chars = chunk.toCharArray();
				int limit = chars.length;
				int index = 0;
				int mix = seed;
				int checkEnd;
				if (limit <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (limit <= index) {
							String value = new String(chars).intern();
							switch (pass) {
							case 0:
								decoded[count++] = value;
								if ((pos += chunkLength) < packedLength) {
									chunkLength = packed.charAt(pos);
									break;
								}
								strings = decoded;
								INSTANCE = new RestApiDocsPage();
								break decode;
							default:
								decoded[count++] = value;
								if ((pos += chunkLength) < packedLength) {
									chunkLength = packed.charAt(pos);
									continue decode;
								}
								packed = "";
								packedLength = "".length();
								chunkLength = '\u000e';
								pos = -1;
								break;
							}
							seed = 124;
							pos++;
							chunk = packed.substring(pos, pos + chunkLength);
							nextPass = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int key = mix;
					int at = index;
					while (true) {
						char original = chars[at];
						int salt;
						switch (index % 7) {
						case 0:
							salt = 123;
							break;
						case 1:
							salt = 63;
							break;
						case 2:
							salt = 61;
							break;
						case 3:
							salt = 113;
							break;
						case 4:
							salt = 111;
							break;
						case 5:
							salt = 103;
							break;
						default:
							salt = 91;
							break;
						}
						chars[at] = (char) (original ^ (key ^ salt));
						index++;
						if (mix != 0) {
							checkEnd = 1;
							break;
						}
						key = mix;
						at = mix;
					}
				}
			}
		}
	}
}
