package com.quarelia.queryapi.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.BadRequestException;
import com.quarelia.bean.restapi.BeanClassType;
import com.quarelia.bean.restapi.BeanType;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.UnionType;
import com.quarelia.queryapi.BatchQueryInput;
import com.quarelia.queryapi.BatchQueryOutput;
import com.quarelia.queryapi.FormulaQueryInput;
import com.quarelia.queryapi.GridQueryInput;
import com.quarelia.queryapi.QueryApiBean;
import com.quarelia.queryapi.QueryApiCancellableRequest;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.RestApiRegistry;
import com.quarelia.queryapi.TableQuery4;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.ApiException2;
import com.quarelia.util.HttpStatus2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Internal class to handle batch requests.
 * <p>
 * This class takes a user <i>JsonElement</i> from a POST request and, when it
 * is a JSON array or a JSON object of individual requests, builds a
 * {@link com.quarelia.queryapi.BatchQueryInput} from it. A JSON object that
 * already parses as a non-empty batch input or as another accepted request
 * type is passed through unchanged.
 */
class RestBatchRequest {

	private final boolean arrayMode;
	private final boolean objectMode;
	private final String jsonText;
	private final JsonElement jsonElement;
	private final JsonBinder serializer;
	private List<String> keys;
	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\n';
		int position = -1;
		if (packedLength == 0) STRINGS = decoded; else outer: while (true) {
			int seed = 32;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (mode) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\u000b';
									position = -1;
									break;
							}
							seed = 94;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int xorKey = seed;
					char[] target = chars;
					int targetIndex = index;
					while (true) {
						char original = target[targetIndex];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 31;
								break;
							case 1:
								salt = 42;
								break;
							case 2:
								salt = 65;
								break;
							case 3:
								salt = 103;
								break;
							case 4:
								salt = 25;
								break;
							case 5:
								salt = 63;
								break;
							default:
								salt = 111;
								break;
						}
						target[targetIndex] = (char) (original ^ (xorKey ^ salt));
						index++;
						if (seed != 0) {
							pending = 1;
							break;
						}
						xorKey = seed;
						target = chars;
						targetIndex = seed;
					}
				}
			}
		}
	}

	/**
	 * Sorts out all of the parts of a POST request to send it to the correct
	 * service
	 *
	 * @param trace
	 *            trace node the request is logged to
	 * @param payload
	 *            the request body as text
	 * @param jsonElement
	 *            the parsed request body: an API object, or a list or map of
	 *            API objects
	 * @param serializer
	 *            method of serialising the JSON string etc
	 * @throws RestApiException
	 *             if the request cannot be parsed
	 */
	RestBatchRequest(TraceNode trace, String payload, JsonElement jsonElement, JsonBinder serializer) throws RestApiException {
		this.serializer = Objects.requireNonNull(serializer);
		Objects.requireNonNull(jsonElement);
		boolean isArray;
		boolean isObject;
		JsonElement tree;
		String text;
		if (jsonElement instanceof JsonArray) {
			trace.logRestCall(STRINGS[3], STRINGS[0], null);
			isArray = true;
			isObject = false;
			BatchQueryInput batchQueryInput = buildBatchInput((JsonArray) jsonElement);
			tree = serializer.toJsonTree(batchQueryInput);
			text = serializer.toJsonString(tree, false);
		} else if (jsonElement instanceof JsonObject) {
			try {
				BeanClassType batchQueryInputType = new BeanClassType(BatchQueryInput.class, false, false);
				BeanClassType c = new BeanClassType(QueryApiCancellableRequest.class, false, false);
				UnionType s = new UnionType(false, batchQueryInputType, c);
				QueryApiBean result = (QueryApiBean) serializer.fromJson(jsonElement, s, RestApiRegistry.INSTANCE, null);
				result.setStrictMode(false);
				if (result instanceof BatchQueryInput) {
					BatchQueryInput b = (BatchQueryInput) result;
					if (b.batchInput.isEmpty()) {
						BatchQueryInput batchQueryInput = buildBatchInput((JsonObject) jsonElement);
						tree = serializer.toJsonTree(batchQueryInput);
						text = serializer.toJsonString(tree, false);
						isArray = false;
						trace.logRestCall(STRINGS[2], STRINGS[5], null);
						isObject = true;
					} else {
						text = payload;
						tree = jsonElement;
						isArray = false;
						isObject = false;
					}
				} else {
					text = payload;
					tree = jsonElement;
					isArray = false;
					isObject = false;
				}
			} catch (BadRequestException e) {
				throw e;
			} catch (RestApiException e) {
				System.err.println(STRINGS[7] + e.getMessage());
				e.printStackTrace();
				BatchQueryInput batchQueryInput = buildBatchInput((JsonObject) jsonElement);
				tree = serializer.toJsonTree(batchQueryInput);
				text = serializer.toJsonString(tree, false);
				isArray = false;
				isObject = true;
				trace.logRestCall(STRINGS[2], STRINGS[6], e);
			}
		} else {
			throw new ApiException2(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[4]);
		}
		this.arrayMode = isArray;
		this.objectMode = isObject;
		this.jsonText = text;
		this.jsonElement = tree;
	}

	private BatchQueryInput buildBatchInput(JsonObject jsonObject) throws RestApiException {
		BatchQueryInput bqi = new BatchQueryInput();
		keys = new ArrayList<String>();
		final Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
		for (Map.Entry<String, JsonElement> j : entrySet) {
			bqi.batchInput.put(j.getKey(), parseInput(j.getValue()));
			keys.add(j.getKey());
		}
		return bqi;
	}

	private BatchQueryInput buildBatchInput(JsonArray jsonElement) throws RestApiException {
		keys = new ArrayList<String>();
		BatchQueryInput bqi = new BatchQueryInput();
		for (int i = 0 ; i < jsonElement.size() ; i++) {
			bqi.batchInput.put(i + "", parseInput(jsonElement.get(i)));
			keys.add(i + "");
		}
		return bqi;
	}

	String getJsonText() {
		return jsonText;
	}

	JsonElement getJsonElement() {
		return jsonElement;
	}

	/**
	 * Serialises the batch output in the shape of the original request: an
	 * array, an object keyed by the original keys, or the output itself.
	 *
	 * @param result BatchQueryOutput object
	 * @return converted output batch as a JSON string
	 */
	String serializeOutput(BatchQueryOutput result) {
		final String jsonString;
		if (arrayMode) {
			JsonArray a = new JsonArray();
			for (int i = 0 ; i < keys.size() ; i++) {
				final JsonElement of = serializer.toJsonTree(result.batchOutput.get(keys.get(i)));
				a.add(of);
			}
			jsonString = JsonUtil.toCompactString(a);
		} else if (objectMode) {
			JsonObject o = new JsonObject();
			for (String key : keys)
				o.add(key, serializer.toJsonTree(result.batchOutput.get(key)));
			jsonString = JsonUtil.toCompactString(o);
		} else {
			try {
				if(keys!=null) {
					throw new IllegalStateException(STRINGS[1]);
				}
				jsonString = serializer.toJson(result);
			} catch (ApiException2 e) {
				throw e;
			}
		}
		return jsonString;
	}

	// Parses a batch output from JSON text and serialises it in the request's shape.
	String executeBatch(String jsonInput) {
		BatchQueryOutput batchQueryOutput;
		try {
			batchQueryOutput = serializer.fromStringLogged(jsonInput, BatchQueryOutput.class, false);
		} catch (RestApiException e) {
			throw new IllegalStateException(e);
		}
		return serializeOutput(batchQueryOutput);
	}

	private QueryApiBean parseInput(JsonElement jsonElement) throws RestApiException {
		Set<BeanType> types = new LinkedHashSet<BeanType>();
		types.add(new BeanClassType(TableQuery4.class, false, false));
		types.add(new BeanClassType(QueryNode.class, true, false));
		types.add(new BeanClassType(GridQueryInput.class, false, false));
		types.add(new BeanClassType(FormulaQueryInput.class, false, false));
		types.add(new BeanClassType(BatchQueryInput.class, false, false));
		UnionType u = new UnionType(types, false);
		QueryApiBean queryApiBean = (QueryApiBean) serializer.fromJson(jsonElement, u, RestApiRegistry.INSTANCE, null);
		return queryApiBean;
	}

}
