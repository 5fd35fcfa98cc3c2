/*
 * Holds a column's type, weight, custom label order, formatting options, source metadata and
 * grouping in final fields.
 */
package com.quarelia.queryapi;

import com.quarelia.FieldCustomOrder;

import java.util.Objects;
import java.util.Optional;

/*package*/ class ColumnOptions {
  /*package*/ final FieldType2 type;
  /*package*/ final Double weight;
  /*package*/ final Optional<FieldCustomOrder> labels;
  /*package*/ final Optional<FieldFormattingOptions> options;
  /*package*/ final FieldExtMeta source;
  /*package*/ final Grouping range;

  /*package*/ ColumnOptions(
      final FieldType2 type,
      final Double weight,
      final Optional<FieldCustomOrder> labels,
      final Optional<FieldFormattingOptions> options,
      final FieldExtMeta source,
      final Grouping range
  ) {
    // labels and options must be Optional.empty() when absent, never null. The other four
    // arguments are stored unchecked and may be null.
    Objects.requireNonNull(labels);
    Objects.requireNonNull(options);
    this.type = type;
    this.weight = weight;
    this.labels = labels;
    this.options = options;
    this.source = source;
    this.range = range;
  }
}
