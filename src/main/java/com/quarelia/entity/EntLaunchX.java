package com.quarelia.entity;

/**
 * Command-line entry point that starts {@link OmniscopeEvo}.
 */
public class EntLaunchX {

  public static void main(String[] args) {
    com.quarelia.WorkspacePaths.init(args);
    OmniscopeEvo.main(args);
  }
}
