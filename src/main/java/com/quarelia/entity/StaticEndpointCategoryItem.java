/*
 * Category item descriptor that adds no state or behaviour of its own: every constructor passes
 * its arguments to SubAppDescriptor, and the copy methods defer to the superclass.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(
		value = "StaticEndpointCategoryItemDescription",
		group = "WelcomeApp"
)
public class StaticEndpointCategoryItem extends SubAppDescriptor {
    public StaticEndpointCategoryItem() {
    }

    public StaticEndpointCategoryItem(ModelItem modelItem, String name, String helpId, String menuName, String menuGroup, boolean alwaysDisplayOnMobile) {
        super(modelItem, name, helpId, menuName, menuGroup, alwaysDisplayOnMobile);
    }

    public StaticEndpointCategoryItem(StaticEndpointCategoryItem copyFrom, ArgumentHolder marker) {
        super(copyFrom, (ArgumentHolder)null);
    }

    @MethodAnnotation
    protected void copyFields(StaticEndpointCategoryItem copyFrom) {
        // Only forwards to the superclass, because this class declares no fields.
        super.copyFields(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Builds the copy through this class's own copy constructor, so copies keep the runtime
        // type StaticEndpointCategoryItem instead of becoming the superclass.
        return new StaticEndpointCategoryItem(this, (ArgumentHolder)null);
    }
}
