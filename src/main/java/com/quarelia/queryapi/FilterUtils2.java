package com.quarelia.queryapi;

public class FilterUtils2 {
  /* Degenerate query where no filter is specified */
  public static boolean isEmptyAnd(Filter2 f) {
    return f.type == FilterType.AND && f.filters.isEmpty();
  }

  /* Special cases that actually result in no filtering being done */
  public static boolean isTriviallyTrue(Filter2 f) {
    return isEmptyAnd(f) || (f.type == FilterType.NOT && FilterUtil.isEmpty4(FilterUtils.getSingleFilter(f))) ||
        (f.type == FilterType.OR && f.filters.stream().anyMatch(c -> isTriviallyTrue(c))) ||
        (f.type == FilterType.AND && f.filters.stream().allMatch(c -> isTriviallyTrue(c)));
  }
}
