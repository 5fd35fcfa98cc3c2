/*
 * A fragment key for a block's configuration that describes changes and judges their significance
 * by comparing the old and new WorkflowBlockConfigFragmentValue beans with chosen fields left out.
 * The field names and message keys come from the STRINGS table, which the static initializer fills
 * and which describe and isSignificantChange index into. describe can append a diff of the block's
 * options. isSignificantChange answers true for bidirectional updates whose values match apart
 * from one excluded field.
 */
package com.quarelia.datamodel;

import com.quarelia.ChangeType;
import com.quarelia.FragmentChange;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.BeanDiffer;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;

import java.util.List;
import java.util.stream.Collectors;

@TypeInfo(value="WorkflowBlockConfigFragmentKey", group="DataManagerApi")
public class WorkflowBlockConfigFragmentKey extends WorkflowBlockSpecificFragmentKey {
	/**
	 * Twelve entries, assigned once by the initializer and read by fixed index in the methods
	 * below.
	 */
	private static final String[] STRINGS;

	static {
		// Decodes two pools of length-prefixed, XOR-masked segments
		String[] decoded = new String[12];
		int count = 0;
		String pool = "";
		int poolLength = "".length();
		int segmentLength = 13;
		int position = -1;
		int key = 12;
		boolean lastPool = false;
		if (pool.length() > 0) while (true) {
			position++;
			char[] chars = pool.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 29;
						break;
					case 1:
						mask = 70;
						break;
					case 2:
						mask = 127;
						break;
					case 3:
						mask = 79;
						break;
					case 4:
						mask = 77;
						break;
					case 5:
						mask = 88;
						break;
					default:
						mask = 17;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < poolLength) {
				segmentLength = pool.charAt(position);
				continue;
			}
			if (lastPool) {
				break;
			}
			lastPool = true;
			pool = "";
			poolLength = "".length();
			segmentLength = 6;
			position = -1;
			key = 113;
		}
		STRINGS = decoded;
	}

	public WorkflowBlockConfigFragmentKey() {
	}
	public WorkflowBlockConfigFragmentKey(String name) {
		super(name);
	}
	@Override
	public String describe(FragmentChange fragmentChange) {
		// Read before any branch; whether it is null decides below whether a short option list
		// ends the summary.
		int[] rs = ProjectFragmentSync.getState();
		String s = super.describe(fragmentChange) + " " + Messages.getMessage(STRINGS[11]);
		// Only bidirectional updates whose values match apart from two excluded fields get an
		// option summary; the two options lists are diffed, and each pair of differing entries is
		// shown truncated to 40 characters.
		summary:
		if (fragmentChange.type == ChangeType.UPDATE && fragmentChange.isBidi() && BeanUtils3.equalsFiltered(fragmentChange.oldValue, fragmentChange.newValue, FieldFilter.excluding(BeanUtils3.getField(WorkflowBlockConfigFragmentValue.class, STRINGS[9]), BeanUtils3.getField(WorkflowBlockConfigFragmentValue.class, STRINGS[5])).toFilter())) {
			List<BeanDiffer.StringWithIndices> options = BeanDiffer.compare(((WorkflowBlockConfigFragmentValue)fragmentChange.oldValue).options, ((WorkflowBlockConfigFragmentValue)fragmentChange.newValue).options, (option1, option2) -> {
				String v1 = TextUtils.truncate(option1, 40);
				String v2 = TextUtils.truncate(option2, 40);
				return STRINGS[4] + v1 + STRINGS[6] + v2 + "";
			});
			// Up to three differences are listed inline. With rs null that list ends the summary;
			// otherwise the count of differences is appended as well, as it is whenever there are
			// more than three.
			if (options.size() <= 3) {
				String value = options.stream().map(s2 -> s2.display).collect(Collectors.joining(STRINGS[8]));
				s += STRINGS[2] + value;
				if (rs == null) {
					break summary;
				}
			}

			s += STRINGS[7] + Messages.format(STRINGS[1], new Object[]{options.size()});
		}

		// Checked after the summary and overriding it: when the values match except for one field,
		// the result is rebuilt from the parent's text plus a fixed message, and s is dropped.
		if (fragmentChange.type == ChangeType.UPDATE && fragmentChange.isBidi() && BeanUtils3.equalsFiltered(fragmentChange.oldValue, fragmentChange.newValue, FieldFilter.excluding(WorkflowBlockConfigFragmentValue.class, new String[]{STRINGS[10]}).toFilter())) {
			return super.describe(fragmentChange) + " " + Messages.getMessage(STRINGS[3]);
		}
		return s;
	}
	@Override
	public boolean isSignificantChange(FragmentChange fragmentChange) {
		// Both values are cast to WorkflowBlockConfigFragmentValue, so this key expects its
		// fragment changes to carry that type.
		if (fragmentChange.type == ChangeType.UPDATE && fragmentChange.isBidi() && BeanUtils3.equalsFiltered((WorkflowBlockConfigFragmentValue)fragmentChange.oldValue, (WorkflowBlockConfigFragmentValue)fragmentChange.newValue, FieldFilter.excluding(WorkflowBlockConfigFragmentValue.class, STRINGS[0]).toFilter())) {
			return true;
		}
		return super.isSignificantChange(fragmentChange);
	}
	public WorkflowBlockConfigFragmentKey(final WorkflowBlockConfigFragmentKey source, final ArgumentHolder _holder) {
		super(source, null);
	}
	@MethodAnnotation
	protected void copyFields(final WorkflowBlockConfigFragmentKey source) {
		super.copyFields(source);
	}
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new WorkflowBlockConfigFragmentKey(this, null);
	}
}
