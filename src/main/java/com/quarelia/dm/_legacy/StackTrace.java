/*
 * Describes a reach report as a set of optional arrays and turns it into a Google DFA Reporting
 * Report whose ReachCriteria carries those arrays, mapped through DfaReportMapper. validate() is
 * meant to run before toReport() and rejects a report with no metrics. The bean methods compare,
 * hash and copy the same eight arrays field by field, each after delegating to the superclass
 * first. A static initializer fills lookupStrings, whose three slots supply the fixed first
 * dimension, the validation message and the report type string.
 */
package com.quarelia.dm._legacy;

import com.google.api.services.dfareporting.model.Report;
import com.google.api.services.dfareporting.model.Report.ReachCriteria;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanBase;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;

public class StackTrace extends AbstractReport<ProductType, StackTrace, ReachSelectionPanel> {

    /**
     * Sent as dimension filters only when non-null and non-empty; otherwise the criteria has no
     * filters.
     */
    public Dimension[] dimensionFilters;
    /**
     * Appended after the fixed leading dimension in toReport, so they never take the first
     * position.
     */
    public TypedName[] dimensions;
    /**
     * The only array validate requires; toReport also passes it to the activity mapping alongside
     * activities and activityGroups.
     */
    public TypedName[] metrics;
    /**
     * Mapped with the same metric-name conversion as metrics, and sent only when non-empty.
     */
    public TypedName[] reachByFrequencyMetrics;
    public ConfigurableSetting[] activityGroups;
    public GroupedItem[] activities;
    public TypedName[] activityMetrics;
    /**
     * Becomes the criteria's custom rich media events when non-empty.
     */
    public ConfigurableSetting[] richMedia;

    @Override
    public ProductType getReportType() {
        return ProductType.INSTANCE;
    }

    @Override
    public void validate() throws ValidationException {
        // Null and zero-length are treated alike, so an instance from the no-arg constructor fails
        // here until metrics is assigned.
        if (metrics == null || metrics.length == 0) {
            throw new ValidationException(lookupStrings[1]);
        }
    }

    @Override protected Report   toReport() {
        Report  report      = new Report();
        // The type string comes from lookupStrings slot 2, so it depends on the static initializer
        // having filled that slot.
        report .setType     (lookupStrings[2]);
        ReachCriteria criteria = new ReachCriteria();
        report.setReachCriteria(criteria);
        
        // The date range is set unconditionally, unlike the array-backed parts below.
        criteria.setDateRange(getDateRange());
        
        if (dimensionFilters != null && dimensionFilters.length > 0) {
            criteria.setDimensionFilters(DfaReportMapper.toDimensionValues(dimensionFilters));
        }
        
        // The list always holds at least one entry: the dimension built from lookupStrings slot 0
        // is added first, then any configured dimensions follow in their array order.
        ArrayList dims = new ArrayList<>();
        dims.add(DfaReportMapper.toSortedDimension(lookupStrings[0]));
        if (dimensions != null)
            dims.addAll(DfaReportMapper.toSortedDimensions(dimensions));
        criteria.setDimensions(dims);
        
        if (metrics != null && metrics.length > 0) {
            criteria.setMetricNames(DfaReportMapper.toMetricNames(metrics));
        }
        
        if (reachByFrequencyMetrics != null && reachByFrequencyMetrics.length > 0) {
            criteria.setReachByFrequencyMetricNames(DfaReportMapper.toMetricNames(reachByFrequencyMetrics));
        }
        
        // Called even when activities or activityGroups is null, so null handling is left to
        // DfaReportMapper.toActivities.
        criteria.setActivities(DfaReportMapper.toActivities(activities, 
            activityGroups, metrics));
        
        if (richMedia != null && richMedia.length > 0) {
            criteria.setCustomRichMediaEvents(DfaReportMapper.toRichMediaEvents(richMedia));
        }
        
        return report;
    }
    
    /**
     * Leaves every array null; toReport then sends only the date range, the fixed dimension and
     * the activity mapping result.
     */
    public StackTrace(){}
    @BeanGenerated
    @Override public boolean equalsFiltered(Bean casted, BeanFilter filter) {
        if (!super.equalsFiltered(casted, filter)) return false;
        StackTrace aController = (StackTrace)casted;
        // Each field matches when both references are the same (including both null), or both are
        // non-null and their elements compare equal under the filter; one null and one non-null is
        // a mismatch.
        if (dimensionFilters != aController.dimensionFilters && (dimensionFilters == null || aController.dimensionFilters == null || !BeanUtils.arraysEqualFiltered(dimensionFilters, aController.dimensionFilters, filter))) return false;
        if (dimensions != aController.dimensions && (dimensions == null || aController.dimensions == null || !BeanUtils.arraysEqualFiltered(dimensions, aController.dimensions, filter))) return false;
        if (metrics != aController.metrics && (metrics == null || aController.metrics == null || !BeanUtils.arraysEqualFiltered(metrics, aController.metrics, filter))) return false;
        if (reachByFrequencyMetrics != aController.reachByFrequencyMetrics && (reachByFrequencyMetrics == null || aController.reachByFrequencyMetrics == null || !BeanUtils.arraysEqualFiltered(reachByFrequencyMetrics, aController.reachByFrequencyMetrics, filter))) return false;
        if (activityGroups != aController.activityGroups && (activityGroups == null || aController.activityGroups == null || !BeanUtils.arraysEqualFiltered(activityGroups, aController.activityGroups, filter))) return false;
        if (activities != aController.activities && (activities == null || aController.activities == null || !BeanUtils.arraysEqualFiltered(activities, aController.activities, filter))) return false;
        if (activityMetrics != aController.activityMetrics && (activityMetrics == null || aController.activityMetrics == null || !BeanUtils.arraysEqualFiltered(activityMetrics, aController.activityMetrics, filter))) return false;
        if (richMedia != aController.richMedia && (richMedia == null || aController.richMedia == null || !BeanUtils.arraysEqualFiltered(richMedia, aController.richMedia, filter))) return false;
        return true;
    }

    @BeanGenerated
    @Override public boolean equalsBean(Bean casted) {
        if (!super.equalsBean(casted)) return false;
        // The cast runs only after the superclass check passes, and a non-StackTrace argument that
        // gets this far fails the cast with a ClassCastException.
        StackTrace aController = (StackTrace)casted;
        if (dimensionFilters != aController.dimensionFilters && (dimensionFilters == null || aController.dimensionFilters == null || !BeanUtils.arraysEqual(dimensionFilters, aController.dimensionFilters))) return false;
        if (dimensions != aController.dimensions && (dimensions == null || aController.dimensions == null || !BeanUtils.arraysEqual(dimensions, aController.dimensions))) return false;
        if (metrics != aController.metrics && (metrics == null || aController.metrics == null || !BeanUtils.arraysEqual(metrics, aController.metrics))) return false;
        if (reachByFrequencyMetrics != aController.reachByFrequencyMetrics && (reachByFrequencyMetrics == null || aController.reachByFrequencyMetrics == null || !BeanUtils.arraysEqual(reachByFrequencyMetrics, aController.reachByFrequencyMetrics))) return false;
        if (activityGroups != aController.activityGroups && (activityGroups == null || aController.activityGroups == null || !BeanUtils.arraysEqual(activityGroups, aController.activityGroups))) return false;
        if (activities != aController.activities && (activities == null || aController.activities == null || !BeanUtils.arraysEqual(activities, aController.activities))) return false;
        if (activityMetrics != aController.activityMetrics && (activityMetrics == null || aController.activityMetrics == null || !BeanUtils.arraysEqual(activityMetrics, aController.activityMetrics))) return false;
        if (richMedia != aController.richMedia && (richMedia == null || aController.richMedia == null || !BeanUtils.arraysEqual(richMedia, aController.richMedia))) return false;
        return true;
    }

    @BeanGenerated
    @Override public int hashCode() {
        // Folds each field in with multiplier 31 and 0 for a null array; with every array null and
        // a super hash of 1 the result is 31^8. Field order here fixes the value, and it must stay
        // in step with the fields compared by equalsBean.
        int result = super.hashCode();
        result = 31 * result + (dimensionFilters == null ? 0 : BeanUtils.arrayHashCode(dimensionFilters));
        result = 31 * result + (dimensions == null ? 0 : BeanUtils.arrayHashCode(dimensions));
        result = 31 * result + (metrics == null ? 0 : BeanUtils.arrayHashCode(metrics));
        result = 31 * result + (reachByFrequencyMetrics == null ? 0 : BeanUtils.arrayHashCode(reachByFrequencyMetrics));
        result = 31 * result + (activityGroups == null ? 0 : BeanUtils.arrayHashCode(activityGroups));
        result = 31 * result + (activities == null ? 0 : BeanUtils.arrayHashCode(activities));
        result = 31 * result + (activityMetrics == null ? 0 : BeanUtils.arrayHashCode(activityMetrics));
        result = 31 * result + (richMedia == null ? 0 : BeanUtils.arrayHashCode(richMedia));
        return result;
    }

    @BeanGenerated
    protected void copyFields(StackTrace aSource) {
        // Superclass fields are copied first, then each array; a null source array stays null.
        super.copyFields(aSource);
        // The source array is passed together with its clone as the target, so the copy never
        // shares the source's array object.
        dimensionFilters = aSource.dimensionFilters == null ? null : BeanCopier.copyArray(aSource.dimensionFilters, aSource.dimensionFilters.clone());
        dimensions = aSource.dimensions == null ? null : BeanCopier.copyArray(aSource.dimensions, aSource.dimensions.clone());
        metrics = aSource.metrics == null ? null : BeanCopier.copyArray(aSource.metrics, aSource.metrics.clone());
        reachByFrequencyMetrics = aSource.reachByFrequencyMetrics == null ? null : BeanCopier.copyArray(aSource.reachByFrequencyMetrics, aSource.reachByFrequencyMetrics.clone());
        activityGroups = aSource.activityGroups == null ? null : BeanCopier.copyArray(aSource.activityGroups, aSource.activityGroups.clone());
        activities = aSource.activities == null ? null : BeanCopier.copyArray(aSource.activities, aSource.activities.clone());
        activityMetrics = aSource.activityMetrics == null ? null : BeanCopier.copyArray(aSource.activityMetrics, aSource.activityMetrics.clone());
        richMedia = aSource.richMedia == null ? null : BeanCopier.copyArray(aSource.richMedia, aSource.richMedia.clone());
    }

    @BeanGenerated
    @Override public Bean copy() {return new StackTrace(this, null);}
    /**
     * The CopyMarker parameter is not read here; it only gives this constructor a signature apart
     * from other constructors.
     */
    public StackTrace(StackTrace aSource, CopyMarker aDummy) {
        super(aSource, null);
        this.dimensionFilters = aSource.dimensionFilters == null ? null : BeanCopier.copyArray(aSource.dimensionFilters, aSource.dimensionFilters.clone());
        this.dimensions = aSource.dimensions == null ? null : BeanCopier.copyArray(aSource.dimensions, aSource.dimensions.clone());
        this.metrics = aSource.metrics == null ? null : BeanCopier.copyArray(aSource.metrics, aSource.metrics.clone());
        this.reachByFrequencyMetrics = aSource.reachByFrequencyMetrics == null ? null : BeanCopier.copyArray(aSource.reachByFrequencyMetrics, aSource.reachByFrequencyMetrics.clone());
        this.activityGroups = aSource.activityGroups == null ? null : BeanCopier.copyArray(aSource.activityGroups, aSource.activityGroups.clone());
        this.activities = aSource.activities == null ? null : BeanCopier.copyArray(aSource.activities, aSource.activities.clone());
        this.activityMetrics = aSource.activityMetrics == null ? null : BeanCopier.copyArray(aSource.activityMetrics, aSource.activityMetrics.clone());
        this.richMedia = aSource.richMedia == null ? null : BeanCopier.copyArray(aSource.richMedia, aSource.richMedia.clone());
        // When BeanBase has no registry instance, each copy made through this constructor raises
        // ProductType's flag by one.
        if (BeanBase.getRegistryInstance() == null) {
            ProductType.setFlag(ProductType.getFlag() + 1);
        }
    }

    /**
     * Filled once by the static initializer; toReport reads slots 0 and 2 and validate reads slot
     * 1.
     */
    private static String[] lookupStrings;

    // Decodes the obfuscated string constants, chunk by chunk.
    static {
        // Three slots, matching the three indexes read elsewhere in the class.
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first chunk; every later chunk length is read from the character that
        // follows the previous chunk.
        char chunkLength = '\n';
        // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk, and
        // on each later pass steps past the length character just read.
        int offset = -1;
        outer:
        if (encoded.length() == 0) lookupStrings = decoded;
        else while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int length = chars.length;
            int position = 0;
            // For chunks of more than one character the first pass skips decoding, falls to the
            // end-of-chunk check, then sets the flag so the next pass decodes position 0.
            boolean decodeNext = length <= 1;
            // Decoding and the end-of-chunk check alternate, so each position is transformed
            // exactly once before position advances.
            while (true) {
                if (decodeNext) {
                    int key;
                    // The key cycles every seven positions; position 9, for example, gives 9 % 7 =
                    // 2 and key 68.
                    switch (position % 7) {
                        case 0:
                            key = 83;
                            break;
                        case 1:
                            key = 31;
                            break;
                        case 2:
                            key = 68;
                            break;
                        case 3:
                            key = 53;
                            break;
                        case 4:
                            key = 123;
                            break;
                        case 5:
                            key = 30;
                            break;
                        default:
                            key = 9;
                            break;
                    }
                    // Each character is XORed with 62 combined with the position's key, in place
                    // in the chunk's copy.
                    chars[position] = (char) (chars[position] ^ (62 ^ key));
                    position++;
                    decodeNext = false;
                    continue;
                }
                if (length <= position) {
                    // A finished chunk is interned and stored in the next free slot, so chunks
                    // fill slots in the order they appear.
                    decoded[count++] = new String(chars).intern();
                    // Moves offset to the character after the chunk; if that is still inside the
                    // input it holds the next chunk's length.
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        // Leaves only the inner loop; the outer loop then increments offset past
                        // the length character before taking the next chunk.
                        break;
                    }
                    // Published only once the input is used up, after every chunk has been stored.
                    lookupStrings = decoded;
                    break outer;
                }
                decodeNext = true;
            }
        }
    }
}
