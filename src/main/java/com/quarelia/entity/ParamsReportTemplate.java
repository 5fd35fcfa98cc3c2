package com.quarelia.entity;

import com.quarelia.AppParameter;
import com.quarelia.ParamHolder;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.LongCompare;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class ParamsReportTemplate implements RestDataSource {

	public static final ParamsReportTemplate INSTANCE;
	public static final String EMPTY = "";
	private static final String[] messages;

	static {
		String[] decoded = new String[5];
		int count = unpack("", 3, '\u000f', decoded, 0);
		unpack("", 50, '\u0011', decoded, count);
		messages = decoded;
		INSTANCE = new ParamsReportTemplate();
	}

	// Splits a packed literal into length-prefixed segments and decodes each one
	private static int unpack(String packed, int key, char firstLength, String[] target, int index) {
		if (packed.isEmpty()) return index;
		int length = packed.length();
		char segmentLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			target[index++] = decode(packed.substring(pos, pos + segmentLength), key);
			if ((pos += segmentLength) >= length) {
				return index;
			}
			segmentLength = packed.charAt(pos);
		}
	}

	// XORs every character with the given key and a position-dependent mask
	private static String decode(String encoded, int key) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 7;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 92;
					break;
				case 4:
					mask = 53;
					break;
				case 5:
					mask = 64;
					break;
				default:
					mask = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private ParamsReportTemplate() {}

	@Override
	public String getName2() {
		return messages[3];
	}

	@Override
	public String getTitle() {
		return Messages.translate(messages[4]);
	}

	@Override
	public List<ChoiceMeta> queryRows(ServerContext context, SecurityContext security, List<ReflectiveBean> parentContext,
			String locator, Locale loc, Object extra, boolean isDataListMode) throws Exception {
		return process(parentContext);
	}

	List<ChoiceMeta> process(List<ReflectiveBean> parentContext) {
		if (parentContext.isEmpty()) {
			throw new IllegalStateException(messages[1]);
		}

		if (parentContext.size() != 1) {
			ObjectDescriber.printValue(parentContext);
			throw new IllegalStateException(messages[2]);
		}

		return collectParams();
	}

	private List<ChoiceMeta> collectParams() {
		DiagnosticContext.pushMessage(messages[0]);
		try {
			var paramRegistry = ParamHolder.INSTANCE.getParameters();
			var result = new ArrayList<ChoiceMeta>();

			// Build sorted list of parameters that have a name and value
			var sorted = new LinkedHashMap<String, AppParameter>();
			paramRegistry.params.stream()
					.filter((param) -> {
						if (param.name == null) {
							return false;
						}
						if (param.value == null) {
							return false;
						}
						return true;
					})
					.sorted((a, b) -> LongCompare.compare(a.name, b.name))
					.forEach(param -> {
						sorted.put(param.name, param);
					});

			// Add actions for params
			SchedulerActionMapper.fillActions(FormatSettings.systemCurrent(), result, sorted);

			return result;
		} finally {
			DiagnosticContext.pop();
		}
	}

	@Override
	public boolean accepts(FolderPermissions2 perms) {
		return perms.canAdminServerGlobal();
	}

	@Override
	public ArrayCache getDescriptor() {
		throw new UnsupportedOperationException();
	}
}
