package com.quarelia.dm._legacy;

import com.quarelia.CoordinateSystem;
import com.quarelia.FeatureType;
import com.quarelia.ItemHolder;
import com.quarelia.OverlayRecordBuilder;
import com.quarelia.RecordListener;
import com.quarelia.StringTable5;
import com.quarelia.util.SortableName;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * What an overlay file holds, as an {@link OverlayOptionsPanel} offers it: the meta fields of its records (their
 * names made unique, as NameCollector makes them) and the kinds of feature they are.
 */
public class OverlayModel implements RecordListener {
	private final List<String> metaFields = new ArrayList<String>();
	private final Set<String> usedNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
	private final Set<SortableName> dataTypes = new LinkedHashSet<SortableName>();

	@Override
	public void onChange(final ItemHolder item, final Object[] context) {
	}

	@Override
	public void collect(final CoordinateSystem cs, final FeatureType type, final List<StringTable5> records) {
		if (type != null && !records.isEmpty()) {
			dataTypes.add(SortableName.of(type.getLabel()));
		}
		for (final StringTable5 rec : records) {
			final String name = OverlayRecordBuilder.uniqueKey(OverlayRecordBuilder.sanitizeKey(rec.getName()), usedNames);
			metaFields.add(name);
			usedNames.add(name);
		}
	}

	public List<String> getMetaFields() {
		return metaFields;
	}

	public Set<SortableName> getDataTypes() {
		return dataTypes;
	}
}
