/*
 * Describes a preset JSON reader: a record path, the JSON paths to capture, an estimated record
 * count, and preset state held in PresetOptions. Matching, content equality and hashing look only
 * at the four fields declared in this class. The copy constructor and copyFieldsFrom first run the
 * PresetReaderOptions copy step and then copy these four fields.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.stream.Collectors;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * Reader settings for JSON files. They turn into JsonReaderOptions through createOptions.
 */
@TypeInfo(group="DataManagerApi", value="PresetJsonReaderOptions", description="JSON data (.json file)")
public class PresetJsonReaderOptions
extends PresetReaderOptions<JsonReaderOptions> {
    /**
     * Holds the same text as the TypeInfo description.
     */
    public static final String FILE_TYPE_LABEL = "JSON data (.json file)";
    public PresetOptions presetOptions;
    @FieldTagThree
    public String recordPath;
    /**
     * Not set by the constructor, so it starts at 0.0. It is compared by bit pattern rather than
     * with ==.
     */
    public double estimatedNumberOfRecords;
    @FieldTagThree
    public ArrayList<PresetJsonPath> fieldsToCapture;

    /**
     * Builds a new JsonReaderOptions from these settings. Each PresetJsonPath is converted with
     * toSingleJsonPath, keeping list order. The preset values are copied one by one rather than
     * sharing this PresetOptions. Throws NullPointerException if fieldsToCapture or presetOptions
     * is null.
     */
    @Override
    public JsonReaderOptions createOptions() {
        JsonReaderOptions requestOptions = new JsonReaderOptions();
        // The string is assigned directly; only the list is rebuilt.
        requestOptions.recordPath = this.recordPath;
        requestOptions.fieldsToCapture = this.fieldsToCapture.stream().map(PresetJsonPath::toSingleJsonPath).collect(Collectors.toCollection(ArrayList::new));
        // These three writes need requestOptions.presetOptions to be non-null right after
        // construction, or the call throws NullPointerException.
        requestOptions.presetOptions.preset = this.presetOptions.preset;
        requestOptions.presetOptions.presetErrMsg = this.presetOptions.presetErrMsg;
        requestOptions.presetOptions.lastSuccessfullyAppliedPreset = this.presetOptions.lastSuccessfullyAppliedPreset;
        return requestOptions;
    }

    /**
     * A new reader starts with record path "*" and exactly one default PresetJsonPath.
     * estimatedNumberOfRecords starts at 0.0.
     */
    public PresetJsonReaderOptions() {
        this.presetOptions = new PresetOptions();
        this.recordPath = "*";
        this.fieldsToCapture = new ArrayList<>();
        this.fieldsToCapture.add(new PresetJsonPath());
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean bean, BeanFilter filter) {
        PresetJsonReaderOptions presetJsonReaderOptions = (PresetJsonReaderOptions)bean;
        if (this.presetOptions != presetJsonReaderOptions.presetOptions && (this.presetOptions == null || presetJsonReaderOptions.presetOptions == null || !BeanUtils3.nestedEquals(this.presetOptions, presetJsonReaderOptions.presetOptions, filter))) {
            return false;
        }
        if (this.recordPath != presetJsonReaderOptions.recordPath && (this.recordPath == null || presetJsonReaderOptions.recordPath == null || !this.recordPath.equals(presetJsonReaderOptions.recordPath))) {
            return false;
        }
        // Comparing bit patterns makes NaN match NaN while 0.0 and -0.0 differ. This agrees with
        // the bit-based hash below.
        if (Double.doubleToLongBits(this.estimatedNumberOfRecords) != Double.doubleToLongBits(presetJsonReaderOptions.estimatedNumberOfRecords)) {
            return false;
        }
        // Identical lists, or both null, match. Exactly one null or differing list classes fail.
        // Otherwise BeanUtils3.getField with the filter decides.
        if (this.fieldsToCapture != presetJsonReaderOptions.fieldsToCapture && (this.fieldsToCapture == null || presetJsonReaderOptions.fieldsToCapture == null || this.fieldsToCapture.getClass() != presetJsonReaderOptions.fieldsToCapture.getClass() || !BeanUtils3.getField(this.fieldsToCapture, presetJsonReaderOptions.fieldsToCapture, filter))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean bean) {
        PresetJsonReaderOptions presetJsonReaderOptions = (PresetJsonReaderOptions)bean;
        // Uses the same order as matchesNested but with no filter. PresetOptions is compared
        // through its own equalsContent.
        if (this.presetOptions != presetJsonReaderOptions.presetOptions && (this.presetOptions == null || presetJsonReaderOptions.presetOptions == null || !this.presetOptions.equalsContent(presetJsonReaderOptions.presetOptions))) {
            return false;
        }
        if (this.recordPath != presetJsonReaderOptions.recordPath && (this.recordPath == null || presetJsonReaderOptions.recordPath == null || !this.recordPath.equals(presetJsonReaderOptions.recordPath))) {
            return false;
        }
        if (Double.doubleToLongBits(this.estimatedNumberOfRecords) != Double.doubleToLongBits(presetJsonReaderOptions.estimatedNumberOfRecords)) {
            return false;
        }
        if (this.fieldsToCapture != presetJsonReaderOptions.fieldsToCapture && (this.fieldsToCapture == null || presetJsonReaderOptions.fieldsToCapture == null || this.fieldsToCapture.getClass() != presetJsonReaderOptions.fieldsToCapture.getClass() || !BeanUtils3.getField(this.fieldsToCapture, presetJsonReaderOptions.fieldsToCapture))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int n = 1;
        n = 31 * n + (this.presetOptions == null ? 0 : this.presetOptions.hashCode());
        n = 31 * n + (this.recordPath == null ? 0 : this.recordPath.hashCode());
        // The 64 bits are folded into an int by XORing the high half into the low half. For
        // example, 1.0 has bits 0x3FF0000000000000 and contributes 0x3FF00000, and 0.0 contributes
        // 0.
        long l = Double.doubleToLongBits(this.estimatedNumberOfRecords);
        n = 31 * n + (int)(l ^ l >>> 32);
        n = 31 * n + (this.fieldsToCapture == null ? 0 : this.fieldsToCapture.hashCode());
        return n;
    }

    /**
     * The marker argument is unused. PresetOptions is rebuilt as a new instance, and
     * fieldsToCapture passes through ListCopier.copyOf. A null field in the original stays null.
     */
    public PresetJsonReaderOptions(PresetJsonReaderOptions original, ArgumentHolder marker) {
        super(original, null);
        this.presetOptions = original.presetOptions == null ? null : new PresetOptions(original.presetOptions, null);
        this.recordPath = original.recordPath;
        this.estimatedNumberOfRecords = original.estimatedNumberOfRecords;
        this.fieldsToCapture = original.fieldsToCapture == null ? null : ListCopier.copyOf(original.fieldsToCapture);
    }

    /**
     * Overwrites the four fields of an existing instance after the superclass copies its own
     * fields, following the same rules as the copy constructor.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(PresetJsonReaderOptions original) {
        super.copyFieldsFrom(original);
        this.presetOptions = original.presetOptions == null ? null : new PresetOptions(original.presetOptions, null);
        this.recordPath = original.recordPath;
        this.estimatedNumberOfRecords = original.estimatedNumberOfRecords;
        this.fieldsToCapture = original.fieldsToCapture == null ? null : ListCopier.copyOf(original.fieldsToCapture);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Declared to return Bean, so callers cast the result back to PresetJsonReaderOptions.
        return new PresetJsonReaderOptions(this, null);
    }
}
