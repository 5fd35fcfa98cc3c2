/*
 * Collects a mapping from option names to application parameter names and later copies it into an
 * OptionAppParameterContainer. write records one pair, first resolving the parameter against the
 * inherited context when there is one. applyTo pushes everything gathered so far into the target.
 */
package com.quarelia.datamodel;

import com.quarelia.AppParameter;
import com.quarelia.OptionAppParameterContainer;
import com.quarelia.ParamRegistry;
import com.quarelia.util.MessageDialogs;

import java.util.HashMap;

public class ViewSpec extends Logger2 {
	
	/**
	 * Keyed by option name, so a later write for the same option replaces the earlier parameter.
	 */
	private final HashMap<String,String> paramNames = new HashMap<String,String>();

	private static final String[] strings51;

	// Decodes the obfuscated string table.
	static {
		String[] decryptedTable = new String[3];
		int tableIndex = 0;
		String str = "";
		int strLength = "".length();
		char iterChar = (char) 65;
		int iterIndex = -1;

		if (str.length() == 0) strings51 = decryptedTable; else inner:
		while (true) {
			iterIndex++;
			String iterString = str.substring(iterIndex, iterIndex + iterChar);
			char[] iterCharArray = iterString.toCharArray();
			int iterLength = iterCharArray.length;
			int count = 0;
			int charIndex = iterLength;
			int length = (char) 47;
			boolean charArrayChecked = iterLength > 1;
			while (true) {
				if (charArrayChecked ^ true) {
					char c = iterCharArray[count];
					char key;
					switch (count % 7) {
						case 0:
							key = 34;
							break;
						case 1:
							key = 127;
							break;
						case 2:
							key = 83;
							break;
						case 3:
							key = 3;
							break;
						case 4:
							key = 113;
							break;
						case 5:
							key = 122;
							break;
						default:
							key = 54;
							break;
					}
					iterCharArray[count] = (char) (c ^ (length ^ key));
					count++;
					charArrayChecked = true;
					continue;
				}
				if (charIndex > count) {
					charArrayChecked = false;
					continue;
				}
				String decryptedString = new String(iterCharArray).intern();

				decryptedTable[tableIndex++] = decryptedString;
				iterIndex += iterChar;
				if (iterIndex < strLength) {
					iterChar = str.charAt(iterIndex);
					continue inner;
				}

				strings51 = decryptedTable;
				break inner;
			}
		}
	}
	
	public ViewSpec(ParamRegistry context) {
		super(context);
	}
	
	/**
	 * A null parameter is ignored. With a context, the parameter must resolve through findParam.
	 * An unknown one shows a notice containing it and is not stored, while a known one is stored
	 * under appParam.name. Without a context, the given name is stored as is.
	 */
	@Override
	public void write(String optionName, String param) {
		if (param == null)
			return;
		if (context != null) {
			AppParameter appParam = context.findParam(param);
			if (appParam == null) {
				MessageDialogs.showNotice(strings51[2], strings51[1] + param
						+ strings51[0]);
				return;
			}
			param = appParam.name;
		}
		paramNames.put(optionName, param);
	}
	
	/**
	 * Copies every collected pair into the target's mapping, overwriting entries with the same
	 * option name. The pairs are kept afterwards, so a second call applies them again.
	 */
	public void applyTo(OptionAppParameterContainer target) {
		target.optionToParamNameMapping.putAll(paramNames);
	}

}
