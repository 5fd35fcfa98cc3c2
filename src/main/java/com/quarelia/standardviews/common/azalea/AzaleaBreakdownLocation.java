package com.quarelia.standardviews.common.azalea;

import com.quarelia.BeanVisitor;
import com.quarelia.Breakdown;
import com.quarelia.DataTable2;
import com.quarelia.TypedBean;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * Points to a depth level and a position within that level.
 */
@TypeInfo(value = "Azalea_BreakdownLocation", v3Name = "v3Azalea_BreakdownLocation")
public final class AzaleaBreakdownLocation extends TypedBean<AzaleaBreakdownLocation> {
	
	@Alias("location")
	public int levelCategory = -1; 
	
	public int tierPosition = -1;

	public transient Breakdown startBound;
	public transient Breakdown endBound;
	
	public AzaleaBreakdownLocation() {
		
	}
	
	public AzaleaBreakdownLocation(int location, Breakdown startBound, Breakdown endBound) {
		this(location, -1, startBound, endBound);
	}
	public AzaleaBreakdownLocation(int location) {
		this(location, -1, null, null);
	}
	
	public AzaleaBreakdownLocation(int location, int splitNum) {
		this(location, splitNum, null, null);
	}
	
	/**
	 * Create a new AzaleaBreakdownLocation
	 * 
	 * @param location
	 *            Depth location
	 * @param splitNum
	 *            Split number at this depth location
	 * @param startBound
	 *            Start bound, may be null
	 * @param endBound
	 *            End bound, may be null
	 */
	public AzaleaBreakdownLocation(int location, int splitNum, Breakdown startBound, Breakdown endBound) {
		super();
		this.levelCategory = location;
		this.tierPosition = splitNum;
		this.startBound = startBound;
		this.endBound = endBound;
	}

	@Override
	public boolean visitNode(DataTable2 thisSet, BeanVisitor vis) {
		return true;
	}

	@Override
	public String toString() {
		return FlagCodes.nameOf(levelCategory) + "[" + tierPosition + "]";
	}
	
	/** No level of its own (both places unset): the level is taken from the settings around it. */
	public static AzaleaBreakdownLocation inherited() {
		return new AzaleaBreakdownLocation();
	}
	
	public static AzaleaBreakdownLocation unselectedEnd() {
		return new AzaleaBreakdownLocation(FlagCodes.unselectedValue, Integer.MAX_VALUE);
	}
	
	public static AzaleaBreakdownLocation selectedEnd() {
		return new AzaleaBreakdownLocation(FlagCodes.selectedValue, Integer.MAX_VALUE);
	}
	
	public static AzaleaBreakdownLocation neutralEnd() {
		return new AzaleaBreakdownLocation(FlagCodes.neutralValue, Integer.MAX_VALUE);
	}
	
	public static AzaleaBreakdownLocation offStart() {
		return new AzaleaBreakdownLocation(FlagCodes.offValue, 0);
	}
	
	public static AzaleaBreakdownLocation extraStart() {
		return new AzaleaBreakdownLocation(FlagCodes.extraValueC, 0);
	}
	
	public static AzaleaBreakdownLocation extraEnd() {
		return new AzaleaBreakdownLocation(FlagCodes.extraValueC, Integer.MAX_VALUE);
	}

	/** The first place of level B ({@link FlagCodes#extraValueB}). */
	public static AzaleaBreakdownLocation startOfLevelB() {
		return new AzaleaBreakdownLocation(FlagCodes.extraValueB, 0);
	}

	/** The last place of level B ({@link FlagCodes#extraValueB}). */
	public static AzaleaBreakdownLocation endOfLevelB() {
		return new AzaleaBreakdownLocation(FlagCodes.extraValueB, Integer.MAX_VALUE);
	}

	/** The last place of the deepest level ({@link FlagCodes#extraValueD}): after every other level. */
	public static AzaleaBreakdownLocation endOfLevelJ() {
		return new AzaleaBreakdownLocation(FlagCodes.extraValueD, Integer.MAX_VALUE);
	}

	/** The place where a view type puts a new level by default: after the split levels (level C, see {@link #extraEnd()}). */
	public static AzaleaBreakdownLocation standard() {
		return extraEnd();
	}

	/** The first place of level C (see {@link #extraStart()}). */
	public static AzaleaBreakdownLocation startOfLevelC() {
		return extraStart();
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		AzaleaBreakdownLocation other = (AzaleaBreakdownLocation)obj;
		if (levelCategory != other.levelCategory)
			return false;
		if (tierPosition != other.tierPosition)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		AzaleaBreakdownLocation other = (AzaleaBreakdownLocation)obj;
		if (levelCategory != other.levelCategory)
			return false;
		if (tierPosition != other.tierPosition)
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + levelCategory;
		result = prime * result + tierPosition;
		return result;
	}
}
