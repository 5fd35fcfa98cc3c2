package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ReflectiveBean;

/** A bean class of the block catalog's option interfaces: added to its reflection source (BlockCatalog.buildOptions). */
public class DefaultBlockFactory extends ReflectiveBean {
}
