/*
 * Holds the options for a block that pulls reports through an OAuth connection: the connection
 * options, a connected flag and one report options object chosen from several subtypes. A static
 * initializer builds connectionKey once when the class loads, and every no-argument instance
 * passes that key into its OAuthConnectorOptions. matchesNested, equalsContent and hashCode cover
 * the superclass state and then the three fields in order. The copy constructor and copyFields
 * rebuild the nested beans, so a copy holds its own instances.
 */
package com.quarelia.datamodel;

import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;

@RestApiSpec(@ApiInfo(               
   path="Connection", 
   value=@RestApiTypeDoc(params=@RestMethodOptions(value="oauthOptions", cardinality=Cardinality.TWO))
))
@TypeInfo(group="DataManagerApi", value="TwitterOptions")

public class TwitterOptions extends BlockOptions {

    // ----- public fields
    
    @ColumnSpec(  
                label="Connection", 
                type=FieldType2.OAUTH,
                expanded=true
    )
    @RestFieldOptions(includeNulls=false)
    public OAuthConnectorOptions oauthOptions;
    
    // connected controls the report column below through its visibleWhen condition, and the
    // constructor starts it as false.
    @ColumnSpec(
            required=true 
    )
    public boolean connected;
    
    @ColumnSpec(
            label="Report type", 
            cardinality=Cardinality.TWO,
            visibleWhen=@RestParameter(name = "connected", matchMode = ConditionOperator.IS_TRUE) 
    )
    @RestFieldOptions({
        // These classes name the concrete report types for reportOptions; the no-argument
        // constructor picks TwitterSearchStatusesReportOptions, the first of the six.
        TwitterSearchStatusesReportOptions.class, 
        TwitterTimelineReportOptions.class, 
        TwitterTweetsByAccountReportOptions.class,
        TwitterListReportOptions.class,
        TwitterUserslookupReportOptions.class,
        TwitterFollowersFriendsReportOptions.class
    })
    public AbstractTwitterReportOptions reportOptions;

    //-----private fields
    private static final String connectionKey;
    static {
        // The static block runs once, when the class is initialised, and assigns the final
        // connectionKey before any constructor can read it.
        char[] chars = "".toCharArray();
        int length = chars.length;
        // The length guard on the loop is needed because a do-while body runs once before its
        // test, which would otherwise index into a zero-length array.
        int i = 0;
        // XOR-decode each character with a mask that cycles every seven positions
        if (chars.length > 0) do {
            // key is chosen from seven cases by position modulo 7, so positions 0, 7 and 14 share
            // one value, positions 1, 8 and 15 the next, and so on.
            int key;
            switch (i % 7) {
            case 0 : key = 63; break;
            case 1 : key = 42; break;
            case 2 : key = 27; break;
            case 3 : key = 65; break;
            case 4 : key = 7; break;
            case 5 : key = 35; break;
            default: key = 103;
            }
            // Each character is XORed with 22 XOR key and written back into the same array, which
            // is turned into a string once the loop ends.
            chars[i] = (char) (chars[i] ^ (22 ^ key));
            i++;
        } while (i < length);
        // intern() returns the canonical pooled String with the same content, so connectionKey
        // refers to that shared instance.
        connectionKey = (new String(chars).intern());
    }

    // Every new instance builds its OAuthConnectorOptions from the same connectionKey, starts
    // disconnected and defaults to the search-statuses report options.
    public TwitterOptions() {
        oauthOptions = new OAuthConnectorOptions(connectionKey);
        connected = false;
        reportOptions = new TwitterSearchStatusesReportOptions();
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean otherGeneric, NullResultPolicy filterForNested) {
        if (false == super.matchesNested(otherGeneric, filterForNested)) return false;
        com.quarelia.datamodel.TwitterOptions other = (com.quarelia.datamodel.TwitterOptions) otherGeneric;

        // FIELD1: com.quarelia.OAuthConnectorOptions oauthOptions
        {
            if (this.oauthOptions != other.oauthOptions) {
                if (this.oauthOptions == null) {return false;}
                if (other.oauthOptions == null) {return false;}
                
        if (BeanUtils3.equalBeans(this.oauthOptions, other.oauthOptions, filterForNested) == false) {return false;}
            }
        }
        // FIELD2: boolean connected
        {
            if (this.connected != other.connected) {return false;}
        }
        // FIELD3: com.quarelia.datamodel.AbstractTwitterReportOptions reportOptions
        {
            if (this.reportOptions != other.reportOptions) {
                if (this.reportOptions == null) {return false;}
                if (other.reportOptions == null) {return false;}
                // reportOptions is polymorphic, so the runtime classes are compared first; report
                // options of two different subtypes never match, whatever their contents.
                if (this.reportOptions.getClass() != other.reportOptions.getClass()) {return false;}
                
        if (BeanUtils3.equalBeans(this.reportOptions, other.reportOptions, filterForNested) == false) {return false;}
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean rhsGeneric) {
        if (false == super.equalsContent(rhsGeneric)) return false;
        com.quarelia.datamodel.TwitterOptions rhs = (com.quarelia.datamodel.TwitterOptions) rhsGeneric;

        // FIELD1: com.quarelia.OAuthConnectorOptions oauthOptions
        {
            if (this.oauthOptions != rhs.oauthOptions) {
                if (this.oauthOptions == null) {return false;}
                if (rhs.oauthOptions == null) {return false;}
                
        // Here the nested beans compare through their own equalsContent with no NullResultPolicy,
        // unlike matchesNested above.
        if ( false == this.oauthOptions.equalsContent(rhs.oauthOptions) ) {return false;}
            }
        }
        // FIELD2: boolean connected
        {
            if (this.connected != rhs.connected) {return false;}
        }
        // FIELD3: com.quarelia.datamodel.AbstractTwitterReportOptions reportOptions
        {
            if (this.reportOptions != rhs.reportOptions) {
                if (this.reportOptions == null) {return false;}
                if (rhs.reportOptions == null) {return false;}
                if (this.reportOptions.getClass() != rhs.reportOptions.getClass()) {return false;}
                
        if (this.reportOptions.equalsContent(rhs.reportOptions) == false) {return false;}
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // From a superclass hash of 0, with a null oauthOptions and connected true, the first two
        // steps give 31*0+0 = 0 and then 31*0+1231 = 1231.
        int result = super.hashCode();
 
        // FIELD1: com.quarelia.OAuthConnectorOptions oauthOptions
        {

            Object value = oauthOptions;
            result = 31 * result  + (value == null ? 0 : value.hashCode());
        }

        // FIELD2: boolean connected
        {

            boolean value = connected;
            result = 31 * result + (value ? 1231 : 1237);
        }

        // FIELD3: com.quarelia.datamodel.AbstractTwitterReportOptions reportOptions
        {

            Object value = reportOptions;
            result = 31 * result  + (value == null ? 0 : value.hashCode());
        }

        return result;
     }

    
    public TwitterOptions (TwitterOptions src, ArgumentHolder holder) {
        super(src, null);      

        // FIELD1: com.quarelia.OAuthConnectorOptions oauthOptions
        {
            // The copy's OAuthConnectorOptions is built from the source's options through its copy
            // constructor rather than from connectionKey.
            this.oauthOptions = src.oauthOptions == null ? null : new com.quarelia.OAuthConnectorOptions(src.oauthOptions, null);
        }

        // FIELD2: boolean connected
        {
            this.connected = src.connected;
        }

        // FIELD3: com.quarelia.datamodel.AbstractTwitterReportOptions reportOptions
        {
            // copy() dispatches to the concrete report subtype, so the copy keeps the source's
            // runtime class; the cast back from Bean relies on that subtype's copy() returning its
            // own type.
            this.reportOptions = (com.quarelia.datamodel.AbstractTwitterReportOptions) (src.reportOptions == null ? null : src.reportOptions.copy());
        }


    }
        
    @MethodAnnotation
    protected void copyFields(TwitterOptions src) {
        super.copyFieldsFrom(src);

        // FIELD1: com.quarelia.OAuthConnectorOptions oauthOptions
        {
            // Overwrites this instance in place with the same rules as the copy constructor,
            // superclass fields first via copyFieldsFrom.
            this.oauthOptions = src.oauthOptions == null ? null : new com.quarelia.OAuthConnectorOptions(src.oauthOptions, null);
        }
        // FIELD2: boolean connected
        {
            this.connected = src.connected;
        }
        // FIELD3: com.quarelia.datamodel.AbstractTwitterReportOptions reportOptions
        {
            this.reportOptions = (com.quarelia.datamodel.AbstractTwitterReportOptions) (src.reportOptions == null ? null : src.reportOptions.copy());
        }


    }
 
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        // Delegates to the copy constructor; the null fills the holder argument.
        return new TwitterOptions(this, null);
    }
    
}
