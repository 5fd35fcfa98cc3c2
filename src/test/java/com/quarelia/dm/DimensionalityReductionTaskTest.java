/*
 * Validates DimensionalityReductionOptions through DimensionalityReductionTask.validate, using a
 * Block that carries only the options. Each case starts from the createOptions defaults and
 * changes one or two settings. Out-of-range component counts or shares must raise
 * ValidationException. validate is also seen to rewrite the options: it keeps partitioning fields
 * only when the field approach is a fixed number of components. The auto case never sets
 * fieldApproach, so it relies on the default not being FIXEDNUMBER.
 */
package com.quarelia.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.DimensionalityReductionOptions;
import com.quarelia.datamodel.FieldApproach;
import com.quarelia.util.ValidationException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DimensionalityReductionTaskTest {

    private static Block<DimensionalityReductionOptions> block(final DimensionalityReductionOptions options) {
        // Only the options are set, and every other block field keeps its default.
        final Block<DimensionalityReductionOptions> block = new Block<DimensionalityReductionOptions>();
        block.options = options;
        return block;
    }

    @Test
    void rejectsAComponentCountOrAShareKeptOutOfRange() {
        final DimensionalityReductionOptions fixed = DimensionalityReductionTask.INSTANCE.createOptions();
        fixed.fieldApproach = FieldApproach.FIXEDNUMBER;
        // Zero components falls below the accepted range for a fixed count.
        fixed.outputDimensions = 0;
        assertThrows(ValidationException.class, () -> DimensionalityReductionTask.INSTANCE.validate(block(fixed)));

        final DimensionalityReductionOptions share = DimensionalityReductionTask.INSTANCE.createOptions();
        share.fieldApproach = FieldApproach.PERCENTAGE;
        // A share of 101 exceeds 100, the top of the percentage range.
        share.preserve = 101;
        assertThrows(ValidationException.class, () -> DimensionalityReductionTask.INSTANCE.validate(block(share)));
    }

    @Test
    void rejectsMoreComponentsThanChosenFields() {
        final DimensionalityReductionOptions options = DimensionalityReductionTask.INSTANCE.createOptions();
        options.allFields = false;
        options.fieldsToReduce.addAll(Arrays.asList("height", "weight"));
        // allFields is false, so only height and weight are counted, and three output dimensions
        // against two fields is refused.
        options.outputDimensions = 3;
        assertThrows(ValidationException.class, () -> DimensionalityReductionTask.INSTANCE.validate(block(options)));
    }

    @Test
    void keepsPartitioningOnlyForAFixedComponentCount() {
        final DimensionalityReductionOptions fixed = DimensionalityReductionTask.INSTANCE.createOptions();
        fixed.fieldApproach = FieldApproach.FIXEDNUMBER;
        fixed.partitioning.fields.add("region");
        // For a fixed count, validate returns normally and leaves the region partition in place.
        DimensionalityReductionTask.INSTANCE.validate(block(fixed));
        assertEquals(Arrays.asList("region"), fixed.partitioning.fields);

        final DimensionalityReductionOptions auto = DimensionalityReductionTask.INSTANCE.createOptions();
        auto.partitioning.fields.add("region");
        DimensionalityReductionTask.INSTANCE.validate(block(auto));
        // With the default field approach, validate empties the partitioning list instead of
        // throwing.
        assertTrue(auto.partitioning.fields.isEmpty());
    }
}
