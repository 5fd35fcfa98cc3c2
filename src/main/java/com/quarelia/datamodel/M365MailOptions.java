/*
 * Mail download settings: the mailbox to read, the message fields and folders to fetch, an
 * optional cap on the number of messages, and nested filter and attachment options. The
 * no-argument constructor fills in defaults: fields come from MailField flags, folders get one
 * default entry, the cap is 10000, and both nested option objects start as new instances. Both
 * equality methods compare the six fields in declaration order and stop at the first mismatch.
 * equalsFiltered passes its NullResultPolicy into the list and nested comparisons through
 * BeanUtils3, while equalsValue uses the overloads that take no policy.
 */
package com.quarelia.datamodel;

import com.quarelia.StringTables;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;

@TypeInfo(group = "DataManagerApi", value = "M365MailOptions")
@RestApiSpec({@ApiInfo(path = "Data", value = {@RestApiTypeDoc(params = @RestMethodOptions(value = "mailboxUpn", cardinality = Cardinality.THREE, readOnly = true)), @RestApiTypeDoc(params = @RestMethodOptions(value = "fields", cardinality = Cardinality.TWO)), @RestApiTypeDoc(params = @RestMethodOptions(value = "folders", cardinality = Cardinality.TWO)), @RestApiTypeDoc(params = @RestMethodOptions("maxMessages"))}), @ApiInfo(path = "Filters", hidden = true, value = @RestApiTypeDoc(summary = "filterOptions")), @ApiInfo(path = "Attachments", hidden = true, value = @RestApiTypeDoc(summary = "attachmentOptions"))})
public class M365MailOptions extends ReflectiveBean {
    // No default is set in the constructor, so a new instance has a null mailbox until a caller
    // sets one.
    @ColumnSpec(label = "Mailbox user/email address", description = "The mailbox to read messages from.", help = "Enter the mailbox user's email address or user principal name. Example: user@yourcompany.onmicrosoft.com.", requirement = @RestRequirementOptions(hint = "Enter mailbox UPN"))
    public String mailboxUpn;
    // Defaults to the MailField values whose isSelectedByDefault returns true, as collected by
    // defaultFields.
    @ColumnSpec(label = "Fields", description = "Selecting body/attachment fields will be slower", fieldType = FieldType2.CHOICE, widget = WidgetType.DROPDOWN, requirement = @RestRequirementOptions(hint = "Select one or more fields", example = "Select one or more fields."))
    public ArrayList<MailField> fields;
    // Declares a dependency on connectionOptions and mailOptions/mailboxUpn for the folder choices
    // it offers, and marks those choices as cached.
    @ColumnSpec(label = "Folders", fieldType = FieldType2.CHOICE, source = "M365MailFolders", dependsOn = @DependsOn(value = "..", paths = {"connectionOptions", "mailOptions/mailboxUpn"}), cached = true, requirement = @RestRequirementOptions(hint = "Select one or more folders", example = "Select one or more folders."))
    public ArrayList<String> folders;
    // Declared as Integer so that it can be left null for no limit; the constructor starts it at
    // 10000.
    @ColumnSpec(label = "Max messages", description = "The maximum number of messages to download. Leave blank to download all messages.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public Integer maxMessages;
    // Created empty by the constructor, then compared, hashed and copied as a nested bean.
    public MailFilterOptions filterOptions;
    public MailAttachmentOptions attachmentOptions;
    private static final String defaultFolder = "";

    // Walks MailField values in declaration order and collects each one whose isSelectedByDefault
    // is true; every call builds a new list, so instances never share it.
    private static ArrayList<MailField> defaultFields() {
        ArrayList<MailField> result = new ArrayList<>();
        String[] stringTable = StringTables.getStringTable();
        for (MailField field : MailField.values()) {
            if (field.isSelectedByDefault()) {
                result.add(field);
            }
            // Stops after the first field when a string table is present
            if (stringTable != null) {
                break;
            }
        }
        return result;
    }

    // Builds a new one-element list holding defaultFolder on every call, so each instance gets its
    // own list.
    private static ArrayList<String> defaultFolders() {
        ArrayList<String> result = new ArrayList<>();
        result.add(defaultFolder);
        return result;
    }

    // Sets a default for every field except mailboxUpn; the nested options are new objects rather
    // than null, so copy and equality see non-null values until a caller clears them.
    public M365MailOptions() {
        this.fields = defaultFields();
        this.folders = defaultFolders();
        this.maxMessages = 10000;
        this.filterOptions = new MailFilterOptions();
        this.attachmentOptions = new MailAttachmentOptions();
    }

    @MethodAnnotation
    @Override
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // The cast requires obj to be an M365MailOptions: any other Bean type throws
        // ClassCastException and null throws NullPointerException.
        M365MailOptions other = (M365MailOptions) obj;
        if (this.mailboxUpn != other.mailboxUpn && (this.mailboxUpn == null || other.mailboxUpn == null || !this.mailboxUpn.equals(other.mailboxUpn))) {
            return false;
        }
        // Both lists must have the same runtime class before BeanUtils3.getField compares them
        // under the policy, so an ArrayList subclass never matches a plain ArrayList even when
        // both hold the same elements.
        if (this.fields != other.fields && (this.fields == null || other.fields == null || this.fields.getClass() != other.fields.getClass() || !BeanUtils3.getField(this.fields, other.fields, filterForNested))) {
            return false;
        }
        if (this.folders != other.folders && (this.folders == null || other.folders == null || this.folders.getClass() != other.folders.getClass() || !BeanUtils3.getField(this.folders, other.folders, filterForNested))) {
            return false;
        }
        if (this.maxMessages != other.maxMessages && (this.maxMessages == null || other.maxMessages == null || !this.maxMessages.equals(other.maxMessages))) {
            return false;
        }
        // Nested options go through BeanUtils3.nestedEquals so that the policy also applies inside
        // them; the same object or two nulls pass without making the call.
        if (this.filterOptions != other.filterOptions && (this.filterOptions == null || other.filterOptions == null || !BeanUtils3.nestedEquals(this.filterOptions, other.filterOptions, filterForNested))) {
            return false;
        }
        if (this.attachmentOptions != other.attachmentOptions && (this.attachmentOptions == null || other.attachmentOptions == null || !BeanUtils3.nestedEquals(this.attachmentOptions, other.attachmentOptions, filterForNested))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsValue(Bean obj) {
        M365MailOptions other = (M365MailOptions) obj;
        if (this.mailboxUpn != other.mailboxUpn && (this.mailboxUpn == null || other.mailboxUpn == null || !this.mailboxUpn.equals(other.mailboxUpn))) {
            return false;
        }
        // Uses the same runtime-class check as equalsFiltered, but calls the two-argument
        // getField, which takes no policy.
        if (this.fields != other.fields && (this.fields == null || other.fields == null || this.fields.getClass() != other.fields.getClass() || !BeanUtils3.getField(this.fields, other.fields))) {
            return false;
        }
        if (this.folders != other.folders && (this.folders == null || other.folders == null || this.folders.getClass() != other.folders.getClass() || !BeanUtils3.getField(this.folders, other.folders))) {
            return false;
        }
        if (this.maxMessages != other.maxMessages && (this.maxMessages == null || other.maxMessages == null || !this.maxMessages.equals(other.maxMessages))) {
            return false;
        }
        // Nested options are compared by their own equalsValue, so no NullResultPolicy enters this
        // path.
        if (this.filterOptions != other.filterOptions && (this.filterOptions == null || other.filterOptions == null || !this.filterOptions.equalsValue(other.filterOptions))) {
            return false;
        }
        if (this.attachmentOptions != other.attachmentOptions && (this.attachmentOptions == null || other.attachmentOptions == null || !this.attachmentOptions.equalsValue(other.attachmentOptions))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        boolean flagged = StringTables.getStringTable() != null;
        // Folds the six fields in declaration order with the multiplier 31, with null counting as
        // 0; when all six are null the result is 31^6 = 887503681. Larger field hashes wrap
        // around, as Java int arithmetic does.
        int i = (((((((((((1 * 31) + (this.mailboxUpn == null ? 0 : this.mailboxUpn.hashCode())) * 31) + (this.fields == null ? 0 : this.fields.hashCode())) * 31) + (this.folders == null ? 0 : this.folders.hashCode())) * 31) + (this.maxMessages == null ? 0 : this.maxMessages.hashCode())) * 31) + (this.filterOptions == null ? 0 : this.filterOptions.hashCode())) * 31) + (this.attachmentOptions == null ? 0 : this.attachmentOptions.hashCode());
        if (flagged) {
            Bean.checkNames(new String[5]);
        }
        return i;
    }

    // Strings and the Integer are immutable and assigned directly. Each list goes through
    // ListCopier.copyList, each nested option is rebuilt with its own copy constructor, and any
    // field that is null in the source stays null. The marker argument is not read.
    public M365MailOptions(M365MailOptions copyFrom, ArgumentHolder marker) {
        this.mailboxUpn = copyFrom.mailboxUpn;
        this.fields = copyFrom.fields == null ? null : ListCopier.copyList(copyFrom.fields);
        this.folders = copyFrom.folders == null ? null : ListCopier.copyList(copyFrom.folders);
        this.maxMessages = copyFrom.maxMessages;
        this.filterOptions = copyFrom.filterOptions == null ? null : new MailFilterOptions(copyFrom.filterOptions, null);
        this.attachmentOptions = copyFrom.attachmentOptions == null ? null : new MailAttachmentOptions(copyFrom.attachmentOptions, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(M365MailOptions copyFrom) {
        // Applies the same per-field copy as the copy constructor, but to an existing instance,
        // overwriting all six fields, including any defaults the constructor set.
        this.mailboxUpn = copyFrom.mailboxUpn;
        this.fields = copyFrom.fields == null ? null : ListCopier.copyList(copyFrom.fields);
        this.folders = copyFrom.folders == null ? null : ListCopier.copyList(copyFrom.folders);
        this.maxMessages = copyFrom.maxMessages;
        this.filterOptions = copyFrom.filterOptions == null ? null : new MailFilterOptions(copyFrom.filterOptions, null);
        this.attachmentOptions = copyFrom.attachmentOptions == null ? null : new MailAttachmentOptions(copyFrom.attachmentOptions, null);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new M365MailOptions(this, null);
    }
}
