/*
 * Holds the single value a Soundex fuzzy-match filter compares against; getFilterType reports
 * FuzzySoundexType.INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="DataManagerApi",value="FuzzySoundexFilterOptions",description="Fuzzy match (Soundex)")
public class FuzzySoundexFilterOptions extends FilterOptions
{

    /**
     * May be null and is not trimmed; its requirement is OPTIONAL.
     */
    @ColumnSpec(nullable=true,label="Value",trimmed=false,requirement=
        @RestRequirementOptions(requirement= Requirement.OPTIONAL))
    public String value;
    
    @Override public FilterType2 getFilterType()   {   return FuzzySoundexType.INSTANCE;   }

    }
