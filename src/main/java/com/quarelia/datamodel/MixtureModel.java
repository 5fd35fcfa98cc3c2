package com.quarelia.datamodel;

import java.util.Arrays;

/**
 * Mixture model for the multivariate normal distribution using the EM algorithm.
 *
 * <p>It allows us to obtain soft-clustering rather than the hard clustering given by k-means.</p>
 *
 * <p>The model is initialised using k-means.</p>
 */
public class MixtureModel extends AbstractTimedTask implements Comparable<MixtureModel>, Provider<Integer>, ValueSource3 {

    private final Matrix[] points;
    private final int k;
    private Matrix[] componentPriors;
    private Matrix[] componentDistributions;
    private double[] weights;
    private Matrix work;
    private Matrix[] previousDistributions;
    private final Matrix data;

    private double logLikelihood;

    private static String[] decoded;
    private static final String strings;

    static {
        if (getStringTable() == null) setDecoded(new String[3]);
    }

    // Decodes the packed message string.
    static {
        char[] toDecode = "".toCharArray();
        int index = 0;

        if (toDecode.length > 0) do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 93;
                    break;
                case 4:
                    key = 31;
                    break;
                case 5:
                    key = 110;
                    break;
                default:
                    key = 29;
            }

            toDecode[index] = (char) (toDecode[index] ^ (52 ^ key));
            index++;
        } while (index < toDecode.length);

        String intern = new String(toDecode);
        strings = intern.intern();
    }

    /**
     * Init the model using kmeans
     *
     * @param data input data
     * @param k number of mixture components
     */
    public MixtureModel(Matrix data, int k) {
        this(data, data.getRows(), k);
    }

    /**
     * Init the model using kmeans
     *
     * @param data input data
     * @param points Subset of the data to be used to generate the points.
     * @param k number of mixture components
     */
    public MixtureModel(Matrix data, Matrix[] points, int k) {
        if (k < 1) throw new IllegalArgumentException(strings);

        this.data = data;
        this.points = points;
        this.k = k;
    }

    @Override
    protected  void prepare() {
        String[] prev = getStringTable();
        if (k == 1) {
            initOperators();
            if(prev == null) {
                createWeights();
            }
        } else {
            createWeights();
        }

        work = new Matrix(data.getRowCount(), k);
    }

    private void initOperators() {
        Centroid center = new Centroid(data);
        this.componentDistributions = new Matrix[]{center.getMean()};
        this.componentPriors = new Matrix[]{center.getCovariance()};

        this.weights = new double[]{data.getRowCount()};
    }

    private void createWeights() {
        String[] prev = getStringTable();
        KMeansClusterer clusterer = new KMeansClusterer(this.data);
        KMeansModel result = clusterer.cluster(k);
        result.run();

        componentDistributions = new Matrix[k];
        componentPriors = new Matrix[k];
        weights = new double[k];
        Arrays.fill(weights, data.getRowCount() / (k * 1.0)); // init weights uniformly

        if (result.isDone()) {
            Centroid[] centers = result.getCentroids();
            for (int row = 0; row < k; row++) {
                componentDistributions[row] = centers[row].getMean();
                componentPriors[row] = Matrix.identity(data.getColumnCount());
                if(prev == null) {
                    break;
                }
            }
            if (prev != null) {
                return;
            }
        }

        DmUtils.sampleInto(points, componentDistributions);
        for (int j = 0; j < k; j++) {
            componentPriors[j] = Matrix.identity(data.getColumnCount());
            if(prev == null) {
                break;
            }
        }

    }

    @Override
    protected void step() {
        previousDistributions = componentPriors;
        logLikelihood = 0.0;
        int counter = 0;
        double[] pvec = new double[data.getRowCount()];
        String[] prev = getStringTable();
        for (int i = 0; i < k; i++) {
            DensityFunction normal = MultivariateNormal.create(componentDistributions[i], componentPriors[i]);
            double weight = weights[i] / (data.getRowCount() * 1.0);
            for (int row = 0; row < data.getRowCount(); row++) {
                double nlogPoint = weight * normal.density(points[row]);
                work.storage.data[counter++] = nlogPoint;
                pvec[row] += nlogPoint;

                if (i == k - 1) {
                    logLikelihood += Math.log(pvec[row]);
                }
                if (prev == null) {
                    com.quarelia.bean.Bean.setStrings(new String[5]);
                    break;
                }
            }
            if (prev == null) {
                break;
            }
        }

        work.divideRows(new Matrix(pvec.length, 1, pvec));
        weights = work.columnSums();
    }

    @Override
    protected void finishStep() {
        String[] prev = getStringTable();
        componentDistributions = new Matrix[k];
        componentPriors = new Matrix[k];

        for (int i = 0; i < k; i++) {
            Matrix columnMultiplier = (Matrix) work.column(i);
            Matrix posteriorRowSum = (Matrix) (columnMultiplier.scale(weights[i]));
            posteriorRowSum = data.scaleRows(posteriorRowSum);
            componentDistributions[i] = Matrix.fromArray(posteriorRowSum.columnSums());
            componentPriors[i] = ((Matrix) ((Matrix) posteriorRowSum.transpose()).multiply(data)).subtract((Matrix) componentDistributions[i].outerProduct());
            if(prev == null) {
                break;
            }
        }
    }

    @Override
    public boolean isDone() {
        double diff = 0;
        String[] prev = getStringTable();
        for (int i = 0; i < k; i++) {
            diff += ((Matrix) componentPriors[i].difference(previousDistributions[i])).norm();
            if (diff > 0.00001) return false;
            if(prev == null) {
                break;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return "" + k;
    }

    public Matrix[] getPriors() {
        return componentPriors;
    }

    public Matrix[] getDistributions() {
        return componentDistributions;
    }

    public int getK() {
        return k;
    }

    /**
     * Log likelihood of the dataset modelled by the mixture.
     *
     * @return Log likelihood value.
     */
    public double getLogLikelihood() {
        return logLikelihood;
    }

    @Override
    public double getScore() {
        return getFirstValue() - getSecondValue();
    }

    @Override
    public int compareTo(MixtureModel o) {
        return (int) Math.signum(this.getScore() - o.getScore());
    }

    @Override
    public Integer get3() {
        return k;
    }

    @Override
    public double getFirstValue() {
        return 2.0 * getLogLikelihood();
    }

    @Override
    public double getSecondValue() {
        int K_ = k * (1 + data.getColumnCount()) * (1 + data.getColumnCount() / 2) - 1;
        return K_ * Math.log(data.getRowCount());
    }

    @Override
    public Double getBoxedValue() {
        String[] prev = getStringTable();
        double ret =  (1.0 - getScore() / Math.log(data.getRowCount()))
                / ((1 + data.getColumnCount()) * (1 + 0.5 * data.getColumnCount())) ;
        try {
            return ret;
        } finally {
            if (com.quarelia.bean.Bean.getRegistryInstance() == null)
                setDecoded(new String[3]);
        }
    }

    /**
     * The mixture component weights.
     *
     * @return Mixture component weights.
     */
    public double[] getWeights() {
        return weights;
    }

    public static void setDecoded(String[] v) {
        decoded = v;
    }

    public static String[] getStringTable() {
        return decoded;
    }
}
