package com.quarelia.entity;

import com.quarelia.Converter;
import com.quarelia.Output2;
import com.quarelia.FileSourceType;
import com.quarelia.ProductRegistry;
import com.quarelia.ProjectFiles;
import com.quarelia.BlockEntry;
import com.quarelia.bean.BeanVisitor;
import com.quarelia.util.Locales;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selects the resources of a block entry by their file name and by the
 * attachment names that a dashboard references.
 */
public class ProjectAttachmentFilter {

	private static final String[] keys = decodeKeys();

	/**
	 * Names from {@link ProductRegistry#names}, without their first character
	 * and lowercased. Every registered name must match keys[3].
	 */
	private static final Set<String> ignoredNames = new HashSet<String>();
	static {
		for (String name : ProductRegistry.names) {
			if (!name.matches(keys[3])) throw new IllegalStateException();
			ignoredNames.add(name.substring(1).toLowerCase(Locales.lowerCase));
		}
	}

	/** Decodes the six keys from their two encoded blobs. */
	private static String[] decodeKeys() {
		String[] decoded = new String[6];
		int count = decodeSegments("", '\r', 103, decoded, 0);
		decodeSegments("", '\u0003', 113, decoded, count);
		return decoded;
	}

	/**
	 * Splits the blob into length-prefixed segments (the first length is given
	 * separately), XOR-decodes each one and stores it from index count on.
	 * Returns the next free index.
	 */
	private static int decodeSegments(String blob, int firstLength, int key, String[] out, int count) {
		if (blob.isEmpty()) return count;
		int[] mask = {75, 84, 28, 95, 39, 101, 126};
		int pos = 0;
		int length = firstLength;
		while (true) {
			char[] chars = blob.substring(pos, pos + length).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) return count;
			length = blob.charAt(pos);
			pos++;
		}
	}

	/** Returns true if the name, without a leading prefix and lowercased, is in the name set. */
	public static boolean isIgnored(String nameOrNull) {
		if (nameOrNull == null) return false;
		if (nameOrNull.startsWith("")) nameOrNull = nameOrNull.substring(1);
		return ignoredNames.contains(nameOrNull.toLowerCase(Locales.lowerCase));
	}

	/**
	 * Returns the resources of the block entry whose file name is in the name
	 * set and whose attachment name the dashboard references. For such a
	 * resource tagged with keys[4], the resources named after its base name
	 * plus one of the converter suffixes are added as well.
	 */
	public static List<Resource> filterAttachments(BlockEntry blockEntry, Output2 dashboard) throws IOException {
		List<Resource> list = ProjectFiles.listEntries(blockEntry);
		if (list.isEmpty()) return list;

		Set<String> dashboardAttachments = attachmentNamesOf(dashboard);
		List<Resource> filtered = new ArrayList<Resource>();
		for (Resource resource : list) {
			if (!isIgnored(resource.getFileName())) continue;
			if (!dashboardAttachments.contains(resource.getName())) continue;
			filtered.add(resource);
			
			if (resource.hasAnyTag(new String[]{keys[4]})) {
				for (Resource candidate : list) {
					String candidateName = candidate.getName();
					for (String suffix : Converter.extensions) {
						if (candidateName.equalsIgnoreCase(resource.getBaseName()+ "" + suffix)) {
							filtered.add(candidate);
						}
					}
				}
			}
		}
		return filtered;
	}

	/** Attachment names referenced by the dashboard, collected by a bean visitor. */
	private static Set<String> attachmentNamesOf(Output2 dashboard) {
		final Set<String> out = new HashSet<String>();
		BeanVisitor.visit(dashboard, new Credentials(out));
		return out;
	}

	/**
	 * The bean visitor of {@link #attachmentNamesOf}: the JSON texts among the values of the beans' fields are searched
	 * for attachment names ({@link #collectAttachmentNames}).
	 */
	private static final class Credentials extends BeanVisitor<com.quarelia.bean.ValuePath> {
		private final Set<String> out;

		Credentials(Set<String> out) {
			this.out = out;
		}

		@Override
		public boolean visitBeanField(com.quarelia.bean.Bean bean, java.lang.reflect.Field field, Object value, com.quarelia.bean.ValuePath path) {
			if (value instanceof String && ((String) value).trim().startsWith("{")) {
				try {
					collectAttachmentNames(new JSONObject((String) value), out);
				} catch (JSONException e) {
					// a text that only looks like JSON names no attachment
				}
			}
			return true;
		}
	}

	/**
	 * Recursively collects attachment names. An object that has both keys[2]
	 * and keys[5] contributes its keys[0] value when its keys[1] value is the
	 * name of {@link FileSourceType#PROJECT_ATTACHMENT}; other objects are
	 * searched through their nested arrays and objects.
	 */
	private static void collectAttachmentNames(JSONObject obj, Set<String> out) throws JSONException {
		if (obj.has(keys[2]) && obj.has(keys[5])) {
			String dataSource = obj.getString(keys[1]);
			if (FileSourceType.PROJECT_ATTACHMENT.name().equals(dataSource)) {
				out.add(obj.getString(keys[0]));
			}
			return;
		}
		for (Iterator<?> it = obj.keys(); it.hasNext();) {
			Object val = obj.get(it.next().toString());
			if (val instanceof JSONArray) {
				JSONArray arr = (JSONArray) val;
				for (int i = 0; i < arr.length(); i++) {
					Object e = arr.get(i);
					if (e instanceof JSONObject) collectAttachmentNames((JSONObject) e, out);
				}
			} else if (val instanceof JSONObject) {
				collectAttachmentNames((JSONObject) val, out);
			}
		}
	}
}
