/*
 * Holds one ad campaign's ID, name, budget ID, remaining days and status as a copyable bean, and
 * presents it as a display item. A static initializer unmasks text fragments into
 * DESCRIPTION_PARTS once, when the class loads. getDescription then places those fragments around
 * the five field values. Equality, hashing and both copy paths cover the same five fields, so a
 * field added to the class has to be added to each of them to stay consistent.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;

import java.awt.Color;

import javax.swing.Icon;

/**
 * The high level ad campaign details
 */
public class AdCampaign extends Bean<AdCampaign> implements DisplayItem {

    /**
     * The campaign ID
     */
    public int campaignID = 0;
    
    /**
     * The name of the campaign
     */
    public String campaignName = null;
    
    /**
     * The given budget ID
     */
    public int budgetID = 0;
    
    /**
     * The number of days remaining
     */
    public int remainingDays = 0;
    
    /**
     * The campaign status
     */
    public String status = null;

    /**
     * Text fragments used to build the description
     */
    private static final String[] DESCRIPTION_PARTS;

    static {
    	// Both decodeAll calls write into one eleven-slot array. The count returned by the first
    	// call is where the second call starts writing, so its strings follow the first call's
    	// without overwriting them. getDescription reads indexes 0 to 10, so the two calls
    	// together must fill every slot.
    	String[] decoded = new String[11];
    	int count = decodeAll("", 5, 101, decoded, 0);
    	decodeAll("", 7, 86, decoded, count);
    	DESCRIPTION_PARTS = decoded;
    }

    /**
     * Splits a packed text into length-prefixed chunks and unmasks each one
     */
    private static int decodeAll(String packed, int chunkLength, int seed, String[] target, int count) {
    	// The caller supplies the first chunk's length. After each chunk, the character at the
    	// next offset is read as the length of the following chunk, and the increment at the top
    	// of the loop steps past it. Example with chunkLength 5: the first chunk is characters 0
    	// to 4, character 5 holds the next length n, and the next chunk is characters 6 to 5+n.
    	// The updated count is returned so calls can be chained.
    	int length = packed.length();
    	int offset = -1;
    	// With no text, nothing is written and the count passes through unchanged.
    	if (packed.length() == 0) return count;
    	while (true) {
    		offset++;
    		target[count++] = decode(packed.substring(offset, offset + chunkLength), seed);
    		offset += chunkLength;
    		if (offset >= length) {
    			return count;
    		}
    		chunkLength = packed.charAt(offset);
    	}
    }

    private static String decode(String text, int seed) {
    	char[] chars = text.toCharArray();
    	int index = 0;
    	if (chars.length > 0) do {
    		// Each character is XORed with the seed combined with a key that cycles every seven
    		// positions, so index 0 and index 7 use the same key. Because XOR is its own inverse,
    		// the same step both masks and unmasks. Interning lets equal fragments share one
    		// instance.
    		chars[index] = (char) (chars[index] ^ (seed ^ mask(index)));
    		index++;
    	} while (index < chars.length);
    	return new String(chars).intern();
    }

    /**
     * The key depends only on index modulo seven, and callers pass indexes counting up from zero.
     */
    private static int mask(int index) {
    	switch (index % 7) {
    	case 0:
    		return 88;
    	case 1:
    		return 105;
    	case 2:
    		return 53;
    	case 3:
    		return 53;
    	case 4:
    		return 67;
    	case 5:
    		return 63;
    	default:
    		return 39;
    	}
    }

    public AdCampaign() {}

	/*
	 * DisplayItem implementation
	 */
	
    /**
     * @see DisplayItem#getTitle()
     */
    @Override
    public String getTitle() {
    	// The title is the campaign name, which may be null.
    	return this.campaignName;
    }
    
    /**
     * @see DisplayItem#getSubtitle()
     */
    @Override
    public String getSubtitle() {
    	return null;
    }
    
    /**
     * @see DisplayItem#getDescription()
     */
    @Override
    public String getDescription() {
    	
		// The opening fragments come first, then one entry per field with the value placed between
		// two fragments. The ID entry is closed by fragment 0, and the other four entries are
		// closed by fragment 8. A null name or status is written as the text null by string
		// concatenation.
		final StringBuilder sb = new StringBuilder();
		
		sb.append( DESCRIPTION_PARTS[6] );
		sb.append( DESCRIPTION_PARTS[9] );
		{
			sb.append( DESCRIPTION_PARTS[4] + campaignID + DESCRIPTION_PARTS[0] );
			sb.append( DESCRIPTION_PARTS[1] + campaignName + DESCRIPTION_PARTS[8] );
			sb.append( DESCRIPTION_PARTS[10] + budgetID + DESCRIPTION_PARTS[8] );
			sb.append( DESCRIPTION_PARTS[7] + remainingDays + DESCRIPTION_PARTS[8] );
			sb.append( DESCRIPTION_PARTS[2] + status + DESCRIPTION_PARTS[8] );
		}
		sb.append( DESCRIPTION_PARTS[5] );
		sb.append( DESCRIPTION_PARTS[3] );
		
		return sb.toString();
    }

    /**
     * @see DisplayItem#getIcon()
     */
    @Override
    public Icon getIcon() {
    	return null;
    }
    
    /**
     * @see DisplayItem#getForeground()
     */
    @Override
    public Color getForeground() {
    	return null;
    }
    
    /**
     * @see DisplayItem#getBackground()
     */
    @Override
    public Color getBackground() {
    	return null;
    }
 
    /**
     * @see DisplayItem#getIndex()
     */
    @Override
    public int getIndex() {
    	return -1;
    }
    
    /**
     * @see DisplayItem#getTooltip()
     */
    @Override
    public String getTooltip() {
    	return null;
    }

    @Override
    @GeneratedMethod
    public boolean fieldsEqual(Bean obj, BeanFilter filterForNested) {
    	// The cast throws ClassCastException if obj is not an AdCampaign. The nested filter is not
    	// consulted because every field is a primitive or a String. Two strings match when they
    	// are the same reference, both null, or equal by equals; a null on only one side is a
    	// mismatch.
    	AdCampaign other = (AdCampaign) obj;
    	if (campaignID != other.campaignID) {
    		return false;
    	}
    	if (campaignName != other.campaignName
    			&& (campaignName == null || other.campaignName == null || !campaignName.equals(other.campaignName))) {
    		return false;
    	}
    	if (budgetID != other.budgetID) {
    		return false;
    	}
    	if (remainingDays != other.remainingDays) {
    		return false;
    	}
    	if (status != other.status && (status == null || other.status == null || !status.equals(other.status))) {
    		return false;
    	}
    	return true;
    }

    @Override
    @GeneratedMethod
    public boolean valueEquals(Bean obj) {
    	// Checks the same five fields with the same null rules as fieldsEqual.
    	AdCampaign other = (AdCampaign) obj;
    	if (campaignID != other.campaignID) {
    		return false;
    	}
    	if (campaignName != other.campaignName
    			&& (campaignName == null || other.campaignName == null || !campaignName.equals(other.campaignName))) {
    		return false;
    	}
    	if (budgetID != other.budgetID) {
    		return false;
    	}
    	if (remainingDays != other.remainingDays) {
    		return false;
    	}
    	if (status != other.status && (status == null || other.status == null || !status.equals(other.status))) {
    		return false;
    	}
    	return true;
    }

    @Override
    @GeneratedMethod
    public int hashCode() {
    	// Fields are folded in declaration order with multiplier 31, and a null string counts as
    	// 0. Example: with every field zero or null the result is 31^5 = 28629151.
    	return ((((1 * 31 + campaignID) * 31 + (campaignName == null ? 0 : campaignName.hashCode())) * 31 + budgetID)
    			* 31 + remainingDays) * 31 + (status == null ? 0 : status.hashCode());
    }

    /**
     * The marker is not read. Every field is copied by assignment, and sharing String references
     * is enough because strings cannot change.
     */
    public AdCampaign(AdCampaign copyFrom, CopyMarker marker) {
    	campaignID = copyFrom.campaignID;
    	campaignName = copyFrom.campaignName;
    	budgetID = copyFrom.budgetID;
    	remainingDays = copyFrom.remainingDays;
    	status = copyFrom.status;
    }

    @GeneratedMethod
    protected void copyFieldsFrom(AdCampaign copyFrom) {
    	campaignID = copyFrom.campaignID;
    	campaignName = copyFrom.campaignName;
    	budgetID = copyFrom.budgetID;
    	remainingDays = copyFrom.remainingDays;
    	status = copyFrom.status;
    }

    @Override
    @GeneratedMethod
    public Bean duplicate() {
    	// Copies through the copy constructor, passing null for the unread marker.
    	return new AdCampaign(this, null);
    }
}
