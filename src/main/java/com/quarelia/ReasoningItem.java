/*
 * Models a reasoning item made of an id, a list of summary texts, an optional encrypted payload, a
 * loosely typed content value and a status. summarize() joins the summary list through
 * ContentFormatter.summarizeList and puts a class-wide prefix in front, which the static
 * initialiser builds once. contentList() gives callers a list view of content, whether content
 * holds nothing, a list or a single value. Equality, hashing and copying all follow the field
 * declaration order, and content goes through the BeanUtils3 value helpers because its runtime
 * type varies.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.Enumerated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReasoningItem extends AbstractEmptyBean implements ContentFormatter {

public ReasoningItem() {type=ItemType.REASONING;}

/**
 * Normalises content: null gives an empty immutable list, a List is returned as is through an
 * unchecked cast, and any other value, such as a String, is wrapped in a one-element immutable
 * list.
 */
public List<?> contentList() {
    if (content==null) return Collections.emptyList();
    if (content instanceof List) return (List)content;
    return Collections.singletonList(content);
}

 @Override
 public Object summarize() {
     // Builds the text from the summary list, not from content.
     final String contentStr = ContentFormatter.summarizeList(summary);
     return prefix + contentStr;
 }

/**
 * Final and assigned only in the static block below, so it is fixed before any call to
 * summarize().
 */
private static final String prefix;
// Decoded once when the class is initialised
static {
	char[] chars = "".toCharArray();
	// Rewrites the array in place: each character is XORed with 31 combined with one of seven
	// constants chosen by i % 7, so positions 0, 7 and 14 use the same constant.
	for (int i=0; i<chars.length; i++)
		chars[i] = (char)(chars[i] ^ ((31 ^ (char)(i % 7 == 0 ? 0x15 : i % 7 == 1 ? 0x48 : i % 7 == 2 ? 0x1a : i % 7 == 3 ? 0x5d : i % 7 == 4 ? 0x3f : i % 7 == 5 ? 0x7c : 0x43))));
	prefix = new String(chars).intern();
}
	

@FieldTagThree public String id;
@FieldMarkerF @FieldTagThree public ArrayList<SummaryText> summary;
@Enumerated @FieldTagThree public ItemType type;
public String encrypted_content;
/**
 * Declared as Object because RestFieldOptions allows a String, an ArrayList or a
 * ReasoningContentPart here.
 */
@FieldMarkerF @RestFieldOptions({String.class, ArrayList.class, ReasoningContentPart.class}) public Object content;
public ItemStatus2 status;

 @Override
 @MethodAnnotation
 public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
     ReasoningItem other = (ReasoningItem) obj;
     if (id != other.id && (id == null || other.id == null || !id.equals(other.id))) {
         return false;
     }
     if (summary != other.summary && (summary == null || other.summary == null
             || summary.getClass() != other.summary.getClass()
             || !BeanUtils3.listsEqualFiltered(summary, other.summary, filterForNested))) {
         return false;
     }
     if (type != other.type) {
         return false;
     }
     if (encrypted_content != other.encrypted_content && (encrypted_content == null || other.encrypted_content == null
             || !encrypted_content.equals(other.encrypted_content))) {
         return false;
     }
     // Both values must have the same runtime class before BeanUtils3 compares them, so a String
     // never equals a list.
     if (content != other.content && (content == null || other.content == null
             || content.getClass() != other.content.getClass()
             || !BeanUtils3.valuesEqualFiltered(content, other.content, filterForNested))) {
         return false;
     }
     // Compared by reference, like type; both contribute their ordinal to hashCode.
     if (status != other.status) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public boolean fieldsEqual(Bean obj) {
     ReasoningItem other = (ReasoningItem) obj;
     if (id != other.id && (id == null || other.id == null || !id.equals(other.id))) {
         return false;
     }
     if (summary != other.summary && (summary == null || other.summary == null
             || summary.getClass() != other.summary.getClass() || !BeanUtils3.listsEqual(summary, other.summary))) {
         return false;
     }
     if (type != other.type) {
         return false;
     }
     if (encrypted_content != other.encrypted_content && (encrypted_content == null || other.encrypted_content == null
             || !encrypted_content.equals(other.encrypted_content))) {
         return false;
     }
     if (content != other.content && (content == null || other.content == null
             || content.getClass() != other.content.getClass() || !BeanUtils3.valuesEqual(content, other.content))) {
         return false;
     }
     if (status != other.status) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public int hashCode() {
     // Combines the six fields in declaration order with a factor of 31; type and status add their
     // ordinals, so raising only the status ordinal by 1 raises the result by exactly 1.
     return (((((1 * 31 + (id == null ? 0 : id.hashCode())) * 31 + (summary == null ? 0 : summary.hashCode())) * 31
             + (type == null ? 0 : type.ordinal())) * 31
             + (encrypted_content == null ? 0 : encrypted_content.hashCode())) * 31
             + (content == null ? 0 : content.hashCode())) * 31 + (status == null ? 0 : status.ordinal());
 }

 public ReasoningItem(ReasoningItem copyFrom, CopyMarker marker) {
     super(copyFrom, null);
     id = copyFrom.id;
     summary = copyFrom.summary == null ? null : ListCopier.copyList(copyFrom.summary);
     type = copyFrom.type;
     encrypted_content = copyFrom.encrypted_content;
     // copyValue receives Object.class because the declared type of the field says nothing about
     // its runtime class; a null value is kept and copyValue is not called.
     content = copyFrom.content == null ? null : ListCopier.copyValue(Object.class, copyFrom.content);
     status = copyFrom.status;
 }

 @MethodAnnotation
 protected void copyFieldsFrom(ReasoningItem copyFrom) {
     super.copyFieldsFrom(copyFrom);
     id = copyFrom.id;
     summary = copyFrom.summary == null ? null : ListCopier.copyList(copyFrom.summary);
     type = copyFrom.type;
     encrypted_content = copyFrom.encrypted_content;
     content = copyFrom.content == null ? null : ListCopier.copyValue(Object.class, copyFrom.content);
     status = copyFrom.status;
 }

 @Override
 @MethodAnnotation
 public Bean duplicate() {
     return new ReasoningItem(this, null);
 }
}
