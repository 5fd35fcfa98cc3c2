package com.quarelia.dm._legacy;

import com.quarelia.FieldValue;
import com.quarelia.pub.Availability;
import com.quarelia.util.Task5;

/**
 * Asks whether the source behind a record's block can still be reached, so that the question can be put with
 * the block's time limit.
 */
class AvailabilityTask extends Task5<Boolean, RuntimeException> {

    private final FingerprintRecord record;

    AvailabilityTask(FingerprintRecord record) {
        this.record = record;
    }

    @Override
    public Boolean call() {
        final BlockBase block = this.record.getNext().__block;
        if (block instanceof SourceBlock) {
            final FieldValue source = ((SourceBlock) block).source;
            return source instanceof Availability && ((Availability) source).isAvailable();
        }
        if (block instanceof ChildModelBlock) {
            return ((ChildModelBlock) block).childModel.isAnyAvailable();
        }
        return false;
    }
}
