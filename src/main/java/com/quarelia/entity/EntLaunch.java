package com.quarelia.entity;

/**
 * Command-line entry point that starts {@link OmniscopeClassicServer}.
 */
public class EntLaunch {

  public static void main(String[] args) {
    com.quarelia.WorkspacePaths.init(args);
    OmniscopeClassicServer.main(args);
  }
}
