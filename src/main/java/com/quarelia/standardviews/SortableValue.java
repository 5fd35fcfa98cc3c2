package com.quarelia.standardviews;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.Matcher2;
import com.quarelia.util.PointHandler;

/** Aggregates {@link PointHandler}, {@link BeanSerializer}, {@link Matcher2}, {@link Comparable} */
public interface SortableValue  extends PointHandler, BeanSerializer, Matcher2, Comparable {
}
