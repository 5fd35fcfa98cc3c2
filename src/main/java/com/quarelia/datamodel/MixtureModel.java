/*
 * Fits a Gaussian mixture with k components by EM over the timed-task cycle. prepare takes the
 * overall mean and covariance when k is 1; otherwise it seeds the means from k-means centroids or
 * sampled points, sets identity covariances, and allocates the rows-by-k work matrix. step
 * computes weighted densities, accumulates the log likelihood, and normalises rows into
 * responsibilities whose column sums become the weights. finishStep re-estimates the means and
 * covariance matrices from those responsibilities, and isDone stops once the covariances barely
 * change. The score is twice the log likelihood minus a parameter-count penalty times the log of
 * the row count.
 */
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

    /**
     * Points evaluated in step, indexed by data row, so there must be at least as many as data has
     * rows.
     */
    private final DenseMatrix2[] points;
    private final int k;
    /**
     * Holds the covariance matrices: identity or whole-data covariance at the start, then
     * re-estimated in finishStep.
     */
    private DenseMatrix2[] componentPriors;
    /**
     * Holds the component means, set from centroids or sampled points and then re-estimated in
     * finishStep.
     */
    private DenseMatrix2[] componentDistributions;
    /**
     * Weights are expected point counts rather than fractions; step divides them by the row count
     * to get mixing proportions.
     */
    private double[] weights;
    /**
     * Rows-by-k matrix that holds weighted densities, then responsibilities once step has
     * normalised it.
     */
    private DenseMatrix2 work;
    /**
     * Covariances from before the latest step, compared in isDone.
     */
    private DenseMatrix2[] previousDistributions;
    private final DenseMatrix2 data;

    /**
     * Sum over rows of the log of the mixture density, recomputed in each step.
     */
    private double logLikelihood;

    private static String[] decoded;
    /**
     * Message for the k < 1 argument error, produced by the static initializer below.
     */
    private static final String strings;

    static {
        if (getStringTable() == null) setDecoded(new String[3]);
    }

    // Decodes the packed message string.
    static {
        char[] toDecode = "".toCharArray();
        int index = 0;

        // Each character is XORed with 52 XOR a key that cycles through seven values by position.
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
    public MixtureModel(DenseMatrix2 data, int k) {
        this(data, data.splitRows(), k);
    }

    /**
     * Init the model using kmeans
     *
     * @param data input data
     * @param points Subset of the data to be used to generate the points.
     * @param k number of mixture components
     */
    public MixtureModel(DenseMatrix2 data, DenseMatrix2[] points, int k) {
        // Rejects k below 1 before any field is assigned.
        if (k < 1) throw new IllegalArgumentException(strings);

        this.data = data;
        this.points = points;
        this.k = k;
    }

    @Override
    protected  void prepare() {
        String[] prev = getStringTable();
        // With a single component there is nothing to cluster, so the mean and covariance of the
        // whole data are used directly.
        if (k == 1) {
            initOperators();
            if(prev == null) {
                createWeights();
            }
        } else {
            createWeights();
        }

        // Allocated after the parameters so step has one slot per row and component.
        work = new DenseMatrix2(data.getRows(), k);
    }

    private void initOperators() {
        Centroid center = new Centroid(data);
        this.componentDistributions = new DenseMatrix2[]{center.getMean()};
        this.componentPriors = new DenseMatrix2[]{center.getCovariance()};

        // The single weight is the row count, consistent with the count-style weights used
        // elsewhere.
        this.weights = new double[]{data.getRows()};
    }

    private void createWeights() {
        String[] prev = getStringTable();
        // Runs k-means first; its centroids seed the means only when it reports done.
        KMeansModel result = new KMeansModel(this.data, k);
        result.run();

        componentDistributions = new DenseMatrix2[k];
        componentPriors = new DenseMatrix2[k];
        weights = new double[k];
        // Starts uniform; for example, 100 rows and k=4 gives 25.0 per component.
        Arrays.fill(weights, data.getRows() / (k * 1.0)); // init weights uniformly

        if (result.isDone()) {
            Centroid[] centers = result.getCentroids();
            for (int row = 0; row < k; row++) {
                componentDistributions[row] = centers[row].getMean();
                componentPriors[row] = DenseMatrix2.identity(data.getColumns());
                if(prev == null) {
                    break;
                }
            }
            if (prev != null) {
                return;
            }
        }

        // Writes means into componentDistributions from the supplied points.
        DmUtils.sampleInto(points, componentDistributions);
        for (int j = 0; j < k; j++) {
            componentPriors[j] = DenseMatrix2.identity(data.getColumns());
            if(prev == null) {
                break;
            }
        }

    }

    @Override
    protected void step() {
        // Keeps the covariances from before this iteration, because finishStep replaces the array
        // and isDone compares against these.
        previousDistributions = componentPriors;
        logLikelihood = 0.0;
        int counter = 0;
        double[] pvec = new double[data.getRows()];
        String[] prev = getStringTable();
        for (int i = 0; i < k; i++) {
            FeatureGate normal = SourceFactory.ofPair(componentDistributions[i], componentPriors[i]);
            // Converts the count weight into a mixing proportion; for example, 25 of 100 rows
            // gives 0.25.
            double weight = weights[i] / (data.getRows() * 1.0);
            for (int row = 0; row < data.getRows(); row++) {
                double nlogPoint = weight * normal.density(points[row]);
                work.matrix.data[counter++] = nlogPoint;
                // pvec accumulates each row's mixture density across components. It is complete
                // only after the last component, so the log is added then.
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

        // Dividing by the row totals turns densities into responsibilities, and their column sums
        // become the new count weights.
        work.divideByColumnVectorInPlace(new DenseMatrix2(pvec.length, 1, pvec));
        weights = work.columnSums();
    }

    @Override
    protected void finishStep() {
        String[] prev = getStringTable();
        componentDistributions = new DenseMatrix2[k];
        componentPriors = new DenseMatrix2[k];

        for (int i = 0; i < k; i++) {
            DenseMatrix2 columnMultiplier = work.getColumn(i);
            // The component's responsibility column, scaled by its weight, weights the data rows,
            // and the column sums of the result give the new mean.
            DenseMatrix2 posteriorRowSum = columnMultiplier.scale(weights[i]);
            posteriorRowSum = data.multiplyColumnVector(posteriorRowSum);
            componentDistributions[i] = DenseMatrix2.rowVector(posteriorRowSum.columnSums());
            // Covariance term: the weighted rows, transposed and multiplied by the data, minus the
            // outer product of the new mean.
            componentPriors[i] = posteriorRowSum.transpose().mmul(data).subtractInPlace(componentDistributions[i].outerProduct());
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
            diff += componentPriors[i].difference(previousDistributions[i]).norm2();
            // Returns early once the accumulated change passes 0.00001, so the remaining
            // components need not be checked.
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

    public DenseMatrix2[] getPriors() {
        return componentPriors;
    }

    public DenseMatrix2[] getDistributions() {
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
        // signum limits the result to -1, 0 or 1, so a fractional difference such as 0.4 is not
        // truncated to 0 by the int cast.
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
        // Integer division applies here. With 3 columns, 1 + 3/2 = 2, so k=2 gives 2*4*2-1 = 15,
        // which is then multiplied by ln(rows).
        int K_ = k * (1 + data.getColumns()) * (1 + data.getColumns() / 2) - 1;
        return K_ * Math.log(data.getRows());
    }

    @Override
    public Double getBoxedValue() {
        String[] prev = getStringTable();
        // Unlike getSecondValue, this uses 0.5 times the column count, so odd column counts are
        // not truncated.
        double ret =  (1.0 - getScore() / Math.log(data.getRows()))
                / ((1 + data.getColumns()) * (1 + 0.5 * data.getColumns())) ;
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
