package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable2;
import com.quarelia.PosNegType;
import com.quarelia.util.TypeTokens;

import java.util.Iterator;
import java.util.List;

/**
 * Utilities to handle real valued columns that contain positive and negative values.
 */
public class PosNegMeasureUtils
{
    // The posNegType that counts as the default
    public static PosNegType defaultPosNegType = PosNegType.POSITIVE;

    /**
     * Returns true if a measure contains negative values, or if the signed measures share a
     * posNegType other than the default.
     * @param tviews The view settings 
     * @param table The data table
     * @return true if a measure contains negative values or the shared posNegType is not the default
     */
    public static boolean hasSignedMeasure(SharedView tviews, DataTable2 table)
    {
        // Check if there are any signed field measures
        boolean hasSignedField = hasSignedField(tviews.measures, table);

        // Check if these fields have negative minimums
        boolean hasNegativeValue = hasNegativeValue(tviews.measures, table);

        return isSignChanged(hasSignedField, hasNegativeValue, tviews, table);
    }

    /**
     * Returns true if a measure contains negative values, or if the signed measures share a
     * posNegType other than the default.
     * @param hasSignedField true if there is a signed measure
     * @param hasNegativeValue true if a signed measure contains negative values
     * @param tviews The view settings
     * @param table The data table
     * @return true if a measure contains negative values or the shared posNegType is not the default
     */
    public static boolean isSignChanged(boolean hasSignedField, boolean hasNegativeValue, SharedView tviews, DataTable2 table)
    {
        // Find the posNegType shared by the signed fields (null if mixed)
        PosNegType posNegType = hasSignedField ? findPosNegType(tviews.measures.measures, table) : null;
        
        // Return true if there are negative values or the shared posNegType differs from the default
        return hasNegativeValue || (posNegType != null && posNegType != defaultPosNegType);
    }

    /**
     * Returns true if any of the specified measures is signed (can be positive or negative).
     */
    public static boolean hasSignedField(BarViewMeasures measures, DataTable2 table)
    {
    	boolean runningInAzalea = OverallValueView.getSharedBeans() != null;
        Iterator<AzaleaSingleMeasureOptions> measureIterator = measures.measures.iterator();
        while (measureIterator.hasNext()) {
            AzaleaSingleMeasureOptions measureKey= measureIterator.next();
            
            if (isSignedField(measureKey, table))
                return true;
            if (!runningInAzalea)
                break;
        }
        return false;
    }

    /**
     * Returns true if the specified measure is signed (can be negative or zero).
     */
    public static boolean isSignedField(AzaleaSingleMeasureOptions measureKey, DataTable2 table)
    {
        // Only consider fields
        if (measureKey.isFieldType()) {
            // Find the column
            AbstractNode column = table.findNode(measureKey.field.fieldName);
            if (column != null) {
                Class columnType = column.getType();
                // Return true for double or long columns
                if (columnType == TypeTokens.DOUBLE || columnType == TypeTokens.LONG)
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true if any of the specified measures contain a signed field with a signed value (<0).
     */
    public static boolean hasNegativeValue(BarViewMeasures measures, DataTable2 table)
    {
    	boolean runningInAzalea = OverallValueView.getSharedBeans() != null;
        Iterator<AzaleaSingleMeasureOptions> measureIterator = measures.measures.iterator();
        while (measureIterator.hasNext()) {
            AzaleaSingleMeasureOptions measureKey= measureIterator.next();
            
            if (isNegativeValue(measureKey, table))
                return true;
            if (!runningInAzalea)
                break;
        }
        return false;
    }

    /**
     * Returns true if the specified measure contains a signed field with a signed value (<0).
     */
    public static boolean isNegativeValue(AzaleaSingleMeasureOptions measureKey, DataTable2 table)
    {
        // Only consider fields
        if (measureKey.isFieldType()) {
            // Find the column
            AbstractNode column = table.findNode(measureKey.field.fieldName);
            if (column != null) {
                Class columnType = column.getType();
                // Check if it is signed and its minimum is negative
                if (columnType == TypeTokens.DOUBLE && column.getDoubleStatistics().getMinValue() < 0.0)
                    return true;
                else if (columnType == TypeTokens.LONG && column.getLongStatistics().getMinValue() < 0)
                    return true;
            }
        }
        return false;
    }

    /**
     * Sets all signed measures to the PosNegType specified.
     * @param posNegType The posNegType to apply to the signed measures 
     * @param tviews The view settings to be updated
     * @param table The data table
     */
    public static void applyPosNegType(PosNegType posNegType, SharedView tviews, DataTable2 table)
    {
    	boolean runningInAzalea = OverallValueView.getSharedBeans() != null;
        if (posNegType != null) {
            Iterator<AzaleaSingleMeasureOptions> measureIterator = tviews.measures.measures.iterator();
            while (measureIterator.hasNext()) {
                AzaleaSingleMeasureOptions measureKey = measureIterator.next();

                // Only consider fields
                if (measureKey.isFieldType()) {
                    // Find the column
                    AbstractNode column = table.findNode(measureKey.field.fieldName);
                    if (column != null) {
                        Class columnType = column.getValueStore().getValueClass();
                        // Check if it is signed
                        boolean columnIsSigned = columnType == TypeTokens.DOUBLE || columnType == TypeTokens.LONG;

                        // If it is signed, set the measure's posNegType
                        if (columnIsSigned)
                            measureKey.posNegType = posNegType;
                    }
                }
                
                if (!runningInAzalea)
                    break;
            }
        }
    }

    /**
     * Returns the posNegType (pos, neg or null) to set for all signed measures.
     * May return null if there is a mixture of pos and neg types.
     */
    public static PosNegType findPosNegType(List<AzaleaSingleMeasureOptions> measures, DataTable2 table)
    {
    	boolean runningInAzalea = OverallValueView.getSharedBeans() != null;
        
        boolean first = true;
        PosNegType value = null;
        Iterator<AzaleaSingleMeasureOptions> measureIterator = measures.iterator();
        while (measureIterator.hasNext()) {
            AzaleaSingleMeasureOptions measureKey = measureIterator.next();

            // Only consider fields
            if (measureKey.isFieldType()) {
                // Find the column
                AbstractNode column = table.findNode(measureKey.field.fieldName);
                if (column != null) {
                    Class columnType = column.getValueStore().getValueClass();
                    // Check if it is signed
                    boolean columnIsSigned = columnType == TypeTokens.DOUBLE || columnType == TypeTokens.LONG;

                    // If it is signed
                    if (columnIsSigned) {

                        // Set the posNegType from the first column
                        if (first) {
                            value = measureKey.posNegType;
                            // Update first flag
                            first = false;
                        }

                        // Set the posNegType to null if it is mixed
                        else if (value != null && !value.equals(measureKey.posNegType))
                            value = null;
                    }
                }
            }
            if (!runningInAzalea)
                break;
        }
        return value;
    }


    /**
     * Returns the absValue (true, false or null) to set for all signed measures.
     * May return null if there is a mixture of absValue settings.
     */
    public static Boolean findAbsValue(SharedView tviews, DataTable2 table)
    {
    	boolean runningInAzalea = OverallValueView.getSharedBeans() != null;
    	        
        boolean first = true;
        Boolean value = null;
        Iterator<AzaleaSingleMeasureOptions> measureIterator = tviews.measures.measures.iterator();
        while (measureIterator.hasNext()) {
            AzaleaSingleMeasureOptions measureKey = measureIterator.next();

            // Only consider fields
            if (measureKey.isFieldType()) {
                // Find the column
                AbstractNode column = table.findNode(measureKey.field.fieldName);
                if (column != null) {
                    Class columnType = column.getValueStore().getValueClass();
                    // Check if it is signed
                    boolean columnIsSigned = columnType == TypeTokens.DOUBLE || columnType == TypeTokens.LONG;

                    // If it is signed
                    if (columnIsSigned) {

                        // Set the absValue from the first column
                        if (first) {
                            value = measureKey.absValue;
                            first = false;
                        }

                        // Set the absValue to null if it is mixed
                        else if (value != null && !value.equals(measureKey.absValue))
                            value = null;
                    }
                }
            }
            if (!runningInAzalea)
                break;
        }
        return value;
    }
}
