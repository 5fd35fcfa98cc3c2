package com.quarelia.pub;

import com.quarelia.NodeField;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

/**
 * One kind of document link: the node values that hold a link's title, url, subtitle, text, note, colour,
 * count limit and enabled flag, the key under which the editor stores its content, and the texts and
 * options of the editor that DocumentLink opens for it.
 */
public class ReportTypeSource {

	ReportTypeSource(String name, String description, String label, String defaultNote, boolean sessionScoped) {
		this.name = name;
		this.description = description;
		this.label = label;
		this.defaultNote = defaultNote;
		this.sessionScoped = sessionScoped;
		this.apiPath = name;
		labels = new NodeField<String>(name + "_title");
		notes = new NodeField<String>(name + "_url");
		subtitles = new NodeField<String>(name + "_subtitle");
		titles = new NodeField<String>(name + "_text");
		notes2 = new NodeField<String>(name + "_note");
		colors = new NodeField<Color>(name + "_color");
		maxCounts = new NodeField<Integer>(name + "_max_count");
		enabledFlags = new NodeField<Boolean>(name + "_enabled");
		options = Arrays.<NodeField<?>>asList(labels, notes, subtitles, titles, notes2, colors, maxCounts, enabledFlags);
	}

	public final NodeField<String> labels;
	public final NodeField<String> notes;
	public final NodeField<String> subtitles;
	public final NodeField<String> titles;
	public final NodeField<String> notes2;
	public final NodeField<Color> colors;
	public final NodeField<Integer> maxCounts;
	public final NodeField<Boolean> enabledFlags;

	/** All the node values of this kind of link, which a removal clears and a filter matches. */
	public final List<NodeField<?>> options;

	/** The key under which the editor stores the link's content. */
	public final String apiPath;

	/** The resources that the link's content is encoded with (none of its own). */
	public Object resources;

	/** Whether the count limit applies; without it a link has no limit. */
	public boolean enabled;
	public int defaultMaxCount;

	public boolean showSlider;
	public boolean showEnabledOption;
	public int decimalPlaces;

	private final String name;
	private final String description;
	private final String label;
	private final String defaultNote;
	private final boolean sessionScoped;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** The label of this kind of link; null where the editor's default label is shown. */
	public String currentSource() {
		return label;
	}

	public String getDefaultLabel() {
		return name;
	}

	public String getDefaultNote() {
		return defaultNote;
	}

	/** Whether the links of this kind are kept with the session rather than with the document. */
	public boolean isSet() {
		return sessionScoped;
	}

	/** The link of this kind on the given node. */
	public DocumentLink create(EmptyNode node) {
		return new DocumentLink(node, this);
	}
}
