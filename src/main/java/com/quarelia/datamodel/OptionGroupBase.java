package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.Collections;
import java.util.Map;

/**
 * The fields of the Twitter user reports ({@link UserSelectionProcessor}, {@link UserInfoReport}): the id of a
 * user, of a friend and the count of a relation (each named by its constant), and the user fields that a report
 * can hold, by name: the main ones ({@link #columns}), the extra ones and those of the default layout. No user field
 * keys are given anywhere in the program, so these lists are empty: a user report holds the ids and counts alone.
 */
public final class OptionGroupBase {

	public static final NamedSource userIdField = field("userIdField");
	public static final NamedSource friendsIdField = field("friendsIdField");
	public static final NamedSource countField = field("countField");

	public static final Map<String, NamedSource> columns = Collections.emptyMap();
	public static final Map<String, NamedSource> extraColumns = Collections.emptyMap();
	public static final Map<String, NamedSource> defaultColumns = Collections.emptyMap();

	private OptionGroupBase() {
	}

	private static NamedSource field(String name) {
		return new NamedSource(new FieldMeta(name, DataType2.LONG, ExtendedMetaUtils.nullItem()), name);
	}
}
