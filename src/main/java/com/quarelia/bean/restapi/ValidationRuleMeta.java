package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;

/**
 * The validation rule of an option ({@link OptionMeta#validationRule}).
 * No file reads or sets a field of it, so it has none; copying and equality go through the fields by
 * reflection, as for the other flat beans of the option meta.
 */
@TypeInfo(group = "OptionMetaApi", value = "ValidationRuleMeta")
public class ValidationRuleMeta extends ReflectiveBean {

    public ValidationRuleMeta() {
    }

    /** The copy constructor that {@link OptionMeta} copies its value with. */
    public ValidationRuleMeta(final ValidationRuleMeta other, final ArgumentHolder arg) {
    }
}
