package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Clusters a weighted network and lays it out in a few dimensions ({@link NetworkClusterRoutine}). The edges are the
 * pairs of the cursor's pages (the nodes are the cursor's labels; a pair without a weight weighs 1); the clusters are
 * the communities that {@link CommunityDetector} finds, each node in the one it belongs to most; the coordinates are
 * the spectral layout of the network: the leading non-trivial eigenvectors of its normalised adjacency, found by power
 * iteration from a seeded start.
 */
class ClusterJob {

	private static final double RESOLUTION = 1.0;
	private static final double SCALE = 1.0;
	private static final int MAX_ITERATIONS = 2000;
	private static final int LAYOUT_ITERATIONS = 200;

	private final ResultCursor cursor;
	private final TaskNode progress;
	private final Long seed;

	private double[][] coordinates;
	private int[] clusters;
	private List<IndexWeights> lines;

	/**
	 * @param format the format settings of the run
	 * @param seed the seed of the layout's start, or null for the fixed default
	 */
	ClusterJob(FormatSettings format, ResultCursor cursor, TaskNode progress, Long seed) {
		this.cursor = cursor;
		this.progress = progress;
		this.seed = seed;
	}

	/**
	 * Reads the network from the cursor, finds its communities (overlapping ones where soft) and lays it out in the
	 * given number of dimensions.
	 */
	void cluster(int dimensions, boolean soft) throws Exception {
		final List<Slot> edges = new ArrayList<>();
		WeightedPairs2 page = cursor.getCurrent();
		while (page != null) {
			for (int i = 0; i < page.getPairCount(); i++) {
				edges.add(page.getPair(i));
			}
			cursor.advance();
			page = cursor.getCurrent();
		}
		final int nodeCount = cursor.getLabel().size();
		final ValueSourceHolder network = ValueSourceHolder.ofSize(nodeCount, nodeCount);
		final double[] degrees = new double[nodeCount];
		for (Slot edge : edges) {
			final double weight = edge.value2 == null ? 1.0 : edge.value2;
			network.put(edge.value, edge.column, network.get(edge.value, edge.column) + weight);
			network.put(edge.column, edge.value, network.get(edge.column, edge.value) + weight);
			degrees[edge.value] += weight;
			degrees[edge.column] += weight;
		}

		final CommunityDetector detector = new CommunityDetector(network, RESOLUTION, SCALE, BoundMode.LOW, MAX_ITERATIONS, progress);
		this.lines = new ArrayList<>(detector.getCommunities(soft));

		this.clusters = new int[nodeCount];
		final double[] best = new double[nodeCount];
		for (int n = 0; n < nodeCount; n++) {
			clusters[n] = -1;
		}
		for (int k = 0; k < lines.size(); k++) {
			for (IntDoublePair member : lines.get(k).toEntries()) {
				if (clusters[member.key] < 0 || member.value > best[member.key]) {
					clusters[member.key] = k;
					best[member.key] = member.value;
				}
			}
		}

		this.coordinates = layout(edges, degrees, nodeCount, dimensions);
	}

	/** The spectral layout: for each node, its coordinate in each dimension. */
	private double[][] layout(List<Slot> edges, double[] degrees, int nodeCount, int dimensions) {
		final Random random = seed == null ? new Random(0) : new Random(seed);
		final List<double[]> basis = new ArrayList<>();
		// The leading eigenvector of D^-1/2 A D^-1/2 is the square root of the degrees: the trivial one.
		final double[] trivial = new double[nodeCount];
		for (int n = 0; n < nodeCount; n++) {
			trivial[n] = Math.sqrt(degrees[n]);
		}
		normalise(trivial);
		basis.add(trivial);
		final double[][] result = new double[nodeCount][dimensions];
		for (int d = 0; d < dimensions; d++) {
			double[] vector = new double[nodeCount];
			for (int n = 0; n < nodeCount; n++) {
				vector[n] = random.nextDouble() - 0.5;
			}
			for (int iteration = 0; iteration < LAYOUT_ITERATIONS; iteration++) {
				orthogonalise(vector, basis);
				normalise(vector);
				vector = multiply(edges, degrees, vector);
			}
			normalise(vector);
			basis.add(vector);
			for (int n = 0; n < nodeCount; n++) {
				result[n][d] = degrees[n] > 0 ? vector[n] / Math.sqrt(degrees[n]) : 0.0;
			}
		}
		return result;
	}

	/** (I + D^-1/2 A D^-1/2) v, the normalised adjacency shifted to have no negative eigenvalues. */
	private static double[] multiply(List<Slot> edges, double[] degrees, double[] vector) {
		final double[] result = vector.clone();
		for (Slot edge : edges) {
			final double weight = edge.value2 == null ? 1.0 : edge.value2;
			final double product = degrees[edge.value] * degrees[edge.column];
			if (product <= 0) continue;
			final double scale = weight / Math.sqrt(product);
			result[edge.value] += scale * vector[edge.column];
			result[edge.column] += scale * vector[edge.value];
		}
		return result;
	}

	private static void orthogonalise(double[] vector, List<double[]> basis) {
		for (double[] b : basis) {
			double dot = 0;
			for (int n = 0; n < vector.length; n++) {
				dot += vector[n] * b[n];
			}
			for (int n = 0; n < vector.length; n++) {
				vector[n] -= dot * b[n];
			}
		}
	}

	private static void normalise(double[] vector) {
		double norm = 0;
		for (double v : vector) {
			norm += v * v;
		}
		norm = Math.sqrt(norm);
		if (norm > 0) {
			for (int n = 0; n < vector.length; n++) {
				vector[n] /= norm;
			}
		}
	}

	/** For each node, its coordinates in the layout's dimensions. */
	double[][] getCoordinates() {
		return coordinates;
	}

	/** For each node, the index of its cluster among {@link #getLines()}, or -1 where it belongs to none. */
	int[] getClusters() {
		return clusters;
	}

	/** The clusters: the weights of their member nodes. */
	List<IndexWeights> getLines() {
		return lines;
	}
}
