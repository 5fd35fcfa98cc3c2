/*
 * Holds the shared state for accumulators that gather column samples into running statistics and
 * later derive a result matrix. Subclasses feed samples through add and fill the result in
 * compute. getResult runs compute lazily, the first time it finds no cached result. setResult
 * stores that matrix with a fixed sign.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ContextualException;

public abstract class Accumulator {

	protected RunningCovariance stats;
	protected DenseMatrix2 result = null;
	private DenseMatrix2 cachedResult = null;
	private double[] weights;
	
	protected abstract void compute();
	public abstract DenseMatrix2 normalize(DenseMatrix2 other);
	
	public DenseMatrix2 getResult(){
		if(this.cachedResult == null)
			this.compute();
		return this.cachedResult;
	}
	
	public double[] getWeights(){
		return this.weights;
	}
	
	public DenseMatrix2 getSum(){
		return this.stats.copyMatrix();
	}
	
	protected void initResult(int size) {
		this.result = this.cachedResult.sliceRows(0,size);
	}
	
	public DenseMatrix2 copyResult(){
		if(this.result == null) this.compute();
		return this.result.unwrap();
	}
	
	protected void setWeights(double[] w){
		this.weights = w;
	}
	
	protected void setResult(DenseMatrix2 r){
		double sgn = 0;
		int c = 0;
		// Scans for the first nonzero entry. For example, data [0, -2, 3] stops at -2, so the
		// stored result is the matrix scaled by -1 and its first nonzero entry becomes positive.
		do { 
			sgn = Math.signum(r.matrix.data[c++]); 
		} while(sgn * sgn < 0.5);
		if(sgn < 0) this.cachedResult = r.scale(-1);
		else this.cachedResult = r;
	}
	
	public abstract void add(DenseMatrix2 sam, Object tag) throws ContextualException;
	
	public boolean hasData() { return this.stats.isFinite(); }
	
	public void add(Number[] sam, Object tag) throws ContextualException {
		try {
			this.add(new DenseMatrix2(sam), tag);
		} catch (NullPointerException e){
			throw new ContextualException(Accumulator.errorMessage);
		}
	}
	
	private final static String errorMessage;

	static {
		// the message is stored XOR-encoded
		int[] key = {36, 83, 76, 39, 19, 105, 25};
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (62 ^ key[i % 7]));
		errorMessage = new String(chars).intern();
	}
	
}
