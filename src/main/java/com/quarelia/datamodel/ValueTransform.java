package com.quarelia.datamodel;

public interface ValueTransform {
  ErrorSample transform(ErrorSample value);

  void reset();
}
