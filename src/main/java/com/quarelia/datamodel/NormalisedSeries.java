package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.Collections;

public class NormalisedSeries {

	private final DenseMatrix2 series;
	
	private final DenseMatrix2 window;
	
	private final ChiSquared curve;
	
	/*
	 * Lazy initialisation of value only when a client requests it.
	 */
	private Double[] values = null;

	private Double[] weights = null;
	
	public NormalisedSeries(StatisticalDataSet statisticalDataSet) {
		super();
		
		series = statisticalDataSet.getVector();
		
		window = statisticalDataSet.getStandardisedBase();
		
		long freedom = statisticalDataSet.getCount()-(series.getRows()-1);
		if(freedom>0L){
			curve = new ChiSquared(freedom);
		}else{
			curve = null;
		}
	}
	
	public Double[] getValues() {
		if(window == null) {
			return Collections.nCopies(series.getRows(), null).stream().toArray(Double[]::new);
		}
		if(values == null) {
			 double[] flatArray = series.divideByColumnVector(window).toFlatArray();
			 /*
			  * Non-finite elements of the value list become null.
			  */
				values =  Arrays.stream(flatArray)
						.boxed()
						.map(i -> {
							if(!Double.isFinite(i)){
								return null;
							}
							return i;
						})
						.toArray(Double[]::new);
			}
		return values;
	}
	
	public Double[] getWeights() {
		
		Double[] value = getValues();
		
		if(weights == null) {
			
			weights = new Double[value.length];
			int i = 0;
			
			/*
			 * Without a distribution every weight is undefined.
			 */
			if(curve ==null) {
				
				Arrays.fill(weights, null);
				
				return weights;
			}

			for(;i<value.length;i++){
				Double item = value[i];
				if(item!=null && Double.isFinite(item)){
					weights[i] = (1D-curve.probability(Math.abs(item)))*2.0;
				}else{
					// The probability is undefined for a null or non-finite sample, so
					// set the weight of these fields to null.
					weights[i] = null;
				}
			}
		}
		return weights;
	}

}
