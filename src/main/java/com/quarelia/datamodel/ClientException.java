package com.quarelia.datamodel;

import com.quarelia.util.BaseException;

public final class ClientException extends BaseException {
  private static final long serialVersionUID = 1L;

  ClientException(String message) {
    super(message);
  }
}
