package com.quarelia;

/**
 * Plain holder whose getters return the fields in declared order, so getKey yields description and
 * getDescription yields alias.
 */
public class NamedOption2 implements LabeledItem2 {

  public String value;
  public String key;
  public String description;
  public String alias;
  
  @Override
  public String getTitle() {
    return value;
  }

  @Override
  public String getSubtitle() {
    return key;
  }
  
  @Override
  public String getKey() {
    return description;
  }
  
  @Override
  public String getDescription() {
    return alias;
  }
  
}
