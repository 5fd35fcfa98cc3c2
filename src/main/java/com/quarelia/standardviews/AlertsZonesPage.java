package com.quarelia.standardviews;

import com.quarelia.ActionButton;
import com.quarelia.DataTable;
import com.quarelia.DecimalSlider;
import com.quarelia.Dialogs;
import com.quarelia.MenuItems;
import com.quarelia.SectionController;
import com.quarelia.SettingEditor2;
import com.quarelia.SettingEditors;
import com.quarelia.SettingMenuRow;
import com.quarelia.ViewTag;
import com.quarelia.bean.BeanEditorDialog;
import com.quarelia.pub.ViewPage;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;

public class AlertsZonesPage extends ViewPage {
	
	protected final ViewContext context;  
	private final ActionButton addButton;
	private final ActionButton removeButton;
	private final ActionButton resetButton;
	private final SettingEditor2 zonesTable;
	private SectionController sectionController=null;  
	private final JMenuItem thresholdSlider;
	private final SettingMenuRow zonesRow;
	private final SettingMenuRow alertsRow;
	private final JMenuItem exportMenuItem;
	private final JMenuItem importMenuItem; 
	private final JMenuItem alertsMenuItem;
	private final JMenuItem zonesMenuItem;
	private final JMenuItem sortMenuItem;
	private final JMenuItem clearMenuItem;
	private final JMenuItem copyMenuItem;  
	private final JMenuItem helpMenuItem; 
	
	  
	  public AlertsZonesPage(ViewContext context) {
		super(context);
		int[] markers = getMarkers();
		this.context = context;
		this.addButton= new ActionButton(Messages.get(strings[12]), strings[9]);
		this.addButton.setKeyAndLabel(strings[38],  Messages.get(strings[10]));
		this.removeButton=new ActionButton(Messages.get(strings[14]), strings[19]);
		this.removeButton.setKeyAndLabel(strings[15],  Messages.get(strings[1]));
		this.resetButton=new ActionButton(Messages.get(strings[18]), strings[40]);
		this.resetButton.setKeyAndLabel(strings[26],  Messages.get(strings[20]));
		addButton.addActionListener(new PanelActionListener2(this));
		removeButton.addActionListener(new ForwardingActionListener(this));
		resetButton.addActionListener(new OwnerActionListener8(this));
		ViewTag tag=context.getTag();
		DataTable dataTable=context.getDataTable();
		zonesTable = SettingEditors.create(tag, ZoneColourSettings.titleSetting, dataTable, ZoneColourSettings.titleSetting.getValue(), 2, Messages.get(strings[4]), strings[33], null, false);
		zonesTable.setActive(false);
		thresholdSlider=new DecimalSlider(Messages.get(strings[30]), this.context,ZoneColourSettings.rangeFractionDefault,0.0,0.5,1.0,Messages.get(strings[31]),null,Messages.get(strings[11]), ZoneColourSettings.rangeFractionDefault.getDefault()).toMenuItem();
		zonesRow=new SettingMenuRow(this.context.getDataTable().getColumns(),ZoneColourSettings.gradStartColourDefault,this.context.getDataTable(),this.context.getTag(), Messages.get(strings[8]));
		exportMenuItem=MenuItems.create(ZoneColourSettings.flagSettingA,context, Messages.get(strings[36]),null);
		importMenuItem=MenuItems.create(ZoneColourSettings.flagSettingB,context, Messages.get(strings[37]),null);		
		alertsRow=new SettingMenuRow(this.context.getDataTable().getColumns(),ZoneColourSettings.gradEndColourDefault,this.context.getDataTable(),this.context.getTag(),Messages.get(strings[16]));
		alertsMenuItem=MenuItems.create(ZoneColourSettings.flagSettingC,context,  Messages.get(strings[2]), null);
		zonesMenuItem=MenuItems.create(ZoneColourSettings.flagSettingD,context, Messages.get(strings[7]), null);
		clearMenuItem=MenuItems.create(ZoneColourSettings.flagSettingF,context, Messages.get(strings[32]), null);
		
		sortMenuItem=MenuItems.create(ZoneColourSettings.flagSettingE,context,  Messages.get(strings[13]), null);
		copyMenuItem=MenuItems.create(ZoneColourSettings.flagSettingG,context, Messages.get(strings[22]), null);
		helpMenuItem=MenuItems.create(ZoneColourSettings.flagSettingH,context,  Messages.get(strings[6]), null);
		sectionController=new SectionController(strings[27],  Messages.get(strings[17]), context.getDataTable(),context.getTag(), context.getViewSettings().backdropLayout,2);
		sectionController.getComponent().select(null, false);
		if (markers == null) {
			com.quarelia.bean.BeanGuard.verify(new String[1]);
		}
		
	}
	  @Override 
		public ZoneColourSettings getActions(){return (ZoneColourSettings)super.getActions();
	 }
	  
	  @Override public void onInit(){
		  super.onInit();
		  sectionController.refresh();	
	 }
	  

	  @Override  public List getFileItems() {
		 ArrayList v=new ArrayList();
		 v.add(thresholdSlider);
		 v.add(alertsMenuItem);
		 v.add(zonesMenuItem);
		 v.add(sortMenuItem);
		 v.add(clearMenuItem);
		 v.add(copyMenuItem);
		 v.add(helpMenuItem);		 
		 v.add(com.quarelia.DelayedRepaintPanel.createSeparator());
		 v.add(zonesRow);
		 v.add(exportMenuItem);
		 v.add(importMenuItem);
		 v.add(alertsRow);
		 return v;
		 }
	  
	   
	@Override
	public List getToolbarItems(){ 
		ArrayList items = new ArrayList(); 
		if(com.quarelia.Features.isToolbarEnabled()){
		items.add(zonesTable);  
		items.add(addButton);
		items.add(removeButton);
		items.add(resetButton);
		}		
		return items;
	 }
	 @Override public List getMenuItems(){
		ArrayList v=new ArrayList(); 
		v.add(sectionController.getComponent());		
		return v;
	}
	 void editSettings() {
			DialPositionalSettings oldSettings=getActions().getZoneSettings();
			DialPositionalSettings newSettings=BeanEditorDialog.edit(context, oldSettings,Messages.get(strings[5]),Messages.get(strings[23]),null);		
			if (newSettings==oldSettings){return;}
			this.getActions().setSettings(newSettings);}
			
	 void  editAlerts() {
			int[] markers = getMarkers();
			DialPositionalSettings dialSettings=getActions().getZoneSettings();
			DialMultipleAlertsSettings oldSettings=dialSettings.alertsSettings;
			DialMultipleAlertsSettings newSettings=BeanEditorDialog.edit(context, oldSettings,Messages.get(strings[34]),Messages.get(strings[35]),null);
			if(newSettings==oldSettings){return;}
			
			// Keep reopening the editor until every alert lies within the dial range
			while (!validateAlerts(newSettings,dialSettings)){
				newSettings=BeanEditorDialog.edit(context, newSettings,Messages.get(strings[39]),Messages.get(strings[35]),null);
				if(markers==null) break;
				}
			 dialSettings.alertsSettings=newSettings;
			 this.getActions().setSettings(dialSettings);				 
			}
			
			   
		private boolean validateAlerts(DialMultipleAlertsSettings settingsAlerts,DialPositionalSettings dialSettings){	 
	        int[] markers = getMarkers();
	        ArrayList al=settingsAlerts.alerts;
	        if(!al.isEmpty()){
	        Iterator deti=al.iterator();
	        do {
	            if(!deti.hasNext()){
	            	return true;
	            }
	            DialAlertBean alert=(DialAlertBean)deti.next();
	            if(alert.position<dialSettings.rangeStart || alert.position>dialSettings.rangeEnd){
	            	if(alert.conditionName==null){
	            		Dialogs.showMessage(context, Messages.get(strings[25]), Messages.get(strings[29]));	   
	        			return false;
	            	}
	            	return Dialogs.confirm(context,Messages.get(strings[3]), Messages.get(strings[24]), Messages.get(strings[28]), Messages.get(strings[21]));	        	
	            }
	        	 
	            } while (markers != null);
	      }
	      return true;
				
		}
	
	
	
		 
	    void editZones() {
			DialPositionalSettings dialSettings=getActions().getZoneSettings();
			DialZonesSettings oldSettings=dialSettings.zonesSettings;
			DialZonesSettings newSettings=BeanEditorDialog.edit(context, oldSettings,Messages.get(strings[0]),Messages.get(strings[35]),null);
			if(oldSettings==newSettings||newSettings.sameAs((Object) oldSettings)){return;}
			dialSettings.zonesSettings=newSettings;
			dialSettings.zonesSettings.isUsingDefaults=false;
			this.getActions().setSettings(dialSettings);
			
			}
	
	
		    
			
 private static int[] markers  = null; 
 public static void setMarkers( int[] markers) { com.quarelia.standardviews.AlertsZonesPage.markers = markers;} 
 public static int[] getMarkers() { return markers; } 
 static private final String[] strings; 

	// Decodes the string table used by this page
	static {
		String[] values = new String[41];
		int[] seeds = new int[3];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\n';
		int offset = -1;
		setMarkers(seeds);
		if (encoded.length() == 0) strings = values; else decode: while (true) {
			int key = 21;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int previousMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= position) {
							String value = new String(buffer).intern();
							int limitValue = limit;
							switch (currentMode) {
								case 0:
									values[index++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										break;
									}
									strings = values;
									break decode;
								default:
									values[index++] = value;
									if ((offset += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(offset);
										continue decode;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '\u000b';
									offset = -1;
									break;
							}
							key = 127;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int keyValue = currentKey;
					char[] target = buffer;
					int targetIndex = position;
					while (true) {
						char[] targetChars = target;
						int charIndex = targetIndex;
						int xorKey = keyValue;
						char original = target[targetIndex];
						int mask;
						switch (position % 7) {
							case 0:
								mask = 82;
								break;
							case 1:
								mask = 122;
								break;
							case 2:
								mask = 92;
								break;
							case 3:
								mask = 87;
								break;
							case 4:
								mask = 108;
								break;
							case 5:
								mask = 115;
								break;
							default:
								mask = 11;
								break;
						}
						targetChars[charIndex] = (char) (original ^ (xorKey ^ mask));
						position++;
						if (currentKey != 0) {
							pending = 1;
							break;
						}
						keyValue = currentKey;
						target = buffer;
						targetIndex = currentKey;
					}
				}
			}
		}
	}
}
