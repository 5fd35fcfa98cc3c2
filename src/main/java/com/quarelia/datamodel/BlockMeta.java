/*
 * Bean holding the state of one block: configuration errors, an execution error, halted outputs,
 * warnings, per-output metadata, progress and view configurations. setProgressProportion screens
 * values through isNonFinite, which reports non-finite numbers via ErrorReporter2, and clamps the
 * rest to at most 1. toString builds multi-line text from labels in a static string table that the
 * static initializer fills once at class load. Equality, hashing and copying all walk the same
 * fields in the same order. Nested beans and lists are compared via BeanUtils3 and copied via
 * their copy constructors or ListCopier.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.stream.Collectors;

@TypeInfo(group = "DataManagerApi", value = "BlockMeta")
@BeanOptions(emptyValues = Visibility.INCLUDE, nullValues = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class BlockMeta extends ReflectiveBean {

    public String blockName;
    public String configurationError;
    public String configurationErrorStack;
    public String configurationErrorOptionPath;
    public MessageBean executionError;
    public ArrayList<String> haltedOutputs;
    public ArrayList<MessageBean> warnings;
    public ArrayList<OutputMeta> outputMeta;
    /**
     * Primitive, so unlike executionComplete it can't be null and starts false.
     */
    public boolean isBeingUpdated;
    /**
     * Boxed, so null is a third state next to true and false; the default constructor leaves it
     * null.
     */
    public Boolean executionComplete;
    public Long executionCompleteTimestamp;
    /**
     * The field is public, so direct writes skip the checks in setProgressProportion.
     */
    public Double progressProportion; // 0-1 or null
    public String progressActivity;
    public String summary;
    public ViewConfigContainer viewConfigurations;

    /**
     * Only some fields are set explicitly, but the rest keep Java defaults, so every list and
     * nested bean starts null, not empty.
     */
    public BlockMeta() {
        this.configurationError = null;
        this.executionError = null;
        this.haltedOutputs = null;
        this.warnings = null;
        this.isBeingUpdated = false;
        this.executionComplete = null;
    }

    @Override
    public String toString() {
        Bean[] something = BlockMetaRegistry.getBeans();
        StringBuilder sb = new StringBuilder();
        // Null fields print as the text null through string concatenation; the executionError line
        // below gets no trailing newline.
        sb.append(strings[3] + this.blockName + "\n");
        sb.append(strings[0] + this.configurationError + "\n");
        sb.append(strings[2] + this.executionError);
        if (outputMeta != null) {
            // Outputs are numbered from 1, so the entry at index 0 is labelled 1.
            for (int i = 0; i<outputMeta.size(); i++) {
                sb.append(strings[1] + (i+1) + "\n");
                sb.append(outputMeta.get(i).toString());
                if (something == null) {
                    break;
                }
            }
        }
        if (viewConfigurations != null) {
            // Once viewConfigurations is set, tabs and each tab's blockViews must be non-null or
            // this throws. Block and output names are joined with no separator: block A with
            // output x gives Ax, and block A with a null output gives just A.
            viewConfigurations.tabs.forEach(t -> {
                sb.append(strings[4] + t.tabName + strings[5] + t.blockViews.stream().map(bv -> bv.blockName + "" + (bv.blockOutputName == null ? "" : bv.blockOutputName)).collect(Collectors.toList()));
            });
        }
        return sb.toString();
    }

    /**
     * Returns the first entry whose outputName matches ignoring case, skipping null entries. If
     * two entries differ only in case, the earlier one wins. Returns null when the list is null or
     * nothing matches.
     */
    public OutputMeta findOutputMeta(String outputName) {
        if (this.outputMeta == null) {
            return null;
        }
        return this.outputMeta.stream().filter(o -> o!=null  &&  ValueUtils.equalIgnoreCase(o.outputName, outputName)).findFirst().orElse(null);
    }

    /**
     * Null, NaN, infinite and negative inputs all clear the field to null, and larger values are
     * capped. Example: 1.7 is stored as 1.0, 0.25 as 0.25, and -0.1 as null.
     */
    public void setProgressProportion(Double proportion) {
        if (proportion == null) {
            this.progressProportion = null;
            return;
        }

        double p = proportion.doubleValue();
        if (isNonFinite(p)) {
            this.progressProportion = null;
            return;
        }

        // Because -0.0 < 0.0 is false, negative zero passes this check, and Math.max below turns
        // it into 0.0.
        if (p < 0.0) {
            this.progressProportion = null;
            return;
        }

        this.progressProportion = Math.min(1.0, Math.max(0.0, p));
    }

    /**
     * Null counts as finite and yields false. NaN and either infinity are reported through
     * ErrorReporter2 with the value appended, then true is returned, so each bad value produces
     * one report per call.
     */
    public static boolean isNonFinite(Double value) {
        if (value == null) {
            return false;
        }

        if (!Double.isFinite(value)) {
            ErrorReporter2.report(strings[6] + value);
            return true;
        }

        return false;
    }

    /**
     * Written only by setSharedKeys; the static initializer stores its own four-element array
     * here.
     */
    private static int[] sharedKeys;
    /**
     * Filled once by the static initializer. toString and isNonFinite index it from 0 to 6,
     * matching its seven slots.
     */
    private static final String[] strings;

    // Decodes the string table: two encoded parts, each a run of length-prefixed segments.
    static {
        final String[] encoded = new String[7];
        int encodedIndex = 0;
        final int[] keys = new int[4];
        String s = "";
        int l = s.length();
        setSharedKeys(keys);
        // m is the length of the first segment; each later length is read from the char just
        // before its segment. n starts at -1 because the substring call pre-increments it.
        int m = 19;
        int n = -1;
        int k = 51;
        boolean lastPart = false;
        if (s.length() > 0) while (true) {
            // ++n steps over the length char, so the segment spans the m chars after it.
            final char[] c = s.substring(++n, n + m).toCharArray();
            int j = 0;
            do {
                // Each char is XORed with k combined with one of seven values picked by j mod 7,
                // so the mask pattern repeats every seven chars.
                c[j] = (char) (c[j] ^ (k ^ ((j%7==0)?'q':((j%7==1)?0x10:((j%7==2)?0x10:((j%7==3)?'}':((j%7==4)?'x':((j%7==5)?0x13:0x14))))))));
            } while (++j < c.length);
            // Stores the interned canonical instance; more than seven segments in total would
            // overflow the array.
            encoded[encodedIndex++] = new String(c).intern();
            // Moves past the segment; if text remains, the char found there gives the next
            // segment's length.
            if ((n += m) < l) {
                m = s.charAt(n);
                continue;
            }
            // After the second part the loop ends. After the first, the lines below switch to the
            // second part with its own first length and k.
            if (lastPart) {
                break;
            }
            s = "";
            l = s.length();
            m = 10;
            n = -1;
            k = 53;
            lastPart = true;
        }
        // The single assignment of the final field happens only after every segment is stored.
        strings = encoded;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        // Cast with the same failure rules as the other overload: ClassCastException for other
        // types, NullPointerException for null.
        final BlockMeta other = (BlockMeta)obj;
        if (this.blockName != other.blockName && (this.blockName == null || other.blockName == null || !this.blockName.equals(other.blockName))) {
            return false;
        }
        if (this.configurationError != other.configurationError && (this.configurationError == null || other.configurationError == null || !this.configurationError.equals(other.configurationError))) {
            return false;
        }
        if (this.configurationErrorStack != other.configurationErrorStack && (this.configurationErrorStack == null || other.configurationErrorStack == null || !this.configurationErrorStack.equals(other.configurationErrorStack))) {
            return false;
        }
        if (this.configurationErrorOptionPath != other.configurationErrorOptionPath && (this.configurationErrorOptionPath == null || other.configurationErrorOptionPath == null || !this.configurationErrorOptionPath.equals(other.configurationErrorOptionPath))) {
            return false;
        }
        if (this.executionError != other.executionError && (this.executionError == null || other.executionError == null || !BeanUtils3.nestedEquals(this.executionError, other.executionError, filterForNested))) {
            return false;
        }
        // Both lists must have the same runtime class before BeanUtils3.getField compares their
        // contents with the policy, so an ArrayList and a subclass holding equal items count as
        // unequal.
        if (this.haltedOutputs != other.haltedOutputs && (this.haltedOutputs == null || other.haltedOutputs == null || this.haltedOutputs.getClass() != other.haltedOutputs.getClass() || !BeanUtils3.getField(this.haltedOutputs, other.haltedOutputs, filterForNested))) {
            return false;
        }
        if (this.warnings != other.warnings && (this.warnings == null || other.warnings == null || this.warnings.getClass() != other.warnings.getClass() || !BeanUtils3.getField(this.warnings, other.warnings, filterForNested))) {
            return false;
        }
        if (this.outputMeta != other.outputMeta && (this.outputMeta == null || other.outputMeta == null || this.outputMeta.getClass() != other.outputMeta.getClass() || !BeanUtils3.getField(this.outputMeta, other.outputMeta, filterForNested))) {
            return false;
        }
        if (this.isBeingUpdated != other.isBeingUpdated) {
            return false;
        }
        if (this.executionComplete != other.executionComplete && (this.executionComplete == null || other.executionComplete == null || !this.executionComplete.equals(other.executionComplete))) {
            return false;
        }
        if (this.executionCompleteTimestamp != other.executionCompleteTimestamp && (this.executionCompleteTimestamp == null || other.executionCompleteTimestamp == null || !this.executionCompleteTimestamp.equals(other.executionCompleteTimestamp))) {
            return false;
        }
        // Double.equals compares bit patterns, so 0.0 and -0.0 differ and NaN equals NaN;
        // setProgressProportion keeps both NaN and -0.0 out of this field.
        if (this.progressProportion != other.progressProportion && (this.progressProportion == null || other.progressProportion == null || !this.progressProportion.equals(other.progressProportion))) {
            return false;
        }
        if (this.progressActivity != other.progressActivity && (this.progressActivity == null || other.progressActivity == null || !this.progressActivity.equals(other.progressActivity))) {
            return false;
        }
        if (this.summary != other.summary && (this.summary == null || other.summary == null || !this.summary.equals(other.summary))) {
            return false;
        }
        if (this.viewConfigurations != other.viewConfigurations && (this.viewConfigurations == null || other.viewConfigurations == null || !BeanUtils3.nestedEquals(this.viewConfigurations, other.viewConfigurations, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final BlockMeta other = (BlockMeta)obj;
        if (this.blockName != other.blockName && (this.blockName == null || other.blockName == null || !this.blockName.equals(other.blockName))) {
            return false;
        }
        if (this.configurationError != other.configurationError && (this.configurationError == null || other.configurationError == null || !this.configurationError.equals(other.configurationError))) {
            return false;
        }
        if (this.configurationErrorStack != other.configurationErrorStack && (this.configurationErrorStack == null || other.configurationErrorStack == null || !this.configurationErrorStack.equals(other.configurationErrorStack))) {
            return false;
        }
        if (this.configurationErrorOptionPath != other.configurationErrorOptionPath && (this.configurationErrorOptionPath == null || other.configurationErrorOptionPath == null || !this.configurationErrorOptionPath.equals(other.configurationErrorOptionPath))) {
            return false;
        }
        // This overload compares nested beans through their own isEqualTo and uses the
        // two-argument getField for lists, with no policy.
        if (this.executionError != other.executionError && (this.executionError == null || other.executionError == null || !this.executionError.isEqualTo(other.executionError))) {
            return false;
        }
        if (this.haltedOutputs != other.haltedOutputs && (this.haltedOutputs == null || other.haltedOutputs == null || this.haltedOutputs.getClass() != other.haltedOutputs.getClass() || !BeanUtils3.getField(this.haltedOutputs, other.haltedOutputs))) {
            return false;
        }
        if (this.warnings != other.warnings && (this.warnings == null || other.warnings == null || this.warnings.getClass() != other.warnings.getClass() || !BeanUtils3.getField(this.warnings, other.warnings))) {
            return false;
        }
        if (this.outputMeta != other.outputMeta && (this.outputMeta == null || other.outputMeta == null || this.outputMeta.getClass() != other.outputMeta.getClass() || !BeanUtils3.getField(this.outputMeta, other.outputMeta))) {
            return false;
        }
        if (this.isBeingUpdated != other.isBeingUpdated) {
            return false;
        }
        if (this.executionComplete != other.executionComplete && (this.executionComplete == null || other.executionComplete == null || !this.executionComplete.equals(other.executionComplete))) {
            return false;
        }
        if (this.executionCompleteTimestamp != other.executionCompleteTimestamp && (this.executionCompleteTimestamp == null || other.executionCompleteTimestamp == null || !this.executionCompleteTimestamp.equals(other.executionCompleteTimestamp))) {
            return false;
        }
        if (this.progressProportion != other.progressProportion && (this.progressProportion == null || other.progressProportion == null || !this.progressProportion.equals(other.progressProportion))) {
            return false;
        }
        if (this.progressActivity != other.progressActivity && (this.progressActivity == null || other.progressActivity == null || !this.progressActivity.equals(other.progressActivity))) {
            return false;
        }
        if (this.summary != other.summary && (this.summary == null || other.summary == null || !this.summary.equals(other.summary))) {
            return false;
        }
        if (this.viewConfigurations != other.viewConfigurations && (this.viewConfigurations == null || other.viewConfigurations == null || !this.viewConfigurations.isEqualTo(other.viewConfigurations))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        Bean[] v = BlockMetaRegistry.getBeans();
        int ret = 1;
        // Worked start: a null blockName keeps ret at 31*1+0 = 31 before the next field is mixed
        // in.
        ret = 31 * ret + ((this.blockName == null) ? 0 : this.blockName.hashCode());
        ret = 31 * ret + ((this.configurationError == null) ? 0 : this.configurationError.hashCode());
        ret = 31 * ret + ((this.configurationErrorStack == null) ? 0 : this.configurationErrorStack.hashCode());
        ret = 31 * ret + ((this.configurationErrorOptionPath == null) ? 0 : this.configurationErrorOptionPath.hashCode());
        ret = 31 * ret + ((this.executionError == null) ? 0 : this.executionError.hashCode());
        ret = 31 * ret + ((this.haltedOutputs == null) ? 0 : this.haltedOutputs.hashCode());
        ret = 31 * ret + ((this.warnings == null) ? 0 : this.warnings.hashCode());
        ret = 31 * ret + ((this.outputMeta == null) ? 0 : this.outputMeta.hashCode());
        // The same constants Boolean.hashCode uses for true and false.
        ret = 31 * ret + (this.isBeingUpdated ? 1231 : 1237);
        ret = 31 * ret + ((this.executionComplete == null) ? 0 : this.executionComplete.hashCode());
        ret = 31 * ret + ((this.executionCompleteTimestamp == null) ? 0 : this.executionCompleteTimestamp.hashCode());
        // Double.hashCode is derived from the bit pattern, matching the Double.equals check in
        // isEqualTo.
        ret = 31 * ret + ((this.progressProportion == null) ? 0 : this.progressProportion.hashCode());
        ret = 31 * ret + ((this.progressActivity == null) ? 0 : this.progressActivity.hashCode());
        ret = 31 * ret + ((this.summary == null) ? 0 : this.summary.hashCode());
        ret = 31 * ret + ((this.viewConfigurations == null) ? 0 : this.viewConfigurations.hashCode());
        if (v == null) {
            String[] q = new String[2];
            Bean.handleArgs(q);
        }
        return ret;
    }

    /**
     * Strings and boxed values are shared. executionError and viewConfigurations get fresh objects
     * through their copy constructors, and the three lists go through ListCopier. The marker is
     * not read.
     */
    public BlockMeta(final BlockMeta copyFrom, final ArgumentHolder marker) {
        this.blockName = copyFrom.blockName;
        this.configurationError = copyFrom.configurationError;
        this.configurationErrorStack = copyFrom.configurationErrorStack;
        this.configurationErrorOptionPath = copyFrom.configurationErrorOptionPath;
        this.executionError = ((copyFrom.executionError == null) ? null : new MessageBean(copyFrom.executionError, null));
        this.haltedOutputs = ((copyFrom.haltedOutputs == null) ? null : ListCopier.copy(copyFrom.haltedOutputs));
        this.warnings = ((copyFrom.warnings == null) ? null : ListCopier.copy(copyFrom.warnings));
        this.outputMeta = ((copyFrom.outputMeta == null) ? null : ListCopier.copy(copyFrom.outputMeta));
        this.isBeingUpdated = copyFrom.isBeingUpdated;
        this.executionComplete = copyFrom.executionComplete;
        this.executionCompleteTimestamp = copyFrom.executionCompleteTimestamp;
        this.progressProportion = copyFrom.progressProportion;
        this.progressActivity = copyFrom.progressActivity;
        this.summary = copyFrom.summary;
        this.viewConfigurations = ((copyFrom.viewConfigurations == null) ? null : new ViewConfigContainer(copyFrom.viewConfigurations, null));
    }

    /**
     * Makes the same assignments as the copy constructor, but into an existing object; a new field
     * has to be added to both.
     */
    @MethodAnnotation
    protected void copyFields(final BlockMeta copyFrom) {
        this.blockName = copyFrom.blockName;
        this.configurationError = copyFrom.configurationError;
        this.configurationErrorStack = copyFrom.configurationErrorStack;
        this.configurationErrorOptionPath = copyFrom.configurationErrorOptionPath;
        this.executionError = ((copyFrom.executionError == null) ? null : new MessageBean(copyFrom.executionError, null));
        this.haltedOutputs = ((copyFrom.haltedOutputs == null) ? null : ListCopier.copy(copyFrom.haltedOutputs));
        this.warnings = ((copyFrom.warnings == null) ? null : ListCopier.copy(copyFrom.warnings));
        this.outputMeta = ((copyFrom.outputMeta == null) ? null : ListCopier.copy(copyFrom.outputMeta));
        this.isBeingUpdated = copyFrom.isBeingUpdated;
        this.executionComplete = copyFrom.executionComplete;
        this.executionCompleteTimestamp = copyFrom.executionCompleteTimestamp;
        this.progressProportion = copyFrom.progressProportion;
        this.progressActivity = copyFrom.progressActivity;
        this.summary = copyFrom.summary;
        this.viewConfigurations = ((copyFrom.viewConfigurations == null) ? null : new ViewConfigContainer(copyFrom.viewConfigurations, null));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The null marker is ignored by the copy constructor.
        return new BlockMeta(this, null);
    }

    /**
     * Replaces the one static array seen by every instance, with no synchronization.
     */
    public static void setSharedKeys(int[] sharedKeys) {
        BlockMeta.sharedKeys = sharedKeys;
    }

    /**
     * Returns the stored array itself, so callers can change the shared contents.
     */
    public static int[] getSharedKeys() {
        return sharedKeys;
    }
}
