/*
 * A project problem that carries a ChangeResult, never blocks and is reported as local. The
 * deprecated constructor uses ChangeResult.deleted().
 */
package com.quarelia;

public class NamedSettings extends ProjectProblem {

  public final ChangeResult settings;

  @Deprecated
  public NamedSettings(Project project) {
    this(project, ChangeResult.deleted());
  }

  public NamedSettings(Project project, ChangeResult value) {
    super(project, defaultIdentities());
    this.settings = value;
  }

  @Override
  public boolean isBlocking() {
    return false;
  }

  @Override
  public boolean isLocal() {
    return true;
  }

  static {
    // names is still null when this runs, so it starts as a five-element array of nulls.
    if (getNames() == null) {
      setNames(new String[5]);
    }
  }

  public static void setNames(String[] names) {
    NamedSettings.names = names;
  }

  public static String[] getNames() {
    return names;
  }

  private static String[] names;

}
