package com.quarelia.datamodel;

import com.quarelia.BooleanParam;
import com.quarelia.ExpressionParameterValue;
import com.quarelia.ParamRegistry;
import com.quarelia.MultiParameterValue;
import com.quarelia.NumberParam;
import com.quarelia.ParameterValue;
import com.quarelia.ListParameterValue;
import com.quarelia.StringParam;
import com.quarelia.DateParamValue;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ParameterDescriber implements RestApiService {

	public static final ParameterDescriber INSTANCE = new ParameterDescriber();

	private static final String[] STRINGS;

	static {
		String[] strings = new String[14];
		int count = unpack("", '\u0017', 125, strings, 0);
		unpack("", '\u0002', 116, strings, count);
		STRINGS = strings;
	}

	private ParameterDescriber() {
	}

	@Override
	public final boolean isSupported() {
		return false;
	}

	@Override
	public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> parameters, String src, Locale uiLocale, String tempDir) throws Exception {
		return StartupFlags.applyToSource(src, appContext -> {
			ParamRegistry reg = appContext.readModel(proj -> proj.workflow.parametersRegistry);

			List<ChoiceMeta> list = new ArrayList<>();
			reg.params.forEach(param -> {
				if (param.hasName() && param.value != null) {
					String label = param.name;
					if (!StringUtils.isEmpty(param.displayName)) {
						label = param.displayName + STRINGS[12] + param.name;
					}

					String notes = "";
					notes += typeLabel(param.value);
					if (param.mandatory != null) {
						String mandatoryLabel = param.mandatory ? Messages.getMessage(STRINGS[7]) : Messages.getMessage(STRINGS[6]);
						notes += STRINGS[2] + mandatoryLabel + STRINGS[8];
					}

					list.add(ChoiceMeta.create(param.name, param.name, label, notes));
				}
			});
			return list;
		});
	}

	public static String typeLabel(ParameterValue param) {

		if (param instanceof DateParamValue) 
			return Messages.getMessage(STRINGS[9]);

		if (param instanceof StringParam) 
			return Messages.getMessage(STRINGS[3]);

		if (param instanceof BooleanParam) 
			return Messages.getMessage(STRINGS[11]);

		if (param instanceof ExpressionParameterValue) 
			return Messages.getMessage(STRINGS[4]);

		if (param instanceof NumberParam) 
			return Messages.getMessage(STRINGS[1]);

		if (param instanceof ListParameterValue) 
			return Messages.getMessage(STRINGS[5]);

		if (param instanceof MultiParameterValue) 
			return Messages.getMessage(STRINGS[10]);

		throw new IllegalArgumentException(STRINGS[0] + param);
	}

	@Override
	public String getName2() {
		return STRINGS[13];
	}

	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.NONE;
	}

	private static int mode=0;
	public static void setMode(final int newmode) {	mode=newmode;	}
	public static int getMode() {	return(mode);	}
	public static int getModeCode() {	return getMode()==0 ? 4 : 0;	}

	// Splits a packed text into length-prefixed chunks and decodes each into target.
	private static int unpack(String packed, int chunkLength, int key, String[] target, int count) {
		int pos = 0;
		if (packed.isEmpty()) return count;
		while (true) {
			target[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= packed.length()) {
				return count;
			}
			chunkLength = packed.charAt(pos);
			pos++;
		}
	}

	// Reverses the character scrambling of an embedded string.
	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0: mask = 24; break;
			case 1: mask = 36; break;
			case 2: mask = 102; break;
			case 3: mask = 90; break;
			case 4: mask = 93; break;
			case 5: mask = 124; break;
			default: mask = 16; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
			
}
