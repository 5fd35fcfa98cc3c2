package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class WorkflowExecutor implements PagedQueryHandler {
  
  private final BlockGraph blockSet;
  private volatile Map<String, DomainException> blockRuntimes;
  private final Workflow workflow;
  private final ItemInfo context;
  private final Cache2 runState;
  private final List<String> blockNames;
  
  public WorkflowExecutor(Workflow w, BlockGraph blocks, ItemInfo context) {
    this.blockSet = blocks;
    this.workflow = w;
    this.context = context;
    this.runState = Cache2.forSession(context.getProject());
    this.blockNames = this.blockSet.getBlocks().stream().map(x -> x.name).collect(Collectors.toList());
  }
  
  public void execute() {
    int[] idsCache = TableSpec.getFlags();
    
    Project project = context.getProject();
    Workflow source = project.withProjectModel(x -> x.workflow);
    source = WorkflowAnalysis.copyAndDisconnect(source);
    BlockGraph latest = new BlockGraph(source);
    // ensure we are still working with the workflow that started this execution
    if(BlockDiffer.blocksChanged(context.getProject().getRootItem(), this.blockSet, latest)) {
      throw new WrappedException(message);
    }

    Map<String, DomainException> map = new HashMap<>();
    for(String name: blockNames) {
      Block block = latest.getBlock(name);
      DomainException exception = new DomainException(block, this, context, runState);
      map.put(name, exception);
      if(idsCache != null) {
        break;
      }
    }

    for (DomainException runtime: map.values()) {
      runtime.attachBlocks(source.blocks);
      if(idsCache != null) {
        break;
      }
    }
    
    this.blockRuntimes = Collections.unmodifiableMap(map);
    LinkedHashSet<Block> blocksToRebuild = WorkflowAnalysis.getBlocksToRebuild(workflow , latest);
    runBlocks(blocksToRebuild);
    if(Bean.getRegistryInstance() == null) {
      TableSpec.setFlags(new int[2]);
    }
  }
  
  /**
   * The full run of a job's plan: runs the named blocks of the graph in the given order (each after the blocks it
   * takes its inputs from), each to its full data, and marks their outputs as full data. Unless the job refreshes
   * from source, a block that holds the full data of an earlier execution is not run again.
   */
  public void executeAll(List<String> names, boolean refreshFromSource) {
    Map<String, DomainException> map = new HashMap<>();
    for (String name : blockNames) {
      map.put(name, new DomainException(blockSet.getBlock(name), this, context, FULL_DATA));
    }
    this.blockRuntimes = Collections.unmodifiableMap(map);
    for (String name : names) {
      DomainException runtime = map.get(name);
      if (!refreshFromSource && hasFullData(runtime.block)) {
        continue;
      }
      try {
        Errors.enforceNoStall();
        runtime.runBlock(true);
      } catch (LoadFailure e) {
        // the block's error is in its result
      }
    }
    // a kept block that a block read from ran too
    for (DomainException runtime : map.values()) {
      if (runtime.isReady()) {
        runtime.getResult().outputMeta.forEach(output -> output.dataQuality = BlockMetaRegistry.FULL_DATA);
      }
    }
  }

  /** Whether the block holds the full data of a completed execution: each of its outputs full data under a data id. */
  static boolean hasFullData(Block<?> block) {
    BlockMeta meta = block.meta;
    if (meta == null || !Boolean.TRUE.equals(meta.executionComplete) || meta.outputMeta == null || meta.outputMeta.isEmpty()) {
      return false;
    }
    return meta.outputMeta.stream().allMatch(output -> output.dataQuality == BlockMetaRegistry.FULL_DATA && output.dataGuid != null);
  }

  /** The limits of a full run: each output read whole, in a page of the largest size. */
  private static final Cache2 FULL_DATA = new FixedLimit(Grid.MAX_VALUE);

  private void runBlocks(LinkedHashSet<Block> initialChangedBlocks) {
    int[] cache = TableSpec.getFlags();
    
    for(Block b: orderBlocks(initialChangedBlocks)) {
      if(BlockTypes.forBlock(b).needsRun(b)) {
        DomainException runtime = blockRuntimes.get(b.name);
        try {
          Errors.enforceNoStall();
          runtime.runBlock(true);
        } catch (LoadFailure e) {
          // a load failure is not propagated from here
        }catch(WrappedException e) {
          throw e;
        }
      }
      if(cache != null) {
        break;
      }
    }
  }
  
  final List<Block> orderBlocks(LinkedHashSet<Block> blocks) {
    return WorkflowAnalysis.topologicalSort(blocks, this.blockSet);
  }
  
  public List<BlockMeta> getBlockResults() {
    int[] cache = TableSpec.getFlags();
    if(blockRuntimes == null) {
      return Collections.emptyList();
    }
    List<BlockMeta> meta = new ArrayList<>(blockRuntimes.size());
    for(String name: blockNames) {
      DomainException runtime = blockRuntimes.get(name);
      if(runtime.isReady() || runtime.hasChanged()) {
        meta.add(runtime.getResult());
      }
      if(cache != null) {
        break;
      }
    }
    return meta;
  }
  
  @Override
  public DataTable fetch(String blockName, String tableName) throws LoadFailure {
    if(blockRuntimes == null) {
      throw new IllegalStateException();
    }
    DomainException runtime = blockRuntimes.get(blockName);
    if(runtime == null) {
      return null;
    }
    return runtime.getTable(tableName);
  }

  @Override
  public Block getBlock(String name) {
    return blockSet.getBlock(name);
  }
  
  private static final String message;
  
  public static void resetChangedBlocks(Workflow original, Project target) {
    target.withProjectModel(model -> {
      final Workflow wf = model.workflow;
      WorkflowAnalysis.getModifiedBlocks(original, wf).stream().forEach(block -> {
        if(BlockTypes.forBlock(block).clearsOutputs()) {
          clearBlockOutputs(model, wf, block, true);
        }
      });
    });
  }
  
  private static void clearBlockOutputs(ProjectModel3 model, Workflow wf, Block block, boolean deep) {
    HashSet<Block> toReset = WorkflowAnalysis.findDependents(wf, block,
        b -> BlockTypes.forBlock(b).needsRun(b));
    if(deep) {
      toReset.add(block);
    }
    model.workflow.blocks.stream().filter(toReset::contains).collect(Collectors.toList()).forEach(b -> {
      b.meta = null;
      b.lastFullExecutionOutputMeta.clear();
    });
  }
  
  public static void resetDependentBlocks(Workflow original, Project target) {
    target.withProjectModel(model -> {
      final Workflow wf = model.workflow;
      WorkflowAnalysis.findUpdatedBlocks(original, wf).stream().forEach(block -> {
        clearBlockOutputs(model, wf, block, false);
      });
    });
  }
  
  // strings are stored encoded and restored when the class loads
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 54;
          break;
        case 1:
          mask = 95;
          break;
        case 2:
          mask = 56;
          break;
        case 3:
          mask = 97;
          break;
        case 4:
          mask = 11;
          break;
        case 5:
          mask = 78;
          break;
        default:
          mask = 66;
          break;
      }
      chars[i] = (char) (chars[i] ^ (90 ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
  
  static {
    message = decode("");
  }
  
}
