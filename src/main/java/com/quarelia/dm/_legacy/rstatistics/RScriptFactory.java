/*
 * Singleton factory for a data-set item type: getName resolves a message key built at class load,
 * newValue creates empty FieldChoiceOptionMeta settings, createNode builds an InputDefinitionPanel
 * from an owner and those settings, and createNodeWithValue builds a DataFieldsPanel that also
 * receives a FieldValueTuple. The private constructor leaves INSTANCE as the only instance.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DataSetItem;
import com.quarelia.DataSetOwner;
import com.quarelia.EditorGroupPanel;
import com.quarelia.util.Messages;

public class RScriptFactory
	extends DataSetItem<RScriptFactory, FieldChoiceOptionMeta, InputDefinitionPanel, FieldValueTuple, DataFieldsPanel> {

	private RScriptFactory(){
	}

	@Override
	public String getName(){
		return Messages.get(keyName);
	}

	@Override
	public FieldChoiceOptionMeta newValue(){
		return new FieldChoiceOptionMeta();
	}

	@Override
	public InputDefinitionPanel createNode(DataSetOwner dsOwner, FieldChoiceOptionMeta metaOptions){
		return new InputDefinitionPanel(dsOwner, metaOptions);
	}

	@Override
	public DataFieldsPanel createNodeWithValue(
			EditorGroupPanel editorGroup,
			FieldChoiceOptionMeta metaOptions,
			FieldValueTuple fieldValues){
		
		return new DataFieldsPanel(editorGroup, metaOptions, fieldValues);
	}

	private static final String keyName;

	public static final RScriptFactory INSTANCE;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// Each character is XOR-ed with a position-dependent mask
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 121;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 115;
					break;
				case 5:
					mask = 42;
					break;
				default:
					mask = 99;
					break;
			}
			chars[index] = (char) (chars[index] ^ (53 ^ mask));
			index++;
		} while (index < chars.length);
		keyName = new String(chars).intern();
		// Created after keyName is assigned, so getName on INSTANCE finds the key already set.
		INSTANCE = new RScriptFactory();
	}
}
