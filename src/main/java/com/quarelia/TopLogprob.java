/*
 * Extends a token log-probability with a nested list of alternative TokenLogprob entries. Every
 * equality, hash and copy method runs the TokenLogprob version first and then handles
 * top_logprobs, so the inherited bytes, logprob and token fields are always part of the result.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;

import java.util.ArrayList;

public class TopLogprob extends TokenLogprob { 

public TopLogprob() {}

public ArrayList<TokenLogprob> top_logprobs;

 @Override
 @MethodAnnotation
 public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
     // Returns false on the inherited fields before the nested list is compared.
     if (!super.fieldsEqualFiltered(obj, filterForNested)) {
         return false;
     }
     TopLogprob other = (TopLogprob) obj;
     if (top_logprobs != other.top_logprobs && (top_logprobs == null || other.top_logprobs == null
             || top_logprobs.getClass() != other.top_logprobs.getClass()
             || !BeanUtils3.listsEqualFiltered(top_logprobs, other.top_logprobs, filterForNested))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public boolean fieldsEqual(Bean obj) {
     if (!super.fieldsEqual(obj)) {
         return false;
     }
     TopLogprob other = (TopLogprob) obj;
     if (top_logprobs != other.top_logprobs && (top_logprobs == null || other.top_logprobs == null
             || top_logprobs.getClass() != other.top_logprobs.getClass()
             || !BeanUtils3.listsEqual(top_logprobs, other.top_logprobs))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public int hashCode() {
     // Extends the parent hash by one more step of 31, so with top_logprobs null the result is 31
     // times the TokenLogprob hash.
     return super.hashCode() * 31 + (top_logprobs == null ? 0 : top_logprobs.hashCode());
 }

 public TopLogprob(TopLogprob copyFrom, CopyMarker marker) {
     // The TokenLogprob copy constructor assigns bytes, logprob and token before the nested list
     // is handled here.
     super(copyFrom, null);
     top_logprobs = copyFrom.top_logprobs == null ? null : ListCopier.copyList(copyFrom.top_logprobs);
 }

 @MethodAnnotation
 protected void copyFieldsFrom(TopLogprob copyFrom) {
     super.copyFieldsFrom(copyFrom);
     top_logprobs = copyFrom.top_logprobs == null ? null : ListCopier.copyList(copyFrom.top_logprobs);
 }

 @Override
 @MethodAnnotation
 public Bean duplicate() {
     // Overrides the parent version so that the copy keeps the TopLogprob type and its nested
     // list.
     return new TopLogprob(this, null);
 }

}
