package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a stream's selected fields, by name: each a text column under the field's name.
 */
public final class FieldLists {

	private FieldLists() {
	}

	public static List<FieldMeta> toFieldMetas(List<String> fieldNames) {
		final List<FieldMeta> result = new ArrayList<FieldMeta>();
		for (String name : fieldNames) {
			result.add(new FieldMeta(name, DataType2.STRING, ExtendedMetaUtils.nullItem()));
		}
		return result;
	}

	public static List<NamedSource> toNamedSources(List<String> fieldNames) {
		final List<NamedSource> result = new ArrayList<NamedSource>();
		for (FieldMeta meta : toFieldMetas(fieldNames)) {
			result.add(new NamedSource(meta, meta.name));
		}
		return result;
	}
}
