/*
 * Provides a synchronous, QUICK-mode search that lists AI integration items for a project. search
 * takes the integration type from the first source when that source is an
 * AiModelChoicesRequestPayload, and otherwise rejects the call with a 400 status. It then builds
 * an integration context for that type and the user's permissions, and asks ItemLister.current for
 * the items using the project's resolved AI settings. A static names array, replaced as a whole
 * through setNames, is not used by the search.
 */
package com.quarelia.entity;

import com.quarelia.AiModelChoicesRequestPayload;
import com.quarelia.AiSettings2;
import com.quarelia.ChatType;
import com.quarelia.IntegrationContext;
import com.quarelia.Project;
import com.quarelia.ReportUserPermissions;
import com.quarelia.SettingsResolver;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.ItemLister;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StatusException;

import java.util.List;
import java.util.Locale;

public class IntegrationBlockSearch implements SearchProvider {

	/**
	 * Static, so one array is shared by every caller in the process; setNames replaces the
	 * reference and getNames returns it directly.
	 */
	private static String[] names = new String[5];

	private final static String[] STRINGS;

	public static final IntegrationBlockSearch INSTANCE;

	static {
		String[] strings = new String[2];
		decode("", '\b', 56, strings, 0);
		STRINGS = strings;
		// Built after STRINGS is set; getName and search both read from that array.
		INSTANCE = new IntegrationBlockSearch();
	}

	private IntegrationBlockSearch() {
	}

	public static final String EMPTY = "";

	/**
	 * Splits the packed text into length-prefixed parts and unmasks each character of every part.
	 */
	private static int decode(String packed, char firstLength, int key, String[] target, int index) {
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return index;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 100;
						break;
					case 1:
						mask = 53;
						break;
					case 2:
						mask = 47;
						break;
					case 3:
						mask = 118;
						break;
					case 4:
						mask = 54;
						break;
					case 5:
						mask = 21;
						break;
					default:
						mask = 24;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			} while (++i < chars.length);
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos++);
		}
	}

	@Override
	public String getName() {
		return STRINGS[0];
	}

	@Override
	public boolean isAsync() {
		return false;
	}

	@Override
	public ArrayCache getMode() {
		return ArrayCache.QUICK;
	}

	@Override
	public List<ChoiceMeta> search(List<ReflectiveBean> sources, Project project, String terms, ReportUserPermissions permissions, Locale locale, boolean currentOnly) throws Exception {
		// Settings are resolved before the request is checked, so this runs even for calls that
		// end in a 400.
		AiSettings2 aiSettings = SettingsResolver.getInstance().resolve(project);
		ChatType integrationType = null;

		// Only the first source is inspected and later entries are ignored; a null or empty list
		// leaves the type unset.
		if (sources != null && sources.size() > 0) {
			ReflectiveBean payload = sources.get(0);
			if (payload instanceof AiModelChoicesRequestPayload) {
				AiModelChoicesRequestPayload chatTypePayload = (AiModelChoicesRequestPayload) payload;
				integrationType = chatTypePayload.integrationType;
			}
		}

		if (integrationType == null) {
			// A missing or differently typed first source ends the call here; there is no fallback
			// to a default integration.
			throw new StatusException(HttpStatus2.CODE_400_BAD_REQUEST, STRINGS[1], false);
		}

		IntegrationContext context = ActionLauncher.createProcessor(project, permissions, integrationType);
		// The fixed true and the caller's currentOnly are passed straight through to the lister.
		return ItemLister.current.listItems(aiSettings, context.integration, true, currentOnly);
	}

	public static void setNames(String[] names) {
		IntegrationBlockSearch.names = names;
	}
	public static String[] getNames() {
		return names;
	}
}
