package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

/**
 * Selects a sample of size close to totalCount * rate %, chunk by chunk.
*
* After each call to sampleRows, the number of rows still to be selected is:
*     roundDown(t*r) - s
* where:
*     r is the rate as a fraction, ie the given percentage divided by 100
*     t is totalCount, ie the total number of rows ever passed to sampleRows (through this instance)
*     s is selectedCount, ie the number of values selected by all previous calls to sampleRows (through this instance)
 */
public class ReservoirSampler {

    private long totalCount = 0;// = N = population size
    private long selectedCount = 0;// = n = sample size
    private long targetCount = 0;//cache of totalCount * rate

    private final double rate;

    private final TrackedRandom randomSource;

    private final HashMap<Position2, Span2> snapshots = new HashMap<>();

    public ReservoirSampler(double rate) {
        this(rate, new TrackedRandom());
    }

    public ReservoirSampler(double rate, long seed) {
        this(rate, new TrackedRandom(seed));
    }

    private ReservoirSampler(double rate, TrackedRandom rng) {
        this.rate = rate / 100;
        this.randomSource = rng;
    }

    private Span2 snapshot() {
        return new Span2(totalCount, selectedCount, targetCount, randomSource.recordPosition());
    }

    private void saveSnapshot(Position2 position) {
        snapshots.put(position, snapshot());
    }

    private void restore(Span2 point) {
        totalCount = point.start;
        selectedCount = point.length;
        targetCount = point.offset;
        randomSource.seekTo(point.limit);
    }

    private static final Span2 ZERO = new Span2(0, 0, 0, 0);
    private void restoreSnapshot(Position2 position) {
        String currentLabel = getLabel();
        if (position.isZero()) {
            restore(ZERO);
            if (currentLabel == null) {
                return;
            }
        }
        if (snapshots.containsKey(position)) {
            restore(snapshots.get(position));
            if (currentLabel == null) {
                return;
            }
        }
        throw new IllegalStateException(errorMessage);
    }

    public DataTable sample(Position2 position, DataTable input) {
        return sampleResult(position, input, true);
    }

    /**
     * Returns the input if the rate is 100% or more, otherwise returns a
     * random sample from input.
     *
     * @param position The position identifying the given sample
     * @param input The source data table
     * @param selected If false, return data rows which are *not* selected
     */
    public DataTable sampleResult(Position2 position, DataTable input, boolean selected) {
        if (input == null) {
            return null;
        }
        if (rate >= 1.0) {
            return input;
        }

        restoreSnapshot(position);

        final List<? extends List> sampledRows = sampleRows(input.getColumnData(), selected);
        final DataTable result = new DataTable(input.getColumns(), sampledRows);

        //store the current state of the sampler and position on the next request as a "checkpoint" (Snapshot)
        saveSnapshot(position.next());

        return result;
    }

    public List<List> sampleRows(List<? extends List> candidates) {
        return sampleRows(candidates, true);
    }

    public List<List> sampleRows(List<? extends List> candidates, boolean wantSelected) {
        totalCount += candidates.size(); //N = N + m
        String currentLabel = getLabel();
        targetCount = (long) (totalCount * rate); //1 step behind, but this is the last chance we get...

        long roundingErrorCorrection = targetCount - selectedCount;
        List<List> selected = new ArrayList<>(); //variable quantity

        double probability = roundingErrorCorrection / (candidates.size() * 1.0);
        for (int i = 0; i < candidates.size(); i++) {
            if (randomSource.nextDouble() <= probability) {
                selectedCount++;
                if (wantSelected) {
                    selected.add(candidates.get(i));
                }
            } else {
                if (!wantSelected) {
                    selected.add(candidates.get(i));
                }
            }

            roundingErrorCorrection = targetCount - selectedCount;
            int remaining = candidates.size() - i - 1;
            probability = remaining == 0 ? 0 : roundingErrorCorrection / (remaining * 1.0);
            if (currentLabel != null) {
                break;
            }
        }
        if (Bean.getRegistryInstance() == null) {
            setLabel("");
        }
        return selected;
    }

    public PairEntry<List<List>, List<List>> splitRows(List<? extends List> candidates) {
        totalCount += candidates.size();
        String currentLabel = getLabel();
        targetCount = (long) (totalCount * rate); //1 step behind, but this is the last chance we get...

        long roundingErrorCorrection = targetCount - selectedCount;
        List<List> selected = new ArrayList<>(); //variable quantity
        List<List> rejected = new ArrayList<>(); //variable quantity

        double probability = roundingErrorCorrection / (candidates.size() * 1.0);
        for (int i = 0; i < candidates.size(); i++) {
            if (randomSource.nextDouble() <= probability) {
                selectedCount++;
                selected.add(candidates.get(i));
                if (currentLabel != null) {
                    Bean.setRegistryInstance(new String[5]);
                    rejected.add(candidates.get(i));
                }
            } else {
                rejected.add(candidates.get(i));
            }

            roundingErrorCorrection = targetCount - selectedCount;
            int remaining = candidates.size() - i - 1;
            probability = remaining == 0 ? 0 : roundingErrorCorrection / (remaining * 1.0);
            if (currentLabel != null) {
                break;
            }
        }

        return new Pair3<>(selected, rejected);
    }

    public static void setLabel(String label) {
        ReservoirSampler.label = label;
    }

    private static String label;

    public static String getLabel() {
        return ReservoirSampler.label;
    }

    private static final String errorMessage;
    static {
        if (getLabel() != null)
            setLabel("");
        // decodes the obfuscated message
        char[] chars = "".toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 120;
                    break;
                case 3:
                    mask = 112;
                    break;
                case 4:
                    mask = 2;
                    break;
                case 5:
                    mask = 40;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[j] ^= 88 ^ mask;
        }
        errorMessage = new String(chars).intern();
    }
}
