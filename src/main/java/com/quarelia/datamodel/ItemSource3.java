package com.quarelia.datamodel;

public interface ItemSource3<T extends ChartOptionsBase> {
    AbstractVallProvider<T> getItems();    
}
