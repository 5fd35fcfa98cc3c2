/*
 * Selects project blocks by name; the annotations register the type for the data manager API and
 * include it in serialization and deserialization.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

// Models a selection of blocks by their names.
@TypeInfo(group="DataManagerApi",value="BlockProjectAutomation")
@BeanOptions(serialization=Visibility.INCLUDE,deserialization=Visibility.INCLUDE,naming=Visibility.EXCLUDE)
public class BlockAutomation extends AbstractProjectAutomation {
    @FieldTagThree public String id;
    @FieldTagThree @FieldMarkerF public ArrayList<String> blockNames=new ArrayList<>();
    /**
     * Hands back the blockNames list itself, so the property names and the block names are always
     * the same list.
     */
    @Override public List<String> getPropertyNames() {
        return blockNames;
    }    
}
