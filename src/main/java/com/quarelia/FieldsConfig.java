package com.quarelia;

import java.util.ArrayList;
import java.util.Objects;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The configuration of the fields of a data table: the options (value order,
 * formatting) of each field that has any.
 */
public class FieldsConfig extends ReflectiveBean {

	public ArrayList<FieldOptions> fields = new ArrayList<FieldOptions>();

	public FieldsConfig() {
	}

	public FieldsConfig(FieldsConfig copyFrom, ArgumentHolder marker) {
		if (copyFrom.fields != null) {
			this.fields = new ArrayList<FieldOptions>();
			for (FieldOptions f : copyFrom.fields) {
				this.fields.add(f == null ? null : (FieldOptions) f.copy());
			}
		} else {
			this.fields = null;
		}
	}

	@Override
	public Bean copy() {
		return new FieldsConfig(this, null);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FieldsConfig && Objects.equals(fields, ((FieldsConfig) obj).fields);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(fields);
	}
}
