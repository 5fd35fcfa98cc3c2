/*
 * Exposes a TextMapper to browser script as a callable function. A single argument is read as a
 * string, passed through the mapper, and returned as a new JSValue. Any other argument list is
 * described as text, reported to MessageLog after the prefix, and the call returns null to the
 * script.
 */
package com.quarelia;

import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.quarelia.util.ObjectDescriber;

class JsFunctionBridge implements BrowserFunction {

	final TextMapper target;
	final StringsHelper owner;
	
	JsFunctionBridge (StringsHelper owner, final TextMapper target) {
		this.owner = owner;
		this.target = target;
	}
	
	public JSValue invoke(final JSValue... arguments) {
		// The parameter type is already JSValue, so this instanceof test fails only for a null
		// element, and a lone null argument takes the reporting path.
		if (arguments.length == 1 && arguments[0] instanceof JSValue) {
			return JSValue.create(target.transform(
				arguments[0].getString()
			));
		}
		final String json = ObjectDescriber.describe(arguments);
		MessageLog.report((Object) (prefix + json));
		return null;
	}
	
	private static final String prefix;
	// Decodes the report prefix.
	static {
		final char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length != 0) do {
			final int key;
			switch (pos % 7) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 83;
				break;
			case 4:
				key = 77;
				break;
			case 5:
				key = 46;
				break;
			default:
				key = 73;
				break;
			}
			chars[pos] = (char)(chars[pos] ^ (44 ^ key));
			pos++;
		} while (pos < chars.length);
		prefix = new String(chars).intern();
	}
	
}
