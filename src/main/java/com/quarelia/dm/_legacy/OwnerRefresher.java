/*
 * Runnable that calls fireParametersChangedAll on the owner with an array of all its current
 * parameter names.
 */
package com.quarelia.dm._legacy;

class OwnerRefresher implements Runnable
{
    final ModelManager owner;

  OwnerRefresher(ModelManager owner) {
    this.owner = owner;
  }

  @Override
  public void run()
      {
          owner.fireParametersChangedAll( owner.getParameterNames().toArray(new String[0]));
      }
}
