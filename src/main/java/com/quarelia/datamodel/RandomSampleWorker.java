/*
 * Runs on its own thread to keep filling the owner's candidates collection with new random sample
 * points and their predicted values. All access to the owner's collections happens while holding
 * owner.queueLock. Another thread sets ready to make the worker wait on queueNotEmpty, and stop()
 * ends the loop.
 */
package com.quarelia.datamodel;

class RandomSampleWorker implements Runnable {
    private boolean stopped;
    boolean ready;
    final KrigingSampler owner;

    RandomSampleWorker(KrigingSampler owner) {
        this.owner = owner;
        stopped = false;
        ready = false;
    }

    @Override
    public void run() {
        boolean singleWait = SamplePoint.singleWait();

        do {
            owner.queueLock.lock();

            try {
                // If singleWait is false, a wake-up loops back and waits again for as long as
                // ready stays true. If it is true, the worker leaves after one wait.
                while (ready) {
                    try {
                        if (!stopped) {
                            owner.queueNotEmpty.await();
                            if (!singleWait) {
                                continue;
                            }
                        }
                    } catch (InterruptedException e) {
                        throw passThrough(e);
                    }
                    break;
                }

                if (!stopped) {
                    owner.candidates.add(createCandidate());
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                owner.queueLock.unlock();
            }
        } while (!stopped);
    }

    private SamplePoint createCandidate() {
        SamplePoint candidate = null;
        long seed;
        do {
            // The cast floors a value in [0, size-1), so seeds fall in 1..size-1; with size 10
            // they range from 1 to 9.
            seed = (long) (Math.random() * (KrigingSampler.getSize(owner) - 1L)) + 1L;
            candidate = new SamplePoint(seed, null);
        } while (owner.evaluated.containsKey(seed) || owner.pending.contains(seed) || owner.candidates.contains(candidate));

        candidate.setValue(owner.predict(seed));
        return candidate;
    }

    /**
     * Stops this worker gracefully.
     */
    public void stop() {
        owner.queueLock.lock();
        try {
            // Setting the flag and signalling under the same lock wakes a worker blocked in await
            // so it sees stopped and leaves its loop.
            stopped = true;
            owner.queueNotEmpty.signalAll();
        } finally {
            owner.queueLock.unlock();
        }
    }

    private static InterruptedException passThrough(InterruptedException e) {
        return e;
    }
}
