/*
 * Settings for a search that feeds values into rows: connection settings and response, the result
 * fields, a result cap, an optional language, a date period, a result type and a location radius.
 * createView hands this request and the given names to TweetSearch.searchEach and converts the
 * outcome to a ChangeSet. Every field takes part in both equality methods, in hashCode and in both
 * copy paths, so a new field must be added to all five to keep copies equal to their source. The
 * title and the right field name come from a label table built by the static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ControlFlags;
import com.quarelia.ChangeSet;
import com.quarelia.DatePeriod;
import com.quarelia.FeedValuesAction;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.LanguageRegistry;
import com.quarelia.util.LocaleOption;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.FormatSettings;

import java.awt.Component;
import java.util.ArrayList;

public class SearchRequest extends FeedValuesAction {
   public TaskSettings connectionDetails;
   public EmptyDataSource connectionResponse;
   public String[] fields;
   public int maxResults;
   /**
    * Holds an ISO language code; while it is null, getLocale returns null.
    */
   public String language;
   /**
    * The no-argument constructor does not set this field, so it starts as null; equality, hashing
    * and copying all accept null.
    */
   public DatePeriod datePeriod;
   public ResultType2 resultType;
   public GeoRadius locationOptions;

   /**
    * Walks ResultTableBuilder.getAll() in order and adds the name of each default column it
    * visits. Each call builds a new array, so fresh requests do not share a fields array.
    */
   private static String[] defaultFields() {
      int[] flags = ControlFlags.getFlags();
      ArrayList list = new ArrayList<>();
      int[] flagsCopy = flags;

      for(AbstractPlaceColumn column : new ResultTableBuilder().getAll()) {
         if(column.isDefault()) {
            list.add(column.getName());
         }

         if(flagsCopy != null) {
            break;
         }
      }

      // toArray returns a String[] sized to the list, so having no default names gives an empty
      // array, not null.
      return (String[])list.toArray(new String[0]);
   }

   public SearchRequest() {
      this.connectionDetails = null;
      this.connectionResponse = null;
      this.fields = defaultFields();
      this.maxResults = 200;
      this.language = null;
      this.resultType = ResultType2.MIXED;
      this.locationOptions = null;
   }

   @Override
   public String getRightFieldName() {
      // Returned as stored, unlike getTitle, which passes labels[0] through Messages.getText.
      return labels[1];
   }

   @Override
   public ChangeSet createView(TaskNode node, Component component, String[] names, FormatSettings progress) throws Exception {
      // The search runs over the given names with this request's settings, and the progress
      // settings are passed along.
      return TweetSearch.searchEach(node, this, names, progress).toChangeSet();
   }

   @Override
   public String getTitle() {
      return Messages.getText(labels[0]);
   }

   public LocaleOption getLocale() {
      // A null language returns null without a lookup; any other value is looked up in
      // LanguageRegistry as an ISO code.
      return this.language == null?null:LanguageRegistry.findByIsoCode(this.language);
   }

   @Override
   @MethodAnnotation
   public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
      // The superclass comparison runs first; the cast below throws ClassCastException if obj is
      // not a SearchRequest.
      if(!super.isEqualToNested(obj, filterForNested)) {
         return false;
      }

      SearchRequest other = (SearchRequest)obj;

      // Every reference field follows the same rule: identical references, including two nulls,
      // match; exactly one null fails; otherwise the nested comparison under filterForNested
      // decides.
      if(this.connectionDetails != other.connectionDetails && (this.connectionDetails == null || other.connectionDetails == null || !BeanUtils3.equalsNested(this.connectionDetails, other.connectionDetails, filterForNested))) {
         return false;
      }

      if(this.connectionResponse != other.connectionResponse && (this.connectionResponse == null || other.connectionResponse == null || !BeanUtils3.equalsNested(this.connectionResponse, other.connectionResponse, filterForNested))) {
         return false;
      }

      // The String array also goes through BeanUtils3.equalsNested here, while isEqualTo uses
      // arrayEquals.
      if(this.fields != other.fields && (this.fields == null || other.fields == null || !BeanUtils3.equalsNested(this.fields, other.fields, filterForNested))) {
         return false;
      }

      if(this.maxResults != other.maxResults) {
         return false;
      }

      // Both equality methods compare the language with String.equals rather than a nested
      // comparison.
      if(this.language != other.language && (this.language == null || other.language == null || !this.language.equals(other.language))) {
         return false;
      }

      if(this.datePeriod != other.datePeriod && (this.datePeriod == null || other.datePeriod == null || !BeanUtils3.equalsNested(this.datePeriod, other.datePeriod, filterForNested))) {
         return false;
      }

      // ResultType2 has ordinal(), so it is an enum, and comparing references is enough.
      if(this.resultType != other.resultType) {
         return false;
      }

      if(this.locationOptions != other.locationOptions && (this.locationOptions == null || other.locationOptions == null || !BeanUtils3.equalsNested(this.locationOptions, other.locationOptions, filterForNested))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public boolean isEqualTo(Bean obj) {
      if(!super.isEqualTo(obj)) {
         return false;
      }

      SearchRequest other = (SearchRequest)obj;

      // This variant compares the beans with their own isEqualTo and takes no null policy.
      if(this.connectionDetails != other.connectionDetails && (this.connectionDetails == null || other.connectionDetails == null || !this.connectionDetails.isEqualTo((Bean)other.connectionDetails))) {
         return false;
      }

      if(this.connectionResponse != other.connectionResponse && (this.connectionResponse == null || other.connectionResponse == null || !this.connectionResponse.isEqualTo((Bean)other.connectionResponse))) {
         return false;
      }

      if(this.fields != other.fields && (this.fields == null || other.fields == null || !BeanUtils3.arrayEquals(this.fields, other.fields))) {
         return false;
      }

      if(this.maxResults != other.maxResults) {
         return false;
      }

      if(this.language != other.language && (this.language == null || other.language == null || !this.language.equals(other.language))) {
         return false;
      }

      if(this.datePeriod != other.datePeriod && (this.datePeriod == null || other.datePeriod == null || !this.datePeriod.isEqualTo(other.datePeriod))) {
         return false;
      }

      if(this.resultType != other.resultType) {
         return false;
      }

      if(this.locationOptions != other.locationOptions && (this.locationOptions == null || other.locationOptions == null || !this.locationOptions.isEqualTo((Bean)other.locationOptions))) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   @MethodAnnotation
   public int hashCode() {
      // Chains factor-31 steps in field order, with null counting as 0, the fields array hashed by
      // BeanUtils3.getField and resultType by its ordinal. Example: a super hash of 0, all
      // references null and maxResults 200 give 200, then 6200, 192200, 5958200 and finally
      // 184704200. Larger values wrap on int overflow.
      return (((((((super.hashCode() * 31 + (this.connectionDetails == null?0:this.connectionDetails.hashCode())) * 31 + (this.connectionResponse == null?0:this.connectionResponse.hashCode())) * 31 + (this.fields == null?0:BeanUtils3.getField(this.fields))) * 31 + this.maxResults) * 31 + (this.language == null?0:this.language.hashCode())) * 31 + (this.datePeriod == null?0:this.datePeriod.hashCode())) * 31 + (this.resultType == null?0:this.resultType.ordinal())) * 31 + (this.locationOptions == null?0:this.locationOptions.hashCode());
   }

   /**
    * The marker is ignored. Bean fields are rebuilt through their copy constructors and the fields
    * array is cloned, so the copy shares no mutable container with the source. The language String
    * and the resultType enum are shared because neither can change.
    */
   public SearchRequest(SearchRequest copyFrom, ArgumentHolder marker) {
      super(copyFrom, (ArgumentHolder)null);
      this.connectionDetails = copyFrom.connectionDetails == null?null:new TaskSettings(copyFrom.connectionDetails, (ArgumentHolder)null);
      this.connectionResponse = copyFrom.connectionResponse == null?null:new EmptyDataSource(copyFrom.connectionResponse, (ArgumentHolder)null);
      this.fields = copyFrom.fields == null?null:copyFrom.fields.clone();
      this.maxResults = copyFrom.maxResults;
      this.language = copyFrom.language;
      this.datePeriod = copyFrom.datePeriod == null?null:new DatePeriod(copyFrom.datePeriod, (ArgumentHolder)null);
      this.resultType = copyFrom.resultType;
      this.locationOptions = copyFrom.locationOptions == null?null:new GeoRadius(copyFrom.locationOptions, (ArgumentHolder)null);
   }

   @MethodAnnotation
   protected void copyFields(SearchRequest copyFrom) {
      // Inherited values are copied first with copyValuesFrom; the field copies below must match
      // the copy constructor to keep both copy paths equivalent.
      super.copyValuesFrom(copyFrom);
      this.connectionDetails = copyFrom.connectionDetails == null?null:new TaskSettings(copyFrom.connectionDetails, (ArgumentHolder)null);
      this.connectionResponse = copyFrom.connectionResponse == null?null:new EmptyDataSource(copyFrom.connectionResponse, (ArgumentHolder)null);
      this.fields = copyFrom.fields == null?null:copyFrom.fields.clone();
      this.maxResults = copyFrom.maxResults;
      this.language = copyFrom.language;
      this.datePeriod = copyFrom.datePeriod == null?null:new DatePeriod(copyFrom.datePeriod, (ArgumentHolder)null);
      this.resultType = copyFrom.resultType;
      this.locationOptions = copyFrom.locationOptions == null?null:new GeoRadius(copyFrom.locationOptions, (ArgumentHolder)null);
   }

   @Override
   @MethodAnnotation
   public Bean copy() {
      return new SearchRequest(this, (ArgumentHolder)null);
   }

   /**
    * Filled by the static initializer: index 0 is the title key passed to Messages.getText, and
    * index 1 is the right field name.
    */
   private static final String[] labels;

   // Decodes the label table.
   static {
      // Same chunked decoding as the message table in RoutineAction, with its own seed and masks,
      // into a two-slot array; a third chunk would overflow it.
      String[] decoded = new String[2];
      int index = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u0011';
      int offset = -1;

      outer:
      if (encoded.length() == 0) labels = decoded;
      else while(true) {
         offset++;
         char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
         int chunkSize = chunk.length;
         int pos = 0;
         int limit = chunkSize;
         char[] chars = chunk;
         int seed = 92;
         int state;
         if(chunkSize <= 1) {
            state = 0;
         } else {
            state = 1;
         }

         while(true) {
            if(state == 0) {
               int key = seed;
               char[] buffer = chars;
               int bufferPos = pos;

               while(true) {
                  char[] target = buffer;
                  int targetPos = bufferPos;
                  int keyCopy = key;
                  char current = buffer[bufferPos];
                  int mask;
                  switch(pos % 7) {
                  case 0:
                     mask = 106;
                     break;
                  case 1:
                     mask = 7;
                     break;
                  case 2:
                     mask = 105;
                     break;
                  case 3:
                     mask = 69;
                     break;
                  case 4:
                     mask = 69;
                     break;
                  case 5:
                     mask = 30;
                     break;
                  default:
                     mask = 27;
                     break;
                  }

                  // The char is XORed with seed and the mask for its position modulo 7.
                  target[targetPos] = (char)(current ^ (keyCopy ^ mask));
                  pos++;
                  if(seed != 0) {
                     break;
                  }

                  key = seed;
                  buffer = chars;
                  bufferPos = seed;
               }

               state = 1;
               continue;
            }

            int currentLimit = limit;
            char[] unusedChars = chars;
            int unusedSeed = seed;
            limit = currentLimit;
            // Once pos reaches the chunk length, the chars are interned and stored in the next
            // slot.
            if(currentLimit <= pos) {
               String value = (new String(chars)).intern();
               int unusedLimit = limit;
               decoded[index++] = value;
               // The char after a chunk holds the next length; when offset reaches the encoded
               // length, labels is assigned and decoding stops.
               if((offset += chunkLength) < encodedLength) {
                  chunkLength = encoded.charAt(offset);
                  break;
               }

               labels = decoded;
               break outer;
            }

            state = 0;
         }
      }
   }
}
