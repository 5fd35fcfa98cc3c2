package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.ChangeSet;
import com.quarelia.FieldValue;
import com.quarelia.ParameterDefinition;
import com.quarelia.SearchEngine;
import com.quarelia.TableBuilder;
import com.quarelia.TaggedValue2;
import com.quarelia.bean.BeanTool;
import com.quarelia.util.AuthTokens;
import com.quarelia.util.CodedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.ordered.JSONArray;
import org.json.ordered.JSONException;
import org.json.ordered.JSONObject;

public class RemoteApiClient {

	private static final String cachedString17;
	private static final String cachedString31;
	private static final String cachedString19;
	private static final String cachedString4;
	private static final String cachedString2;
	private static final String cachedString22;
	private static final String cachedString12;
	private static boolean testMode;
	private static final String[] strings;
	private static boolean useDefaultServer;

	public static final List<ServerAddress> fetchServers(TaskNode task) throws IOException, JSONException {
		final boolean live = isLive();
		if (RemoteApiClient.useDefaultServer) {
			final ServerAddress server = new ServerAddress();
			server.address = RemoteApiClient.strings[18];
			server.isDefault = true;
			return Collections.singletonList(server);
		}
		final List<ServerAddress> servers = new ArrayList<ServerAddress>();
		final JSONObject response = requestJson(task, RemoteApiClient.strings[34], false);
		final JSONArray serversJson = response.getJSONArray(RemoteApiClient.strings[24]);
		int i = 0;
		while (i < serversJson.length()) {
			final JSONObject serverJson = serversJson.getJSONObject(i);
			final ServerAddress server2 = new ServerAddress(serverJson);
			servers.add(server2);
			++i;
			if (!live) {
				break;
			}
		}
		return servers;
	}

	public static final ServerAddress findDefaultServer(TaskNode task) throws IOException, JSONException {
		for (final ServerAddress server : fetchServers(task)) {
			if (server.isDefault) {
				return server;
			}
			if (!isLive()) {
				break;
			}
		}
		throw new CodedException(RemoteApiClient.strings[5]);
	}

	public static List<DataFeed> fetchItems(TaskNode task, ServerAddress server) throws IOException, JSONException {
		TaskNode searchTask = null;
		if (task != null && server == null) {
			searchTask = task.addChild(Messages.message(RemoteApiClient.strings[23]));
		}
		TaskNode scanTask = null;
		if (task != null) {
			scanTask = task.addChild(Messages.message(RemoteApiClient.strings[6]));
		}
		if (server == null) {
			if (searchTask != null) {
				searchTask.start();
			}
			server = findDefaultServer(searchTask);
		}
		if (scanTask != null) {
			scanTask.start();
		}
		final List<DataFeed> items = new ArrayList<DataFeed>();
		final JSONObject response = requestJson(scanTask, String.valueOf(server.address) + RemoteApiClient.strings[1], true);
		final JSONArray itemsJson = response.getJSONArray(RemoteApiClient.strings[7]);
		int i = 0;
		while (i < itemsJson.length()) {
			final JSONObject itemJson = itemsJson.getJSONObject(i);
			final Boolean listed = JsonValues.getBoolean(itemJson, RemoteApiClient.strings[16]);
			// Items are skipped only when the flag is present and false
			if (listed == null || listed) {
				items.add(new DataFeed(itemJson));
			}
			++i;
			if (!isLive()) {
				break;
			}
		}
		Collections.sort(items, new DataFeedComparator());
		return items;
	}

	public static List<ParameterDefinition> fetchFields(TaskNode task, ServerAddress server, final String itemId) throws IOException, JSONException {
		TaskNode searchTask = null;
		if (task != null && server == null) {
			searchTask = task.addChild(Messages.message(RemoteApiClient.strings[3]));
		}
		TaskNode fetchTask = null;
		if (task != null) {
			fetchTask = task.addChild(Messages.message(RemoteApiClient.strings[9]));
		}
		if (server == null) {
			if (searchTask != null) {
				searchTask.start();
			}
			server = findDefaultServer(searchTask);
		}
		if (fetchTask != null) {
			fetchTask.start();
		}
		final List<ParameterDefinition> fields = new ArrayList<ParameterDefinition>();
		final JSONObject response = requestJson(fetchTask, String.valueOf(server.address) + RemoteApiClient.strings[30] + itemId, true);
		final JSONObject propertiesJson = response.getJSONObject(RemoteApiClient.strings[29]);
		final JSONArray fieldsJson = propertiesJson.getJSONArray(RemoteApiClient.strings[35]);
		int i = 0;
		while (i < fieldsJson.length()) {
			final JSONObject fieldJson = fieldsJson.getJSONObject(i);
			final ParameterDefinition field = ParameterParser.parse(fieldJson);
			if (field != null) {
				fields.add(field);
			}
			++i;
			if (!isLive()) {
				break;
			}
		}
		return fields;
	}

	public static List<ItemRef> queryRecords(ServerAddress server, final String itemId, final LookupDataSource meta, final List<TaggedValue2> filters) throws IOException, JSONException {
		if (server == null) {
			server = findDefaultServer(null);
		}
		final GetMethod method = new GetMethod();
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		int i = 0;
		while (i < filters.size()) {
			final TaggedValue2 tv = filters.get(i);
			final String name = tv.key.name;
			final String value = tv.key.formatValue(tv.value);
			nvps.add(new NameValuePair(name, value));
			++i;
			if (!isLive()) {
				break;
			}
		}
		method.setQueryString(nvps.toArray(new NameValuePair[0]));
		final String queryString = method.getQueryString();
		String uri = String.valueOf(server.address) + RemoteApiClient.strings[13] + itemId;
		if (queryString != null) {
			uri = uri + "" + queryString;
		}
		final JSONObject response = requestJson(null, uri, true);
		System.out.println(String.valueOf(RemoteApiClient.strings[0]) + response);
		final JSONArray valueArrays = response.getJSONArray(RemoteApiClient.strings[7]);
		final Map<Integer, ItemRef> refs = new HashMap<Integer, ItemRef>();
		int j = 0;
		while (j < valueArrays.length()) {
			final JSONObject valueArray = valueArrays.getJSONObject(j);
			final String field = valueArray.getString(RemoteApiClient.strings[27]);
			final String valuesString = valueArray.getString(RemoteApiClient.strings[36]);
			final List<String> values = TextUtil.split(valuesString, "", false);
			for (int k = 0; k < values.size(); ++k) {
				final String value2 = values.get(k);
				ItemRef ref = refs.get(k);
				if (ref == null) {
					ref = new ItemRef();
					ref.meta = (LookupDataSource) meta.copy();
					refs.put(k, ref);
				}
				if (ValueUtils.equalIgnoreCase(field, RemoteApiClient.strings[33])) {
					ref.name = value2;
					if (isLive()) {
						continue;
					}
				}
				if (ValueUtils.equalIgnoreCase(field, RemoteApiClient.strings[37])) {
					ref.id = value2;
					if (isLive()) {
						continue;
					}
				}
				throw new RuntimeException(String.valueOf(RemoteApiClient.strings[21]) + field);
			}
			++j;
			if (!isLive()) {
				break;
			}
		}
		final List<ItemRef> listToSort = new ArrayList<ItemRef>(refs.values());
		Collections.sort(listToSort, new NameIdComparator());
		return listToSort;
	}

	public static ChangeSet fetchTable(TaskNode task, ServerAddress server, final String itemId, final Map<ParameterDefinition, Object> fieldValues, final FormatSettings format) throws IOException, JSONException {
		TaskNode searchTask = null;
		if (task != null && server == null) {
			searchTask = task.addChild(Messages.message(RemoteApiClient.strings[23]), 0.3f);
		}
		TaskNode fetchTask = null;
		if (task != null) {
			fetchTask = task.addChild(Messages.message(RemoteApiClient.strings[28]), 0.6f);
		}
		TaskNode createTable = null;
		if (task != null) {
			createTable = task.addChild(Messages.message(RemoteApiClient.strings[20]), 0.1f);
		}
		if (server == null) {
			if (searchTask != null) {
				searchTask.start();
			}
			server = findDefaultServer(searchTask);
		}
		if (fetchTask != null) {
			fetchTask.start();
		}
		final String uri = String.valueOf(server.address) + RemoteApiClient.strings[8] + itemId;
		final GetMethod method = new GetMethod(uri);
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		addFields:
		if (fieldValues != null) {
			nvps.add(new NameValuePair(RemoteApiClient.strings[26], RemoteApiClient.strings[15]));
			final Iterator<ParameterDefinition> fieldIterator = fieldValues.keySet().iterator();
			do {
				if (!fieldIterator.hasNext()) {
					break addFields;
				}
				final ParameterDefinition field = fieldIterator.next();
				final String str = field.formatValue(fieldValues.get(field));
				if (str != null) {
					nvps.add(new NameValuePair(field.name, str));
				}
			} while (isLive());
			BeanTool.main(new String[5]);
		}
		method.setQueryString(nvps.toArray(new NameValuePair[0]));
		final JSONObject response = requestJson(fetchTask, method.getURI().getEscapedURI(), true);
		if (createTable != null) {
			createTable.start();
		}
		final JSONArray rows = response.getJSONArray(RemoteApiClient.strings[7]);
		final Set<String> fieldSet = new LinkedHashSet<String>();
		int i = 0;
		while (i < rows.length()) {
			final JSONObject row = rows.getJSONObject(i);
			if (i == 0) {
				final Iterator<String> iFields = row.keys();
				do {
					if (!iFields.hasNext()) {
						break;
					}
					final String f = iFields.next();
					fieldSet.add(f);
				} while (isLive());
			}
			++i;
			if (!isLive()) {
				break;
			}
		}
		final List<String> fields = new ArrayList<String>(fieldSet);
		final TableBuilder builder = new TableBuilder(format);
		builder.addRow(fields);
		int j = 0;
		while (j < rows.length()) {
			final JSONObject row2 = rows.getJSONObject(j);
			final List<String> values = new ArrayList<String>();
			for (final String field2 : fieldSet) {
				final Object value2 = row2.get(field2);
				if (value2 != null && !ValueUtils.equalObjects(value2, JSONObject.NULL)) {
					values.add(value2.toString());
					if (isLive()) {
						continue;
					}
				}
				values.add(null);
				if (!isLive()) {
					break;
				}
			}
			builder.addRow(values);
			++j;
			if (!isLive()) {
				break;
			}
		}
		return builder.search(null, null);
	}

	private static final JSONObject requestJson(final TaskNode task, final String uri, final boolean checkOk) throws IOException, JSONException {
		final Resource url = ResourceLoader2.open(uri);
		final String responseString = AuthTokens.callWithTimeout(new StringLoadTask(url), 600000);
		JSONObject response;
		try {
			response = new JSONObject(responseString);
		} catch (JSONException ex) {
			throw new LocalizedException2(String.valueOf(Messages.message(RemoteApiClient.strings[32])) + RemoteApiClient.strings[14] + responseString);
		}
		if (checkOk) {
			final JSONObject meta = response.getJSONObject(RemoteApiClient.strings[25]);
			final boolean metaIsOK = meta.getBoolean(RemoteApiClient.strings[10]);
			if (!metaIsOK) {
				final String msg = meta.get(RemoteApiClient.strings[11]).toString();
				if (msg != null) {
					throw new LocalizedException2(msg);
				}
			}
		}
		return response;
	}

	public static void setTestMode(final boolean on) {
		RemoteApiClient.testMode = on;
	}

	public static boolean isTestMode() {
		return RemoteApiClient.testMode;
	}

	public static boolean isLive() {
		return !isTestMode();
	}

	static {
		// Decodes the string table: length-prefixed segments in two parts, each char XORed with the part's key and a 7-step mask
		final String[] decoded = new String[38];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = '\u0005';
		int position = -1;
		setTestMode(false);
		int key = 39;
		boolean secondPart = false;
		if (encoded.length() > 0) while (true) {
			++position;
			final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int k = 0;
			do {
				final int mask;
				switch (k % 7) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 33;
					break;
				case 3:
					mask = 87;
					break;
				case 4:
					mask = 28;
					break;
				case 5:
					mask = 89;
					break;
				default:
					mask = 19;
					break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				++k;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			segmentLength = '\u0005';
			position = -1;
			key = 66;
			secondPart = true;
		}
		strings = decoded;
		cachedString12 = strings[12];
		cachedString31 = strings[31];
		cachedString19 = strings[19];
		cachedString2 = strings[2];
		cachedString17 = strings[17];
		cachedString22 = strings[22];
		cachedString4 = strings[4];
		useDefaultServer = false;
	}
}
