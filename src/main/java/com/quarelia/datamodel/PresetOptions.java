/*
 * Holds the chosen auto-configure preset for a file reader together with an error message and the
 * last preset that applied successfully, plus static checks that classify the chosen preset.
 * Equality, hashing and copying cover all three strings and do not involve the ReflectiveBean
 * superclass. A static initializer builds the reference preset name once at class load from a
 * character array, and isReferencePreset compares against it.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestFieldMarker;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(group="DataManagerApi", value="PresetOptions")
public class PresetOptions extends ReflectiveBean {

    public PresetOptions() {
        // The preset field is not assigned here and keeps its default of null.
        this.presetErrMsg = null;
        this.lastSuccessfullyAppliedPreset = null;
    }

    /**
     * Choices come from the TreeBasedFileReaderPresetChoices source and depend on the paths "/"
     * and "../..", and an empty choice is allowed.
     */
    @ColumnSpec(
            label = "Auto configure",
            type = FieldType2.CHOICE,
            choicesSource = "TreeBasedFileReaderPresetChoices",
            dependsOn = {
                @DependsOn("/"),
                @DependsOn("../..")
            },
            allowEmpty = true,
            requirement = @RestRequirementOptions(
                    requirement = Requirement.OPTIONAL
            )
    )
    @RestFieldMarker
    public String preset;

    /**
     * Excluded from deserialization, serialization, naming and exposure and hidden as a column, so
     * it is kept out of each of those bean views.
     */
    @BeanOptions(
        deserialization=Visibility.EXCLUDE,
        serialization=Visibility.EXCLUDE,
        naming=Visibility.EXCLUDE,
        exposure=Visibility.EXCLUDE
    )
    @ColumnSpec(hidden=true)
    public String presetErrMsg;

    @ColumnSpec(hidden=true)
    public String lastSuccessfullyAppliedPreset;

    public static final String CUSTOM_PRESET = "Custom";
    private static final String referencePreset;

    static {
        // Each character is XOR-ed with 19 and a key cycling over seven values
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The switch picks the key from the index modulo 7, so the keys repeat every seven
            // characters and the default branch serves remainder 6.
            switch (i % 7) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 62;
                    break;
                case 4:
                    key = 91;
                    break;
                case 5:
                    key = 48;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (19 ^ key));
        }
        // Interning yields the pooled instance, but isReferencePreset compares with equals, so
        // interning does not change its result.
        referencePreset = new String(chars).intern();
    }

    /**
     * presetOptions must be non-null; a null preset field gives false because equals is called on
     * the static string.
     */
    public static boolean isReferencePreset(final PresetOptions presetOptions) {
        return referencePreset.equals(presetOptions.preset);
    }

    /** Whether the options are the user's own rather than those of a preset. */
    public static boolean isCustomPreset(final PresetOptions presetOptions) {
        // The match is case-sensitive, so "custom" does not count, and a null preset gives false.
        return CUSTOM_PRESET.equals(presetOptions.preset);
    }

    @Override
    @GeneratedMember
    public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
        PresetOptions other = (PresetOptions) obj;
        // Strings count as equal when they are the same reference, both null, or equal by
        // String.equals; the same rule runs over all three fields in order, returning at the first
        // difference.
        if (preset != other.preset && (preset == null || other.preset == null || !preset.equals(other.preset))) {
            return false;
        }
        if (presetErrMsg != other.presetErrMsg
                && (presetErrMsg == null || other.presetErrMsg == null || !presetErrMsg.equals(other.presetErrMsg))) {
            return false;
        }
        if (lastSuccessfullyAppliedPreset != other.lastSuccessfullyAppliedPreset && (lastSuccessfullyAppliedPreset
                == null || other.lastSuccessfullyAppliedPreset == null
                || !lastSuccessfullyAppliedPreset.equals(other.lastSuccessfullyAppliedPreset))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean contentEquals(Bean obj) {
        PresetOptions other = (PresetOptions) obj;
        if (preset != other.preset && (preset == null || other.preset == null || !preset.equals(other.preset))) {
            return false;
        }
        if (presetErrMsg != other.presetErrMsg
                && (presetErrMsg == null || other.presetErrMsg == null || !presetErrMsg.equals(other.presetErrMsg))) {
            return false;
        }
        if (lastSuccessfullyAppliedPreset != other.lastSuccessfullyAppliedPreset && (lastSuccessfullyAppliedPreset
                == null || other.lastSuccessfullyAppliedPreset == null
                || !lastSuccessfullyAppliedPreset.equals(other.lastSuccessfullyAppliedPreset))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        // Combines the three string hashes with multiplier 31 in field order; with all three null
        // the result is ((1*31+0)*31+0)*31+0 = 29791.
        return ((1 * 31 + (preset == null ? 0 : preset.hashCode())) * 31
                + (presetErrMsg == null ? 0 : presetErrMsg.hashCode())) * 31
                + (lastSuccessfullyAppliedPreset == null ? 0 : lastSuccessfullyAppliedPreset.hashCode());
    }

    public PresetOptions(PresetOptions copyFrom, CopyMarker marker) {
        // Strings are immutable, so sharing the references is enough for the copy.
        preset = copyFrom.preset;
        presetErrMsg = copyFrom.presetErrMsg;
        lastSuccessfullyAppliedPreset = copyFrom.lastSuccessfullyAppliedPreset;
    }

    @GeneratedMember
    protected void copyFieldsFrom(PresetOptions copyFrom) {
        preset = copyFrom.preset;
        presetErrMsg = copyFrom.presetErrMsg;
        lastSuccessfullyAppliedPreset = copyFrom.lastSuccessfullyAppliedPreset;
    }

    @Override
    @GeneratedMember
    public Bean copyBean() {
        return new PresetOptions(this, null);
    }

}
