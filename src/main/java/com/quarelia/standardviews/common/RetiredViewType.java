package com.quarelia.standardviews.common;

import com.quarelia.ViewConfigModel;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Version;

/**
 * Migrates the views of the retired map view type, whatever version saved them, to the map view type that
 * replaced it; their options are kept as they are.
 */
public class RetiredViewType extends ViewMigrator {

	public static final RetiredViewType INSTANCE = new RetiredViewType();

	private RetiredViewType() {
	}

	@Override
	protected boolean isApplicable(EditorFactory editor, Version viewVersion) {
		return true;
	}

	@Override
	protected Catalog2 getProject() {
		return Catalog2.MAP;
	}

	@Override
	protected Catalog2 getMigrationContext() {
		return Catalog2.MAP2;
	}

	@Override
	protected boolean isMigratable(ViewConfigModel view) {
		return true;
	}

	@Override
	protected void convertView(EditorFactory editor, ViewConfigModel view) {
	}
}
