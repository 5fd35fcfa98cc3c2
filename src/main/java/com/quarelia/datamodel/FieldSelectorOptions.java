/*
 * Describes a custom block option through which the user picks fields from one input of the block.
 * The ColumnSpec annotations describe how each setting is shown and edited, and createOptions
 * returns a shared FirstModeListener instance.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

/**
 * Custom block option that lets the user select fields from one of the block's inputs.
 */
@TypeInfo(group="DataManagerApi",value="FieldsCustomOptionMeta", description="Fields")
public class FieldSelectorOptions extends CustomOptionMeta {
    
    @ColumnSpec(label="Mandatory")
    public boolean mandatory;

    @ColumnSpec(label="Input index", type=FieldType2.INDEX, minimum=0, description = "If multiple blocks can be connected to your Custom Block, specify here from which block the user can select fields, starting with 1 being the first input, 2 the second, etc..")
    public Integer inputIndex = 0;

    /**
     * Null by default; the requirement marks this choice as optional.
     */
    @ColumnSpec(label="Field types", type=FieldType2.CHOICE, description="Specify here which type of fields should be selectable", widget=WidgetType.DROPDOWN, requirement=@RestRequirementOptions(requirement=Requirement.OPTIONAL))
    public ArrayList<DataType2> fieldTypes;

    /**
     * No-argument constructor, leaving the name unset.
     */
    public FieldSelectorOptions() { }
    
    public FieldSelectorOptions(String name) {
        this.name = name;
    }

     /**
      * Every call returns the same shared instance rather than a new object.
      */
     @Override
     public FieldKind createOptions() {
         return FirstModeListener.INSTANCE;
     }

}
