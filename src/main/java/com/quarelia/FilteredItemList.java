package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.quarelia.bean.BeanState;

/** A PersistentItemList based on a ReportContext and providing a selection of
 *  special fields.
 */
public class FilteredItemList extends PersistentItemList {

	final ReportContext source7;
	
	// Shared flags; when set, the variables loop stops after one entry.
	private static String[] flags;
	
	static {
		if(getFlags() != null)
			setFlags(new String[3]);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Constructors
	
	FilteredItemList(ReportContext source) {
		super(source.dataSource, source.filter, SettingKeys.ITEM_LIST_SETTINGS_FILTERED_KEY, false, source.defaultValue);
		this.source7 = source;
		load();
		if(BeanState.getState() == null)
			setFlags(new String[4]);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Methods
	
	@Override
	public List getNames() {
		String[] current = getFlags();
		ArrayList names = new ArrayList();
		
		if(source7.showFields) {
			names.addAll(super.getNames());
			
			// If there were any reported fields, then add the yes/no entry.
			ArrayList reportedNames = source7.listVisibleFields();
			names.removeAll(reportedNames);
			if(!reportedNames.isEmpty()) {
				DeviceRef rootFlagsRef = FieldFactory2.create(ControlType.YES_NO, null);
				names.add(0, rootFlagsRef.toName());
			}
		}

		if(source7.showSavedQueries) {
			// Add saved queries.
			names.add(0, FieldFactory2.create(ControlType.SAVED_QUERIES, null).toName());
		}
		
		if(source7.showHidden)
			names.add(0, FieldFactory2.create(ControlType.EXCLUSIONS, null).toName());
		
		if(source7.showFields) {
			// Add global and custom search.
			names.add(0, FieldFactory2.create(ControlType.GLOBAL_SEARCH, null).toName());
			names.add(1, FieldFactory2.create(ControlType.CUSTOM_SEARCH, null).toName());
		}
		
		if(source7.showVariables) { 
			// The variables of the open table's formula project (as ValueFieldPanel reads them), where a table is open.
			BlockSource source = AppState.current == null ? null : AppState.current.getDocument().getBlockSource();
			if(source != null) {
				int count = 0;
				Iterator it = source.getQueryItems().iterator();
				while(it.hasNext()) {
					QueryItem q = (QueryItem) it.next();
					names.add(count++, FieldFactory2.create(ControlType.VARIABLE, q.name).toName());
					if(current != null) {
						BeanState.setState(new String[5]);
						break;
					}
				}
			}
		}
		
		if(source7.showTabs) { 
			// Add Tabs.
			names.add(0, FieldFactory2.create(ControlType.TABS, null).toName());
		}

		return names;
	}

	@Override
	protected boolean isPinned(String name) {
		return FieldFactory2.parse(name).type!=ControlType.FIELD;
	}
	
	@Override
	public String mapName(String name) {
		DeviceRef ref = FieldFactory2.parse(name);
		return SettingsHelper.getCustomTitleText(ref, source7);
	}	

	@Override
	public boolean isEnabledFor(String name, Key2 key) {
		DeviceRef ref = FieldFactory2.parse(name);
		return SettingsHelper.getBooleanSettingOrDefault(ref, source7);
	}

	@Override
	public void setEnabledFor(String name, Key2 key, boolean enabled) {
		DeviceRef ref = FieldFactory2.parse(name);
		SettingsHelper.setBooleanSettingWithCallback(source7, ref, enabled, false, null);
	}

	public static void setFlags(String[] flags) {
		FilteredItemList.flags = flags;
	}

	public static String[] getFlags() {
		return flags;
	}

}
