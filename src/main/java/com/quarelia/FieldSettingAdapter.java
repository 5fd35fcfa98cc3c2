/*
 * Handler that also binds the change event's keys to the project context's index store when it
 * adds its requirements.
 */
package com.quarelia;

class FieldSettingAdapter extends HandlerBase {

	final ProjectContext source;

	FieldSettingAdapter(ProjectContext source) {
		this.source = source;
	}

	@Override
	public void addRequirements(ChangeEvent2 src, SelectorSet req) {
		super.addRequirements(src, req);
		src.bindTo(source.indexStore, src.getKeys());
	}

}
