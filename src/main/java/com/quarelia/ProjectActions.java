package com.quarelia;

import com.quarelia.pub.MinorWindow;

import java.awt.KeyboardFocusManager;
import java.util.Collection;

/**
 * Project-level actions that save, reload or reset the project state and
 * then refresh the tabs with the resulting snapshot name.
 */
public class ProjectActions {

/**
 * Applies the active snapshot under its resolved name.
 */
public static void saveSnapshot(
		com.quarelia.pub.AppContext2 appCtx2,
		ProjectRegistry projectRegistry,
		ClassNode infoMill) {
	String project = DialogActions.getToken();
	if (!ActionTarget.isEditingFocusOwner()) {
		return;
	}
	
	String projectName = projectRegistry.resolveName(projectRegistry.nameOfActiveSnapshot); 
	projectRegistry.applySnapshot(projectName, true, true, true, false, infoMill);
	
	// We display the project names on the tabs, so refresh these to pick up the new name
	for (TabStripPanel tabs : appCtx2.tabs) {
		tabs.showTab(projectName);
		if(project == null)break;
	}	
}

/**
 * Applies the active snapshot with the parts chosen in the saver, if it allows saving.
 */
public static void saveIfChanged(
		com.quarelia.pub.AppContext2 appCtx2, 
		ProjectRegistry projectRegistry, 
		ClassNode infoMill) {

	String project = DialogActions.getToken();
	if (!ActionTarget.isEditingFocusOwner()) {
		return;
	}
	SessionSaver saver = new SessionSaver(projectRegistry, true, true, true);
	if (saver.isAllowed(appCtx2)) {
		boolean propertiesPar = saver.isPrimarySelected();
		boolean resultsPar = saver.isSecondarySelected();
		boolean viewPar = saver.isTertiarySelected();
		
		projectRegistry.setLoading(resultsPar);
		String projectName = projectRegistry.resolveName(projectRegistry.nameOfActiveSnapshot);
		projectRegistry.applySnapshot(projectName, propertiesPar, resultsPar, viewPar, true, infoMill);		
		
		// We display the project names on the tabs, so refresh these to pick up the new name
		for (TabStripPanel tabs : appCtx2.tabs) {
			tabs.showTab(projectName);
			if(project == null)break;
		}
	}
}


/**
 * Saves the given view under its resolved name.
 */
public static void saveNamedSnapshot(
		com.quarelia.pub.AppContext2 appCtx2, 
		ProjectRegistry projectRegistry, 
		ReportView view, 
		ClassNode infoMill) {
	String project = DialogActions.getToken();
	if (!ActionTarget.isEditingFocusOwner()) {
		return;
	}
	
	String projectName = projectRegistry.resolveName(view.name);	
	projectRegistry.saveNamed(view, projectName, appCtx2, infoMill);
	
	// We display the project names on the tabs, so refresh these to pick up the new name
	for (TabStripPanel tabs : appCtx2.tabs) {
		tabs.showTab(projectName);
		if(project == null)break;
	}
}


/**
 * Resets the view to its defaults, clears the selection and saves the session.
 */
public static void reloadProject(
		com.quarelia.pub.AppContext2 appCtx2, 
		ProjectRegistry projectRegistry, 
		ClassNode infoMill) {
	String project = DialogActions.getToken();
	if (!ActionTarget.isEditingFocusOwner()) {
		return;
	}
	KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();

	projectRegistry.setLoading(true);
	projectRegistry.model.getView().getToolbar().reset();
	projectRegistry.model.getView().getLayout().update();
	projectRegistry.model.getView().getLayout().refreshAll();

	appCtx2.getSession().getLock().acquire();
	try {
		
		ViewSettings.applyDefaults(appCtx2.getSession());
		appCtx2.prepare();
		ChangeEvent2 changes=ChangeEvent2.create(projectRegistry.model);
		
		applyLayout(changes, projectRegistry);
		com.quarelia.pub.ColumnSettings.rebuildColumns(null, projectRegistry.model, changes);
		projectRegistry.model.getSecondaryView().setRule(ReportView.DEFAULT_RULE);
		
		changes.addSelector(new SelectorSet(Operation2.SET, Scope2.ALL, Truth.FALSE));
		
		if(changes.hasChanges()){
			projectRegistry.model.getView().apply(changes);
		}
		
		com.quarelia.pub.SessionManager.getInstance().save(projectRegistry.model, false, true);
	} finally {
		appCtx2.getSession().getLock().release();
	}
	String reloadProject = projectRegistry.nextSnapshotName();
	projectRegistry.applySnapshot(reloadProject, true, true, true, true, infoMill);
	
	// We display the project names on the tabs, so refresh these to pick up the new name
	for(TabStripPanel tabs : appCtx2.tabs){
		tabs.showTab(reloadProject);
		if(project == null)break;
	}
}

/**
 * Clears the selection and applies the given descriptor to the project.
 */
public static void loadFromDescriptor(
		com.quarelia.pub.AppContext2 appCtx2, ProjectRegistry projectRegistry
		, com.quarelia.pub.ActionDescriptor project
		, ClassNode infoMill) {
	String token = DialogActions.getToken();
	
	if (!ActionTarget.isEditingFocusOwner()) {
		return;
	}
	KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();

	projectRegistry.setLoading(true);
	projectRegistry.model.getView().getToolbar().reset();
	projectRegistry.model.getView().getLayout().update();
	projectRegistry.model.getView().getLayout().refreshAll();

	appCtx2.getSession().getLock().acquire();
	try {
		
		appCtx2.prepare();
		
		projectRegistry.model.getSecondaryView().setRule(ReportView.DEFAULT_RULE);
		
		projectRegistry.model.getView().apply(ChangeEvent2.createWith(projectRegistry.model, new SelectorSet(Operation2.SET, Scope2.ALL, Truth.FALSE)));
		
		project.apply(projectRegistry.model, true, true);
		
	} finally {
		appCtx2.getSession().getLock().release();
	}
	String snapshotName = com.quarelia.util.CollectionUtil.join(project.getId(), (Collection) projectRegistry.getLinked());
	projectRegistry.applySnapshot(snapshotName, true, true, true, true, infoMill);
	
	// We display the project names on the tabs, so refresh these to pick up the new name
	for(TabStripPanel tabs : appCtx2.tabs){
		tabs.showTab(snapshotName);
		if(token == null)break;
	}
}


/**
 * Resets the view to its defaults and sets the type and name keys.
 */
public static void resetProject(
		com.quarelia.pub.AppContext2 appCtx2, ProjectRegistry projectRegistry
		, ClassNode infoMill) {
	String token = DialogActions.getToken();
	if (!ActionTarget.isEditingFocusOwner()) {
		return;
	}
	projectRegistry.setLoading(true);
	projectRegistry.model.getView().getToolbar().reset();
	projectRegistry.model.getView().getLayout().update();
	projectRegistry.model.getView().getLayout().refreshAll();

	appCtx2.getSession().getLock().acquire();
	try {
		
		ViewSettings.applyDefaults(appCtx2.getSession());
		appCtx2.prepare();
		ChangeEvent2 changes=ChangeEvent2.create(projectRegistry.model);
		
		ViewSettings.setTitleSet(appCtx2.getSession(), typeKey, changes);
		ViewSettings.setViewTitle(appCtx2.getSession(), projectKey, changes, null);
		
		applyLayout(changes, projectRegistry);
		
		com.quarelia.pub.ColumnSettings.rebuildColumns(null, projectRegistry.model, changes);

		if(changes.hasChanges()){
			projectRegistry.model.getView().apply(changes);
		}
		
	} finally {
		appCtx2.getSession().getLock().release();
	}
	String resetProject = projectRegistry.nextSnapshotName();
	projectRegistry.applySnapshot(resetProject, true, true, true, true, infoMill);
	
	// We display the project names on the tabs, so refresh these to pick up the new name
	for(TabStripPanel tabs : appCtx2.tabs){
		tabs.showTab(resetProject);
		if(token == null)break;
	}
}


/**
 * Resets the view to its defaults and sets the given string key.
 */
public static void loadProject(
		com.quarelia.pub.AppContext2 appCtx2, ProjectRegistry projectRegistry
		, String nameKey
		, ClassNode infoMill) {
	String token = DialogActions.getToken();
	
	if (!ActionTarget.isEditingFocusOwner()) {
		return;
	}
	projectRegistry.setLoading(true);
	projectRegistry.model.getView().getToolbar().reset();
	projectRegistry.model.getView().getLayout().update();
	projectRegistry.model.getView().getLayout().refreshAll();

	appCtx2.getSession().getLock().acquire();
	try {
		
		ViewSettings.applyDefaults(appCtx2.getSession());
		appCtx2.prepare();
		ChangeEvent2 changes=ChangeEvent2.create(projectRegistry.model);
		
		ViewSettings.setTitleSet(appCtx2.getSession(), nameKey, changes);
		
		applyLayout(changes, projectRegistry);
		
		com.quarelia.pub.ColumnSettings.rebuildColumns(null, projectRegistry.model, changes);

		if(changes.hasChanges()){
			projectRegistry.model.getView().apply(changes);
		}
		
	} finally {
		appCtx2.getSession().getLock().release();
	}
	
	String loadProject = projectRegistry.nextSnapshotName();
	projectRegistry.applySnapshot(loadProject, true, true, true, true, infoMill);
	
	// We display the project names on the tabs, so refresh these to pick up the new name
	for(TabStripPanel tabs : appCtx2.tabs){
		tabs.showTab(loadProject);
		if(token == null)break;
	}
}

/**
 * Rebuilds the project from the given minor window; a negative mode also
 * copies its layout and column settings.
 */

public static void openWindow(
		com.quarelia.pub.AppContext2 appCtx2, ProjectRegistry projectRegistry
		, MinorWindow window) {
	String token = DialogActions.getToken();
	if(window.getView() instanceof RefreshableView){
		((RefreshableView)window.getView()).refreshView();
	}
	if (!ActionTarget.isEditingFocusOwner()) {
		return;
	}
	projectRegistry.setLoading(true);
	projectRegistry.model.getView().getToolbar().reset();
	
	int showType = window.getMode();
	appCtx2.getSession().getLock().acquire();
	try {
		
		ViewSettings.applyDefaults(appCtx2.getSession());
		ChangeEvent2 changes=ChangeEvent2.create(projectRegistry.model);
		
		applyLayout(changes, projectRegistry);
		
		com.quarelia.pub.ColumnSettings.rebuildColumns(window, projectRegistry.model, changes);
		
		ContextProperties.setObject(appCtx2, com.quarelia.pub.ColorUtil.SOURCE_KEY, null);
		changes.addSelector(new SelectorSet(com.quarelia.pub.ColorUtil.SOURCE_KEY, appCtx2));
		
		
		if(showType< 0){
			projectRegistry.model.getView().getLayoutInfo().setEnabled2(window.getView().getLayoutInfo(), 0);
			com.quarelia.pub.ColumnSettings.setSettings(projectRegistry.model.getSecondaryView(), window.getTitle(), window.getFormat(), window.getSettings(), window.getWidth());
		}
		if(changes.hasChanges()){
			projectRegistry.model.getView().apply(changes);
		}
		
	} finally {
		appCtx2.getSession().getLock().release();
	}
	
	String minorWindow = projectRegistry.nextSnapshotName();
	projectRegistry.applySnapshot(minorWindow, true, true, true, true, appCtx2.getColumnInfo());
	
	if (showType < -1) {
		appCtx2.show(window, true, true);
	}

	
	// We display the project names on the tabs, so refresh these to pick up the new name
	for (TabStripPanel tabs : appCtx2.tabs) {
		tabs.showTab(minorWindow);
		if(token == null)break;
	}
}

public final static String projectKey;
public final static String typeKey;

// Decodes the packed key strings when the class is loaded
static {
	String[] decoded = new String[2];
	int count = 0;
	String packed = "";
	int packedLength = packed.length();
	char chunkLength = '\u001b';
	int offset = -1;
	if (packedLength > 0) while (true) {
		offset++;
		char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 7) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 28;
				break;
			case 4:
				key = 33;
				break;
			case 5:
				key = 82;
				break;
			default:
				key = 27;
				break;
			}
			chars[index] = (char) (chars[index] ^ (92 ^ key));
			index++;
		} while (index < chars.length);
		decoded[count++] = new String(chars).intern();
		if ((offset += chunkLength) >= packedLength) {
			break;
		}
		chunkLength = packed.charAt(offset);
	}
	projectKey = com.quarelia.util.StringTable.lookup(decoded[0]);
	typeKey = com.quarelia.util.StringTable.lookup(decoded[1]);
}

private static void applyLayout(ChangeEvent2 changes,ProjectRegistry project){
	applyDefaultSettings(changes, project.model.getSchema());
}
	
public static void applyDefaultSettings(ChangeEvent2 changes, DefaultValue registry){
	
	RegistryOverrides.setBooleanOverride(registry,Constants.LEFT_MARGIN,ItemRegistry4.ITEM_L.key,true);
	if (changes!=null){
		changes.addSelector(new SelectorSet(Constants.LEFT_MARGIN,registry,ItemRegistry4.ITEM_L.key));	
	}
	
	RegistryOverrides.setBooleanOverride(registry, Constants.RIGHT_MARGIN,ItemRegistry4.ITEM_L.key,true);
	if (changes!=null){
		changes.addSelector(new SelectorSet(Constants.RIGHT_MARGIN,registry,ItemRegistry4.ITEM_L.key));
	}
	
	
	Constants.expandedFlag.setValue(registry,ItemRegistry4.ITEM_D.key,false);
	if (changes!=null){
		changes.addSelector(new SelectorSet(Constants.expandedFlag,registry,ItemRegistry4.ITEM_D.key));
	}
	Constants.collapsedFlag.setValue(registry,ItemRegistry4.ITEM_D.key, false);
	if (changes!=null){
		changes.addSelector(new SelectorSet(Constants.collapsedFlag,registry,ItemRegistry4.ITEM_D.key));
	}
}
}
