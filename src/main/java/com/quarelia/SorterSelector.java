package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Names a property that changed, the document, view, value or column where it changed,
 * and optionally the key within it; a change event is built from it.
 */
public class SorterSelector {

	private final Property property;
	private final Object source;
	private final Object target;
	private final List<OrderedName> tags = new ArrayList<>();

	public SorterSelector(Property property, DataTable2 document) {
		this(property, (Object) document, null);
	}

	public SorterSelector(Property property, PanelSource source) {
		this(property, (Object) source, null);
	}

	public SorterSelector(Property property, PanelSource source, Key2 target) {
		this(property, (Object) source, (Object) target);
	}

	public SorterSelector(Property property, PanelSource source, LayoutInfo layout) {
		this(property, (Object) source, (Object) layout);
	}

	public SorterSelector(Property property, CaseInsensitiveName column) {
		this(property, (Object) column, null);
	}

	public SorterSelector(Property property, CaseInsensitiveName column, Key2 target) {
		this(property, (Object) column, (Object) target);
	}

	private SorterSelector(Property property, Object source, Object target) {
		this.property = property;
		this.source = source;
		this.target = target;
	}

	public SorterSelector addTags(OrderedName... names) {
		if (names != null)
			this.tags.addAll(Arrays.asList(names));
		return this;
	}

	public Property getProperty() {
		return property;
	}

	/** The document, view, value or column where the property changed. */
	public Object getSource() {
		return source;
	}

	/** The key or layout within the source, or null. */
	public Object getTarget() {
		return target;
	}

	public List<OrderedName> getTags() {
		return Collections.unmodifiableList(tags);
	}

	@Override
	public String toString() {
		return property + "@" + source + (target == null ? "" : "/" + target);
	}
}
