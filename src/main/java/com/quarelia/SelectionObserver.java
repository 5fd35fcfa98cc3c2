package com.quarelia;

public interface SelectionObserver {

    public void addObserver(ComponentNode constraint);

    public void removeObserver(ComponentNode constraint);

}
