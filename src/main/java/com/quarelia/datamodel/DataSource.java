package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.FileLocationOptions2;
import com.quarelia.util.UserException;

/** Implemented by objects that evaluate to a FileLocationOptions2. */
public interface DataSource {
  public FileLocationOptions2 evaluate() throws UserException;

  public BlockEntry getOptions();
}
