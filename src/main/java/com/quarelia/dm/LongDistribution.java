/*
 * Base for distributions over Long values, whose descriptor always reports DataType2.LONG.
 */
package com.quarelia.dm;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.datamodel.AbstractDistribution;
import com.quarelia.datamodel.TrackedRandom;

public abstract class LongDistribution extends AbstractDistribution<Long> {
    
    public  LongDistribution (TrackedRandom random) {
        super(random);
    }
    
    @Override
    public DataType2 descriptor () {
        return DataType2.LONG;
    }
}
