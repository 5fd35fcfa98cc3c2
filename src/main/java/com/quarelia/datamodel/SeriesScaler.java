package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class SeriesScaler {
	
	private final DenseMatrix2 source;
	
	public SeriesScaler(DenseMatrix2 source) {
		this.source = source;
	}
    
	/**
	 * Collects the segmenter's components after merging and again after fitting,
	 * with each component's weight multiplied by the given factor.
	 */
	public IntervalList scaled(double scaleSize) {
		ChiSquareSegmenter chiSquareSegmenter = new ChiSquareSegmenter(source);
		
		IntervalList serie = new IntervalList();
		chiSquareSegmenter.mergeSimilar();
    	serie.addAll(chiSquareSegmenter.getResult().components().map(component -> {component.weight*=scaleSize;return component;}).collect(Collectors.toList()));
		chiSquareSegmenter.fit();
		serie.addAll(chiSquareSegmenter.getResult().components().map(component -> {component.weight*=scaleSize;return component;}).collect(Collectors.toList()));
    	
		return serie;
	}

	/**
	 * Fit a Binomial distribution to the input data for a threshold value of 0.5
	 */
	public MixtureDistribution<BinomialRandomVariable> histogram(double scaleSize) {
		MixtureDistribution<BinomialRandomVariable> serie = new MixtureDistribution<>();
		
		long numberOfPixelsGreaterThanHalf = Arrays.stream(source.toFlatArray()).filter((double pixelValue) -> pixelValue>=0.5).count();
		double probability = (double) numberOfPixelsGreaterThanHalf/(double) source.getColumns();
		serie.add(new WeightedComponent<BinomialRandomVariable>(
				new BinomialRandomVariable(1, probability),
				source.getColumns()*scaleSize)
				);
		

		return serie;
	}
}
