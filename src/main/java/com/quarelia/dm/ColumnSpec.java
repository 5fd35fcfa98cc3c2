/*
 * Holds up to three field metadata entries and a count of further ones; the no-argument form sets
 * hasTerms false and leaves every field empty.
 */
package com.quarelia.dm;

import java.util.List;

import com.quarelia.FieldMeta;

public class ColumnSpec extends CachedValue {
  public final FieldMeta first;
  public final FieldMeta  second;
  public final FieldMeta  third;
  public final int extraCount;
  public final boolean hasTerms;

  public ColumnSpec() {
    hasTerms=false;
      first=null;
      second=null;
      third=null;
      extraCount=0;
  }

    public ColumnSpec(FieldMeta textMeta, List<FieldMeta> indexMetas) {
    // The list needs at least two entries: a list of four gives second = entry 1, third = entry 2
    // and extraCount 2, while a list of two leaves third null.
    this(textMeta, indexMetas.get(1), indexMetas.size()>2 ? indexMetas.get(2) : null, indexMetas.size()-2);
  }

  public ColumnSpec(FieldMeta textField, FieldMeta indexField1, FieldMeta indexField2, int extraCount) {
    this.hasTerms =true;
    this.first = textField;
    this.second = indexField1;
    this.third = indexField2;
    this.extraCount = extraCount;
  }


}
