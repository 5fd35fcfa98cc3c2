package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

/**
 * A block's configuration as {@link FieldNameAssigner} sees it: the fields of each of its inputs and its options bean.
 */
public class ConfigState {

	public final ArrayList<ArrayList<FieldMeta>> inputs;
	public final ReflectiveBean options;

	public ConfigState(ArrayList<ArrayList<FieldMeta>> inputs, ReflectiveBean options) {
		this.inputs = inputs;
		this.options = options;
	}
}
