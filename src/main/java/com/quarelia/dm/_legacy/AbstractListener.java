/*
 * No-op adapter for TagChangeListener: each of the twelve callbacks below takes a ModelChangeEvent
 * and does nothing, so a subclass such as DelegatingListener overrides only the callbacks it
 * reacts to and inherits empty bodies for the rest.
 */
package com.quarelia.dm._legacy;

/**
 * Declared abstract although every method has a body, so it cannot be instantiated directly and
 * serves only as a base class.
 */
public abstract class AbstractListener implements TagChangeListener {
  
    @Override
    public void handleChanged( ModelChangeEvent event) { 
    } 
 
    @Override
    public void handleNodesChanged( ModelChangeEvent event) { 
    } 
 
    @Override
    public void handleAdded( ModelChangeEvent event) { 
    } 
 
    @Override
    public void handleRemoved( ModelChangeEvent event) { 
    } 
 
    @Override
    public void handleNodeChanged( ModelChangeEvent event) { 
    } 
 
    @Override
    public void handleStale( ModelChangeEvent event) { 
    } 
 
    @Override
    public void handleReordered( ModelChangeEvent event) { 
    } 
 
    @Override
    public void handleSelected( ModelChangeEvent event) { 
    } 
 
    @Override
    public void handleUpdated( ModelChangeEvent event) { 
    } 
 
    @Override
    public void handleRebuilt( ModelChangeEvent event) { 
    } 
 
    @Override
    public void handleParametersChanged( ModelChangeEvent event) { 
    } 
 
    @Override
    public void handleRecalculated( ModelChangeEvent event) { 
    } 
}
