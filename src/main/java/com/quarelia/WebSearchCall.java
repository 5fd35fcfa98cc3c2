/*
 * Represents a web search call that carries a single query string and a list of queries, and the
 * no-argument constructor sets its type to SEARCH. Equality checks type first, then query, then
 * the queries list; the filtered version hands its NestedFilter to the list comparison.
 * duplicate() goes through the copy constructor, which takes type from the source instead of
 * resetting it to SEARCH.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.AbstractEmptyBean;

import java.util.ArrayList;

public class WebSearchCall extends AbstractEmptyBean {

public WebSearchCall() {type=ItemType.SEARCH;}

@Enumerated @FieldTagThree public ItemType type;
public String query;
public ArrayList<String> queries;

 @Override
 @MethodAnnotation
 public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
     WebSearchCall other = (WebSearchCall) obj;
     // Comparing the enum first rejects a different item type before any string or list comparison
     // runs.
     if (type != other.type) {
         return false;
     }
     if (query != other.query && (query == null || other.query == null || !query.equals(other.query))) {
         return false;
     }
     // The queries lists must have the same runtime class before their strings are compared
     // element by element.
     if (queries != other.queries && (queries == null || other.queries == null
             || queries.getClass() != other.queries.getClass()
             || !BeanUtils3.listsEqualFiltered(queries, other.queries, filterForNested))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public boolean fieldsEqual(Bean obj) {
     WebSearchCall other = (WebSearchCall) obj;
     if (type != other.type) {
         return false;
     }
     if (query != other.query && (query == null || other.query == null || !query.equals(other.query))) {
         return false;
     }
     if (queries != other.queries && (queries == null || other.queries == null
             || queries.getClass() != other.queries.getClass() || !BeanUtils3.listsEqual(queries, other.queries))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public int hashCode() {
     // type adds its ordinal rather than its identity hash; with all three fields null the result
     // is 31^3 = 29791.
     return ((1 * 31 + (type == null ? 0 : type.ordinal())) * 31 + (query == null ? 0 : query.hashCode())) * 31
             + (queries == null ? 0 : queries.hashCode());
 }

 public WebSearchCall(WebSearchCall copyFrom, CopyMarker marker) {
     super(copyFrom, null);
     type = copyFrom.type;
     query = copyFrom.query;
     // A null list stays null and is not passed to ListCopier.
     queries = copyFrom.queries == null ? null : ListCopier.copyList(copyFrom.queries);
 }

 /**
  * Overwrites all three fields of an existing instance, type included, so after the call its type
  * is whatever the source held.
  */
 @MethodAnnotation
 protected void copyFieldsFrom(WebSearchCall copyFrom) {
     super.copyFieldsFrom(copyFrom);
     type = copyFrom.type;
     query = copyFrom.query;
     queries = copyFrom.queries == null ? null : ListCopier.copyList(copyFrom.queries);
 }

 @Override
 @MethodAnnotation
 public Bean duplicate() {
     return new WebSearchCall(this, null);
 }

}
