package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class SampleBuilder {

    private static final long SEED = 123456789L;

    private final Random random;
    public final BinWeights config;
    private final List<FormattedColumn> inputs;
    private final UniqueRandomList<EncodedColumn> entries;
    private final BoundedIndex<?> source;
    private final RunningStatistics scorer;
    private final FormatSettings context;
    final HashIndex<List<Calendar>> calendars;
    private static final String[] STRINGS;

    // Decodes the string constants of this class when it is loaded.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int pieceLength = '\u000f';
        int key = 115;
        boolean lastPart = false;
        int position = -1;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + pieceLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 127;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += pieceLength;
            if (position < packedLength) {
                pieceLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            pieceLength = '\u001d';
            key = 17;
            position = -1;
            lastPart = true;
        }
        STRINGS = decoded;
    }

    public SampleBuilder(List<FormattedColumn> inputs, BoundedIndex<?> source, int valueIds, boolean deterministic, boolean partitioned, FormatSettings context) {
        this.config = InformationGain.INSTANCE;
        this.scorer = new RunningStatistics();
        this.calendars = new HashIndex<>();
        this.inputs = inputs;
        this.random = deterministic ? new Random(SEED) : new Random();
        this.entries = new UniqueRandomList<>(random.nextLong());
        this.source = source;
        this.context = context;
        this.addInputs(inputs, source, valueIds, partitioned);
    }

    public synchronized Random newRandom() {
        return new Random(source.nextSequence.get());
    }

    public DataPoint encode(List row) {
        return new DataPoint(entries.stream().map(i -> i.encode(row)).toArray(Integer[]::new));
    }
    public ItemGroup putAndEncode(List<? extends List> group) throws ContextException {
        this.calendars.update(d -> {
            int delta = group.size() - d.getValue().size();
            while (delta-- > 0) {
                d.getValue().add(CalendarFactory.calendarWithConfig(this.context));
            }
        });
        List<Integer> indexes = source.addAll(group);
        DoubleVector values = source.getLastEntry();
        int features = entries.size();
        DataPoint[] output = new DataPoint[group.size()];
        for (int i = 0; i < group.size(); i++) {
            int index = indexes.get(i);
            output[i] = new DataPoint(new Integer[features], index, values.getValue(index));
        }
        entries.parallelStream().forEach(i -> {
            if (i != null) {
                Integer[] output2 = i.encodeAll(group, indexes);
                if(!i.hasValue()) {
                    entries.remove(i.getCount());
                    return;
                }
                for (int j = 0; j < group.size(); j++) {
                    output[j].values[i.getCount()] = output2[j];
                }
            }
        });
        if(entries.getActiveCount() == 0) {
            throw new ContextException(STRINGS[6]);
        }
        return new ItemGroup(output);
    }

    public void registerResults(TopTwoTracker<WeightedValue2> res) {
        if(res == null || res.getMax() == null) {
            throw new IllegalStateException(STRINGS[9]);
        }
        res.stream()
                .filter(i -> !(i instanceof FixedPlaceholderSeries))
                .forEach(i -> {
                    entries.getRaw(i.index).addValue(i.weight);
                });
        final WeightedValue2 max = res.getMax();
        DoubleVector ys = DoubleVector.sum(new DoubleVector[]{max.minLimit, max.maxLimit});
        scorer.add(config.sampleScore(random, ys));
        entries.getRaw(max.index).getEncoder().applyResult(max);
        source.register((IndexEntry) max.minLimit);
        source.register((IndexEntry) max.maxLimit);
    }

    public void register(WeightedValue2 max) {
        entries.getRaw(max.index).addValue(max.weight);
    }

    public List<List> summarize() {
        List<List> output = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            List row = new ArrayList<>();
            EncodedColumn entry = entries.getRaw(i);
            row.add(entry.getEncoder().name);
            double pvalue = ChiSquaredDistribution.welchTest(scorer, entry.getStatistics());
            row.add(pvalue);
            output.add(row);
        }
        return output;
    }

    public synchronized Pipeline sample(BoundedIndex<?> data, Random related) {
        int samples = Math.min(inputs.size(), 1 + (int)Math.ceil(Math.sqrt(entries.size())));
        AbstractAccumulator[] features = entries.uniqueStream(samples, related).map(i -> i.encodeRow(data)).toArray(AbstractAccumulator[]::new);
        return new Pipeline(features);
    }

    private void addInputs(List<FormattedColumn> inputs, BoundedIndex<?> source, int valueIds, boolean partitioned) {
        for (FormattedColumn input : inputs) {
            if(input.getDataType() == DataType2.STRING) {
                addIndexedEntry(input, valueIds);
                continue;
            }
            if (input.getDataType().isNumeric()) {
                addPlainEntry(input);
            } else {
                addSourceEntries(input);
            }
        }
        List<FormattedColumn> sampleable = inputs.stream().filter(i -> i.getDataType() != DataType2.STRING).collect(Collectors.toList());
        if (sampleable.size() >= 2 && partitioned) {
            addSampledGroups(sampleable, source);
        }
    }

    private void addSourceEntries(FormattedColumn input) {
        calendars.put(input.columnIndex, new ArrayList<>(BoundedIndex.DEFAULT_CAPACITY));
        entries.add(new EncodedColumn(newFeature(input.getName()), input));
        entries.add(new EncodedColumn(newFeatureRef(input.getName() + STRINGS[10], 7), new DateColumnFormatter(input, context, "")));
        entries.add(new EncodedColumn(newFeatureRef(input.getName() + STRINGS[2], 24), new DateColumnFormatter(input, context, "")));
        entries.add(new EncodedColumn(newFeatureRef(input.getName() + STRINGS[4], 12), new DateColumnFormatter(input, context, STRINGS[7])));
        entries.add(new EncodedColumn(newFeatureRef(input.getName() + STRINGS[3], 100), new DateColumnFormatter(input, context, STRINGS[5])));
        entries.add(new EncodedColumn(newFeatureRef(input.getName() + STRINGS[0], 31), new DateColumnFormatter(input, context, "")));
    }

    private void addPlainEntry(FormattedColumn input) {
        entries.add(new EncodedColumn(newFeature(input.getName()), input));
    }

    private void addIndexedEntry(FormattedColumn input, int valueIds) {
        entries.add(new EncodedColumn(newFeatureRef(input.getName(), valueIds), input));
    }

    private NumericSeries2 newFeature(String name) {
        return new NumericSeries2(name, entries.size(), source, config);
    }

    private BoundedList newFeatureRef(String name, int valueIds) {
        return new BoundedList(name, entries.size(), valueIds, config);
    }

    private void addSampledGroups(List<FormattedColumn> inputs, BoundedIndex<?> source) {
        List<FormattedColumn> sampleable = inputs.stream().filter(i -> i.getDataType() != DataType2.STRING).collect(Collectors.toList());
        int samples = (int)Math.ceil(Math.sqrt(sampleable.size()));
        int low = 2;
        int high = sampleable.size();
        int range = high - low + 1;
        double decay = 0.5;
        double treshold = (1 - Math.pow(decay, range));
        MaxCountSampler<Integer> sampler = new MaxCountSampler<>(random.nextLong());
        for (int i = 0; i < high; i++) {
            sampler.add(i, 0.0);
        }
        for (int i = 0; i < samples; i++) {
            int count = 2 + (int) Math.floor(-Math.log(1 - random.nextDouble() * treshold) / NumericUtils.LN_2);
            NumericSeries2 format = new NumericSeries2(STRINGS[1] + (i+1), entries.size(), source, config);
            List<Integer> indexes = sampler.sample(count);
            int[] columns = indexes.stream().mapToInt(index -> sampleable.get(index).columnIndex).toArray();
            WeightedSum equation = new WeightedSum(columns, random.nextLong());
            double[] weights = equation.getWeights();
            for (int w = 0; w < weights.length; w++) {
                sampler.increaseWeight(indexes.get(w), Math.abs(weights[w]));
            }
            EncodedColumn wrapper = new EncodedColumn(format, picks -> equation.apply((List) picks));
            entries.add(wrapper);
        }
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        entries.stream().forEach(entry -> str.append(entry + STRINGS[8]));
        return str.toString();
    }


}
