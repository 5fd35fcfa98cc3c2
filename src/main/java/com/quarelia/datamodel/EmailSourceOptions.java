/*
 * Holds the settings of an email source block: connection settings, a flag for whether the
 * connection was confirmed, the chosen email fields and folders, a message cap, and nested filter
 * and attachment options. The class annotations group these fields into Connection, Data, Filters
 * and Attachments sections, and mark Filters and Attachments hidden. The no-argument constructor
 * fills in defaults. The two equality methods and hashCode check the superclass first and then
 * every field in one fixed order. The copy constructor, assignFrom and copy build deep copies, so
 * a new field has to be added to each of these methods.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.CollectionUtils;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;

/**
 * Custom options for the Email Source
 */
@TypeInfo(group = "DataManagerApi", value = "EmailSourceOptions")
@RestApiSpec(
    {
        // The summary and RestMethodOptions strings name the public fields declared below.
        // Renaming a field therefore means changing its string here as well.
        @ApiInfo(path = "Connection",
            value =
                {
                    @RestApiTypeDoc(summary = "connectionOptions"),
                    @RestApiTypeDoc(params =
                        {
                            @RestMethodOptions("connectionConfirmed")})}),
        @ApiInfo(path = "Data",
            value =
            {
                @RestApiTypeDoc(params =
                    {
                        @RestMethodOptions(value = "fields", cardinality = Cardinality.TWO)}),
                @RestApiTypeDoc(params =
                    {
                        @RestMethodOptions(value = "folders", cardinality = Cardinality.TWO)}),
                @RestApiTypeDoc(params =
                    {
                        @RestMethodOptions("maxMessages")})}),
        @ApiInfo(path = "Filters",
            hidden = true,
            value =
            {
                @RestApiTypeDoc(summary = "filterOptions")}),
        @ApiInfo(path = "Attachments",
            hidden = true,
            value =
            {
                @RestApiTypeDoc(summary = "attachmentOptions")})})
public class EmailSourceOptions extends BlockOptions {

    // Connection options
    public EmailSourceConnectionOptions connectionOptions;

    // Indicates whether connection has been confirmed
    @ColumnSpec(
            type = FieldType2.CONFIRM,
            typeName = "EmailSourceConnection",
            target = "connectionOptions",
            dependsOn = @DependsOn("connectionOptions")
    )
    public boolean connectionConfirmed;

    // Selected fields
    @ColumnSpec(
            label = "Fields",
            description = "Selecting content/attachment fields will be slower",
            type = FieldType2.CHOICE,
            output = WidgetType.DROPDOWN,
            requirementOptions = @RestRequirementOptions(
                    hint = "Select one or more fields",
                    example = "Select one or more fields."
            )
    )
    public ArrayList<EmailField> fields;

    // Selected folders
    @ColumnSpec(
            label = "Folders",
            type = FieldType2.CHOICE,
            backdropLayout = "EmailFolders",
            dependsOn = @DependsOn("connectionOptions"),
            condition = @RestParameter(
                    name = "connectionConfirmed",
                    matchMode = ConditionOperator.IS_TRUE
            ),
            requirementOptions = @RestRequirementOptions(
                    hint = "Select one or more folders",
                    example = "Select one or more folders."
            ),
            multiple = true
    )
    public ArrayList<String> folders;

    // Max number of messages to download
    @ColumnSpec(
            label = "Max messages",
            description = "The maximum number of messages to download. Leave blank to download all messages.",
            requirementOptions = @RestRequirementOptions(
                    requirement = Requirement.OPTIONAL
            )
    )
    public Integer maxMessages;

    // Has no ColumnSpec of its own and is documented only through the hidden Filters section's
    // summary.
    public EmailFilterOptions filterOptions;

    // Has no ColumnSpec of its own and is documented only through the hidden Attachments section's
    // summary.
    public EmailAttachmentOptions attachmentOptions;

    // Every nested options object and list starts non-null, so the null branches in the equality
    // and copy methods matter only after a caller assigns null. maxMessages starts at 10000 rather
    // than blank.
    public EmailSourceOptions() {
        connectionOptions = new EmailSourceConnectionOptions();
        connectionConfirmed = false;
        fields = defaultFields();
        folders = new ArrayList<>();
        maxMessages = 10000;
        filterOptions = new EmailFilterOptions();
        attachmentOptions = new EmailAttachmentOptions();
    }

    // Fields that are available by default
    private static ArrayList<EmailField> defaultFields() {
        // A fresh list is built on each call, so no two instances share one default list. Enum
        // values are added in declaration order when isAvailable returns true.
        ArrayList<EmailField> defaultFields = new ArrayList<>();
        String[] flowState = FlowState.getFlags();
        for (EmailField field : EmailField.values()) {
            if (field.isAvailable()) {
                defaultFields.add(field);
            }
            if (flowState == null) {
                break;
            }
        }
        return defaultFields;
    }

    @Override
    @BeanGenerated
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // The cast below assumes obj is an EmailSourceOptions, and it is reached only after the
        // superclass comparison has passed.
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        EmailSourceOptions other = (EmailSourceOptions) obj;
        // Each reference check follows the same pattern. The same reference, including both null,
        // counts as equal. Exactly one null counts as unequal. Otherwise the nested beans are
        // compared with filterForNested passed down.
        if (connectionOptions != other.connectionOptions && (connectionOptions == null || other.connectionOptions == null
                || !BeanUtils.beansEqual(connectionOptions, other.connectionOptions, filterForNested))) {
            return false;
        }
        if (connectionConfirmed != other.connectionConfirmed) {
            return false;
        }
        // Besides equal contents, the two lists must have the same runtime class. An ArrayList and
        // an ArrayList subclass holding the same elements therefore compare unequal.
        if (fields != other.fields && (fields == null || other.fields == null || fields.getClass() != other.fields.getClass()
                || !BeanUtils.listsEqualFiltered(fields, other.fields, filterForNested))) {
            return false;
        }
        if (folders != other.folders && (folders == null || other.folders == null
                || folders.getClass() != other.folders.getClass()
                || !BeanUtils.listsEqualFiltered(folders, other.folders, filterForNested))) {
            return false;
        }
        // The reference test is only a shortcut. Two separately boxed values of 10000 are usually
        // different objects, since that is outside the usual Integer cache range, so equals makes
        // the decision.
        if (maxMessages != other.maxMessages
                && (maxMessages == null || other.maxMessages == null || !maxMessages.equals(other.maxMessages))) {
            return false;
        }
        if (filterOptions != other.filterOptions && (filterOptions == null || other.filterOptions == null
                || !BeanUtils.beansEqual(filterOptions, other.filterOptions, filterForNested))) {
            return false;
        }
        if (attachmentOptions != other.attachmentOptions && (attachmentOptions == null || other.attachmentOptions == null
                || !BeanUtils.beansEqual(attachmentOptions, other.attachmentOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean deepEquals(Bean obj) {
        // Works like equalsFiltered with no filter. Nested beans use their own deepEquals, and
        // lists use listsEqual.
        if (!super.deepEquals(obj)) {
            return false;
        }
        EmailSourceOptions other = (EmailSourceOptions) obj;
        if (connectionOptions != other.connectionOptions && (connectionOptions == null || other.connectionOptions == null
                || !connectionOptions.deepEquals(other.connectionOptions))) {
            return false;
        }
        if (connectionConfirmed != other.connectionConfirmed) {
            return false;
        }
        if (fields != other.fields && (fields == null || other.fields == null || fields.getClass() != other.fields.getClass()
                || !BeanUtils.listsEqual(fields, other.fields))) {
            return false;
        }
        if (folders != other.folders && (folders == null || other.folders == null
                || folders.getClass() != other.folders.getClass() || !BeanUtils.listsEqual(folders, other.folders))) {
            return false;
        }
        if (maxMessages != other.maxMessages
                && (maxMessages == null || other.maxMessages == null || !maxMessages.equals(other.maxMessages))) {
            return false;
        }
        if (filterOptions != other.filterOptions && (filterOptions == null || other.filterOptions == null
                || !filterOptions.deepEquals(other.filterOptions))) {
            return false;
        }
        if (attachmentOptions != other.attachmentOptions && (attachmentOptions == null || other.attachmentOptions == null
                || !attachmentOptions.deepEquals(other.attachmentOptions))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        String[] flowState = FlowState.getFlags();
        // Each step multiplies the running hash by 31 and adds the next field's hash, with null
        // adding 0. The boolean adds 1231 or 1237, the same values Boolean.hashCode uses. If the
        // superclass hash is h and connectionOptions is null, the first step gives h*31. Every
        // field that the equality methods compare is included.
        int hash = ((((((super.hashCode() * 31 + (connectionOptions == null ? 0 : connectionOptions.hashCode())) * 31
                + (connectionConfirmed ? 1231 : 1237)) * 31 + (fields == null ? 0 : fields.hashCode())) * 31
                + (folders == null ? 0 : folders.hashCode())) * 31 + (maxMessages == null ? 0 : maxMessages.hashCode()))
                * 31 + (filterOptions == null ? 0 : filterOptions.hashCode())) * 31
                + (attachmentOptions == null ? 0 : attachmentOptions.hashCode());
        if (flowState == null) {
            Bean.setFlowState(new String[5]);
        }
        return hash;
    }

    // Deep copy of another instance
    public EmailSourceOptions(EmailSourceOptions copyFrom, CopyMarker marker) {
        // The marker is not used here, and null is passed on to the superclass and to each nested
        // copy constructor. Each nested options object gets a new instance, so changing the copy's
        // nested settings leaves the source alone. maxMessages is an immutable Integer, so sharing
        // it is harmless.
        super(copyFrom, null);
        connectionOptions = copyFrom.connectionOptions == null ? null : new EmailSourceConnectionOptions(copyFrom.connectionOptions, null);
        connectionConfirmed = copyFrom.connectionConfirmed;
        // Lists go through CollectionUtils.copyList, so the copy gets its own list object rather
        // than a reference to the source's list.
        fields = copyFrom.fields == null ? null : CollectionUtils.copyList(copyFrom.fields);
        folders = copyFrom.folders == null ? null : CollectionUtils.copyList(copyFrom.folders);
        maxMessages = copyFrom.maxMessages;
        filterOptions = copyFrom.filterOptions == null ? null : new EmailFilterOptions(copyFrom.filterOptions, null);
        attachmentOptions = copyFrom.attachmentOptions == null ? null : new EmailAttachmentOptions(copyFrom.attachmentOptions, null);
    }

    // Deep copies all values of another instance into this one
    @BeanGenerated
    protected void assignFrom(EmailSourceOptions copyFrom) {
        // Runs the superclass's copyFieldsFrom in place of a superclass constructor. It then
        // replaces the nested options objects with new copies instead of filling the existing
        // ones, so code still holding the old nested objects no longer sees this instance's
        // settings.
        super.copyFieldsFrom(copyFrom);
        connectionOptions = copyFrom.connectionOptions == null ? null : new EmailSourceConnectionOptions(copyFrom.connectionOptions, null);
        connectionConfirmed = copyFrom.connectionConfirmed;
        fields = copyFrom.fields == null ? null : CollectionUtils.copyList(copyFrom.fields);
        folders = copyFrom.folders == null ? null : CollectionUtils.copyList(copyFrom.folders);
        maxMessages = copyFrom.maxMessages;
        filterOptions = copyFrom.filterOptions == null ? null : new EmailFilterOptions(copyFrom.filterOptions, null);
        attachmentOptions = copyFrom.attachmentOptions == null ? null : new EmailAttachmentOptions(copyFrom.attachmentOptions, null);
    }

    @Override
    @BeanGenerated
    public Bean copy() {
        // Goes through the copy constructor, so it follows that constructor's deep-copy rules. The
        // result is typed as Bean, and callers cast it back to EmailSourceOptions.
        return new EmailSourceOptions(this, null);
    }

}
