package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The style options of a view that {@link ViewOptionOverrides} overrides through the branding API. No style option
 * of it is read or set by name in the program; the reflective bean base copies, compares and serialises it.
 */
@TypeInfo(value = "ViewStyleOptions", group = "BrandingApi")
public class ViewStyleOptions extends ReflectiveBean {

    public ViewStyleOptions() {
    }

    public ViewStyleOptions(final ViewStyleOptions viewStyleOptions, final ArgumentHolder argumentHolder) {
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ViewStyleOptions(this, null);
    }
}
