package com.quarelia.bean.restapi;

import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

/**
 * Flat bean describing the options of one bean type: its title, the meta of each option, in the order in
 * which they are shown, and the tab layouts of the options. Copying and equality go through the fields by reflection.
 */
@TypeInfo(group = "OptionMetaApi", value = "BeanOptionMeta")
public class BeanOptionMeta extends ReflectiveBean {

    public String title;

    public ArrayList<OptionMeta> options;
    /** The tab layouts in which the options can be shown; a default one that is not hidden is used first. */
    public ArrayList<TabLayoutMeta> layouts;

    public BeanOptionMeta() {
    }
}
