package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;

/**
 * A file location (folder and file name) that an {@link AbstractFileEditor} edits and that knows its kind: the
 * settings of a kind of file output or source.
 */
public abstract class EditableConfig<D extends FlagBase<D, T, C>, T extends EditableConfig<D, T, C>, C extends AbstractEditorBase<D, T, C>>
		extends FileResourceSetting<D, T, C> {

	public EditableConfig() {
	}

	public EditableConfig(EditableConfig<D, T, C> copyFrom, ArgumentHolder deepCopyArgument) {
		super(copyFrom, deepCopyArgument);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(EditableConfig<D, T, C> copyFrom) {
		super.copyFieldsFrom(copyFrom);
	}

	/** The kind of these settings. */
	public abstract D getContent();
}
