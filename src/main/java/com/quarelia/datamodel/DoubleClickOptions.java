/*
 * Holds the settings of a block that connects over OAuth, picks a profile and runs one of several
 * report configurations, with annotations that drive the REST form. The profile and report
 * sections show only while connected is true, and the profile choices depend on oauthOptions. The
 * no-arg constructor seeds defaults, and copy and the copy constructor give nested beans their own
 * copies. matchesNested, equalsContent and hashCode each run the superclass step first and then
 * cover the same four fields. The default OAuth settings take a class-level string that the static
 * initializer prepares before any instance exists.
 */
package com.quarelia.datamodel;

import static com.quarelia.bean.restapi.FieldType2.CHOICE;
import static com.quarelia.bean.restapi.FieldType2.OAUTH;
import static com.quarelia.bean.restapi.ConditionOperator.IS_TRUE;

import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.ApiBean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;

@ApiBean(group = "DataManagerApi", value = "DoubleClickOptions")
@RestApiSpec({@ApiInfo(path = "Connection", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "oauthOptions", cardinality = Cardinality.THREE))),
      @ApiInfo(path = "Report", value = @RestApiTypeDoc(summary = "."))})
public class DoubleClickOptions extends BlockOptions {
   /**
    * OAuth connector parameters
    */
   @RestFieldOptions(includeNulls = false)
   @ColumnSpec(type = OAUTH, required = true, section = "Connection")
   public OAuthConnectorOptions oauthOptions;
   // Read-only in the form; the profile and report sections use it as their visibility condition.
   @ColumnSpec(readOnly = true)
   public boolean connected;
   /**
    * Selected DoubleClick profile.
    */
   @ColumnSpec(
      section = "Profile",
      type = CHOICE,
      source = "DoubleClickProfiles",
      dependsOn = @DependsOn(value = "/", field = "oauthOptions"),
      sortable = true,
      searchable = true,
      visibleWhen = @RestParameter(name = "connected", matchMode = IS_TRUE)
   )
   public String profile;
   /**
    * The configuration of the report to run
    */
   @ColumnSpec(
      section = "Report",
      visibleWhen = @RestParameter(name = "connected", matchMode = IS_TRUE)
   )
   @RestFieldOptions({
      // These are the report subtypes the field accepts; both equality methods also require the
      // two sides to have the same concrete class.
      StandardReportOptions.class,
      ServerReportOptions.class,
      com.quarelia.dm.FloodlightReportOptions.class,
      com.quarelia.dm.DoubleClickReachReportOptions.class,
      PathToConversionReportOptions.class
   })
   public ReportOptionsBase reportOptions;

   public DoubleClickOptions() {
      super();

      // lookupStrings is already assigned here because the static initializer completes before any
      // constructor runs.
      oauthOptions = new OAuthConnectorOptions(lookupStrings);
      connected = false;
      profile = null;
      // A new instance starts with a standard report and no profile selected.
      reportOptions = new StandardReportOptions();
   }

   @Override
   @MethodAnnotation
   public boolean matchesNested(Bean bean, NullResultPolicy filterForNested) {
      // The superclass check runs first, so a difference in inherited fields returns false before
      // the cast below.
      if(!super.matchesNested(bean, filterForNested)) {
         return false;
      } else {
         DoubleClickOptions that = (DoubleClickOptions)bean;
         // Fields that are the same reference or both null count as equal, exactly one null fails,
         // and otherwise the nested beans are compared through BeanUtils3.deepEquals with the
         // caller's null policy.
         if(this.oauthOptions != that.oauthOptions && (this.oauthOptions == null || that.oauthOptions == null || !BeanUtils3.deepEquals(this.oauthOptions, that.oauthOptions, filterForNested))) {
            return false;
         } else if(this.connected != that.connected) {
            return false;
         } else if(this.profile != that.profile && (this.profile == null || that.profile == null || !this.profile.equals(that.profile))) {
            return false;
         } else if(this.reportOptions != that.reportOptions && (this.reportOptions == null || that.reportOptions == null || this.reportOptions.getClass() != that.reportOptions.getClass() || !BeanUtils3.deepEquals(this.reportOptions, that.reportOptions, filterForNested))) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   @MethodAnnotation
   public boolean equalsContent(Bean bean) {
      if(!super.equalsContent(bean)) {
         return false;
      } else {
         DoubleClickOptions that = (DoubleClickOptions)bean;
         // Unlike matchesNested, the OAuth settings go through equalsOptions and the report
         // through its own equalsContent, so no null policy applies here.
         if(this.oauthOptions != that.oauthOptions && (this.oauthOptions == null || that.oauthOptions == null || !this.oauthOptions.equalsOptions(that.oauthOptions))) {
            return false;
         } else if(this.connected != that.connected) {
            return false;
         } else if(this.profile != that.profile && (this.profile == null || that.profile == null || !this.profile.equals(that.profile))) {
            return false;
         } else if(this.reportOptions != that.reportOptions && (this.reportOptions == null || that.reportOptions == null || this.reportOptions.getClass() != that.reportOptions.getClass() || !this.reportOptions.equalsContent(that.reportOptions))) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int count = Clock2.getCount();
      int result = super.hashCode();
      result = 31 * result + (this.oauthOptions == null?0:this.oauthOptions.hashCode());
      // 1231 and 1237 are the values Boolean.hashCode uses for true and false. For example, with a
      // superclass hash of 0, all references null and connected false, the steps give 0, 0, 1237,
      // 38347 and then 1188757.
      result = 31 * result + (this.connected?1231:1237);
      result = 31 * result + (this.profile == null?0:this.profile.hashCode());
      result = 31 * result + (this.reportOptions == null?0:this.reportOptions.hashCode());
      if(Bean.getRegistryInstance() == null) {
         Clock2.setCount(count + 1);
      }

      return result;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      // Copying goes through the copy constructor with no holder.
      return new DoubleClickOptions(this, (ArgumentHolder)null);
   }

   public DoubleClickOptions(DoubleClickOptions that, ArgumentHolder holder) {
      super(that, null);
      // The OAuth settings and the report become new objects, while the profile String is shared
      // because Strings are immutable.
      this.oauthOptions = that.oauthOptions == null?null:new OAuthConnectorOptions(that.oauthOptions, (ArgumentHolder)null);
      this.connected = that.connected;
      this.profile = that.profile;
      // copy() is declared to return Bean, which is why the result is cast back to
      // ReportOptionsBase.
      this.reportOptions = that.reportOptions == null?null:(ReportOptionsBase)that.reportOptions.copy();
   }

   @MethodAnnotation
   protected void copyFields(DoubleClickOptions that) {
      // Applies the same per-field copies as the copy constructor, but to an existing instance and
      // only after the superclass fields.
      super.copyFieldsFrom(that);
      this.oauthOptions = that.oauthOptions == null?null:new OAuthConnectorOptions(that.oauthOptions, (ArgumentHolder)null);
      this.connected = that.connected;
      this.profile = that.profile;
      this.reportOptions = that.reportOptions == null?null:(ReportOptionsBase)that.reportOptions.copy();
   }

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int pos = 0, key = 'I';
      // XOR-decodes the characters in place
      if (chars.length > 0) do {
         chars[pos] = (char)(chars[pos] ^ key ^ (pos % 7 == 0?103:(pos % 7 == 1?125:(pos % 7 == 2?11:(pos % 7 == 3?88:(pos % 7 == 4?57:(pos % 7 == 5?64:70)))))));
         pos++;
      } while(length > pos);

      // intern() returns the pooled String instance for these characters.
      lookupStrings = new String(chars).intern();
   }

   // Assigned once in the static initializer and passed to the default OAuthConnectorOptions that
   // the no-arg constructor creates.
   private static final String lookupStrings;
}
