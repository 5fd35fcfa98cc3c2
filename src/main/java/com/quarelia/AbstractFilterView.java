package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.dm._legacy.FilterSettings;
import com.quarelia.dm._legacy.StreamProvider;
import com.quarelia.dm._legacy.ViewerPanel3;

/**
 * The file location of a filter view's settings (dm/_legacy FilterSettings): a file setting of the filter kind
 * (StreamProvider) that the viewer's file editor (ViewerPanel3) edits. The type arguments name the kind, the
 * settings and the panel the filter view shows in.
 */
public abstract class AbstractFilterView<T, U, V>
		extends EditableConfig<StreamProvider, FilterSettings, ViewerPanel3> {

	public AbstractFilterView() {
	}

	public AbstractFilterView(AbstractFilterView<T, U, V> copyFrom, ArgumentHolder deepCopyArgument) {
		super(copyFrom, deepCopyArgument);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AbstractFilterView<T, U, V> copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}
}
