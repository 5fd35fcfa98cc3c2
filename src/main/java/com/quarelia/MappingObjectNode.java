package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Messages;

@TypeInfo("mappingObjectJsonNode")
public final class MappingObjectNode extends Item {

	private static final String mappingName;
	static {
		// each character is XOR-ed with 4 and a repeating seven-value key
		char[] chars = "".toCharArray();
		int[] key = {111, 71, 15, 79, 45, 120, 7};
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (4 ^ key[i % 7]));
		}
		mappingName = new String(chars).intern();
	}

	public MappingObjectNode() {
		super();
	}

	public MappingObjectNode(String name, boolean flag) {
		super(name, flag);
	}
	
	@Override
	public boolean isValid() {
		return true;
	}
	
	@Override
	public String getLabel() {
		return Messages.get(mappingName);
	}

	public MappingObjectNode(MappingObjectNode copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@Generated
	protected void copyState(MappingObjectNode copyFrom) {
		super.copyState(copyFrom);
	}

	@Override
	@Generated
	public Bean copy() {
		return new MappingObjectNode(this, null);
	}
}
