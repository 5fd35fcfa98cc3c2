/*
 * Indents text using a prefix of ten spaces built by TextUtil.repeat, and reports itself as always
 * enabled.
 */
package com.quarelia.bean;

import com.quarelia.util.TextUtil;

final class PlainTextFormatter implements Transformer2 {
	
	private final static int INDENT = 10; 

	@Override
	public String transform(String s) {
		String prefix = TextUtil.repeat(" ", INDENT);
		final String output = TextUtil.indent(s, prefix);
		return output;
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}


}
