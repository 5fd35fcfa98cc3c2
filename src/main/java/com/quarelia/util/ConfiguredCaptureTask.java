/*
 * A task that asks its target to fetch the item for the argument and graphics configuration, then
 * passes the result to ensureLoaded. Any exception just ends execute.
 */
package com.quarelia.util;

import java.awt.GraphicsConfiguration;

class ConfiguredCaptureTask extends BaseTask2
{

  private ImageCache2 target;
  private Object argument;
  private GraphicsConfiguration configuration;

  ConfiguredCaptureTask(ImageCache2 target, Object argument, GraphicsConfiguration configuration)
    {
      this.target = target;
      this.argument = argument;
      this.configuration = configuration;
    }

  @Override
  public void execute()
    {
      try {
      this.target.ensureLoaded(this.target.fetch(argument, configuration));
      } catch (Exception ex) {
        // failures here are ignored
        return;
      } 
    }
}
