/*
 * Holds one token with its log-probability and a list of integers named bytes, and supplies
 * field-wise equality, hashing and copying for them. TopLogprob extends this type and runs each of
 * these methods through a super call, so any change here also changes its behaviour.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.AbstractEmptyBean;

import java.util.ArrayList;

public class TokenLogprob extends AbstractEmptyBean { 

public TokenLogprob() {}

public ArrayList<Integer> bytes;
public Double                     logprob;
@BindableFieldAnnotation public String token  ;

 @Override
 @MethodAnnotation
 public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
     TokenLogprob other = (TokenLogprob) obj;
     // The elements are compared only after both lists are shown to have the same runtime class.
     if (bytes != other.bytes && (bytes == null || other.bytes == null || bytes.getClass() != other.bytes.getClass()
             || !BeanUtils3.listsEqualFiltered(bytes, other.bytes, filterForNested))) {
         return false;
     }
     // Double.equals is used rather than ==, so two NaN values count as equal, 0.0 and -0.0 count
     // as different, and two separate boxes holding the same value still match.
     if (logprob != other.logprob && (logprob == null || other.logprob == null || !logprob.equals(other.logprob))) {
         return false;
     }
     if (token != other.token && (token == null || other.token == null || !token.equals(other.token))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public boolean fieldsEqual(Bean obj) {
     TokenLogprob other = (TokenLogprob) obj;
     if (bytes != other.bytes && (bytes == null || other.bytes == null || bytes.getClass() != other.bytes.getClass()
             || !BeanUtils3.listsEqual(bytes, other.bytes))) {
         return false;
     }
     if (logprob != other.logprob && (logprob == null || other.logprob == null || !logprob.equals(other.logprob))) {
         return false;
     }
     if (token != other.token && (token == null || other.token == null || !token.equals(other.token))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public int hashCode() {
     // Hashes bytes, logprob and token in that order; with all three null the result is 31^3 =
     // 29791.
     return ((1 * 31 + (bytes == null ? 0 : bytes.hashCode())) * 31 + (logprob == null ? 0 : logprob.hashCode()))
             * 31 + (token == null ? 0 : token.hashCode());
 }

 public TokenLogprob(TokenLogprob copyFrom, CopyMarker marker) {
     super(copyFrom, null);
     // A null list stays null and is not passed to ListCopier.
     bytes = copyFrom.bytes == null ? null : ListCopier.copyList(copyFrom.bytes);
     logprob = copyFrom.logprob;
     token = copyFrom.token;
 }

 @MethodAnnotation
 protected void copyFieldsFrom(TokenLogprob copyFrom) {
     super.copyFieldsFrom(copyFrom);
     bytes = copyFrom.bytes == null ? null : ListCopier.copyList(copyFrom.bytes);
     logprob = copyFrom.logprob;
     token = copyFrom.token;
 }

 @Override
 @MethodAnnotation
 public Bean duplicate() {
     return new TokenLogprob(this, null);
 }

}
