package com.quarelia;

class DisabledTokenItem extends TokenItem {
	DisabledTokenItem(AbstractToken dr, String text, boolean isUpload, Object nnn) {
		super(dr, text, isUpload, nnn);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
