package com.quarelia.dm._legacy;

import com.quarelia.ColumnKey;
import com.quarelia.ColumnRef;
import com.quarelia.ColumnRule;
import com.quarelia.PreferencesMap;
import com.quarelia.ProjectRegistry;
import com.quarelia.SettingEntry;
import com.quarelia.pub.ColumnSettings;
import com.quarelia.pub.EditorFactory;

class JoinedValueColumn extends Binding {

	private static final String[] separators;
	static {
		// decode the packed separator strings
		final String[] decoded = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		char segmentLength = '\u0002';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			final char[] c = packed.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 54;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 125;
					break;
				case 4:
					key = 40;
					break;
				case 5:
					key = 120;
					break;
				default:
					key = 110;
					break;
				}
				c[i] = (char) (c[i] ^ (82 ^ key));
				i++;
			} while (i < c.length);
			decoded[count++] = new String(c).intern();
			pos += segmentLength;
			if (pos >= packedLength)
				break;
			segmentLength = packed.charAt(pos);
		}
		separators = decoded;
	}
	final LegacyModelChecker host;

	JoinedValueColumn(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		final boolean flag = LegacyModelChecker.isDisabled();
		ProjectRegistry.ensure(context.getDocument(), true);
		final ProjectRegistry projects = ProjectRegistry.get(context.getDocument());
		projects.refresh();
		String result = null;
		for (final ColumnRule rule : projects.getRules()) {
			String condition = null;

			final PreferencesMap rule_settings = rule.getRootPreferencesMap();
			if (rule_settings == null)
				continue;

			for (final ColumnRef entry : ColumnSettings.getAllColumns(rule_settings)) {
				String description = entry.getColumnName();
				description = description.replace(',', '_').replace(
						';', '_').replace(':', '_');
				if (condition == null) {
					condition = description;
					if (!flag)
						condition = (new StringBuilder()).append(condition).append(separators[1]).append(description).toString();
				} else {
					condition = (new StringBuilder()).append(condition).append(separators[1]).append(description).toString();
				}

				if (!flag)
					break;
			}

			if (condition == null)
				continue;

			String rule_name = rule.name.replace(',', '_').replace(';',
					'_').replace(':', '_');
			if (result == null) {
				result = rule_name;
				if (!flag)
					result = (new StringBuilder()).append(result).append(separators[2]).append(rule_name).toString();
			} else {
				result = (new StringBuilder()).append(result).append(separators[2]).append(rule_name).toString();
			}
			result = (new StringBuilder()).append(result).append(separators[0]).append(condition).toString();

			if (!flag)
				return result;
		}
		return result;
	}

}
