package com.quarelia.dm._legacy;

import com.quarelia.ProjectHost;

/**
 * The state in which a {@link ModelManager} works out the types and values of its parameters: the project
 * that the model belongs to, taken when the parameter values are published.
 */
public class ModelSnapshot implements EvaluationContext {

  public ProjectHost project;

  /** The mode of the host that the snapshot was taken from. */
  public int mode;
}
