/*
 * A Provider that exposes an AttachedView handle and restates equality as part of its contract.
 */
package com.quarelia.util;

import com.quarelia.bean.Provider;

public interface Handled extends Provider {
   AttachedView getHandle();

   @Override
   int hashCode();

   @Override
   boolean equals(Object other);
}
