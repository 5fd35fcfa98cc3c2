/*
 * Item of the default kind: getScriptType reports ItemKind.DEFAULT, and copy builds a new instance
 * through the copy constructor, which hands the source to the superclass.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class BasicAnalysisItem extends Item<ItemKind, BasicAnalysisItem, ExtendedItem>{

	public BasicAnalysisItem(){ }

	@Override
	public ItemKind getScriptType(){
		return ItemKind.DEFAULT;
	}

	public BasicAnalysisItem(BasicAnalysisItem copyFrom, ArgumentHolder marker){
		// Passes null to the superclass, not the given marker.
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFields(BasicAnalysisItem copyFrom){
		super.copyFields(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy(){
		return new BasicAnalysisItem(this, null);
	}
}
