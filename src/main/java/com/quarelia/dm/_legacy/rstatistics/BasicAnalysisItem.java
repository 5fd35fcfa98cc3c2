package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class BasicAnalysisItem extends Item<ItemKind, BasicAnalysisItem, ExtendedItem>{

	public BasicAnalysisItem(){ }

	@Override
	public ItemKind getKind(){
		return ItemKind.BASIC;
	}

	public BasicAnalysisItem(BasicAnalysisItem copyFrom, ArgumentHolder marker){
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyValues(BasicAnalysisItem copyFrom){
		super.copyValues(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy(){
		return new BasicAnalysisItem(this, null);
	}
}
