package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import com.quarelia.standardviews.Segment;

public class RocCurveBuilder {

    protected static final int maxSteps = 400;
    protected static final double stepSize = 1.0/(double)maxSteps;
	private static final String[] strings;
	
    protected static final int indexLabel = 0;
    protected static final int indexScore = 1;
    protected static final int indexWeight = 2;
    protected static final int indexRate = 3;

    protected static final List<FieldMeta> columns;
    public static final FormattedColumn categoryColumn;
    public static final FormattedColumn valueColumn;
    public static final FormattedColumn lowColumn;
    public static final FormattedColumn highColumn;

    protected final int labelIndex;
    protected final int firstIndex;
    protected final DataTable data;
    protected final DataTable bins;
    protected final List<Segment> segments;
    
    private final Locale locale;
    private final double baseRate;
    
    public RocCurveBuilder(DataTable data, int firstIndex, int labelIndex, List weights, FormatSettings options) {

        this.segments = new ArrayList<>();
        this.labelIndex = labelIndex;
        this.firstIndex = firstIndex;
        this.data = data;

        baseRate = computeRate(data, labelIndex, this.firstIndex - 2);
        bins = buildBins(weights);
        locale = options.locale;
        
    }
    
    private static double computeRate(DataTable table, int label, int clazz) {
    
        int matches = 0; 
        for(List input : table.getColumnData()) {
            if(input.get(label).equals(input.get(clazz))) {
                matches += 1;
            }
        }
        
        return matches/(1.0*(table.getColumnCount()));

    }
    
    private DataTable buildBins(List weights) {
        
        List values = new ArrayList<>();
        if(weights.size() > 1) {
            for(int i = 0; i < weights.size(); i++) {
                Segment curve = createSegment(weights.get(i), i + this.firstIndex);
                segments.add(curve);
                values.addAll(curve.points);
            }
        } else if(weights.size() == 1) {
            Object key = weights.get(0);
            values.add(curvePoint(key, 0.0, 1.0, 1.0));
            values.add(curvePoint(key, 1.0, 1.0, 1.0));
        }

        return new DataTable(columns, values);
        
    }
    
    public DataTable lookupBin(Position2 key) {
        return bins.sliceFrom(key);
    }
    
    protected Segment createSegment(Object value, int index) {

        List input = data.getColumnData()
                         .stream()
                         .sorted((Object x, Object y) -> {
            return Double.compare(((Number)((List)x).get(index)).doubleValue(),
                                  ((Number)((List)y).get(index)).doubleValue());
        }).collect(Collectors.toList());

        int[] counts = new int[]{0, 0, 0, 0};
        boolean[] labels = new boolean[input.size()];
        double[] scores = new double[input.size()];
        for(int i = 0; i < input.size(); i++) {
            List line = (List)input.get(i);
            labels[i] = value.equals(line.get(labelIndex));
            scores[i] = ((Number)line.get(index)).doubleValue();
            counts[quadrant(labels[i], true
            )] += 1;
        }

        return buildCurve(value, labels, scores, counts);
        
    }       
    
    private synchronized Segment buildCurve(Object label, boolean[] labels, double[] scores, int[] counts) {

        double area = 0.00;
        int cursor = 0;
        List points = new ArrayList();
        points.add(curvePoint(label, 0.00, 1.00, 1.00));

        double priorY = truePositiveRate(counts);
        double priorX = falsePositiveRate(counts);

        // The threshold is advanced by repeated addition of the step size
        double threshold = stepSize;
        for(int i = 1; i <= maxSteps; i++) {

            int positives = 0;
            int negatives = 0;

            for(; cursor < scores.length; cursor++) {
                if(scores[cursor] < threshold) {
                    if(labels[cursor]) {
                        positives += 1;
                    } else {
                        negatives += 1;
                    }
                } else {
                    break;
                }
            }

            counts[indexLabel] -= positives;
            counts[indexScore] += positives;
            counts[indexWeight] -= negatives;
            counts[indexRate] += negatives;

            double y = truePositiveRate(counts), x = falsePositiveRate(counts);
            points.add(curvePoint(label, threshold, x, y));
            area += ((0.5)*(priorX - x)*(y + priorY));
            threshold += stepSize;
            priorY = y;
            priorX = x;

        }

        return new Segment(label, points, area, locale, counts[indexLabel] + counts[indexScore]);

    }
    
    private List curvePoint(Object label, double weight, double x, double y) {
        
        List dataPoint = new ArrayList(4);
        dataPoint.add(label.toString());
        dataPoint.add(weight);
        dataPoint.add(x);
        dataPoint.add(y);
        
        return dataPoint;        

    }    
    
    private static double truePositiveRate(int[] counts) {
        return counts[0] + counts[1] == 0 ? 0.00 : counts[0]/((1.0*counts[0]) + counts[1]);
    }
    
    private static double falsePositiveRate(int[] counts) {
        return counts[3] + counts[2] == 0 ? 0.00 : counts[2]/((1.0*counts[2]) + counts[3]);
    }
    
    public static int quadrant(boolean positive, boolean match) {
        if(positive) {
            return match ? 0 : 1;
        } else {
            return match ? 2 : 3;
        }
    }
    
    public String summarize() {
        int rows = data.getColumnCount();
        double total = (segments.stream()
                                .mapToDouble((Segment curve) -> {
            return curve.weight * curve.area;
        }).sum())/rows;
        String prior = NumericUtils.FORMATTER.apply(locale, baseRate);
        String auc = NumericUtils.FORMATTER.apply(locale, total);
        return strings[2] + prior + strings[1] + auc;			
    }

    static {
        // Decodes the string table from two encoded sources, chunk by chunk
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\t';
        int pos = -1;
        int key = 48;
        boolean secondSource = false;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 94;
                        break;
                    case 1:
                        mask = 13;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 10;
                        break;
                    case 4:
                        mask = 16;
                        break;
                    case 5:
                        mask = 112;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondSource) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0003';
            pos = -1;
            key = 56;
            secondSource = true;
        }

        strings = decoded;
        columns = new ArrayList<>();
        categoryColumn = new FormattedColumn(0, strings[3], DataType2.STRING, ExtendedMetaUtils.nullItem());
        valueColumn = new FormattedColumn(1, strings[0], DataType2.DOUBLE, ExtendedMetaUtils.nullItem());
        lowColumn = new FormattedColumn(2, strings[5], DataType2.DOUBLE, ExtendedMetaUtils.nullItem());
        highColumn = new FormattedColumn(3, strings[4], DataType2.DOUBLE, ExtendedMetaUtils.nullItem());
        columns.add(categoryColumn.getSpec());
        columns.add(valueColumn.getSpec());
        columns.add(lowColumn.getSpec());
        columns.add(highColumn.getSpec());
    }

}
