/*
 * Adapter step whose only behaviour of its own is to supply a DefaultValueAdapter. All state,
 * copying and assignment come from AdapterStep.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.DefaultValueAdapter;
import com.quarelia.util.ValueAdapter;

public class StepAdapter extends AdapterStep<StepAdapter> {

    public StepAdapter() {
    }

    @Override
    protected ValueAdapter createAdapter() {
        // Returns a fresh adapter on every call.
        return new DefaultValueAdapter();
    }

    public StepAdapter(final StepAdapter copyFrom, final CopyMarker marker) {
        super(copyFrom, null);
    }

    @BeanGenerated
    protected void assignFrom(final StepAdapter copyFrom) {
        super.assignFrom(copyFrom);
    }

    @Override
    @BeanGenerated
    public Bean copyBean() {
        return new StepAdapter(this, null);
    }
}
