/*
 * Panel whose buildUi adds no components; only the owner reaches BasePanel.
 */
package com.quarelia;

public class PlaceholderPanel2 extends BasePanel {

	public PlaceholderPanel2(Callback4 owner, NamedOperation operation) {
		super(owner);
	}

	@Override
	protected void buildUi() throws MappingException {
	}

}
