/*
 * Holds four boolean flags named for report areas, plus an optional list of TabHistoryChanges
 * entries. The flags are compared and hashed as primitives. The tabs list is compared by
 * reference, concrete class and BeanUtils3.getField, and only the deep form passes the nested
 * policy on. New instances have all flags false and no tab list.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

@ComponentTypeAnnotation
@TypeInfo(group = "ProjectModel", value="ReportHistoryChanges")
public class ReportHistoryChanges extends ReflectiveBean {

    @Override
    @GeneratedMember
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        ReportHistoryChanges s = this;
        ReportHistoryChanges o = (ReportHistoryChanges)obj;
        if (s.dataModel != o.dataModel) return false;
        if (s.sharing!= o.sharing) return false;
        if (s.settings!= o.settings) return false;
        if (s.styles!= o.styles) return false;
        // The tab lists match if they are the same reference, or if both are non-null, of the same
        // class, and accepted by BeanUtils3.getField with the nested policy.
        if (s.tabs != o.tabs && (s.tabs == null || o.tabs == null || s.tabs.getClass() != o.tabs.getClass() || !BeanUtils3.getField(s.tabs, o.tabs,filterForNested))) return false;
        return true;
    }
    @Override
    @GeneratedMember
    public boolean matchesShallow(Bean obj) {
        ReportHistoryChanges s = this;
        ReportHistoryChanges o = (ReportHistoryChanges)obj;
        if (s.dataModel != o.dataModel) return false;
        if (s.sharing!= o.sharing) return false;
        if (s.settings!= o.settings) return false;
        if (s.styles!= o.styles) return false;
        if (s.tabs != o.tabs && (s.tabs == null || o.tabs == null || s.tabs.getClass() != o.tabs.getClass() || !BeanUtils3.getField(s.tabs, o.tabs))) return false;
        return true;
    }
    @Override
    @GeneratedMember
    public int hashCode() {
    	final int prime = 31;
    	int result = 1;
    	// Each flag adds 1231 or 1237. With all four flags false and tabs null, the hash works out
    	// to 1209103199.
    	result = prime * result + (dataModel ? 1231 : 1237);
    	result = prime * result + (sharing? 1231 : 1237);
    	result = prime * result + (settings? 1231 : 1237);
    	result = prime * result + (styles? 1231 : 1237);
    	result = prime * result + (tabs == null ? 0 : tabs.hashCode());
    	return result;
    }
	
	
    
    public ReportHistoryChanges() {
		// Tabs start null, unlike list fields in some other beans that start empty; the boolean
		// flags default to false.
		this.tabs = null;
	}
	

	@GeneratedMember
	protected void assignFrom(ReportHistoryChanges copyFrom){
        this.dataModel = copyFrom.dataModel;
        this.sharing = copyFrom.sharing;
        this.settings = copyFrom.settings;
        this.styles = copyFrom.styles;
        // A null tab list stays null; otherwise the list comes from ListCopier.copy.
        this.tabs = null == copyFrom.tabs ? null : ListCopier.copy(copyFrom.tabs);
    }

	
	/**
	 * Copy constructor behind copy(), mirroring assignFrom field for field.
	 */
	public ReportHistoryChanges(ReportHistoryChanges copyFrom, ArgumentHolder marker){
        this.dataModel = copyFrom.dataModel;
        this.sharing = copyFrom.sharing;
        this.settings = copyFrom.settings;
        this.styles = copyFrom.styles;
        this.tabs = null == copyFrom.tabs ? null : ListCopier.copy(copyFrom.tabs);
    }
    
    
    @Override
    @GeneratedMember
    public Bean copy() {
        return new ReportHistoryChanges(this, null);
    }
    
	public boolean dataModel;
	
	public boolean sharing;
	
	public boolean settings;
	
	public boolean styles;
	
	/**
	 * Null until assigned. Matching treats two null lists as equal, and a null against any list,
	 * even an empty one, as different.
	 */
	@FieldMarkerF
	public ArrayList<TabHistoryChanges> tabs = null;
	
}
