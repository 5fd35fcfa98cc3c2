/*
 * Base setup step that calls run() from its constructor, before subclass initialization.
 */
package com.quarelia.datamodel;

public abstract class AbstractSetup implements SetupStep {

   public AbstractMatrix settings;

   public AbstractSetup() {
      this.run();
   }

}
