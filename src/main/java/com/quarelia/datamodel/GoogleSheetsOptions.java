/*
 * Holds the settings for reading data from a Google Sheets spreadsheet. These cover an OAuth
 * connection, public or private scope with the matching key, the worksheets to read, an optional
 * column naming each row's worksheet, number and date recognition, and table data options. The
 * annotations lay the fields out for a REST API in groups and make several of them conditional on
 * scope, allWorksheets or createWorksheetField. matchesNested, equalsContent and hashCode go
 * through the same field sequence after the BlockOptions part. The copy constructor and copyFields
 * both build new nested option objects and list copies, while sharing the strings and the enum.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopying;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.util.Messages;

@TypeInfo(group="DataManagerApi", value="GoogleSheetsOptions")
@RestApiSpec(value={ 
        @ApiInfo(path="Connection", value=@RestApiTypeDoc(params=@RestMethodOptions(value="oauthOptions", cardinality=Cardinality.THREE))), 
        @ApiInfo(path="Spreadsheet", value={ 
          @RestApiTypeDoc(params=@RestMethodOptions("scope")), 
          @RestApiTypeDoc(params=@RestMethodOptions("publicSpreadsheetKey")), 
          @RestApiTypeDoc(params=@RestMethodOptions("privateSpreadsheetKey"))
        }), 
        @ApiInfo(path="Worksheet", value={ 
          @RestApiTypeDoc(params=@RestMethodOptions("allWorksheets")), 
          @RestApiTypeDoc(params=@RestMethodOptions("worksheets")), 
          @RestApiTypeDoc(params=@RestMethodOptions("createWorksheetField")), 
          @RestApiTypeDoc(params=@RestMethodOptions("worksheetFieldName"))
        }), 
        @ApiInfo(path="Numbers/dates", value={ 
                @RestApiTypeDoc(params=@RestMethodOptions("autoRecogniseNumbers")), 
                @RestApiTypeDoc(params=@RestMethodOptions("autoRecogniseDates")) 
        }), 
        @ApiInfo(path="Data", value=@RestApiTypeDoc(summary=".")) 
})
public class GoogleSheetsOptions extends BlockOptions {


    //#1 connection options
    @ColumnSpec(required = true, label="Connection", type=FieldType2.OAUTH)
    @RestFieldOptions(includeNulls=false)
    public OAuthConnectorOptions oauthOptions;

    // Read-only status flag. It is still compared, hashed and copied like the editable fields, so
    // a different connection state makes two otherwise equal option sets differ.
    @ColumnSpec(readOnly=true)
    public boolean connected;
    
    //#2 spreadsheet key
    @ColumnSpec(label="Scope")
    public SpreadsheetScope scope;
    
    // Shown only when scope is PUBLIC. Its value is still kept, compared and copied while scope is
    // PRIVATE.
    @BindableFieldAnnotation
    @ColumnSpec(condition = @RestParameter(name = "scope", suffix = "PUBLIC"), 
            label="Spreadsheet key", 
            description="The key of the public Google Sheet. This is the string of data found between the slashes after 'spreadsheets/d' in the Sheet URL.")
    public String publicSpreadsheetKey;
   
    // Shown only when scope is PRIVATE. Its choices come dynamically from
    // GoogleSheetsSpreadsheetChoices and depend on oauthOptions, so the connection must be set
    // before the list can be filled.
    @BindableFieldAnnotation
    @ColumnSpec(condition = @RestParameter(name = "scope", suffix = "PRIVATE"), 
            type=FieldType2.CHOICE, dependsOn=@DependsOn("oauthOptions"), choices="GoogleSheetsSpreadsheetChoices", dynamic=true, multiSelect=true,
            label="Spreadsheet")
    public String privateSpreadsheetKey;
    
    //#3 worksheet options
    @ColumnSpec(label="All worksheets")
    public boolean allWorksheets;
    
    // Shown only while allWorksheets is false. The dynamic worksheet choices depend on the
    // connection, the scope and both keys, so changing any of them can change the offered list.
    @ColumnSpec(condition = @RestParameter(matchMode = ConditionOperator.IS_FALSE, name = "allWorksheets"), 
            type=FieldType2.CHOICE, dependsOn=@DependsOn(value = ".", values = { "oauthOptions", "scope", "publicSpreadsheetKey", "privateSpreadsheetKey" }), choices="GoogleSheetsWorksheetChoices", dynamic=true, multiSelect=true,
            label="Worksheets")
    public ArrayList<String> worksheets;
    
    @ColumnSpec(label="Create worksheet field")
    public boolean createWorksheetField;

    // Shown only when createWorksheetField is true. The no-argument constructor gives it a default
    // obtained through Messages.
    @ColumnSpec(condition = @RestParameter(matchMode = ConditionOperator.IS_TRUE, name = "createWorksheetField"), label="Worksheet field name")
    public String worksheetFieldName;
    
    //#4 other options
    @ColumnSpec(label="Auto-recognise numbers")
    public boolean autoRecogniseNumbers;
    
    @ColumnSpec(label="Auto-recognise dates")
    public boolean autoRecogniseDates;
    
    //#5 table data options
    public TableDataOptions tableDataOptions;
    
    
    public GoogleSheetsOptions() {
        super();
        //connection
        this.oauthOptions = new OAuthConnectorOptions(LookupStrings[1]);
        // New options start unconnected and with PRIVATE scope, so the private spreadsheet chooser
        // is the one shown first.
        this.connected = false;
        
        //spreadsheet
        this.scope = SpreadsheetScope.PRIVATE;
        
        //worksheets
        this.allWorksheets = false;
        // Starts empty rather than null, so matching and equality compare two real lists instead
        // of taking the null branch.
        this.worksheets = new ArrayList<String>();
        this.createWorksheetField = true;
        // Passes the LookupStrings entry to Messages.get, so the default name comes from the
        // message lookup rather than a literal.
        this.worksheetFieldName = Messages.get(LookupStrings[0]);
        
        //other options
        this.autoRecogniseNumbers = true;
        this.autoRecogniseDates = true;
        
        // table data
        this.tableDataOptions = new TableDataOptions();
    }

    
    
    @MethodAnnotation
    @Override
    public boolean matchesNested(Bean bean, NullResultPolicy filterForNested) {
        if (!super.matchesNested(bean, filterForNested)) { return false; }
        GoogleSheetsOptions obj = (GoogleSheetsOptions)bean;
        // A reference match, including both null, passes. Unlike the worksheets check, no
        // concrete-class check is made before the nested match.
        if (oauthOptions != obj.oauthOptions && (oauthOptions == null || obj.oauthOptions == null
                || !BeanEquality.nestedMatches(oauthOptions, obj.oauthOptions, filterForNested))) {
            return false;
        }
        if (connected != obj.connected) return false;
        // Enum constants are singletons, so reference comparison is enough.
        if (scope != obj.scope) return false;
        // Strings are compared by reference first, then with equals. A null string matches only
        // another null.
        if (publicSpreadsheetKey != obj.publicSpreadsheetKey && (publicSpreadsheetKey == null
                || obj.publicSpreadsheetKey == null || !publicSpreadsheetKey.equals(obj.publicSpreadsheetKey))) {
            return false;
        }
        if (privateSpreadsheetKey != obj.privateSpreadsheetKey && (privateSpreadsheetKey == null
                || obj.privateSpreadsheetKey == null || !privateSpreadsheetKey.equals(obj.privateSpreadsheetKey))) {
            return false;
        }
        if (allWorksheets != obj.allWorksheets) return false;
        // The lists must share their concrete class before BeanEquality.listMatches applies the
        // nested-match policy.
        if (worksheets != obj.worksheets && (worksheets == null || obj.worksheets == null
                || worksheets.getClass() != obj.worksheets.getClass()
                || !BeanEquality.listMatches(worksheets, obj.worksheets, filterForNested))) {
            return false;
        }
        if (createWorksheetField != obj.createWorksheetField) return false;
        if (worksheetFieldName != obj.worksheetFieldName && (worksheetFieldName == null
                || obj.worksheetFieldName == null || !worksheetFieldName.equals(obj.worksheetFieldName))) {
            return false;
        }
        if (autoRecogniseNumbers != obj.autoRecogniseNumbers) return false;
        if (autoRecogniseDates != obj.autoRecogniseDates) return false;
        if (tableDataOptions != obj.tableDataOptions && (tableDataOptions == null || obj.tableDataOptions == null
                || !BeanEquality.nestedMatches(tableDataOptions, obj.tableDataOptions, filterForNested))) {
            return false;
        }
      return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsContent(Bean bean) {
        if (!super.equalsContent(bean)) { return false; }
        GoogleSheetsOptions obj = (GoogleSheetsOptions)bean;
        // Content equality calls the nested bean's own equalsContent instead of the policy-driven
        // matching used in matchesNested.
        if (oauthOptions != obj.oauthOptions
                && (oauthOptions == null || obj.oauthOptions == null || !oauthOptions.equalsContent(obj.oauthOptions))) {
            return false;
        }
        if (connected != obj.connected) return false;
        if (scope != obj.scope) return false;
        if (publicSpreadsheetKey != obj.publicSpreadsheetKey && (publicSpreadsheetKey == null
                || obj.publicSpreadsheetKey == null || !publicSpreadsheetKey.equals(obj.publicSpreadsheetKey))) {
            return false;
        }
        if (privateSpreadsheetKey != obj.privateSpreadsheetKey && (privateSpreadsheetKey == null
                || obj.privateSpreadsheetKey == null || !privateSpreadsheetKey.equals(obj.privateSpreadsheetKey))) {
            return false;
        }
        if (allWorksheets != obj.allWorksheets) return false;
        // Same class check as in matchesNested, followed by BeanEquality.listEquals, which takes
        // no policy.
        if (worksheets != obj.worksheets && (worksheets == null || obj.worksheets == null
                || worksheets.getClass() != obj.worksheets.getClass()
                || !BeanEquality.listEquals(worksheets, obj.worksheets))) {
            return false;
        }
        if (createWorksheetField != obj.createWorksheetField) return false;
        if (worksheetFieldName != obj.worksheetFieldName && (worksheetFieldName == null
                || obj.worksheetFieldName == null || !worksheetFieldName.equals(obj.worksheetFieldName))) {
            return false;
        }
        if (autoRecogniseNumbers != obj.autoRecogniseNumbers) return false;
        if (autoRecogniseDates != obj.autoRecogniseDates) return false;
        // tableDataOptions is compared through its equalsContent, with the argument cast to Bean.
        if (tableDataOptions != obj.tableDataOptions && (tableDataOptions == null || obj.tableDataOptions == null
                || !tableDataOptions.equalsContent((Bean)obj.tableDataOptions))) {
            return false;
        }
      return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        String tag = SpreadsheetScope.getTag();
        int _hash = super.hashCode();
        _hash = 31 * _hash + (oauthOptions == null ? 0 : oauthOptions.hashCode());
        // Booleans use the same 1231/1237 constants as Boolean.hashCode, so flipping a flag always
        // changes this term.
        _hash = 31 * _hash + (connected ?1231:1237);
        // The ordinal is used rather than the enum's identity hash, so the value stays the same
        // from run to run. A null scope gives 0, the same as the constant with ordinal 0.
        _hash = 31 * _hash + (scope == null ? 0 : scope.ordinal());
        _hash = 31 * _hash + (publicSpreadsheetKey == null ? 0 : publicSpreadsheetKey.hashCode());
        _hash = 31 * _hash + (privateSpreadsheetKey == null ? 0 : privateSpreadsheetKey.hashCode());
        _hash = 31 * _hash + (allWorksheets ?1231:1237);
        // ArrayList.hashCode depends on both the values and the order of the elements, so
        // reordering the worksheets changes the hash.
        _hash = 31 * _hash + (worksheets == null ? 0 : worksheets.hashCode());
        _hash = 31 * _hash + (createWorksheetField ?1231:1237);
        _hash = 31 * _hash + (worksheetFieldName == null ? 0 : worksheetFieldName.hashCode());
        _hash = 31 * _hash + (autoRecogniseNumbers ?1231:1237);
        _hash = 31 * _hash + (autoRecogniseDates ?1231:1237);
        _hash = 31 * _hash + (tableDataOptions == null ? 0 : tableDataOptions.hashCode());
        if (tag == null) {
            Bean.setTags(new String[5]);
        }
      return _hash;
    }

    /**
     * Copy constructor. Prefer to use {@link #copy()} rather than
     * invoking this directly. However, you may need to do so in subclass copy
     * constructors.
     * 
     * @param copyFrom The source object which content is being copied into the
     *            constructed object.
     */
    public GoogleSheetsOptions(GoogleSheetsOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, (ArgumentHolder)null);
        // Nested option objects are rebuilt through their copy constructors, so the copy can be
        // edited without touching the source. Strings and the enum are immutable and are shared.
        this.oauthOptions = copyFrom.oauthOptions == null ? null : new OAuthConnectorOptions(copyFrom.oauthOptions, null);
        this.connected = copyFrom.connected;
        this.scope = copyFrom.scope;
        this.publicSpreadsheetKey = copyFrom.publicSpreadsheetKey;
        this.privateSpreadsheetKey = copyFrom.privateSpreadsheetKey;
        this.allWorksheets = copyFrom.allWorksheets;
        // BeanCopying.copyList gives the copy its own list. A null list stays null.
        this.worksheets = copyFrom.worksheets == null ? null : BeanCopying.copyList(copyFrom.worksheets);
        this.createWorksheetField = copyFrom.createWorksheetField;
        this.worksheetFieldName = copyFrom.worksheetFieldName;
        this.autoRecogniseNumbers = copyFrom.autoRecogniseNumbers;
        this.autoRecogniseDates = copyFrom.autoRecogniseDates;
        // tableDataOptions is rebuilt through its own copy constructor rather than shared.
        this.tableDataOptions = copyFrom.tableDataOptions == null ? null : new TableDataOptions(copyFrom.tableDataOptions, null);
        if (Bean.getTags() == null) {
            SpreadsheetScope.setTag("");
        }
    }
    
    @MethodAnnotation
    protected void copyFields(GoogleSheetsOptions copyFrom) {
        // After the BlockOptions fields, this overwrites all twelve of this class's fields from
        // copyFrom, using the same copying rules as the copy constructor.
        super.copyFields(copyFrom);
        this.oauthOptions = copyFrom.oauthOptions == null ? null : new OAuthConnectorOptions(copyFrom.oauthOptions, null);
        this.connected = copyFrom.connected;
        this.scope = copyFrom.scope;
        this.publicSpreadsheetKey = copyFrom.publicSpreadsheetKey;
        this.privateSpreadsheetKey = copyFrom.privateSpreadsheetKey;
        this.allWorksheets = copyFrom.allWorksheets;
        this.worksheets = copyFrom.worksheets == null ? null : BeanCopying.copyList(copyFrom.worksheets);
        this.createWorksheetField = copyFrom.createWorksheetField;
        this.worksheetFieldName = copyFrom.worksheetFieldName;
        this.autoRecogniseNumbers = copyFrom.autoRecogniseNumbers;
        this.autoRecogniseDates = copyFrom.autoRecogniseDates;
        this.tableDataOptions = copyFrom.tableDataOptions == null ? null : new TableDataOptions(copyFrom.tableDataOptions, null);
    }

    
    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes null as the marker. The copy constructor does all the field copying.
        return (Bean)new GoogleSheetsOptions(this, (ArgumentHolder)null);
    }

   
    // Holds the two strings read by the no-argument constructor. Index 1 is passed to the
    // OAuthConnectorOptions constructor, and index 0 is the key passed to Messages.get for the
    // default worksheet field name.
    private static final String[] LookupStrings;
    static {
        String[] strings = new String[2];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = '\u0010';
        int offset = -1;
        if (encoded.length() > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            // each character is XORed with 91 and a key cycling over seven values
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 58;
                        break;
                    case 2:
                        key = 43;
                        break;
                    case 3:
                        key = 66;
                        break;
                    case 4:
                        key = 52;
                        break;
                    case 5:
                        key = 7;
                        break;
                    default:
                        key = 100;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (91 ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += chunkLength) < length) {
                // the next chunk's length is stored just before it
                chunkLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        LookupStrings = strings;
    }
   
}
