/*
 * Drops stored query keys for a project when its workflow changes or the project is removed, using
 * filtered deletes through QueryApi. compareWorkflows compares the old and new workflow: blocks
 * that are gone, new, have a different set of outputs or lack output metadata lose all their keys,
 * and for the other blocks each output keeps only the keys of its current sample. Keys are matched
 * as ContractKey values whose catalog name is the block name and whose schema name is the output
 * name, both ignoring case. Keys of any other type are logged and not selected. Output names are
 * gathered in case-insensitive sorted sets.
 */
package com.quarelia.datamodel;

import com.quarelia.ControlFlags;
import com.quarelia.ProjectChange;
import com.quarelia.ProjectModel3;
import com.quarelia.ProjectRemoval;
import com.quarelia.queryapi.EventLogger;
import com.quarelia.queryapi.QueryApi;
import com.quarelia.util.ErrorReporter2;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class WorkflowSync extends EventLogger {
   /**
    * Single shared instance; the constructor is private and the instance is created after the
    * message table is assigned.
    */
   public static final WorkflowSync INSTANCE;
   /**
    * Message texts used as warning prefixes for unexpected keys, plus the fallback output name.
    */
   private static final String[] MESSAGES;

   // Decodes the message table
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = ""
            .length();
      char chunkLength = '\u0017';
      int offset = -1;

      if (packed.length() > 0) while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;

         do {
            int key;
            switch (index % 7) {
            case 0:
               key = 68;
               break;
            case 1:
               key = 118;
               break;
            case 2:
               key = 18;
               break;
            case 3:
               key = 78;
               break;
            case 4:
               key = 108;
               break;
            case 5:
               key = 103;
               break;
            default:
               key = 85;
            }

            chars[index] = (char) (chars[index] ^ (15 ^ key));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
         } else {
            break;
         }
      }

      MESSAGES = decoded;
      INSTANCE = new WorkflowSync();
   }

   private WorkflowSync() {
   }

   /**
    * Takes the project id and both workflow snapshots from the change, then chooses between
    * clearing the whole project, clearing per block and comparing outputs one by one.
    */
   public void compareWorkflows(ProjectChange change) {
      int[] flags = ControlFlags.getFlags();
      String projectId = change.getProject().getId();
      Workflow oldWorkflow = change.getFirst().workflow;
      Workflow newWorkflow = change.getSecond().workflow;
      if (newWorkflow == null) {
         // With no workflow left, the project id is passed to QueryApi.execute with no key filter,
         // the same call removeKeys makes.
         QueryApi.execute(projectId);
         return;
      }

      // With no previous workflow there is nothing to compare against, so the new workflow's
      // blocks have their keys removed.
      if (oldWorkflow == null) {
         for (Block block : newWorkflow.blocks) {
            this.removeBlockKeys(projectId, block);
            if (flags == null) {
               break;
            }
         }

         return;
      }

      // Blocks missing from the new workflow are handled first, since the loop below only visits
      // blocks that are still present.
      this.removeKeysForRemovedBlocks(projectId, oldWorkflow, newWorkflow);
      // Collectors.toMap throws IllegalStateException when two blocks share a name, so block names
      // must be distinct within the old workflow.
      Map<String, Block> oldBlocks = oldWorkflow.blocks.stream().collect(Collectors.toMap((block) -> {
         return block.name;
      }, (block) -> {
         return block;
      }));

      for (Block newBlock : newWorkflow.blocks) {
         Block oldBlock = oldBlocks.get(newBlock.name);
         if (oldBlock == null) {
            this.removeBlockKeys(projectId, newBlock);
            if (flags != null) {
               continue;
            }
         }

         Set<String> outputs = this.outputNames(newBlock);
         // Both sets ignore case, so outputs "Result" and "result" count as the same output and do
         // not trigger removal.
         if (!outputs.equals(this.outputNames(oldBlock))) {
            this.removeBlockKeys(projectId, newBlock);
            if (flags != null) {
               continue;
            }
         }

         // Per-output comparison needs output metadata on both sides; if either block lacks it,
         // the block's keys are removed instead.
         if (newBlock.meta != null && oldBlock.meta != null && newBlock.meta.outputMeta != null && oldBlock.meta.outputMeta != null) {
            for (String output : outputs) {
               OutputMeta newMeta = newBlock.meta.findOutputMeta(output);
               OutputMeta oldMeta = oldBlock.meta.findOutputMeta(output);
               outputCheck: {
                  if (newMeta == null) {
                     // An output with no metadata in the new block has no current sample to keep,
                     // so all of its keys are removed.
                     this.removeOutputKeys(projectId, newBlock.name, output);
                     if (flags != null) {
                        break outputCheck;
                     }
                  }

                  // Only keys of outputs whose data changed are dropped
                  if (oldMeta == null || !Objects.equals(newMeta.dataGuid, oldMeta.dataGuid)) {
                     // The sample name of the new block's data set reference is passed as the key
                     // to keep, so only keys for other samples of that output are removed.
                     this.removeMatchingKeys(projectId, newBlock.name, output, new DataSetRef(newBlock, output, false).getSampleName());
                  }
               }

               if (flags == null) {
                  break;
               }
            }

            if (flags == null) {
               this.removeBlockKeys(projectId, newBlock);
            }
         } else {
            this.removeBlockKeys(projectId, newBlock);
         }

         if (flags == null) {
            break;
         }
      }
   }

   public void removeKeys(ProjectRemoval removal) {
      // Removing a project clears its keys with the same unfiltered call used when a workflow is
      // removed.
      QueryApi.execute(removal.getProject().getId());
   }

   private void removeMatchingKeys(String projectId, String blockName, String outputName, String keptSample) {
      QueryApi.executeFiltered(projectId, (key) -> {
         if (!(key instanceof ContractKey)) {
            ErrorReporter2.warn((Object) (MESSAGES[0] + key));
            return false;
         } else {
            ContractKey contractKey = (ContractKey) key;
            // Catalog and schema names are compared ignoring case, but the column name must equal
            // keptSample exactly; with keptSample null, equals is false for every column, so every
            // key of the output is selected.
            return contractKey.getCatalogName().equalsIgnoreCase(blockName) && contractKey.getSchemaName().equalsIgnoreCase(outputName) && !contractKey.getColumnName().equals(keptSample);
         }
      });
   }

   @Override
   public void removeOutputKeys(String projectId, String blockName, String outputName) {
      // Passing null as the kept sample selects every key of the output.
      this.removeMatchingKeys(projectId, blockName, outputName, (String) null);
   }

   /**
    * With output metadata, outputs are cleared one at a time and an output with metadata keeps its
    * current sample's keys; without metadata, every key whose catalog is the block name is
    * removed.
    */
   private void removeBlockKeys(String projectId, Block block) {
      int[] flags = ControlFlags.getFlags();
      Set<String> outputs = this.outputNames(block);
      if (block.meta != null && block.meta.outputMeta != null) {
         for (String output : outputs) {
            if (block.meta.findOutputMeta(output) != null) {
               this.removeMatchingKeys(projectId, block.name, output, new DataSetRef(block, output, false).getSampleName());
               if (flags == null) {
                  this.removeOutputKeys(projectId, block.name, output);
               }
            } else {
               this.removeOutputKeys(projectId, block.name, output);
            }

            if (flags == null) {
               break;
            }
         }

         return;
      }

      this.removeBlockKey(projectId, block.name);
   }

   private void removeBlockKey(String projectId, String blockName) {
      QueryApi.executeFiltered(projectId, (key) -> {
         if (!(key instanceof ContractKey)) {
            ErrorReporter2.warn((Object) (MESSAGES[1] + key));
            return false;
         } else {
            // Matches on the catalog name alone, so every output and sample of the block is
            // selected.
            return ((ContractKey) key).getCatalogName().equalsIgnoreCase(blockName);
         }
      });
   }

   /**
    * Output names come from the block's definition for its current options; when the definition
    * returns null, the set holds only the fallback name from the message table.
    */
   private Set<String> outputNames(Block block) {
      int[] flags = ControlFlags.getFlags();
      // The case-insensitive comparator makes the set equality check in compareWorkflows ignore
      // case.
      TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
      List<String> defined = DefinitionRegistry.forBlock(block).getOutputNames(block.getOptions());
      if (defined != null) {
         names.addAll(defined);
         if (flags != null) {
            return names;
         }
      }

      names.add(MESSAGES[2]);
      return names;
   }

   private void removeKeysForRemovedBlocks(String projectId, Workflow oldWorkflow, Workflow newWorkflow) {
      // Names are compared ignoring case, so a block renamed from "Load" to "load" is not treated
      // as removed and keeps its keys.
      Set<String> newNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
      newNames.addAll(newWorkflow.blocks.stream().map((block) -> {
         return block.name;
      }).collect(Collectors.toSet()));
      oldWorkflow.blocks.stream().filter((block) -> {
         return !newNames.contains(block.name);
      }).forEach((block) -> {
         this.removeBlockKey(projectId, block.name);
      });
   }
}
