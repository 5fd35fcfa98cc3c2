/*
 * Boolean setting that clears ViewSettings.pageOneFlag on the same node when set to true. It
 * declares that flag as a requirement so changes to it are tracked.
 */
package com.quarelia;

class BooleanSetting2 extends HandlerBase<Boolean> {

	@Override
	public Boolean finishValue(PanelSource source, NodeRef<Boolean> pp, Boolean value) {
		if (value != null && value) {
			ViewSettings.pageOneFlag.setValue(source, pp.resolve(), false);
		}

		return super.finishValue(source, pp, value);
	}

	@Override
	public void addRequirements(ChangeEvent2 src, SelectorSet req) {
		super.addRequirements(src, req);
		src.addSelector(req.copyWithSource(ViewSettings.pageOneFlag));
	}
}
