package com.quarelia.dm._legacy;

public abstract class AbstractListener implements ModelChangeListener {
  
    @Override
    public void modelChanged( ModelChangeEvent event) { 
    } 
 
    @Override
    public void fieldsChanged( ModelChangeEvent event) { 
    } 
 
    @Override
    public void fieldAdded( ModelChangeEvent event) { 
    } 
 
    @Override
    public void fieldRemoved( ModelChangeEvent event) { 
    } 
 
    @Override
    public void fieldRenamed( ModelChangeEvent event) { 
    } 
 
    @Override
    public void filterChanged( ModelChangeEvent event) { 
    } 
 
    @Override
    public void sortChanged( ModelChangeEvent event) { 
    } 
 
    @Override
    public void selectionChanged( ModelChangeEvent event) { 
    } 
 
    @Override
    public void dataLoaded( ModelChangeEvent event) { 
    } 
 
    @Override
    public void structureChanged( ModelChangeEvent event) { 
    } 
 
    @Override
    public void labelsChanged( ModelChangeEvent event) { 
    } 
 
    @Override
    public void formatChanged( ModelChangeEvent event) { 
    } 
}
