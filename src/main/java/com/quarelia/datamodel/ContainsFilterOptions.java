/*
 * Filter options for a contains test: the text to look for, kept untrimmed and allowed to be null,
 * whether case matters and a search mode, with getFilterType naming the contains kind.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ListLayout;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group="DataManagerApi",value="ContainsFilterOptions",description="Contains")
public class ContainsFilterOptions extends FilterOptions
{
    @ColumnSpec(nullable=true,label="Value",trimmed=false)
    public String value;
    
    @ColumnSpec(label="Case sensitive")
	public boolean caseSensitive=false;

    @ColumnSpec(label="Search mode",widget=WidgetType.INLINED,listLayout=ListLayout.LIST)
    public SearchMode2 searchMode=SearchMode2.NORMAL;

    public ContainsFilterOptions()
    {
    }
    
    /**
     * Builds the contains counterpart of a not-contains filter by taking over its value, case flag
     * and search mode; from must not be null.
     */
    public ContainsFilterOptions(final NotContainsFilterOptions from)
    {
        this.value = from.value;
        this.caseSensitive=from.caseSensitive;
        this.searchMode=from.searchMode;
    }

    @Override public FilterType2 getFilterType()   {   return ContainsType.INSTANCE;   }

    }
