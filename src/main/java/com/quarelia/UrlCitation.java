/*
 * Describes a URL citation: a span given by start_index and end_index, plus a title and the URL,
 * with the item type set to URL_CITATION by the no-argument constructor. Equality compares all
 * five fields, and since none of them is a list or a nested bean, the filtered and unfiltered
 * versions make identical checks. Copying assigns each field directly, because Integer, String and
 * enum values cannot be changed after creation.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class UrlCitation extends AbstractEmptyBean {

public UrlCitation() {type=ItemType.URL_CITATION;}

@FieldTagThree public Integer end_index;
@FieldTagThree public Integer start_index;
@FieldTagThree public String title;
@Enumerated @FieldTagThree public ItemType type;
@FieldTagThree public String url;

 @Override
 @MethodAnnotation
 public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
     UrlCitation other = (UrlCitation) obj;
     // Integers are compared with equals, so two separate boxes that both hold 500 still match;
     // the reference check only shortcuts the shared and both-null cases.
     if (end_index != other.end_index
             && (end_index == null || other.end_index == null || !end_index.equals(other.end_index))) {
         return false;
     }
     if (start_index != other.start_index
             && (start_index == null || other.start_index == null || !start_index.equals(other.start_index))) {
         return false;
     }
     if (title != other.title && (title == null || other.title == null || !title.equals(other.title))) {
         return false;
     }
     // The enum is compared by reference.
     if (type != other.type) {
         return false;
     }
     if (url != other.url && (url == null || other.url == null || !url.equals(other.url))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public boolean fieldsEqual(Bean obj) {
     UrlCitation other = (UrlCitation) obj;
     if (end_index != other.end_index
             && (end_index == null || other.end_index == null || !end_index.equals(other.end_index))) {
         return false;
     }
     if (start_index != other.start_index
             && (start_index == null || other.start_index == null || !start_index.equals(other.start_index))) {
         return false;
     }
     if (title != other.title && (title == null || other.title == null || !title.equals(other.title))) {
         return false;
     }
     if (type != other.type) {
         return false;
     }
     if (url != other.url && (url == null || other.url == null || !url.equals(other.url))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public int hashCode() {
     // Hashes the five fields in declaration order; with end_index 10 and every other field null,
     // the steps are 41, 1271, 39401, 1221431 and 37864361.
     return ((((1 * 31 + (end_index == null ? 0 : end_index.hashCode())) * 31
             + (start_index == null ? 0 : start_index.hashCode())) * 31 + (title == null ? 0 : title.hashCode()))
             * 31 + (type == null ? 0 : type.ordinal())) * 31 + (url == null ? 0 : url.hashCode());
 }

 /**
  * Each field is assigned directly, since none of them is a list that would need ListCopier.
  */
 public UrlCitation(UrlCitation copyFrom, CopyMarker marker) {
     super(copyFrom, null);
     end_index = copyFrom.end_index;
     start_index = copyFrom.start_index;
     title = copyFrom.title;
     type = copyFrom.type;
     url = copyFrom.url;
 }

 @MethodAnnotation
 protected void copyFieldsFrom(UrlCitation copyFrom) {
     // Copies the superclass state first, then overwrites all five fields, type included.
     super.copyFieldsFrom(copyFrom);
     end_index = copyFrom.end_index;
     start_index = copyFrom.start_index;
     title = copyFrom.title;
     type = copyFrom.type;
     url = copyFrom.url;
 }

 @Override
 @MethodAnnotation
 public Bean duplicate() {
     return new UrlCitation(this, null);
 }

}
