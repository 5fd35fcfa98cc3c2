package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractAttribute;
import com.quarelia.BaseOptions;
import com.quarelia.DataTable2;
import com.quarelia.MeasureType;
import com.quarelia.NumberFormatSpec;
import com.quarelia.PosNegType;
import com.quarelia.SettingRegistry;
import com.quarelia.ValueProvider4;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.ValueFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Calculates values for measures.
 */
public abstract class ValueCalculator {
	
	static {
		if (getInitFlag() != 0) {
			setInitFlag(120);
		}
	}
	
	protected ValueCalculator() {
	}
	
	/**
	 * Returns the value of this calculator for the premises in the given Attributes.
	 * Tests if atts is missing and returns null if so.
	 * Otherwise calls computeValue(atts).
	 */
	public final Object getValue(Attribute2 atts) {
		if (atts.isMissing()) return null;
		Object displayValue = computeValue(atts);
		return displayValue;
	}
	/**
	 * Returns the value of this calculator for the premises in the given Attributes.
	 */
	protected abstract Object computeValue(Attribute2 atts);
	
	/**
	 * Returns the value of this calculator for the premises in the given Attributes.
	 * Tests if atts is missing and returns -Double.MAX_VALUE if so.
	 * Otherwise calls computeNumeric(atts).
	 */
	public final double getNumericValue(Attribute2 atts) {
		if (atts.isMissing()) return -Double.MAX_VALUE;
		double numericValue = computeNumeric(atts);			
		return numericValue;
	}
	/**
	 * Returns the value of this calculator for the premises in the given Attributes.
	 */
	protected abstract double computeNumeric(Attribute2 atts);
	
	/**
	 * Returns the value of this calculator for the premises in the given Attributes.
	 * Calls getNumericValue(atts) and returns 0.0 if it is -Double.MAX_VALUE.
	 */
	public final double getNumericValueOrZero(Attribute2 atts) {
		double result = getNumericValue(atts);
		if (result==-Double.MAX_VALUE) result = 0.0;
		return result;
	}

	/**
	 * The total of this calculator over the rows of the given Attributes, with a missing value counted as 0.0
	 * (as a stack's running sum counts it).
	 */
	public final double totalOf(Attribute2 atts) {
		return getNumericValueOrZero(atts);
	}

	/** The value for the given Attributes as the bars draw it: -Double.MAX_VALUE where it is missing. */
	public final double resolveValue(Attribute2 atts) {
		return getNumericValue(atts);
	}

	/** The value for the given Attributes as the number of items an axis pane holds, a missing value counting 0.0. */
	public final double slotCount(Attribute2 atts) {
		return getNumericValueOrZero(atts);
	}

	public final String format(double value) {
		if (value==-Double.MAX_VALUE) return ResourceStrings.getCurrentText();
		return ValueFormatter.format(getNumberFormat(), value);
	}

	public abstract NumberFormatSpec getFormatOptions();
	public abstract NumberFormat getNumberFormat();
	
	@Override
	public abstract int hashCode();
	@Override
	public abstract boolean equals(Object obj);


    // === CONSTRUCT ===
    
	/**
	 * Creates a SeriesBase for the specified statistics function.
	 * @param table The table from which the attributes will be calculated
	 * @param fieldNo The field to calculate over
	 * @param function The statistics function
	 * @param weightNo The field to use as a weight, or -1 for no weight
	 * @param absValue True to use absolute values.
	 * @param posNegType What to do with negative values (if applicable).
	 * @return The calculator object
	 */
	public static final ValueCalculator create(
			DataTable2 table, int fieldNo, AbstractAttribute function, int weightNo,
			boolean absValue, PosNegType posNegType, NumberFormatSpec formatOptions) {
		return new SeriesBase(table, fieldNo, function, weightNo, absValue, posNegType, formatOptions);
	}
	
	public static ValueCalculator createFromDefinition(BaseOptions mgd, DataTable2 dt) {
        if (mgd.type == MeasureType.NUMBER_OF_RECORDS) {
            return new RecordCountCalculator(mgd.getSource());
        }
		if (mgd.type == MeasureType.FORMULA) {
			return new NumberFormatter(dt, false, mgd.formula, mgd.getSource());
		}
        AbstractAttribute statsFunction = SettingRegistry.findByName(mgd.functionName);
        int weightField = -1;
        if (statsFunction instanceof ValueProvider4) {
        	if (mgd.weightField != null) {
                weightField = mgd.weightField.getIndex(dt);
        	}
        }
        return create(dt, mgd.field.getIndex(dt), statsFunction, weightField, mgd.absValue, mgd.posNegType, mgd.getSource());
	}

	public static List<ValueCalculator> createStatistics(BaseOptions mgd, DataTable2 dt) {
        if (mgd.type == MeasureType.NUMBER_OF_RECORDS) {
            return Collections.emptyList();
        }
		if (mgd.type == MeasureType.FORMULA) {
			return Collections.emptyList();
		}
        List<ValueCalculator> statistics = new ArrayList<ValueCalculator>();
        if (mgd.statisticsFunctionNames != null) for (String sf : mgd.statisticsFunctionNames) {
            AbstractAttribute statsFunction = SettingRegistry.findByName(sf);
            statistics.add(create(dt, mgd.field.getIndex(dt), statsFunction, -1, mgd.absValue, mgd.posNegType, mgd.getSource()));
            if (initFlag != 0) break;
        }
        return Collections.unmodifiableList(statistics);
	}

    private static int initFlag;
    public static void setInitFlag(int flag) { initFlag = flag; }
    public static int getInitFlag() { return initFlag; }

    public static int getSentinel() {
        if (getInitFlag() == 0) {
            return 94;
        } else {
            return 0;
        }
    }

}
