/*
 * Decides how two filters on the same field combine. It strips one NOT from each, requires both to
 * be field-value filters on a field matching ignoring case, then offers the parts to each rule in
 * turn, and the first result other than NONE wins.
 */
package com.quarelia.queryapi;

import java.util.List;

import com.quarelia.util.ValueUtils;

//
// Take two filters and test if they should be combined with AND or OR
//
public class FilterMerger {

  //
  // Add rules here if you implement them in ImplicationRules
  //
  private static final List<ValueComparator> rules = List.of(
      ImplicationRules::compare
   );



  static CombinedResult mergeFilters(final Filter2 left, final Filter2 right, QueryOptions options) {
    if(!bothFieldValues(left, right)) {
      return CombinedResult.NONE;
    }

    final FilterOperator op1 = unwrapNot(left).operator;
    final FilterOperator op2 = unwrapNot(right).operator;
    final Object v1 = unwrapNot(left).value;
    final Object v2 = unwrapNot(right).value;
    // The negation flags go to the rules separately because the operator and value above come from
    // the filter inside the NOT.
    final boolean not1 = isNot(left);
    final boolean not2 = isNot(right);

    // Rule order in the list sets precedence, since a later rule is never asked once one answers.
    for(final ValueComparator rule : rules) {
      final CombinedResult combined = rule.apply(not1, op1, v1, not2, op2, v2, options);
      if(combined != CombinedResult.NONE) {
        return combined;
      }
    }
    return CombinedResult.NONE;
  }


  private static boolean bothFieldValues(final Filter2 left, final Filter2 right) {
    final Filter2 uleft = unwrapNot(left);
    final Filter2 uright = unwrapNot(right);
    return uleft.type == FilterType.FIELD_VALUE
        && uright.type == FilterType.FIELD_VALUE
        && ValueUtils.equalIgnoreCase(uleft.inputField, uright.inputField);
  }


  private static Filter2 unwrapNot(final Filter2 left) {
    // Only one NOT level is removed, so a doubly negated filter still has type NOT and is rejected
    // by bothFieldValues.
    return isNot(left) ? FilterUtils.getSingleFilter(left) : left;
  }

  private static boolean isNot(final Filter2 f) {
    return f.type == FilterType.NOT;
  }

}
