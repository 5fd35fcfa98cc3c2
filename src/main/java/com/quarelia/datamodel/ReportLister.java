/*
 * Lists the saved reports of a DFA reporting profile as choices. Each choice uses the report id as
 * its key and a label joining the report name and id. The profile comes from the first settings
 * bean, and the single shared instance is created after the string table is ready.
 */
package com.quarelia.datamodel;

import com.quarelia.util.RuntimeFlags;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReportLister extends Clock2 {

	public static final String ID = "";

	public final static ReportLister INSTANCE;

	private static final String[] var;

	static {
		// Decode the XOR-obfuscated string table
		final int[] key = { 26, 8, 59, 21, 126, 46, 71 };
		final String data = "";
		final String[] strings = new String[2];
		int count = 0;
		int length = '\u0018';
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (21 ^ key[index % 7]));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				break;
			}
			length = data.charAt(pos);
		}
		var = strings;
	}

	private ReportLister() {
	}

	@Override
	public String getTypeName() {
		return ReportLister.var[0];
	}

	@Override
	protected List<ChoiceMeta> listItems(List<ReflectiveBean> settings, DfaReportingClient dfaReporting, Locale locale) throws Exception {
		// The flag is read before listing; when it is absent a three-slot array is marked after
		// the list is built, and the returned list is unchanged.
		final String flag = RuntimeFlags.getFlag();
		final long profileId = resolveProfileId((DoubleClickOptions) settings.get(0));
		final List<ChoiceMeta> list = new ArrayList<ChoiceMeta>();
		dfaReporting.listReports(profileId).forEach(item -> {
			final String name = item.getName();
			final Long id = item.getId();
			// The label is the name, then a separator from the table, then the id; a null name or
			// id becomes the text null through string concatenation.
			final String description = name + ReportLister.var[1] + id + "";
			list.add(ChoiceMeta.create(String.valueOf(item.getId()), description, null));
		});
		if (flag == null) {
			Bean.mark(new String[3]);
		}
		return list;
	}

	static {
		INSTANCE = new ReportLister();
	}

}
