/*
 * Text editor pane tied to a Host2 owner; every default-style request gets a fresh
 * DefaultRenderer.
 */
package com.quarelia;

class BoundItem extends TextEditorPane {

	final Host2 owner;

	BoundItem(Host2 owner, ProjectAccess ProjectAccess) {
		super(ProjectAccess);
		this.owner = owner;
	}

	@Override
	public Renderer getDefaultStyle() {
		return new DefaultRenderer();
	}

}
