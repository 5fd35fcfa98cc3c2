/*
 * Upgrades stored view preferences when a document is opened. onResult runs the migration only
 * when the document has no version or a version not newer than 2.9.1362, or when the current build
 * is a snapshot. It migrates the context's preferences first, then the unmodified and modified
 * preference roots of the workspace's projects. migrateRoot fills in a missing view type on stored
 * primary and secondary views from the owning container's type, and on modified roots clears a
 * stored registry value.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ArrayPreference;
import com.quarelia.PreferencesMap;
import com.quarelia.Constants;
import com.quarelia.Container2;
import com.quarelia.ContainerPreference;
import com.quarelia.DefaultValue;
import com.quarelia.ItemRegistry4;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.ProjectModel4;
import com.quarelia.ProjectRegistry;
import com.quarelia.ReportView;
import com.quarelia.RootPreferences;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ResultCallback;
import com.quarelia.util.Version;

import java.util.Iterator;

public class ViewPreferencesMigrator implements ResultCallback {

	@Override
	public void onResult(EditorFactory context) {
		final Version version = context.getDocumentInfo().getVersion();
		if (version == null || !version.isNewerThan(2, 9, 1362) || Version.current().isSnapshot()) {
			final PreferencesMap customized = context.getPreferences();
			// The context's own preferences are migrated with modified set to false, so their
			// registry value is left in place.
			migrateRoot(customized, false);
			final ProjectRegistry reports = ProjectRegistry.forContext(context.getWorkspace());
			migratePreferences(reports);
		}
	}

	private void migratePreferences(ProjectRegistry reports) {
		final String[] names = SettingsNames.all();
		for (Iterator i = reports.getProjects().iterator(); i.hasNext(); ) {
			final ReportView report = (ReportView) i.next();
			final RootPreferences unmodified = report.findPreferences();
			// A report without stored preferences of either kind is skipped for that kind.
			if(unmodified != null)
				migrateRoot(unmodified.rootPreferencesMap, true);
			final RootPreferences modified = report.findModifiedPreferences();
			if(modified != null)
				migrateRoot(modified.rootPreferencesMap, true);
			if (names == null) break;
		}
	}
	
	private void migrateRoot(PreferencesMap root, boolean modified) {
		final ProjectModel4 model = root.getProjectModel();
		// The model loads its constants and attaches the root before any view setting is read
		// through it.
		model.loadRegisteredConstants();
		model.attachRoot(root);
		// The same wrapper is used as the container for the view-type reads and writes and for the
		// registry lookup.
		final DefaultValue rootRef = new DefaultValue(root);
		// Fill in missing view types
		migrateViewTypes(model, rootRef, ViewPreferences.PRIMARY);
		migrateViewTypes(model, rootRef, ViewPreferences.SECONDARY);
		// Remove a stored registry value from modified roots
		if(modified){
			// The registry value is read first and cleared only when one is stored.
			final ProjectRegistry reportsProp = ItemRegistry4.LOOKUP.get((PanelSource) rootRef, (Key2) ItemRegistry4.ITEM_L.key, (ProjectRegistry) null);
			if(reportsProp != null)
				ItemRegistry4.LOOKUP.set(rootRef, ItemRegistry4.ITEM_L.key, null);
		}
	}
	
	private void migrateViewTypes(ProjectModel4 model, DefaultValue container, ArrayPreference<SharedView> viewSetting) {
		final String[] names = SettingsNames.all();
		for (Iterator i = viewSetting.keys(model).iterator(); i.hasNext(); ) {
			final Key2 view = (Key2) i.next();
			// Reads the stored state for this view key, which can be null.
			final SharedView state = viewSetting.peek(container, view);
			if (state == null && names != null) continue;
			// Only views without a type are changed, and only when their root is a
			// ContainerPreference; store writes the updated state back to the container.
			if (state.viewType == null) {
				final Container2 owner = view.getRoot();
				if (owner instanceof ContainerPreference){
					state.viewType = ViewType2.of(((ContainerPreference) owner).type);
					viewSetting.store(container, view, state);
				}
			}
			if (names == null) break;
		}
	}

}
