/*
 * Describes a Google Sheets destination: an OAuth connection, the spreadsheet key and worksheet
 * picked from dynamic choice lists, a publish method and a disclaimer checkbox. The comparison
 * methods and hashCode cover these five fields after the superclass's. The copy constructor, used
 * by copy(), and copyFields give the copy its own OAuthConnectorOptions while sharing the strings
 * and the enum value. A static initializer sets decodedName when the class is initialised, before
 * any constructor runs, so the no-argument constructor can pass it to the new
 * OAuthConnectorOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;

/**
 * The Connection path lists only oauthOptions; the four Destination entries name the remaining
 * fields by string, so these must follow any field rename.
 */
@RestApiSpec(value = {@ApiInfo(path = "Connection", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "oauthOptions", cardinality = Cardinality.THREE))), @ApiInfo(path = "Destination", value = {@RestApiTypeDoc(params = @RestMethodOptions(value = "privateSpreadsheetKey")), @RestApiTypeDoc(params = @RestMethodOptions(value = "worksheet")), @RestApiTypeDoc(params = @RestMethodOptions(value = "publishMethod")), @RestApiTypeDoc(params = @RestMethodOptions(value = "hasReadDisclaimer"))})})
@TypeInfo(group = "DataManagerApi", value = "GoogleSheetsPublisherOptions")
public class GoogleSheetsPublisherOptions extends BlockOptions {

    // Marked required, and includeNulls = false on its REST options.
    @ColumnSpec(type = FieldType2.OAUTH, required = true, label = "Connection")
    @RestFieldOptions(includeNulls = false)
    public OAuthConnectorOptions oauthOptions;

    // Its choices are declared to depend on oauthOptions, and worksheet below depends on both,
    // giving the chain connection, then spreadsheet, then worksheet.
    @ColumnSpec(label = "Spreadsheet", type = FieldType2.CHOICE, choicesSource = "GoogleSheetsSpreadsheetChoices", dynamic = true, filterable = true, dependsOn = @DependsOn("oauthOptions"))
    @BindableFieldAnnotation
    public String privateSpreadsheetKey;

    @ColumnSpec(label = "Worksheet", type = FieldType2.CHOICE, choicesSource = "GoogleSheetsPublisherWorksheetChoices", dynamic = true, filterable = true, dependsOn = @DependsOn(value = ".", fields = {"oauthOptions", "privateSpreadsheetKey"}))
	public String worksheet;

    @ColumnSpec(label = "Publish method")
	public PublishMethod2 publishMethod;

    // A primitive, so it starts false; this class only stores and compares it and never checks
    // that it was set before publishing.
    @ColumnSpec(label = "Warning: When publishing, this will overwrite or update the data in the selected spreadsheet/worksheet. We recommend either creating a new spreadsheet or creating a copy of an existing spreadsheet to retain the original data. Click on the checkbox below to acknowledge that you have read and understood this warning.")
	public boolean hasReadDisclaimer;

    public GoogleSheetsPublisherOptions() {
        // The connection object is created eagerly rather than left null, so a fresh instance
        // already holds one for the comparison, hash and copy paths to work on.
        oauthOptions = new OAuthConnectorOptions(decodedName);
        // New instances default to appending unless a caller changes the method.
        publishMethod = PublishMethod2.APPEND_DATA;
    }

    @Override
	@MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        if (!super.matchesNested(obj, filterForNested)) {
			return false;
        }
        GoogleSheetsPublisherOptions other = (GoogleSheetsPublisherOptions) obj;
        // The connection is compared with BeanUtils3.matchesNested so filterForNested also applies
        // inside it.
        if (this.oauthOptions != other.oauthOptions && (this.oauthOptions == null || other.oauthOptions == null || !BeanUtils3.matchesNested(this.oauthOptions, other.oauthOptions, filterForNested)))
            return false;
        if (this.privateSpreadsheetKey != other.privateSpreadsheetKey && (this.privateSpreadsheetKey == null || other.privateSpreadsheetKey == null || !this.privateSpreadsheetKey.equals(other.privateSpreadsheetKey)))
            return false;
        if (this.worksheet != other.worksheet && (this.worksheet == null || other.worksheet == null || !this.worksheet.equals(other.worksheet)))
            return false;
        // Enum constants are singletons, so reference comparison is exact, and two null values
        // also match.
        if (this.publishMethod != other.publishMethod)
            return false;
        if (this.hasReadDisclaimer != other.hasReadDisclaimer)
            return false;
        return true;
    }

    @Override
	@MethodAnnotation
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj))
            return false;
        GoogleSheetsPublisherOptions other = (GoogleSheetsPublisherOptions) obj;
        // Here the connection uses its own equalsContent rather than the nested matcher.
        if (this.oauthOptions != other.oauthOptions && (this.oauthOptions == null || other.oauthOptions == null || !this.oauthOptions.equalsContent(other.oauthOptions)))
            return false;
        if (this.privateSpreadsheetKey != other.privateSpreadsheetKey && (this.privateSpreadsheetKey == null || other.privateSpreadsheetKey == null || !this.privateSpreadsheetKey.equals(other.privateSpreadsheetKey)))
            return false;
        if (this.worksheet != other.worksheet && (this.worksheet == null || other.worksheet == null || !this.worksheet.equals(other.worksheet)))
            return false;
        if (this.publishMethod != other.publishMethod)
            return false;
        if (this.hasReadDisclaimer != other.hasReadDisclaimer)
            return false;
        return true;
    }

    @Override
	@MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();
        hash = 31 * hash + (this.oauthOptions == null ? 0 : this.oauthOptions.hashCode());
        hash = 31 * hash + (this.privateSpreadsheetKey == null ? 0 : this.privateSpreadsheetKey.hashCode());
		hash = 31 * hash + (this.worksheet == null ? 0 : this.worksheet.hashCode());
		// The ordinal is used rather than the enum's identity-based hashCode, so the hash stays
		// the same across JVM runs; reordering the enum constants would change it.
		hash = 31 * hash + (this.publishMethod == null ? 0 : this.publishMethod.ordinal());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        hash = 31 * hash + (this.hasReadDisclaimer ? 1231 : 1237);
        return hash;
    }

    public GoogleSheetsPublisherOptions(GoogleSheetsPublisherOptions other, ArgumentHolder argumentHolder) {
        super(other, null);
        // The copy gets its own connection object built by the OAuthConnectorOptions copy
        // constructor, so edits to one side's connection do not show in the other.
        this.oauthOptions = other.oauthOptions == null ? null : new OAuthConnectorOptions(other.oauthOptions, null);
        this.privateSpreadsheetKey = other.privateSpreadsheetKey;
        this.worksheet = other.worksheet;
        this.publishMethod = other.publishMethod;
        this.hasReadDisclaimer = other.hasReadDisclaimer;
    }

	@MethodAnnotation
	protected void copyFields(GoogleSheetsPublisherOptions other) {
        super.copyFieldsFrom(other);
        this.oauthOptions = other.oauthOptions == null ? null : new OAuthConnectorOptions(other.oauthOptions, null);
        this.privateSpreadsheetKey = other.privateSpreadsheetKey;
        this.worksheet = other.worksheet;
        this.publishMethod = other.publishMethod;
        this.hasReadDisclaimer = other.hasReadDisclaimer;
    }

    @Override
	@MethodAnnotation
    public Bean copy() {
        return new GoogleSheetsPublisherOptions(this, null);
    }

    // Though declared after the constructors, it is assigned in the static block below during
    // class initialisation, before any instance is created.
    private static final String decodedName;

    // XOR-decodes the constant with a repeating seven-value key
    static {
        int seed = 57;
        int index = -1;
        String encoded = "";
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        // The guard stops the do-while from reading chars[0] on a zero-length array; index is
        // incremented before use, so the first pass works on position 0 and the loop stops after
        // position length - 1.
        if (length > 0) do {
            ++index;
            char current = chars[index];
            int key;
            // The key repeats every seven characters: positions 0 to 5 get their own values, and
            // position 6 falls to the default.
            switch (index % 7) {
                case 0:
                    key = 14;
                    break;

                case 1:
                    key = 11;
                    break;

                case 2:
                    key = 30;
                    break;

                case 3:
                    key = 42;
                    break;

                case 4:
                    key = 47;
                    break;

                case 5:
                    key = 61;
                    break;

                default:
                    key = 115;
            }
            // Each character is XORed with seed ^ key, so the combined mask changes with the
            // position within the cycle.
            chars[index] = (char)(current ^ (seed ^ key));
        } while (index < length - 1);
        // The decoded characters become the interned constant that the no-argument constructor
        // reads.
        decodedName = new String(chars).intern();
    }

}
