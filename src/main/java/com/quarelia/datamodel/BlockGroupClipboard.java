package com.quarelia.datamodel;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

// Used in the REST API to model a group of blocks copied to the clipboard.
@TypeInfo(value="BlockGroupOnClipboard",group="DataManagerApi")
@BeanOptions(serialization=Visibility.EXCLUDE,deserialization=Visibility.EXCLUDE,naming=Visibility.EXCLUDE)
public class BlockGroupClipboard extends ReflectiveBean {
    public String groupName;
    public double x, y;
}
