/*
 * Holds the settings for an equals filter: the value to compare, accent and case sensitivity flags
 * and a search mode. The defaults are accent-sensitive, case-insensitive and NORMAL mode.
 * getFilterType reports EqualsType.INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ListLayout;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group="DataManagerApi",value="EqualsFilterOptions",description="=")
public class EqualsFilterOptions extends FilterOptions
{     
    /**
     * The value may be null and is not trimmed, so leading and trailing spaces are part of the
     * comparison value.
     */
    @ColumnSpec(nullable=true,label="Value",trimmed=false,requirement=
        @RestRequirementOptions(requirement= Requirement.OPTIONAL))
    public String value;
    
    @ColumnSpec(label="Accent sensitive")
    public boolean accentSensitive=true;
    
    @ColumnSpec(label="Case sensitive",visibleWhen=@RestParameter(name="accentSensitive",matchMode= ConditionOperator.IS_TRUE))
        //Only show this when presence of accents matters, as otherwise irrelevant
	public boolean caseSensitive=false;

    @ColumnSpec(label="Search mode",widget=WidgetType.INLINED,listLayout=ListLayout.LIST)
    public SearchMode2 searchMode=SearchMode2.NORMAL;
    
    /**
     * Leaves value null and every other setting at its declared default.
     */
    public EqualsFilterOptions()
    {
    }
    
    public EqualsFilterOptions(final String value)
    {
        this.value = value;
    }

    /**
     * Turns a not-equal filter into an equals filter by copying the value, both flags and the
     * search mode, and keeps nothing else; a null argument throws NullPointerException.
     */
    public EqualsFilterOptions(final NotEqualFilterOptions from)
    {
        this.value = from.value;
        this.accentSensitive=from.accentSensitive;
        this.caseSensitive=from.caseSensitive;
        this.searchMode=from.searchMode;
    }

    @Override public FilterType2 getFilterType()   {   return EqualsType.INSTANCE;   }
    
	}
