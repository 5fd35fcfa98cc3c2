package com.quarelia.bean.restapi;

import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

/**
 * Flat bean describing the options of one bean type: its title and the meta of each option, in the order in
 * which they are shown. Copying and equality go through the fields by reflection.
 */
@TypeInfo(group = "OptionMetaApi", value = "BeanOptionMeta")
public class BeanOptionMeta extends ReflectiveBean {

    public String title;

    public ArrayList<OptionMeta> options;

    public BeanOptionMeta() {
    }
}
