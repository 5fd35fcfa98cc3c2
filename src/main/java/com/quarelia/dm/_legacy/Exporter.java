/*
 * Declares an exporter that prompts the user through a parent component, writes resources in a
 * chosen charset and attaches to a worker host.
 */
package com.quarelia.dm._legacy;

import com.quarelia.PromptException;
import com.quarelia.Resource2;

import java.awt.Component;
import java.nio.charset.Charset;

public abstract interface Exporter
{
  public abstract void prompt(Component parent)
    throws PromptException;

  public abstract void reset();

  public abstract void write(Resource2 resource, Charset charset);

  public abstract void attach(WorkerHost host);

  public abstract void flush();
}
