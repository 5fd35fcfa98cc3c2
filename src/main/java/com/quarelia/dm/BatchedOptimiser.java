package com.quarelia.dm;

import com.quarelia.bean.Bean;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import com.quarelia.datamodel.KrigingSampler;
import com.quarelia.datamodel.OptimisationProblem;
import com.quarelia.datamodel.Provider;
import com.quarelia.datamodel.QueuedCompletionService;
import com.quarelia.datamodel.ValueTask;

public class BatchedOptimiser<ParameterType extends Number & Comparable, Optimisation extends Estimate & Provider<ParameterType>>
        extends AbstractOptimiser<ParameterType, Optimisation> {

    private final KrigingSampler evaluator;

    private static final int BATCH_SIZE = 24; // The number of values to evaluate at once

    private List<ParameterType> batch = Collections.EMPTY_LIST;

    private final AtomicInteger remaining = new AtomicInteger(BATCH_SIZE);

    private boolean batching = false;
    
    private boolean done = false;

    private Optimisation current;

    private AtomicInteger activeCount = new AtomicInteger();

    // We need a new CompletionService based on the new ExecutorService
    protected QueuedCompletionService<Optimisation> executor2;

    private static final String[] STRINGS;

    // Decodes the class's string constants
    static {
        String[] strings = new String[2];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        int segmentLength = 18;
        int offset = -1;
        if (encoded.length() > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 24;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 49;
                        break;
                    case 4:
                        key = 111;
                        break;
                    case 5:
                        key = 105;
                        break;
                    default:
                        key = 20;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (56 ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset >= length)
                break;
            segmentLength = encoded.charAt(offset);
        }
        STRINGS = strings;
    }
    
    @SuppressWarnings("LeakingThisInConstructor")
    public <DataType> BatchedOptimiser(OptimisationProblem<Optimisation, DataType, ParameterType> problem,
            ParameterType min, ParameterType max, ParameterType resolution) {
        super(problem, min, max, resolution, new KrigingSampler(ThreadUtil.getProcessorCount(), problem.getProblem(), min, max, resolution));
        boolean flag = AbstractOptimiser.isProduction();
        this.evaluator = (KrigingSampler) source;
        executor = ThreadUtil.newProcessorPool(STRINGS[1], STRINGS[0]);
        super.setExecutor(executor);
        executor2 = new QueuedCompletionService<>(executor);
        if (!flag)
            Bean.check(new String[5]);
    }

    @Override
    protected boolean hasMore () {
        // Stop evaluating if we've gathered a min number of results
        // or if we've run out
        if (batching && batch.size() > 0)
            return batch.size() > 0;
        // Otherwise we could be in initialisation at which time
        // the super-class will do its own thing
        return super.hasMore();
    }

    @Override
    protected ParameterType nextValue () throws InterruptedException {
        if (batching && batch.size() > 0) {
            // We have a batch evaluate the next value in the batch
            return batch.remove(0);
        } else 
            // Otherwise just use the super-class's method
            return super.nextValue();
    }
    
    @Override
    protected boolean hasPending () {
        if (batching) {
            return activeCount.get() > 0;
        } else 
            return super.hasPending();
    }

    @Override
    protected Future<Optimisation> takeResult () throws InterruptedException {
        if (batching) {
            pendingCount.decrementAndGet();
            return executor2.take(); // We are using the local executor so not using the super-classes method
        }
        return super.takeResult();
    }

    @Override
    protected void submitTask (ValueTask<ParameterType, Optimisation> task) {
        boolean flag = AbstractOptimiser.isProduction();
        if (batching) {
            // If a batch is being evaluated put this task in the new executor
            executor2.submit(task);
            activeCount.incrementAndGet();
            if (flag)
                return;
        }
        // Otherwise submit to the normal executor
        super.submitTask(task);
    }

    @Override
    protected void processResult (Optimisation result) throws Exception {
        boolean flag = AbstractOptimiser.isProduction();
        // Remove 1 from the counter of evaluations remaining before we start a new batch.
        int count = remaining.decrementAndGet();

        evaluator.merge(result, null);

        // If we have a new best then reset the counter to use up all the BATCH_SIZE results.
        // This ensures new values are evaluated around the new best spot
        if (isBetter(result)) {
            best = result;
            batch.clear();
            remaining.set(BATCH_SIZE);
            if (!batching)
                return;
            finishTask(); // If in batching mode then we are proceeding with this batch
            if (flag)
                return;
        }
        if ((!batching) && (count <= 0)) {
            // We haverun out of samples in this latest batch so create a new one
            refillBatch();
            if (flag)
                return;
        }
        if (batching)
            finishTask();
    }

    private void refillBatch () throws Exception {
        try {
            evaluator.suspend(); // This should wait till no more threads are running
            current = best;
            // Now just create a new batch of evaluation points based on the latest best
            batch = evaluator.getTerminationQueue(BATCH_SIZE);
            batching = true; // Start batching mode
            runStreaming();
        } catch (InterruptedException ex) {
            // Should not happen!
            onFinished();
            throw new WrappedException();
        }
    }
    
    private void finishTask() {
        boolean flag = AbstractOptimiser.isProduction();
        // When we get here we have another valid result but no new best
        if ((activeCount.decrementAndGet() == 0)) {
            // We have processed all tasks in this batch
            if (current == best) {
                // No new best
                done = true;
                onFinished();
                if (flag)
                    return;
            }
            // We are still improving so switch back to normal mode of operation
            evaluator.resume(); // Un suspend the evaluator
            remaining.set(BATCH_SIZE); // Allow another BATCH_SIZE evaluations before starting a new batch
            batching = false; // Switch back to non-batching mode
        }        
    }
    
    @Override
    public void onFinished () {
        evaluator.refresh();
    }
    
    @Override
    public boolean shouldContinue() {
        return done;
    }
}
