/*
 * A heap of SingleItemLink targets, each wrapping a CurveNode built by EngineFactory. Construction
 * adds one pseudo-linear target per tree in pdf.items, configures every link against the model,
 * then calls runUntilDone. That loop evaluates and updates the head link until the heap is empty
 * or the head is clean and valid. Segment targets added later are configured through applyTo,
 * which does not run the heap.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FibonacciHeap;
import com.quarelia.util.Throttle;
import java.util.List;

/** Manages basis function fitting targets. */
public final class BasisTargetCollection extends FibonacciHeap<SingleItemLink> {
	
	private static int[] cachedIndexes = null;
	private final boolean skipSegments;
	private final Scalable settings;
	private final VariantKind basisType;
	private final Session2 options;

	static {
		if (getCachedIndexes() != null)
			setCachedIndexes(new int[5]);
	}
	
	
	public BasisTargetCollection(final DensityModel pdf, final VariantKind basisType, final Scalable settings, final int thresholdCount, final boolean skipSegments, final Session2 options) {
		this.basisType = basisType;
		this.settings = settings;
		this.skipSegments = skipSegments;
		this.options = options;
		initialise(pdf);
	}

	
	private void initialise(final DensityModel pdf) {
				
		final Throttle t = new Throttle();
		// Each tree's getDepth() is used as its index into pdf.items.
		pdf.items.forEach(tree->{
			t.tick();
			// add the pseudo linear targets
			addPseudoLinearTarget(pdf, tree.getDepth());
		});

		// configure each link
		stream().forEach(link->{
			t.tick();
			link.setConfig(pdf);
		});
		
		// Runs only after every link has had setConfig called.
		runUntilDone(pdf.items);
	}
	
	
	/**
	 * Adds basis function targets for the given segments. 
	 */
	public void addBasisFunctionTargetsForSegments(final DensityModel pdf, final List<SegmentChain> ranges) {
		if(ranges == null)
			return;
		for(SegmentChain r:ranges)
			pdf.stream().filter(n->{
				// Keeps a node when skipSegments is set or when it is terminal or a root; the next
				// filter then drops nodes that have r's limit as an ancestor.
				return this.skipSegments || n.isTerminal() || n.getParent() == null;
			}).filter(n->{
				return !n.containsAncestor(r.getLimit());
			}).forEach(n->{
				// One target per surviving node per chain, so a node kept for two chains gets two
				// links.
				final CurveNode curve = EngineFactory.create(this.basisType, n, r.getContext(), r.getBoundaries(), pdf.items);
				add(new SingleItemLink(this.settings, pdf, curve, this.options));
			});
		// Reconfigures every link, old and new, but does not process the heap.
		applyTo(pdf);
	}
	
	
	/**
	 * Configures every link against the estimator.
	 */
	public void applyTo(final DensityModel pdf) {
		stream().forEach(link->{
			link.setConfig(pdf);
		});
	}
	
	
	/**
	 * Processes the queued links.
	 */
	public void runUntilDone(final PageList pageSink) {
		final Throttle t = new Throttle();
		while(size() > 0) {
			// Stops as soon as the head is clean and valid, leaving the rest of the heap as it is.
			if(!peek().isDirty() && peek().isValid())
				return;
			t.tick();
			// Invalid heads are removed; a dirty but valid head is evaluated and then passed to
			// update so the heap reflects its new state.
			if(!peek().isValid()) {
				poll();
				continue;
			}
			peek().evaluate();
			update(peek());
		}
	}
	
	
	
	/**
	 * Adds a pseudo linear target for the tree at the given index.
	 */
	private void addPseudoLinearTarget(final DensityModel pdf, final int treeIndex) {
		final SegmentTree tree = pdf.items.get(treeIndex);
		// Each tree must hold exactly one segment, otherwise construction fails with
		// IllegalStateException.
		if(tree.getSegments().size() != 1)
			throw new IllegalStateException(errorMessage);
		final List<WeightedLong> context = tree.getPoints();
		// The curve is built on pdf.getMarked(), with the tree's config and points as its context.
		final CurveNode curve = EngineFactory.create(VariantKind.PSEUDO_LINEAR, pdf.getMarked(), tree.getConfig(), context, pdf.items);
		add(new SingleItemLink(this.settings, pdf, curve, this.options));
	}


	public static void setCachedIndexes(int[] cachedIndexes) {
		BasisTargetCollection.cachedIndexes = cachedIndexes;
	}


	public static int[] getCachedIndexes() {
		return cachedIndexes;
	}

	private static final String errorMessage = "";

}
