/*
 * Holds the settings for a path-to-conversion report as a bean whose public fields carry
 * ColumnSpec annotations giving labels, display order 101 to 118, choice modes, option sources and
 * the dependencies of the choice lists. The no-argument constructor fills defaults, getReportType
 * reports the PATH_TO_CONVERSION kind, and two matches overloads and hashCode compare and hash
 * every field after delegating to CustomReportOptions. The copy constructor, copyFieldsFrom and
 * copy duplicate state: the nested date range is rebuilt through the DateRangeOptions copy
 * constructor and lists are passed through ListCopier.copy. Each of these methods handles the
 * fields in the same order, so a new field needs adding to all five.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ChoiceMode;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

import java.util.ArrayList;
import java.util.List;

@TypeInfo(group = "DataManagerApi", value = "DoubleClickPathToConversionReportOptions", description = "Path to conversion")
public class PathToConversionReportOptions extends CustomReportOptions {
    /**
     * Compared by identity in matches, which suffices for enum constants, and hashed by ordinal;
     * the constructor starts it at TODAY.
     */
    @ColumnSpec(label = "Date range", description = "Any fixed dates specified here are in UTC", order = 101)
    public DateRangeType2 dateRangeType;

    /**
     * Enabled through the RestParameter on dateRangeType with suffix CUSTOM; the constructor still
     * creates an instance, so it is non-null by default even when another range type is chosen.
     */
    @ColumnSpec(label = "Custom date range", enabledWhen = @RestParameter(name = "dateRangeType", suffix = "CUSTOM"), order = 102)
    public DateRangeOptions customDateRangeOptions;

    /**
     * Single-choice option whose list depends on oauthOptions and profile at the root; it starts
     * as null, not an empty string, and matches treats two nulls as equal but a null and a value
     * as different.
     */
    @ColumnSpec(label = "Floodlight config ID", type = FieldType2.CHOICE, choiceMode = ChoiceMode.SINGLE, optionsSource = "DoubleClickFloodlightConfigId", dependsOn = @DependsOn(value = "/", path = { "oauthOptions",
            "profile" }), dynamic = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 103)
    public String floodlightId;

    @ColumnSpec(label = "Activity groups", type = FieldType2.CHOICE, choiceMode = ChoiceMode.MULTI, optionsSource = "DoubleClickActivityGroup", dependsOn = @DependsOn(value = "/", path = { "oauthOptions",
            "profile" }), dynamic = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 104)
    public ArrayList<String> activityGroups;

    /**
     * Unlike the other choice lists, its dependsOn path also includes reportOptions/activityGroups
     * alongside oauthOptions and profile.
     */
    @ColumnSpec(label = "Activities", type = FieldType2.CHOICE, choiceMode = ChoiceMode.MULTI, optionsSource = "DoubleClickActivities", dependsOn = @DependsOn(value = "/", path = { "oauthOptions",
            "profile", "reportOptions/activityGroups" }), dynamic = true, requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 105)
    public ArrayList<String> activities;

    /**
     * This and the four Integer fields after it are optional and boxed, so null means unset; no
     * constructor assigns them a default and they stay null until set.
     */
    @ColumnSpec(label = "Clicks lookback window", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 106)
    public Integer clicksLookbackWindow;

    @ColumnSpec(label = "Impressions lookback window", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 107)
    public Integer impressionsLookbackWindow;

    @ColumnSpec(label = "Max gap between interactions", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 108)
    public Integer maxInteractionGap;

    @ColumnSpec(label = "Max click interactions", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 109)
    public Integer maxClickInteractions;

    @ColumnSpec(label = "Max impressions interactions", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 110)
    public Integer maxImpressionInteractions;

    /**
     * These four flags are primitives defaulting to false; matches compares them with != and
     * hashCode maps them to 1231 or 1237.
     */
    @ColumnSpec(label = "Pivot on interaction path", order = 111)
    public boolean pivotOnInteractionPath;

    @ColumnSpec(label = "Include attributed IP conversions", order = 112)
    public boolean includeAttributedIPConversions;

    @ColumnSpec(label = "Include unattributed cookie conversions", order = 113)
    public boolean includeUnattributedCookieConversions;

    @ColumnSpec(label = "Include unattributed IP conversions", order = 114)
    public boolean includeUnattributedIPConversions;

    /**
     * This list and the three after it share the oauthOptions and profile dependency and start
     * empty, so an unset selection is an empty list rather than null unless a caller assigns null.
     */
    @ColumnSpec(label = "Conversion dimensions", type = FieldType2.CHOICE, choiceMode = ChoiceMode.MULTI, optionsSource = "DoubleClickPathToConversionDimension", dependsOn = @DependsOn(value = "/", path = { "oauthOptions",
            "profile" }), requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 115, dynamic = true)
    public ArrayList<String> conversionDimensions;

    @ColumnSpec(label = "Per interaction dimensions", type = FieldType2.CHOICE, choiceMode = ChoiceMode.MULTI, optionsSource = "DoubleClickPathToConversionPerInteractionDimension", dependsOn = @DependsOn(value = "/", path = { "oauthOptions",
            "profile" }), requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 116, dynamic = true)
    public ArrayList<String> perInteractionDimensions;

    @ColumnSpec(label = "Conversion metrics", type = FieldType2.CHOICE, choiceMode = ChoiceMode.MULTI, optionsSource = "DoubleClickPathToConversionMetric", dependsOn = @DependsOn(value = "/", path = { "oauthOptions",
            "profile" }), requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 117, dynamic = true)
    public ArrayList<String> metrics;

    @ColumnSpec(label = "Custom floodlight variables", type = FieldType2.CHOICE, choiceMode = ChoiceMode.MULTI, optionsSource = "DoubleClickPathToConversionCustomFloodlightVariable", dependsOn = @DependsOn(value = "/", path = { "oauthOptions",
            "profile" }), requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), order = 118, dynamic = true)
    public ArrayList<String> customFloodlightVariables;

    /**
     * Leaves floodlightId and every Integer field null and every boolean false, while the date
     * range object and all six lists are created non-null.
     */
    public PathToConversionReportOptions() {
        dateRangeType = DateRangeType2.TODAY;
        customDateRangeOptions = new DateRangeOptions();
        floodlightId = null;
        activityGroups = new ArrayList<String>();
        activities = new ArrayList<String>();
        conversionDimensions = new ArrayList<String>();
        perInteractionDimensions = new ArrayList<String>();
        metrics = new ArrayList<String>();
        customFloodlightVariables = new ArrayList<String>();
    }

    /**
     * The kind is a constant, independent of any field values.
     */
    @Override
    public ReportOptionsKind getReportType() {
        return ReportOptionsConstants.PATH_TO_CONVERSION;
    }

    /**
     * Returns the live activityGroups list rather than a copy, so a caller's additions or removals
     * change this bean and its hashCode; the result is null if the field was set to null.
     */
    @Override
    public List<String> getActivityGroups() {
        return activityGroups;
    }

    /**
     * Checks the CustomReportOptions fields through super first and stops on a mismatch, then
     * casts obj, which throws ClassCastException for a different Bean type. Each field test passes
     * when both references are the same object, including both null, fails when exactly one is
     * null, and otherwise defers to a value comparison; filterForNested is passed to every nested
     * and list comparison.
     */
    @MethodAnnotation
    @Override public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matches(obj, filterForNested)) return false;
        PathToConversionReportOptions other = (PathToConversionReportOptions) obj;
        if(this.dateRangeType != other.dateRangeType) return false;
        // The nested date range is compared by BeanUtils3.deepEquals with the same
        // NullResultPolicy rather than by its own matches, unlike in the one-argument overload.
        if(this.customDateRangeOptions != other.customDateRangeOptions && (this.customDateRangeOptions == null
                || other.customDateRangeOptions == null
                || !BeanUtils3.deepEquals(this.customDateRangeOptions, other.customDateRangeOptions, filterForNested))) return false;
        // String contents are compared with equals after the identity check, so two distinct
        // strings with the same characters match.
        if(this.floodlightId != other.floodlightId && (this.floodlightId == null
                || other.floodlightId == null
                || !this.floodlightId.equals(other.floodlightId))) return false;
        // Lists must also have the same runtime class before BeanUtils3.getField compares them, so
        // an ArrayList never matches an ArrayList subclass holding the same elements.
        if(this.activityGroups != other.activityGroups && (this.activityGroups == null
                || other.activityGroups == null
                || this.activityGroups.getClass() != other.activityGroups.getClass()
                || !BeanUtils3.getField(this.activityGroups, other.activityGroups, filterForNested))) return false;
        if(this.activities != other.activities && (this.activities == null
                || other.activities == null
                || this.activities.getClass() != other.activities.getClass()
                || !BeanUtils3.getField(this.activities, other.activities, filterForNested))) return false;
        // Boxed Integers: != compares references, so equals decides for distinct objects; for
        // example two distinct Integer objects holding 500 fail the identity test and then match
        // by equals.
        if(this.clicksLookbackWindow != other.clicksLookbackWindow && (this.clicksLookbackWindow == null
                || other.clicksLookbackWindow == null
                || !this.clicksLookbackWindow.equals(other.clicksLookbackWindow))) return false;
        if(this.impressionsLookbackWindow != other.impressionsLookbackWindow && (this.impressionsLookbackWindow == null
                || other.impressionsLookbackWindow == null
                || !this.impressionsLookbackWindow.equals(other.impressionsLookbackWindow))) return false;
        if(this.maxInteractionGap != other.maxInteractionGap && (this.maxInteractionGap == null
                || other.maxInteractionGap == null
                || !this.maxInteractionGap.equals(other.maxInteractionGap))) return false;
        if(this.maxClickInteractions != other.maxClickInteractions && (this.maxClickInteractions == null
                || other.maxClickInteractions == null
                || !this.maxClickInteractions.equals(other.maxClickInteractions))) return false;
        if(this.maxImpressionInteractions != other.maxImpressionInteractions && (this.maxImpressionInteractions == null
                || other.maxImpressionInteractions == null
                || !this.maxImpressionInteractions.equals(other.maxImpressionInteractions))) return false;
        // Primitive booleans cannot be null, so a plain != suffices.
        if(this.pivotOnInteractionPath != other.pivotOnInteractionPath) return false;
        if(this.includeAttributedIPConversions != other.includeAttributedIPConversions) return false;
        if(this.includeUnattributedCookieConversions != other.includeUnattributedCookieConversions) return false;
        if(this.includeUnattributedIPConversions != other.includeUnattributedIPConversions) return false;
        // Same null, class and getField rules as the earlier lists, applied to each of the four
        // dimension, metric and variable lists.
        if(this.conversionDimensions != other.conversionDimensions && (this.conversionDimensions == null
                || other.conversionDimensions == null
                || this.conversionDimensions.getClass() != other.conversionDimensions.getClass()
                || !BeanUtils3.getField(this.conversionDimensions, other.conversionDimensions, filterForNested))) return false;
        if(this.perInteractionDimensions != other.perInteractionDimensions && (this.perInteractionDimensions == null
                || other.perInteractionDimensions == null
                || this.perInteractionDimensions.getClass() != other.perInteractionDimensions.getClass()
                || !BeanUtils3.getField(this.perInteractionDimensions, other.perInteractionDimensions, filterForNested))) return false;
        if(this.metrics != other.metrics && (this.metrics == null
                || other.metrics == null
                || this.metrics.getClass() != other.metrics.getClass()
                || !BeanUtils3.getField(this.metrics, other.metrics, filterForNested))) return false;
        if(this.customFloodlightVariables != other.customFloodlightVariables && (this.customFloodlightVariables == null
                || other.customFloodlightVariables == null
                || this.customFloodlightVariables.getClass() != other.customFloodlightVariables.getClass()
                || !BeanUtils3.getField(this.customFloodlightVariables, other.customFloodlightVariables, filterForNested))) return false;
        // Reached only when every field passed.
        return true;
    }

    /**
     * Same field order and null and class rules as the policy overload, but without a
     * NullResultPolicy: the nested date range uses its own matches and the lists use the
     * two-argument getField.
     */
    @MethodAnnotation
    @Override public boolean matches(Bean obj) {
        if (!super.matches(obj)) return false;
        PathToConversionReportOptions other = (PathToConversionReportOptions) obj;
        if(this.dateRangeType != other.dateRangeType) return false;
        // The cast to Bean selects the one-argument matches on DateRangeOptions; a null on one
        // side fails before the call.
        if(this.customDateRangeOptions != other.customDateRangeOptions && (this.customDateRangeOptions == null
                || other.customDateRangeOptions == null
                || !this.customDateRangeOptions.matches((Bean) other.customDateRangeOptions))) return false;
        if(this.floodlightId != other.floodlightId && (this.floodlightId == null
                || other.floodlightId == null
                || !this.floodlightId.equals(other.floodlightId))) return false;
        // List checks here call BeanUtils3.getField without a policy argument, keeping the runtime
        // class check.
        if(this.activityGroups != other.activityGroups && (this.activityGroups == null
                || other.activityGroups == null
                || this.activityGroups.getClass() != other.activityGroups.getClass()
                || !BeanUtils3.getField(this.activityGroups, other.activityGroups))) return false;
        if(this.activities != other.activities && (this.activities == null
                || other.activities == null
                || this.activities.getClass() != other.activities.getClass()
                || !BeanUtils3.getField(this.activities, other.activities))) return false;
        // Integers are compared as in the other overload: reference first, then equals.
        if(this.clicksLookbackWindow != other.clicksLookbackWindow && (this.clicksLookbackWindow == null
                || other.clicksLookbackWindow == null
                || !this.clicksLookbackWindow.equals(other.clicksLookbackWindow))) return false;
        if(this.impressionsLookbackWindow != other.impressionsLookbackWindow && (this.impressionsLookbackWindow == null
                || other.impressionsLookbackWindow == null
                || !this.impressionsLookbackWindow.equals(other.impressionsLookbackWindow))) return false;
        if(this.maxInteractionGap != other.maxInteractionGap && (this.maxInteractionGap == null
                || other.maxInteractionGap == null
                || !this.maxInteractionGap.equals(other.maxInteractionGap))) return false;
        if(this.maxClickInteractions != other.maxClickInteractions && (this.maxClickInteractions == null
                || other.maxClickInteractions == null
                || !this.maxClickInteractions.equals(other.maxClickInteractions))) return false;
        if(this.maxImpressionInteractions != other.maxImpressionInteractions && (this.maxImpressionInteractions == null
                || other.maxImpressionInteractions == null
                || !this.maxImpressionInteractions.equals(other.maxImpressionInteractions))) return false;
        // Flags are compared directly as in the other overload.
        if(this.pivotOnInteractionPath != other.pivotOnInteractionPath) return false;
        if(this.includeAttributedIPConversions != other.includeAttributedIPConversions) return false;
        if(this.includeUnattributedCookieConversions != other.includeUnattributedCookieConversions) return false;
        if(this.includeUnattributedIPConversions != other.includeUnattributedIPConversions) return false;
        // Remaining lists use the same no-policy getField form.
        if(this.conversionDimensions != other.conversionDimensions && (this.conversionDimensions == null
                || other.conversionDimensions == null
                || this.conversionDimensions.getClass() != other.conversionDimensions.getClass()
                || !BeanUtils3.getField(this.conversionDimensions, other.conversionDimensions))) return false;
        if(this.perInteractionDimensions != other.perInteractionDimensions && (this.perInteractionDimensions == null
                || other.perInteractionDimensions == null
                || this.perInteractionDimensions.getClass() != other.perInteractionDimensions.getClass()
                || !BeanUtils3.getField(this.perInteractionDimensions, other.perInteractionDimensions))) return false;
        if(this.metrics != other.metrics && (this.metrics == null
                || other.metrics == null
                || this.metrics.getClass() != other.metrics.getClass()
                || !BeanUtils3.getField(this.metrics, other.metrics))) return false;
        if(this.customFloodlightVariables != other.customFloodlightVariables && (this.customFloodlightVariables == null
                || other.customFloodlightVariables == null
                || this.customFloodlightVariables.getClass() != other.customFloodlightVariables.getClass()
                || !BeanUtils3.getField(this.customFloodlightVariables, other.customFloodlightVariables))) return false;
        return true;
    }

    /**
     * Builds the hash by the usual 31 multiplier chain, starting from the CustomReportOptions hash
     * and folding in fields in declaration order, with 0 for any null; int arithmetic wraps on
     * overflow. Because the lists are mutable and hashed by content through their own hashCode,
     * changing a list after the bean is stored in a hash-based collection changes its hash.
     */
    @MethodAnnotation
    @Override public int hashCode() {
        // The seeds array is fetched before any hashing but only tested for null after the result
        // is computed.
        int[] validateOnHashCodeBecauseClassHasHashSeedsField = ReportOptionsConstants.hashSeeds();
        int result = super.hashCode();
        // Uses the ordinal rather than Enum.hashCode, whose identity-based value can differ
        // between JVM runs, so the hash stays stable across runs; reordering DateRangeType2
        // constants would change it.
        result = 31 * result + (this.dateRangeType == null ? 0 : this.dateRangeType.ordinal());
        result = 31 * result + (this.customDateRangeOptions == null ? 0 : this.customDateRangeOptions
                .hashCode());
        result = 31 * result + (this.floodlightId == null ? 0 : this.floodlightId.hashCode());
        result = 31 * result + (this.activityGroups == null ? 0 : this.activityGroups.hashCode());
        result = 31 * result + (this.activities == null ? 0 : this.activities.hashCode());
        result = 31 * result + (this.clicksLookbackWindow == null ? 0 : this.clicksLookbackWindow
                .hashCode());
        result = 31 * result + (this.impressionsLookbackWindow == null ? 0
                : this.impressionsLookbackWindow.hashCode());
        result = 31 * result + (this.maxInteractionGap == null ? 0 : this.maxInteractionGap.hashCode());
        result = 31 * result + (this.maxClickInteractions == null ? 0
                : this.maxClickInteractions.hashCode());
        result = 31 * result + (this.maxImpressionInteractions == null ? 0
                : this.maxImpressionInteractions.hashCode());
        // Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses; for example a running result of 2 becomes 31 * 2 + 1231 = 1293 when the flag is
        // true.
        result = 31 * result + (this.pivotOnInteractionPath ? 1231 : 1237);
        result = 31 * result + (this.includeAttributedIPConversions ? 1231 : 1237);
        result = 31 * result + (this.includeUnattributedCookieConversions ? 1231 : 1237);
        result = 31 * result + (this.includeUnattributedIPConversions ? 1231 : 1237);
        result = 31 * result + (this.conversionDimensions == null ? 0 : this.conversionDimensions
                .hashCode());
        result = 31 * result + (this.perInteractionDimensions == null ? 0
                : this.perInteractionDimensions.hashCode());
        result = 31 * result + (this.metrics == null ? 0 : this.metrics.hashCode());
        result = 31 * result + (this.customFloodlightVariables == null ? 0
                : this.customFloodlightVariables.hashCode());
        // Bean.validate is called only when hashSeeds returned null; it does not touch result.
        if (validateOnHashCodeBecauseClassHasHashSeedsField == null) Bean
                .validate(new String[5]);
        return result;
    }

    /**
     * copyFrom must be non-null, since its fields are read directly. The marker argument is not
     * used here, and null is passed to the CustomReportOptions copy constructor. Enum, String,
     * Integer and boolean values are assigned directly, which is enough because those types are
     * immutable; the nested date range gets a new DateRangeOptions built by its own copy
     * constructor, and each non-null list is replaced by the result of ListCopier.copy, with null
     * kept as null.
     */
    public PathToConversionReportOptions(PathToConversionReportOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.dateRangeType = copyFrom.dateRangeType;
        // A null date range stays null instead of being replaced by a default instance, unlike the
        // no-argument constructor.
        this.customDateRangeOptions = (copyFrom.customDateRangeOptions == null ? null
                : new DateRangeOptions(copyFrom.customDateRangeOptions, null));
        this.floodlightId = copyFrom.floodlightId;
        // Null lists are carried over as null rather than turned into empty lists.
        this.activityGroups = (copyFrom.activityGroups == null ? null : ListCopier.copy(copyFrom.activityGroups));
        this.activities = (copyFrom.activities == null ? null : ListCopier.copy(copyFrom.activities));
        this.clicksLookbackWindow = copyFrom.clicksLookbackWindow;
        this.impressionsLookbackWindow = copyFrom.impressionsLookbackWindow;
        this.maxInteractionGap = copyFrom.maxInteractionGap;
        this.maxClickInteractions = copyFrom.maxClickInteractions;
        this.maxImpressionInteractions = copyFrom.maxImpressionInteractions;
        this.pivotOnInteractionPath = copyFrom.pivotOnInteractionPath;
        this.includeAttributedIPConversions = copyFrom.includeAttributedIPConversions;
        this.includeUnattributedCookieConversions = copyFrom.includeUnattributedCookieConversions;
        this.includeUnattributedIPConversions = copyFrom.includeUnattributedIPConversions;
        this.conversionDimensions = (copyFrom.conversionDimensions == null ? null : ListCopier.copy(copyFrom.conversionDimensions));
        this.perInteractionDimensions = (copyFrom.perInteractionDimensions == null ? null : ListCopier.copy(copyFrom.perInteractionDimensions));
        this.metrics = (copyFrom.metrics == null ? null : ListCopier.copy(copyFrom.metrics));
        this.customFloodlightVariables = (copyFrom.customFloodlightVariables == null ? null
                : ListCopier.copy(copyFrom.customFloodlightVariables));
    }

    /**
     * Overwrites every field of this existing instance from copyFrom with the same rules as the
     * copy constructor, after super.copyFieldsFrom has copied the parent's fields; the previous
     * lists and date range of this instance are dropped, not updated in place.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(PathToConversionReportOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.dateRangeType = copyFrom.dateRangeType;
        // A new DateRangeOptions is built each time, so this instance never shares the
        // DateRangeOptions object of copyFrom.
        this.customDateRangeOptions = (copyFrom.customDateRangeOptions == null ? null
                : new DateRangeOptions(copyFrom.customDateRangeOptions, null));
        this.floodlightId = copyFrom.floodlightId;
        // Lists follow the same null-preserving ListCopier.copy rule as in the copy constructor.
        this.activityGroups = (copyFrom.activityGroups == null ? null : ListCopier.copy(copyFrom.activityGroups));
        this.activities = (copyFrom.activities == null ? null : ListCopier.copy(copyFrom.activities));
        this.clicksLookbackWindow = copyFrom.clicksLookbackWindow;
        this.impressionsLookbackWindow = copyFrom.impressionsLookbackWindow;
        this.maxInteractionGap = copyFrom.maxInteractionGap;
        this.maxClickInteractions = copyFrom.maxClickInteractions;
        this.maxImpressionInteractions = copyFrom.maxImpressionInteractions;
        this.pivotOnInteractionPath = copyFrom.pivotOnInteractionPath;
        this.includeAttributedIPConversions = copyFrom.includeAttributedIPConversions;
        this.includeUnattributedCookieConversions = copyFrom.includeUnattributedCookieConversions;
        this.includeUnattributedIPConversions = copyFrom.includeUnattributedIPConversions;
        this.conversionDimensions = (copyFrom.conversionDimensions == null ? null : ListCopier.copy(copyFrom.conversionDimensions));
        this.perInteractionDimensions = (copyFrom.perInteractionDimensions == null ? null : ListCopier.copy(copyFrom.perInteractionDimensions));
        this.metrics = (copyFrom.metrics == null ? null : ListCopier.copy(copyFrom.metrics));
        this.customFloodlightVariables = (copyFrom.customFloodlightVariables == null ? null
                : ListCopier.copy(copyFrom.customFloodlightVariables));
    }

    /**
     * Returns a new instance built by the copy constructor with a null marker, so the result is a
     * PathToConversionReportOptions typed as Bean.
     */
    @MethodAnnotation
    @Override public Bean copy() {
        return new PathToConversionReportOptions(this, null);
    }
}
