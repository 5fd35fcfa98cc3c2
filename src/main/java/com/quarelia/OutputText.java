/*
 * Represents one piece of output text with optional annotations and token log-probabilities; the
 * no-argument constructor sets the item type to OUTPUT_TEXT, and summarize() reduces the item to
 * its text. Equality comes in two forms: fieldsEqual compares every field, while
 * fieldsEqualFiltered hands a NestedFilter to the list comparisons of annotations and logprobs.
 * duplicate() goes through the copy constructor, which rebuilds both lists through ListCopier and
 * assigns the string and enum references directly.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

public class OutputText extends AbstractEmptyBean implements ContentFormatter {

public OutputText() {type=ItemType.OUTPUT_TEXT;}

@Override
public Object summarize() {
	// Returns the text field as is, so the result is null when no text was set.
	return text;
}

/**
 * The elements are of mixed types: RestFieldOptions names the four citation and reference classes
 * the list may hold, which is why the element type is Object.
 */
@FieldMarkerF @RestFieldOptions({FileCitation.class, UrlCitation.class, FileReference.class, ContainerFileCitation.class}) public ArrayList<Object> annotations; 
@FieldTagThree public String text   ;
@Enumerated @FieldTagThree public ItemType type   ;
public ArrayList<TopLogprob> logprobs;

 @Override
 @MethodAnnotation
 public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
     OutputText other = (OutputText) obj;
     // Both lists must have the same runtime class before their elements are compared, so an
     // ArrayList never equals a list of another class holding the same items.
     if (annotations != other.annotations && (annotations == null || other.annotations == null
             || annotations.getClass() != other.annotations.getClass()
             || !BeanUtils3.listsEqualFiltered(annotations, other.annotations, filterForNested))) {
         return false;
     }
     if (text != other.text && (text == null || other.text == null || !text.equals(other.text))) {
         return false;
     }
     // Enum constants are compared by reference.
     if (type != other.type) {
         return false;
     }
     if (logprobs != other.logprobs && (logprobs == null || other.logprobs == null
             || logprobs.getClass() != other.logprobs.getClass()
             || !BeanUtils3.listsEqualFiltered(logprobs, other.logprobs, filterForNested))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public boolean fieldsEqual(Bean obj) {
     OutputText other = (OutputText) obj;
     if (annotations != other.annotations && (annotations == null || other.annotations == null
             || annotations.getClass() != other.annotations.getClass()
             || !BeanUtils3.listsEqual(annotations, other.annotations))) {
         return false;
     }
     if (text != other.text && (text == null || other.text == null || !text.equals(other.text))) {
         return false;
     }
     if (type != other.type) {
         return false;
     }
     if (logprobs != other.logprobs && (logprobs == null || other.logprobs == null
             || logprobs.getClass() != other.logprobs.getClass() || !BeanUtils3.listsEqual(logprobs, other.logprobs))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public int hashCode() {
     // Mixes the four fields in declaration order with a factor of 31; the enum adds its ordinal,
     // which stays the same from run to run, unlike the identity-based Enum.hashCode. With all
     // fields null the result is 31^4 = 923521.
     return (((1 * 31 + (annotations == null ? 0 : annotations.hashCode())) * 31
             + (text == null ? 0 : text.hashCode())) * 31 + (type == null ? 0 : type.ordinal())) * 31
             + (logprobs == null ? 0 : logprobs.hashCode());
 }

 public OutputText(OutputText copyFrom, CopyMarker marker) {
     super(copyFrom, null);
     // A null list stays null and is not passed to ListCopier.
     annotations = copyFrom.annotations == null ? null : ListCopier.copyList(copyFrom.annotations);
     text = copyFrom.text;
     type = copyFrom.type;
     logprobs = copyFrom.logprobs == null ? null : ListCopier.copyList(copyFrom.logprobs);
 }

 /**
  * Transfers the same fields as the copy constructor, but into an existing instance and only after
  * the superclass has copied its own fields.
  */
 @MethodAnnotation
 protected void copyFieldsFrom(OutputText copyFrom) {
     super.copyFieldsFrom(copyFrom);
     annotations = copyFrom.annotations == null ? null : ListCopier.copyList(copyFrom.annotations);
     text = copyFrom.text;
     type = copyFrom.type;
     logprobs = copyFrom.logprobs == null ? null : ListCopier.copyList(copyFrom.logprobs);
 }

 @Override
 @MethodAnnotation
 public Bean duplicate() {
     return new OutputText(this, null);
 }
}
