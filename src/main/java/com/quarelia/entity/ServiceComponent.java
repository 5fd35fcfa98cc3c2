/*
 * Contract for named components that expose a Log4j logger and have an optional no-op init hook.
 */
package com.quarelia.entity;

import org.apache.logging.log4j.Logger;

public interface ServiceComponent {
   default void init() {
   }

   String getName();

   Logger getLogger();
}
