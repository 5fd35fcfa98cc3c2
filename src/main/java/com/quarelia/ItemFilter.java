package com.quarelia;

public interface ItemFilter {
    
    public boolean accepts(ChangeEvent3 change);
    
}
