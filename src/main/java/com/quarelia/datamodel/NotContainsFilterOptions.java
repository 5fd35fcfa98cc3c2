/*
 * Holds the settings for a "does not contain" filter: the value, a case sensitivity flag and a
 * search mode. getFilterType reports NotContainsType.INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListLayout;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group="DataManagerApi",value="NotContainsFilterOptions",description="Does not contain")
public class NotContainsFilterOptions extends FilterOptions
{
    @ColumnSpec(nullable=true,label="Value",trimmed=false)
    public String value;
    
    /**
     * Defaults to false; unlike the equals options, there is no accent flag here.
     */
    @ColumnSpec(label="Case sensitive")
	public boolean caseSensitive=false;

    @ColumnSpec(label="Search mode",widget=WidgetType.INLINED,listLayout=ListLayout.LIST)
    public SearchMode2 searchMode=SearchMode2.NORMAL;

    @Override public FilterType2 getFilterType()   {   return NotContainsType.INSTANCE;   }

    }
