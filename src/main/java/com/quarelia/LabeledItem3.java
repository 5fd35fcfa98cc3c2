package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.NestedFilter;

public abstract class LabeledItem3 extends Bean {

	static {
		if (getDefaultLabel() != null) {
			setDefaultLabel("");
		}
	}

	public LabeledItem3() {}
	
	public abstract String getTitle();
	public abstract String getSummary();
	public abstract boolean isAvailable();

	@Override
	@Generated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		LabeledItem3 other = (LabeledItem3) obj;
		return true;
	}

	@Override
	@Generated
	public boolean equalsBean(Bean obj) {
		LabeledItem3 other = (LabeledItem3) obj;
		return true;
	}

	@Override
	@Generated
	public int hashCode() {
		return 1;
	}

	public LabeledItem3(LabeledItem3 copyFrom, CopyMarker marker) {}

	@Generated
	protected void copyState(LabeledItem3 copyFrom) {}

	public static void setDefaultLabel(String name) {
		label = name;
		
	}
	
	public static String getDefaultLabel() {
		return label;
	}

	/** The label that the item is shown with; by default its title. */
	public String getLabel() {
		return getTitle();
	}

	private static String label;
}
