/*
 * A singleton REST service that turns each action from ActionRegistry.getActions() into a
 * ChoiceMeta built from the action's name, description and key. A static int state, shared through
 * setState, getState and checkState, decides whether parseDocuments lists every action or stops
 * after the first. The static initializer makes that state non-zero and resolves the string that
 * getName2 returns.
 */
package com.quarelia.datamodel;

import com.quarelia.DisplayItem2;
import com.quarelia.ActionRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileLocationSource implements RestApiService {
	public final static String FILE_LOCATION_NAME = "filelocation";
	public final static FileLocationSource INSTANCE = new FileLocationSource();

	private static int name;

	private FileLocationSource() {}

	@Override
	public String getName2() { return strings; }

	@Override
	public ArrayCache getDescriptor() { return ArrayCache.DAILY; }

	@Override
	public final boolean isSupported() {
		return false;
	}

	@Override
	public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> sections, String instanceName, Locale locale, String title) throws Exception {
		// checkState gives 0 when the shared state is non-zero, and the static initializer sets it
		// to 71, so normally every action is listed. Only when the state is 0 does it give 124,
		// and then the loop breaks after the first action.
		int _real = checkState();

		ArrayList<ChoiceMeta> choices = new ArrayList<>();

		for(DisplayItem2 v4 : ActionRegistry.getActions()) {
			choices.add(ChoiceMeta.createWithGroup(v4.getName(),
				v4.getDescription(), v4.getKey(), null));
			if (_real != 0) break;
		}

		// With no current bean, the state becomes _real + 1: 1 after a full pass (0 + 1) or 125
		// after a cut-short one (124 + 1). Both are non-zero, so the next call lists every action.
		if (Bean.getCurrent() == null) { setState(_real + 1); }
		return choices;
	}



	public static void setState(int name_) {
		name = name_;
	}
	public static int getState() {
		return name;
	}
	public static int checkState() {
		int counterValue = getState();
		if (counterValue == 0) {
			return 124;
		}
		return 0;
	}


	private final static String strings;
	static {
		// Any outside call to setState first triggers this initializer, so the state is non-zero
		// from then on unless setState(0) is called.
		if (getState() == 0) {
			setState(71);
		}
		// Each char is XORed with the key and a 7-entry rolling table.
		char[] chars = "".toCharArray();
		int[] table = { 104, 85, 52, 114, 34, 59, 8 };
		for (int j = 0; j < chars.length; j++) {
			chars[j] = (char) (chars[j] ^ (118 ^ table[j % 7]));
		}
		strings = new String(chars).intern();
	}
}
