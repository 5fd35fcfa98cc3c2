/*
 * Hands out an AbstractVallProvider typed by the chart options type T.
 */
package com.quarelia.datamodel;

import com.quarelia.ChartOptionsBase;

public interface ItemSource3<T extends ChartOptionsBase> {
    AbstractVallProvider<T> getItems();    
}
