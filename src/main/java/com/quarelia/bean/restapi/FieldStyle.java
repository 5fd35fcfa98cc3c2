package com.quarelia.bean.restapi;

import com.quarelia.bean.FieldTagThree;

/**
 * The style of one field of a custom table view, as the bean that names its field: {@link com.quarelia.FieldStyleOptions}
 * holds the column and cell settings of it. The reference collector reads the field of each style through this type.
 */
public abstract class FieldStyle extends ReflectiveBean {

    public @FieldTagThree String fieldName;
}
