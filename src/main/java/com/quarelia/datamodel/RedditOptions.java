/*
 * Holds the settings of a block that connects over OAuth and runs one of the two report types
 * listed on reportOptions. The annotations make the report section visible only while connected is
 * true. The no-arg constructor seeds defaults, and both equality methods and hashCode handle the
 * three fields on top of the superclass result. Copies give the OAuth settings and the report
 * their own objects. The default OAuth settings take a class string prepared once in the static
 * initializer.
 */
package com.quarelia.datamodel;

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
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;

@ApiBean(group = "DataManagerApi", value = "RedditOptions")
@RestApiSpec(@ApiInfo(path = "Connection", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "oauthOptions", cardinality = Cardinality.TWO))))
public class RedditOptions extends BlockOptions {
   /**
    * OAuth connector parameters
    */
   @RestFieldOptions(includeNulls = false)
   @ColumnSpec(type = OAUTH, required = true, section = "Connection")
   public OAuthConnectorOptions oauthOptions;
   // Read-only flag that the report section uses as its visibility condition.
   @ColumnSpec(readOnly = true)
   public boolean connected;
   /**
    * The configuration of the report to run
    */
   @ColumnSpec(
      section = "Report type",
      visibleWhen = @RestParameter(name = "connected", matchMode = IS_TRUE),
      cardinality = Cardinality.TWO
   )
   @RestFieldOptions({
      // These are the two allowed report types; both equality methods also require the two sides
      // to share the same concrete class.
      RedditArticleReportOptions.class,
      RedditCommentReportOptions.class
   })
   public RedditReportOptions reportOptions;

   public RedditOptions() {
      super();

      // The static initializer has already set lookupStrings by the time any instance is built.
      oauthOptions = new OAuthConnectorOptions(lookupStrings);
      connected = false;
      // A new instance starts with the article report type.
      reportOptions = new RedditArticleReportOptions();
   }

   @Override
   @MethodAnnotation
   public boolean matchesNested(Bean bean, NullResultPolicy filterForNested) {
      if(!super.matchesNested(bean, filterForNested)) {
         return false;
      } else {
         RedditOptions that = (RedditOptions)bean;
         // Same reference or both null matches, exactly one null fails, and otherwise
         // BeanUtils3.deepEquals decides using the caller's null policy.
         if(this.oauthOptions != that.oauthOptions && (this.oauthOptions == null || that.oauthOptions == null || !BeanUtils3.deepEquals(this.oauthOptions, that.oauthOptions, filterForNested))) {
            return false;
         } else if(this.connected != that.connected) {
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
         RedditOptions that = (RedditOptions)bean;
         // Equality compares the OAuth settings with equalsOptions and the report with its own
         // equalsContent, so no null policy is involved.
         if(this.oauthOptions != that.oauthOptions && (this.oauthOptions == null || that.oauthOptions == null || !this.oauthOptions.equalsOptions(that.oauthOptions))) {
            return false;
         } else if(this.connected != that.connected) {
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
      int result = super.hashCode();
      result = 31 * result + (this.oauthOptions == null?0:this.oauthOptions.hashCode());
      // For example, with a superclass hash of 0, both references null and connected false, the
      // steps give 0, 1237 and then 31 * 1237 = 38347.
      result = 31 * result + (this.connected?1231:1237);
      result = 31 * result + (this.reportOptions == null?0:this.reportOptions.hashCode());
      return result;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new RedditOptions(this, (ArgumentHolder)null);
   }

   public RedditOptions(RedditOptions that, ArgumentHolder holder) {
      super(that, null);
      // The OAuth settings are rebuilt through their copy constructor rather than shared.
      this.oauthOptions = that.oauthOptions == null?null:new OAuthConnectorOptions(that.oauthOptions, (ArgumentHolder)null);
      this.connected = that.connected;
      // copy() returns Bean, so the result is cast back to RedditReportOptions.
      this.reportOptions = that.reportOptions == null?null:(RedditReportOptions)that.reportOptions.copy();
   }

   @MethodAnnotation
   protected void copyFields(RedditOptions that) {
      // Superclass fields are copied first, then the same per-field copies as the copy
      // constructor.
      super.copyFieldsFrom(that);
      this.oauthOptions = that.oauthOptions == null?null:new OAuthConnectorOptions(that.oauthOptions, (ArgumentHolder)null);
      this.connected = that.connected;
      this.reportOptions = that.reportOptions == null?null:(RedditReportOptions)that.reportOptions.copy();
   }

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0, key = 3;
		// XOR-decodes the characters in place
		if (chars.length > 0) do {
			chars[pos] = (char) (chars[pos] ^ key ^ (
				pos % 7 == 0 ? 48 : (
					pos % 7 == 1 ? 8 : (
						pos % 7 == 2 ? 103 : (
							pos % 7 == 3 ? 70 : (
								pos % 7 == 4 ? 1 : (
									pos % 7 == 5 ? 15 : 68
									)
								)
							)
						)
					)
				));
			pos++;
		} while(length > pos);

		// intern() returns the pooled String instance for these characters.
		lookupStrings = new String(chars).intern();
	}

   // Set once in the static initializer and used only for the default OAuth settings in the no-arg
   // constructor.
   private static final String lookupStrings;
}
