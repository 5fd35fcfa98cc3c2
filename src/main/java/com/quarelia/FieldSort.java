package com.quarelia;

import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The sort of one field of a custom table view, as the bean that names its field: {@link FieldSortOptions} holds
 * its direction. The reference collector reads the field of each sort through this type.
 */
public abstract class FieldSort extends ReflectiveBean {

	@FieldTagThree
	public String fieldName;
}
