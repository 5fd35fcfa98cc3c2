/*
 * Singleton descriptor that creates PaidSearchQuery states and ResultKind views and reports a type
 * name built from an embedded string when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;

public class QueryKind extends ItemDescriptor<QueryKind,PaidSearchQuery,ResultKind> {
	private static final String typeName;
	
	static {
		// Each character is XORed with 124 mixed with a value cycling every seven positions;
		// INSTANCE is created only after typeName is set.
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mix;
			switch (i % 7) {
			case 0:
				mix = 81;
				break;
			case 1:
				mix = 31;
				break;
			case 2:
				mix = 39;
				break;
			case 3:
				mix = 123;
				break;
			case 4:
				mix = 71;
				break;
			case 5:
				mix = 67;
				break;
			default:
				mix = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ (124 ^ mix));
			i++;
		} while (i < chars.length);
		typeName = new String(chars).intern();
		
		INSTANCE = new QueryKind();
	}
	
	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private QueryKind() {
	}
	
	@Override
	public String getTypeName() {
		return typeName;
	}
	
	public final static QueryKind INSTANCE;
	
	@Override
	public PaidSearchQuery createState() {
		return new PaidSearchQuery();
	}
	
	@Override
	public ResultKind createView(Callback4 item) {
		return new ResultKind(item);
	}
	
}
