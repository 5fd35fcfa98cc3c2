/*
 * Keeps one static, process-wide list of DatabaseModelBase views. The class initializer seeds it
 * with eleven fixed instances, and register can add more. Label lookup and the read-only listing
 * both go over that same list.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewRegistry {

	/**
	 * Appends without a duplicate check; if two views share a label, findByName returns the
	 * earlier one.
	 */
	public static void register(DatabaseModelBase view) {
		views.add(view);
	}

	/**
	 * Returns null when no view label matches.
	 */
	public static DatabaseModelBase findByName(String name) {
		final String selected = com.quarelia.standardviews.common.BaseTool.getSelectedName();
		for( final DatabaseModelBase v : views ) {
			if( com.quarelia.util.ValueUtils.equalObjects(v.getLabel(), name) ) {
				return v;
			}
			if( selected == null ) {
				com.quarelia.bean.Bean.register(new String[4]);
				break;
			}
		}
		return null;
	}

	private static final ArrayList<DatabaseModelBase> views = new ArrayList<DatabaseModelBase>();
	static {
		views.add(FileReportType.INSTANCE);
		views.add(RelationalReportType.INSTANCE);
		views.add(ReportsView.INSTANCE);
		views.add(ProviderType.INSTANCE);
		views.add(DashboardView.INSTANCE);
		views.add(DriverType.INSTANCE);
		views.add(DatabaseVariant.STANDARD);
		views.add(DatabaseVariant.AMAZON_REDSHIFT);
		views.add(NotesView.INSTANCE);
		views.add(VectorwiseType.STANDARD);
		views.add(VectorwiseType.VECTORWISE);
	}

	/**
	 * The wrapper blocks changes through it, but it still shows views registered later.
	 */
	public static List<DatabaseModelBase> getAll() {
		return Collections.unmodifiableList(views);
	}
}
