/*
 * A video search panel that adds duration, aspect, resolution and sort selectors to the shared
 * search query panel. addExtraControls creates the selectors, so it must run before setAction or
 * readValue. setAction lets the base class load the common fields, then selects the request's four
 * values. readValue lets the base class build the QueryRequest, then overwrites those four fields
 * from the selectors.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;
import com.quarelia.Callback4;
import com.quarelia.SelectorUtil;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class VideoSearchOptionsPanel extends SearchQueryPanel <Output, QueryRequest, VideoSearchOptionsPanel, SearchQuery> {

	private BaseSelector durationSelector;
	private BaseSelector aspectSelector;
	private BaseSelector resolutionSelector;
	private BaseSelector sortSelector;

	/**
	 * Filled once by the static block below; row labels are read from it by index.
	 */
	private static final String[] strings;

	static {
		// String table: two encoded blobs of length-prefixed segments, each XOR-decoded with its own key
		final String[] decoded = new String[4];
		// The second call appends after the entries the first one produced, using the count it
		// returned.
		final int count = decodeStrings("", 7, 67, decoded, 0);
		decodeStrings("", 6, 12, decoded, count);
		strings = decoded;
	}

	/**
	 * Reads length-prefixed segments: the first length is given, and each later one comes from the
	 * char before its segment. Chars are XORed with key ^ maskFor(i) per position, interned, and
	 * stored from index count upward; the next free index is returned.
	 */
	private static int decodeStrings(String blob, int firstLength, int key, String[] out, int count) {
		int length = firstLength;
		int pos = 0;
		if (blob.length() == 0) return count;
		while (true) {
			final char[] chars = blob.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ maskFor(i)));
			}
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= blob.length()) {
				return count;
			}
			length = blob.charAt(pos);
			pos++;
		}
	}

	/**
	 * The mask cycles with period seven over each position within a segment.
	 */
	private static int maskFor(int index) {
		switch (index % 7) {
			case 0:
				return 122;
			case 1:
				return 114;
			case 2:
				return 3;
			case 3:
				return 71;
			case 4:
				return 99;
			case 5:
				return 66;
			default:
				return 63;
		}
	}

	public VideoSearchOptionsPanel(final Callback4 callback, boolean licenseGiven) {
		super(callback, licenseGiven);
	}

	@Override
	public Output getAction() {
		return Output.VIDEO;
	}

	@Override
	protected void addExtraControls() {

		durationSelector = new DescribedNodeView(this);
		// Duration uses its own view type and is filled directly, while the other three go through
		// createSelector.
		SelectorUtil.populate(durationSelector, DurationType.values(), false);
		addRow(Messages.get(strings[2]) + "", wrapSelector(durationSelector));

		final String[] flags = Output.getFlags();

		aspectSelector = createSelector(AspectType.values());
		addRow(Messages.get(strings[3]) + "", wrapSelector(aspectSelector));

		resolutionSelector = createSelector(ResolutionType.values());
		addRow(Messages.get(strings[1]) + "", wrapSelector(resolutionSelector));

		sortSelector = createSelector(SortType.values());
		addRow(Messages.get(strings[0]) + "", wrapSelector(sortSelector));

		if (flags == null) {
			Bean.setFlags(new String[2]);
		}

	}

	@Override
	public void setAction(QueryRequest requestObj) {

		super.setAction(requestObj);

		// Runs after super.setAction so the base fields are set first; the false flag is passed on
		// the same way for each selector.
		SelectorUtil.select(durationSelector, requestObj.request.durationType, false);
		SelectorUtil.select(aspectSelector, requestObj.request.aspectType, false);
		SelectorUtil.select(resolutionSelector, requestObj.request.resolutionType, false);
		SelectorUtil.select(sortSelector, requestObj.request.sortType, false);

	}

	@Override
	public QueryRequest readValue() throws ContextException {

		// The base class creates and fills the object; only these four fields of its request are
		// set here.
		final QueryRequest requestObj = super.readValue();

		requestObj.request.durationType = (DurationType) durationSelector.<DurationType>getSelectedValue();
		requestObj.request.aspectType = (AspectType) aspectSelector.<AspectType>getSelectedValue();
		requestObj.request.resolutionType = (ResolutionType) resolutionSelector.<ResolutionType>getSelectedValue();
		requestObj.request.sortType = (SortType) sortSelector.<SortType>getSelectedValue();

		return requestObj;
	}

}
