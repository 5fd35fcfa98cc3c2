package com.quarelia.dm._legacy;

import com.google.api.services.analytics.model.Segment;
import com.quarelia.NamesProvider;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;

/**
 * Google Analytics segment.
 * 
 */
public class AnalyticsSegment extends Bean<AnalyticsSegment> implements NamesProvider {

	/**
	 * Segment ID.
	 */
	public String id;

	/**
	 * Segment name.
	 */
	public String name;

	/**
	 * Segment definition.
	 */
	public String definition;

	AnalyticsSegment(Segment s) {
		this.id = s.getId();
		this.name = s.getName();
		this.definition = s.getDefinition();
	}

	/*
	 * An id that is missing, not a number or negative gets one message; any
	 * other id gets the other.
	 */
	@Override
	public String[] getNames() {
		boolean bugged;
		try {
			bugged = Integer.parseInt(this.id) < 0;
		} catch (NumberFormatException x) {
			bugged = true;
		}
		return bugged ? new String[] { Messages.format(AnalyticsSegment.strings[2], new Object[] { AnalyticsSegment.strings[1] }) } : new String[] { Messages.format(AnalyticsSegment.strings[0], new Object[] { AnalyticsSegment.strings[3] }) };
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean bean0) {
		final AnalyticsSegment other = (AnalyticsSegment) bean0;
		if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
			return false;
		}
		if (this.name != other.name && (this.name == null || !this.name.equals(other.name))) {
			return false;
		}
		if (this.definition != other.definition && (this.definition == null || !this.definition.equals(other.definition))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean bean0, NullResultPolicy policy) {
		final AnalyticsSegment other = (AnalyticsSegment) bean0;
		if (this.id != other.id && (this.id == null || !this.id.equals(other.id))) {
			return false;
		}
		if (this.name != other.name && (this.name == null || !this.name.equals(other.name))) {
			return false;
		}
		if (this.definition != other.definition && (this.definition == null || !this.definition.equals(other.definition))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.id == null ? 0 : this.id.hashCode());
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		hash = hash * 31 + (this.definition == null ? 0 : this.definition.hashCode());
		return hash;
	}

	public AnalyticsSegment(AnalyticsSegment source, ArgumentHolder marker) {
		this.id = source.id;
		this.name = source.name;
		this.definition = source.definition;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AnalyticsSegment source) {
		this.id = source.id;
		this.name = source.name;
		this.definition = source.definition;
	}

	public AnalyticsSegment() {
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AnalyticsSegment(this, null);
	}

	private static final String[] strings;

	// Decodes the packed string table: two parts, each a run of length-prefixed
	// segments XOR-ed with a per-part base and a seven-entry key.
	static {
		final String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = '\n';
		int base = 45;
		boolean secondPart = false;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 9;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 90;
					break;
				case 4:
					key = 88;
					break;
				case 5:
					key = 38;
					break;
				default:
					key = 30;
					break;
				}
				chars[index] = (char) (chars[index] ^ (base ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u000b';
			base = 119;
			pos = -1;
		}
		strings = decoded;
	}
}
