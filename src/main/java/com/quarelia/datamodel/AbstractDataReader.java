package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;

public abstract class AbstractDataReader<OPTIONS extends BlockOptions> extends BlockDefinition<OPTIONS> {

  private static String currentKey;

  static {
    if (getKey() != null) {
      setKey("");
    }
  }

  public String getLabel() {
    return BlockLabels.READER;
  }

  @Override
  public int getMinInputs() {
    return 1;
  }

  @Override
  public int getMaxInputs() {
    return 1;
  }

  public Diagnostics2<OPTIONS, ?> createView() {
    return createBuilder();
  }

  protected AbstractOperationConverter<OPTIONS, ?> createBuilder() {
    return null;
  }

  public boolean isSupported() {
    return true;
  }

  @Override
  public boolean isAvailable(LicenceFeatures accessContext) {
    return true;
  }

  public static void setKey(String key) {
    AbstractDataReader.currentKey = key;
  }

  public static String getKey() {
    return AbstractDataReader.currentKey;
  }

}
