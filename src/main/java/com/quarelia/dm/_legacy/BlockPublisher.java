/*
 * Maintains an ordered set of publish jobs, one per publish block in the workspace store whose
 * single input qualifies, and hands them to worker threads started in the constructor. refresh
 * rebuilds that set from the store under the object's monitor, reusing runs whose key is unchanged
 * and cancelling the rest, then wakes any thread blocked in takeNext. An outcome passed to
 * reportFailure is scheduled on the host as a CompletionTask, and complete writes an outcome into
 * the block's PublishBlock state. Any entry point that finds the weakly held host gone calls stop,
 * which cancels and clears all jobs and wakes waiting threads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.CacheListener;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.TrackedWeakReference;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class BlockPublisher {
   /**
    * Weak hold on the host; every reader treats a null result as the host having gone away and
    * calls stop.
    */
   final TrackedWeakReference<WorkspaceHost> contextHolder;
   /**
    * Once set, takeNext returns null and complete ignores outcomes; nothing in this class clears
    * it again.
    */
   boolean stopped = false;
   /**
    * Insertion order decides which job takeNext returns first, so the order refresh builds
    * matters; read and written under this object's monitor.
    */
   private final LinkedHashMap<BlockKey, PublishingBlockRun> pendingJobs = new LinkedHashMap<>();
   private static String[] debugTags = null;
   /**
    * Prepended to the block's publish name when complete reports a throwable that is not an
    * Exception.
    */
   private static final String logPrefix;

   static {
      if(getDebugTags() != null) {
         setDebugTags(new String[1]);
      }

      // XOR-decodes the encoded literal
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0) do {
         int mask;
         // The XOR key cycles through seven values by character position, each combined with 78
         // before it is applied.
         switch(i % 7) {
         case 0:
            mask = 66;
            break;
         case 1:
            mask = 76;
            break;
         case 2:
            mask = 32;
            break;
         case 3:
            mask = 82;
            break;
         case 4:
            mask = 1;
            break;
         case 5:
            mask = 43;
            break;
         default:
            mask = 56;
         }

         chars[i] = (char)(chars[i] ^ (78 ^ mask));
         ++i;
      } while(i < chars.length);

      logPrefix = (new String(chars)).intern();
   }

   public BlockPublisher(WorkspaceHost context) {
      String[] tags = getDebugTags();
      this.contextHolder = new PublisherHostReference(this, context);

      // One WorkerThread per reported processor, each given this publisher, its index and the
      // host.
      for(int i = 0; i < ThreadUtil.getProcessorCount(); ++i) {
         (new WorkerThread(this, i, context)).start();
         if(tags != null) {
            break;
         }
      }
   }

   public void refresh() {
      String[] tags = getDebugTags();
      ArrayList<ModelNode> blocks = new ArrayList<>();
      synchronized(this) {
         // The old jobs are snapshotted and the live map emptied, so any run not claimed by a
         // current node below stays in the snapshot as a leftover.
         LinkedHashMap<BlockKey,PublishingBlockRun> queued = new LinkedHashMap<>(this.pendingJobs);
         this.pendingJobs.clear();
         WorkspaceHost context = this.contextHolder.get();
         if(context == null) {
            this.stop();
            return;
         }

         ArrayList<PublishingBlockRun> queue = new ArrayList<>();
         // With publishing disabled no node is examined, so pendingJobs stays empty and every
         // previous run is handled as a leftover.
         boolean paused = !context.getPublisher().getSettings().isEnabled();
         if(!paused) {
            for(ModelNode node : context.getStore().getNodes()) {
               // createKey yields null for nodes that are not publish blocks, lack exactly one
               // input, or should not publish; those nodes get no job.
               BlockKey key = this.createKey(node);
               if(key == null) {
                  continue;
               }

               // An existing run is reused only when an equal key was queued before; otherwise a
               // fresh run is built for the new key.
               PublishingBlockRun run = queued.remove(key);
               compare: {
                  if(run == null) {
                     run = new PublishingBlockRun(key);
                     if(tags == null) {
                        break compare;
                     }
                  }

                  // the comparison result is not used
                  DataFingerprint.areEquivalent(key.fingerprintOfInputAtStart, run.block.fingerprintOfInputAtStart, run.block.blueprintOfInput);
               }

               // Runs whose copied block was already marked published go to the front, the rest to
               // the back: nodes A (not published), B (published), C (not published) give the
               // order B, A, C.
               if(run.block.publishBlock.published) {
                  queue.add(0, run);
                  if(tags != null) {
                     queue.add(run);
                  }
               } else {
                  queue.add(run);
               }

               // createKey returned a key only for PublishBlock state, so the cast holds; each
               // node is marked dirty once and collected for notification outside the lock.
               PublishBlock dataBlock = (PublishBlock)node.getState();
               if(!dataBlock.dirty) {
                  dataBlock.dirty = true;
                  blocks.add(node);
               }
               if(tags != null) {
                  break;
               }
            }
         }

         for(PublishingBlockRun run : queue) {
            this.pendingJobs.put(run.block, run);
            if(tags != null) {
               break;
            }
         }

         // A finished leftover is put back and marked cancelled, so getResult still finds it while
         // takeNext skips it; an unfinished leftover is cancelled and dropped.
         for(PublishingBlockRun leftover : queued.values()) {
            if(leftover.finished) {
               this.pendingJobs.put(leftover.block, leftover);
               leftover.markCancelled(this);
               if(tags != null) {
                  leftover.cancel(this);
               }
            } else {
               leftover.cancel(this);
            }

            if(tags != null) {
               break;
            }
         }

         // Wakes threads blocked in takeNext's wait so they see the new jobs.
         this.notifyAll();
      }

      // Notifications are sent after leaving the monitor, so listeners run without holding this
      // publisher's lock.
      for(ModelNode changed : blocks) {
         changed.notifyStateChanged();
         if(tags != null) {
            break;
         }
      }

   }

   /**
    * Builds the identity of a job: publish name, a copy of the block, a data model of the input
    * node, the input blueprint and the input fingerprint, which is null when the input has no data
    * summary.
    */
   private synchronized BlockKey createKey(ModelNode block) {
      WorkspaceHost ctx = this.contextHolder.get();
      if(ctx == null) {
         this.stop();
         return null;
      } else if(!(block.getState() instanceof PublishBlock)) {
         return null;
      } else {
         PublishBlock publish = (PublishBlock)block.getState();
         ModelNode[] inputBlocks = block.getInputs();
         if(inputBlocks.length == 1 && inputBlocks[0] != null) {
            BlockBlueprint blueprint = inputBlocks[0].getTree();
            DataPreview inputData = inputBlocks[0].getState().getDataSummary();
            DataFingerprint fingerprint = inputData == null?null:inputData.fingerprint;
            if(!publish.shouldPublish(blueprint, fingerprint)) {
               return null;
            } else {
               DataModel model = ctx.getStore().createModelFromNode(inputBlocks[0]);
               return new BlockKey(publish.name, (PublishBlock)publish.copyBlock(), model, blueprint, fingerprint);
            }
         } else {
            return null;
         }
      }
   }

   /**
    * Does not touch job state on the calling thread; the outcome is queued on the host with
    * runWhenReady, or the publisher stops if the host is gone.
    */
   public void reportFailure(PublishingBlockRun run, Throwable throwable, CacheListener[] outputTasks, DataFingerprint fingerprintAtLastProduction) {
      WorkspaceHost context = this.contextHolder.get();
      if(context == null) {
         this.stop();
      } else {
         context.runWhenReady(new CompletionTask(this, run, throwable, outputTasks, fingerprintAtLastProduction));
      }

   }

   /**
    * Applies a run's outcome, as reached through the host's queued task.
    */
   synchronized final void complete(PublishingBlockRun run, Throwable exception, CacheListener[] outputTasks, DataFingerprint fingerprintAtLastProduction) {
      String[] tags = getDebugTags();
      WorkspaceHost ctx = this.contextHolder.get();
      if(ctx == null) {
         this.stop();
      } else if(!this.stopped) {
         // Removed before the node lookup, so the job leaves the queue even when its node no
         // longer exists.
         this.pendingJobs.remove(run.block);
         ModelNode block = ctx.getStore().getNodeByName(run.block.blockName);
         if(block == null) {
            return;
         }

         PublishBlock publish = (PublishBlock)block.getState();
         update: if(!run.cancelled) {
            BlockKey key = this.createKey(block);
            // The key is recomputed from the node's present state; if it no longer equals the
            // run's key the outcome is not recorded, but the flags below are still reset.
            if(key != null && ValueUtils.equalObjects(run.block, key)) {
               publish.pendingTasks = outputTasks;
               if(exception == null) {
                  publish.lastException = null;
                  publish.lastPublishTime = System.currentTimeMillis();
                  // The stored md5 is null when the run's key had no input blueprint.
                  publish.blueprintMd5OfInputAtLastProduction = run.block.blueprintOfInput == null?null:run.block.blueprintOfInput.getMd5();
                  publish.fingerprintAtLastProduction = fingerprintAtLastProduction;
                  if(tags == null) {
                     break update;
                  }
               }

               // A Throwable that is not an Exception, such as an Error, falls through:
               // lastException is cleared and the throwable is reported under logPrefix plus the
               // block name.
               if(exception instanceof Exception) {
                  publish.lastException = (Exception)exception;
                  if(tags == null) {
                     break update;
                  }
               }

               publish.lastException = null;
               if(exception != null) {
                  String logSrc = run.block.publishBlock.name;
                  ErrorReporter2.report((Object)(logPrefix + logSrc), exception);
               }
            }
         }

         // Reached for cancelled, mismatched and recorded runs alike; clearing dirty lets the next
         // refresh mark the block and notify again.
         publish.published = false;
         publish.suspended = false;
         publish.dirty = false;
         block.notifyStateChanged();
      }
   }

   /**
    * Returns the first unfinished run in queue order without removing it, waits on the monitor
    * while none exists, and returns null once stopped; an interrupt during wait propagates.
    */
   synchronized PublishingBlockRun takeNext() throws InterruptedException {
      String[] tags = getDebugTags();
      while(!this.stopped) {
         for(PublishingBlockRun pending : this.pendingJobs.values()) {
            if(!pending.finished) {
               return pending;
            }

            if(tags != null) {
               break;
            }
         }

         this.wait();
         if(tags != null) {
            return null;
         }
      }

      return null;
   }

   /**
    * Sets the flag before waking waiters so threads leaving takeNext's wait end their loop; every
    * queued run is cancelled before the map is cleared.
    */
   public synchronized void stop() {
      String[] tags = getDebugTags();
      this.stopped = true;
      this.notifyAll();

      for(PublishingBlockRun run : this.pendingJobs.values()) {
         run.cancel(this);
         if(tags != null) {
            break;
         }
      }

      this.pendingJobs.clear();
   }

   /**
    * Looks up the job stored under a key equal to the node's current one; yields null when
    * createKey gives null or no job matches.
    */
   public TaskNode getResult(ModelNode block) {
      BlockKey key = this.createKey(block);
      PublishingBlockRun job = this.pendingJobs.get(key);
      // blockFolder is the task exposed to callers such as getTask.
      return job == null?null:job.blockFolder;
   }

   /** The task of the block that the given controller shows, while it is being published; null when it is not (see {@link #getResult}). */
   public TaskNode getTask(NodeController controller) {
      return getResult(controller.view.getNode());
   }

   /** The open document of the workspace that the publisher publishes for, or null once the workspace is gone. */
   public com.quarelia.pub.EditorFactory getEditorFactory() {
      final WorkspaceHost context = this.contextHolder.get();
      return context == null ? null : context.getPublisher();
   }

   public static void setDebugTags(String[] tags) {
	   debugTags = tags;
   }

   public static String[] getDebugTags() {
	   return debugTags;
   }

}
