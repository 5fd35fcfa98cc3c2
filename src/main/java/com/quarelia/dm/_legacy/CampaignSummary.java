/*
 * Stores a campaign's id and name and shows them as a list item through DisplayItem. getName
 * returns the name, and describe builds a text block by placing the id and name between fixed
 * pieces from the strings table. All other display properties return null, except getSortOrder,
 * which returns -1. Equality and hashing use both fields with null-safe checks. Copies share the
 * two String references, which is a full copy because strings are immutable.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;

import java.awt.Color;

import javax.swing.Icon;

public class CampaignSummary extends Bean<CampaignSummary> implements DisplayItem {

	
	public String campaignId;
	public String campaignName;
	
	public CampaignSummary() {}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getName() {
		// Returns campaignName directly, so a null name gives a null display name.
		return campaignName;
	}

	@Override
	public String describe() {
		StringBuilder s = new StringBuilder();
		
		// The text is built from eight table entries in the order 7, 1, 5, 4, 6, 3, 0, 2, with the
		// id and name wrapped in entries 5/4 and 6/3. Changing the order of these calls changes
		// the output.
		s.append(strings[7]);
		s.append(strings[1]);
		s.append(strings[5] + campaignId + strings[4]);
		s.append(strings[6] + campaignName + strings[3]);
		s.append(strings[0]);
		s.append(strings[2]);

		return s.toString();
	}

	@Override
	public Icon getIcon() {
		return null;
	}

	@Override
	public Color getForeground() {
		return null;
	}

	@Override
	public Color getBackground() {
		return null;
	}

	@Override
	public int getSortOrder() {
		// Every instance returns the same value, so this gives no ordering between summaries.
		return -1;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	@BeanGenerated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		CampaignSummary other = (CampaignSummary) obj;
		// Two null ids are equal, one null id is not, and otherwise String.equals decides.
		if (campaignId != other.campaignId
				&& (campaignId == null || other.campaignId == null || !campaignId.equals(other.campaignId))) {
			return false;
		}
		if (campaignName != other.campaignName
				&& (campaignName == null || other.campaignName == null || !campaignName.equals(other.campaignName))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean deepEquals(Bean obj) {
		// Compares the same two fields in the same way as equalsFiltered, since neither field is a
		// nested bean that a filter could affect.
		CampaignSummary other = (CampaignSummary) obj;
		if (campaignId != other.campaignId
				&& (campaignId == null || other.campaignId == null || !campaignId.equals(other.campaignId))) {
			return false;
		}
		if (campaignName != other.campaignName
				&& (campaignName == null || other.campaignName == null || !campaignName.equals(other.campaignName))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// If both fields are null, the result is (1*31+0)*31+0 = 961.
		return (1 * 31 + (campaignId == null ? 0 : campaignId.hashCode())) * 31
				+ (campaignName == null ? 0 : campaignName.hashCode());
	}

	public CampaignSummary(CampaignSummary copyFrom, CopyMarker marker) {
		// Copying the references is enough because String values cannot change.
		campaignId = copyFrom.campaignId;
		campaignName = copyFrom.campaignName;
	}

	@BeanGenerated
	protected void copyFieldsFrom(CampaignSummary copyFrom) {
		campaignId = copyFrom.campaignId;
		campaignName = copyFrom.campaignName;
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		return new CampaignSummary(this, null);
	}

	private static final String[] strings;
	static {
		// Decodes two packed sources in turn; each segment's length is read from the char before it
		String[] decoded = new String[8];
		int count = 0;
		// There are two packed sources, each with its own first segment length and seed. The
		// shared count appends their results one after another into the eight slots.
		String[] packedSources = { "", "" };
		char[] firstLengths = { '\b', '&' };
		int[] seeds = { 50, 121 };
		for (int source = 0; source < packedSources.length; source++) {
			String packed = packedSources[source];
			int packedLength = packed.length();
			char partLength = firstLengths[source];
			int position = -1;
			if (packed.length() > 0) while (true) {
				position++;
				char[] chars = packed.substring(position, position + partLength).toCharArray();
				int index = 0;
				do {
					int key;
					switch (index % 7) {
					case 0:
						key = 27;
						break;
					case 1:
						key = 115;
						break;
					case 2:
						key = 55;
						break;
					case 3:
						key = 49;
						break;
					case 4:
						key = 78;
						break;
					case 5:
						key = 61;
						break;
					default:
						key = 57;
						break;
					}
					// Each char's key depends on its position modulo 7 and on the seed of its
					// source.
					chars[index] = (char) (chars[index] ^ (seeds[source] ^ key));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				position += partLength;
				if (position >= packedLength) {
					break;
				}
				partLength = packed.charAt(position);
			}
		}
		strings = decoded;
	}

}
