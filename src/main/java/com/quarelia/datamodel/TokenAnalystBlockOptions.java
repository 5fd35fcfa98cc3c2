/*
 * Holds the settings of a block that authenticates with an API key, subscribes to one event stream
 * and captures events for a configured period. The annotations mark the key as a secret password
 * field and split the capture period into infinite, duration and time-unit inputs. The constructor
 * seeds a confirmed-transactions stream and a default capture duration, but it leaves the key
 * null. Both equality methods, hashCode and the copies handle the same three fields after the
 * superclass.
 */
package com.quarelia.datamodel;


import com.quarelia.bean.ApiBean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SecretField;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestRequirementOptions;

@ApiBean(group = "DataManagerApi", value = "TokenAnalystBlockOptions")
@RestApiSpec({//
      @ApiInfo(path = "API Key", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "apiKey", cardinality = Cardinality.TWO))),
      @ApiInfo(path = "Data Stream", value = @RestApiTypeDoc(params = @RestMethodOptions(value = "streamOptions", cardinality = Cardinality.TWO))),
      @ApiInfo(path = "Capture period", value = @RestApiTypeDoc(params = {//
            @RestMethodOptions(value = "captureDuration/infinite", label = "Infinite", cardinality = Cardinality.HALF),
            @RestMethodOptions(value = "captureDuration/duration", hint = "The block will run for this period, capturing all events as they are produced by the stream.", cardinality = Cardinality.HALF),
            @RestMethodOptions(value = "captureDuration/timeUnit", hint = "Time unit of capture period", cardinality = Cardinality.ONE) }))//
})
public class TokenAnalystBlockOptions extends BlockOptions {
   // Although marked as a secret, the key is still compared, hashed and copied like any other
   // String in this class.
   @SecretField
   @ColumnSpec(description = "API key for authentication and authorization.", type = FieldType2.PASSWORD,
         requirement = @RestRequirementOptions(example = "Please insert your personal TokenAnalyst API Key.", hint = "Insert API Key"))
   public String apiKey;

   // These are the two allowed stream types; both equality methods also require the two sides to
   // have the same concrete class.
   @RestFieldOptions({ TokenAnalystBtcConfirmedTransactionsStreamOptions.class, TokenAnalystBtcUnconfirmedTransactionsStreamOptions.class })
   @ColumnSpec(description = "Subscribe to a data stream of events, e.g. live transactions.", required = true)
   public TokenAnalystStreamOptions streamOptions;

   @ColumnSpec(description = "The block will run for this period, capturing all events on the selected stream as soon as they are produced.", required = true)
   public CaptureDuration captureDuration;

   // region bean
   public TokenAnalystBlockOptions() {
      super();

      // apiKey is not assigned, so a fresh instance has a null key until one is set.
      streamOptions = new TokenAnalystBtcConfirmedTransactionsStreamOptions();
      captureDuration = new CaptureDuration();
   }

   @Override
   @MethodAnnotation
   public boolean matchesNested(Bean bean, NullResultPolicy filterForNested) {
      if(!super.matchesNested(bean, filterForNested)) {
         return false;
      }
      TokenAnalystBlockOptions that = (TokenAnalystBlockOptions) bean;
      // Plain String comparison: the same reference or both null matches, and exactly one null
      // fails.
      if(apiKey != that.apiKey && (apiKey == null || that.apiKey == null || !apiKey.equals(that.apiKey))) {
         return false;
      }
      // The class check runs before deepEquals, so two different stream types are rejected without
      // comparing their fields.
      if(streamOptions != that.streamOptions && (streamOptions == null || that.streamOptions == null || streamOptions.getClass() != that.streamOptions.getClass() || !BeanUtils3.deepEquals(streamOptions, that.streamOptions, filterForNested))) {
         return false;
      }
      if(captureDuration != that.captureDuration && (captureDuration == null || that.captureDuration == null || !BeanUtils3.deepEquals(captureDuration, that.captureDuration, filterForNested))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public boolean equalsContent(Bean bean) {
      if(!super.equalsContent(bean)) {
         return false;
      }
      TokenAnalystBlockOptions that = (TokenAnalystBlockOptions) bean;
      if(apiKey != that.apiKey && (apiKey == null || that.apiKey == null || !apiKey.equals(that.apiKey))) {
         return false;
      }
      // The nested beans are compared through their own equalsContent here, without any null
      // policy.
      if(streamOptions != that.streamOptions && (streamOptions == null || that.streamOptions == null || streamOptions.getClass() != that.streamOptions.getClass() || !streamOptions.equalsContent(that.streamOptions))) {
         return false;
      }
      if(captureDuration != that.captureDuration && (captureDuration == null || that.captureDuration == null || !captureDuration.equalsContent(that.captureDuration))) {
         return false;
      }
      return true;
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      int result = super.hashCode();
      // With a superclass hash of h and all three fields null, the result is h * 31^3 = 29791 * h;
      // for example, h = 2 gives 59582.
      result = 31 * result + (apiKey == null ? 0 : apiKey.hashCode());
      result = 31 * result + (streamOptions == null ? 0 : streamOptions.hashCode());
      result = 31 * result + (captureDuration == null ? 0 : captureDuration.hashCode());
      return result;
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      // Copying goes through the copy constructor with no holder.
      return new TokenAnalystBlockOptions(this, null);
   }

   public TokenAnalystBlockOptions(TokenAnalystBlockOptions that, ArgumentHolder holder) {
      super(that, null);
      // Strings are immutable, so the key is shared rather than copied.
      apiKey = that.apiKey;
      // The stream is copied through copy(), whose Bean result is cast back, while captureDuration
      // is rebuilt through its copy constructor.
      streamOptions = that.streamOptions == null ? null : (TokenAnalystStreamOptions) that.streamOptions.copy();
      captureDuration = that.captureDuration == null ? null : new CaptureDuration(that.captureDuration, null);
   }

   @MethodAnnotation
   protected void copyFields(TokenAnalystBlockOptions that) {
      // Superclass fields are copied first, then the same per-field copies as the copy
      // constructor.
      super.copyFieldsFrom(that);
      apiKey = that.apiKey;
      streamOptions = that.streamOptions == null ? null : (TokenAnalystStreamOptions) that.streamOptions.copy();
      captureDuration = that.captureDuration == null ? null : new CaptureDuration(that.captureDuration, null);
   }
   // endregion

}
