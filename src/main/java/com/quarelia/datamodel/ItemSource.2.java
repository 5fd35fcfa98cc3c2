package com.quarelia.datamodel;

public interface ItemSource<T extends ChartOptionsBase> {
    AbstractVallProvider<T> getItems();    
}
