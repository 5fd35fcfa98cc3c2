package com.quarelia.datamodel;

import com.quarelia.LicenceFeatures;

import java.util.Collections;
import java.util.List;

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

  /** A reader that names no title of its own is known by its label. */
  @Override
  public String getTitle() {
    return getLabel();
  }

  /** A reader that names no category of its own is listed under its label. */
  @Override
  public String getCategory() {
    return getLabel();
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

  /** Whether the block can be used with the given options; a reader that depends on them overrides it. */
  public boolean isEnabledFor(OPTIONS options) {
    return true;
  }

  /** How the requests that the block sends out are retried; readers that send none keep the default. */
  public com.quarelia.RetryPolicy getExecutor(Block<OPTIONS> block) {
    return SessionFactory.defaultRetryPolicy();
  }

  /** Another name under which the block is known; a reader without one gives null. */
  public String getAlias() {
    return null;
  }

  /** Notes shown with the block's description; a reader with none gives an empty list. */
  public List<String> getNotes() {
    return Collections.emptyList();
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
