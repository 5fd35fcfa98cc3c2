package com.quarelia;

class BooleanSetting2 extends HandlerBase<Boolean> {

	@Override
	public Boolean finishValue(PanelSource source, NodeRef<Boolean> pp, Boolean value) {
		if (value != null && value) {
			ViewSettings.visibleProperty.setFlag(source, pp.resolve(), false);
		}

		return super.finishValue(source, pp, value);
	}

	@Override
	public void addRequirements(ChangeEvent2 src, SelectorSet req) {
		super.addRequirements(src, req);
		src.addSelectors(req.copyWithSource(ViewSettings.visibleProperty));
	}
}
