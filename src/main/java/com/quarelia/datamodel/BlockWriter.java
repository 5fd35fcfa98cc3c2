/*
 * Delivers execution results to block definitions that are EventRouter instances, and silently
 * skips any other target. writeBlock wraps a full execution and dispatches it to the given target.
 * writeFields wraps a preview built from a table spec and dispatches it to the definition that
 * DefinitionRegistry returns for the source block. Both methods synchronize on the class, so
 * writes from the two paths never overlap.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ReflectiveBean;

public final class BlockWriter {

   /**
    * Writes the results of a full execution of the named block to the target, when the target accepts them.
    */
   public static synchronized <T extends TaskMarker> void writeBlock(
         BlockDefinition target,
         ViewConfigContainer owner,
         String blockName,
         ReflectiveBean optionsUsed,
         T optionsCurrent,
         OutputMeta meta)
   {
      OperationException.getCurrent();

      // The holder is built before the writability check, so it is created even when the target is
      // then rejected.
      final ExecutionResultHolder results = ExecutionResultHolder.forFullExecution(blockName, optionsUsed, optionsCurrent, meta);
      if (!isWritable(target)) {
         return;
      }
      EventRouter bindings = (EventRouter) target;
      bindings.dispatch(results, owner, target);
      // The current operation is reset to an empty value only when no registry instance exists.
      if (Bean.getRegistryInstance() == null) {
         OperationException.setCurrent("");
      }
   }

   public static synchronized void writeFields(Block<?> source, ViewConfigContainer owner, TableSpec tableSpec, boolean providesFieldsOnly) {
      // With no table spec or no fields there is nothing to preview, so no holder is built.
      if (tableSpec == null || tableSpec.table.fields == null) {
         return;
      }
      final ExecutionResultHolder results = ExecutionResultHolder.forPreview(
            source.name, source.getOptions(), tableSpec.table, providesFieldsOnly);
      if (!isWritable(DefinitionRegistry.lookup(source))) {
         return;
      }
      EventRouter bindings = (EventRouter)DefinitionRegistry.lookup(source);
      bindings.dispatch(results, owner, DefinitionRegistry.lookup(source));
   }

   /**
    * True only for a non-null target that is an EventRouter, which makes the casts in both callers
    * valid.
    */
   private static boolean isWritable(BlockDefinition target) {
      return target != null && target instanceof EventRouter;
   }

}
