package com.quarelia.datamodel;

import com.quarelia.util.ContextException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class OptionsRanker<OPTIONS extends PresetReaderOptions> implements OptionsFinder<OPTIONS> {
	
	// Constants define degree of exploration during gradient ascent of viewport scores over possible options values
	private static final int MAX_EXPANSIONS = 50;		// Max number of neighbours to visit during gradient ascent
	private static final int MIN_CANDIDATES = 5;
	
  // Null when x or y is zero
  public static final Function<Viewport,Double> DEFAULT_SCORER = viewport -> 
    (viewport.y==0.0 || viewport.x==0.0) ? null : 
        (  Math.log(1.0+viewport.y) * Math.log(1.0+viewport.x) - (viewport.width  / Math.log(1.0+viewport.x))  - (viewport.height<=1 ? 0 : viewport.height)  );
        
	private Stream<NodePath> sources;
	private Function<NodePath,Double> scorer;
	private Function<List<NodePath>,List<OPTIONS>> selector;
	private final RecordIteratorSource neighbourSource;

	public OptionsRanker(Stream<NodePath> sources, Function<NodePath,Double> scorer, Function<List<NodePath>,List<OPTIONS>> selector, RecordIteratorSource neighbourSource) {
		this.sources = sources;
		this.scorer = scorer;
		this.selector = selector;
		this.neighbourSource = neighbourSource;
	}

	@Override
	public List<OPTIONS> findTop(int N) throws IOException, ContextException{
		Set<NodePath> checked = new HashSet<>();

		N = Math.max(MIN_CANDIDATES, N);	// Ensure that results priority queue is big enough for number of specified candidates
		
		SortedBoundedList<WeightedItem4> top = new SortedBoundedList<>(N, WeightedItem4.BY_WEIGHT);
		sources.limit(N).forEach(node -> {
			offer(top, checked, node);
			neighbourSource.iterate(node).forEachRemaining(e -> offer(top, checked, e));
		});
		
		int expansionCount = 0;

		for (;;) {
			boolean stable = true;
			for (WeightedItem4 item2 : top) {
				NodePath node = item2.item;
				boolean foundBetter = false;
				for (Iterator<NodePath> neighbour = neighbourSource.iterate(node); neighbour.hasNext(); ) {
					NodePath nb = neighbour.next();
					if (expansionCount++ < MAX_EXPANSIONS) {			// Limit max number of neighbours visited during gradient ascent here 
						foundBetter |= offer(top, checked, nb);
					} else {
						break;				// Expansion limit has been reached
					}
				}
				stable &= !foundBetter;	// gradient ascent reaches local max if iteration over top N neighbours produces no improvement
			}
			
			// Continue gradient ascent while options score can still be improved and limit not reached
			if (stable || expansionCount>=MAX_EXPANSIONS) {
				offer(top, checked, NodePath.EMPTY);

				// Return best options scores found during gradient ascent
				List<NodePath> best = top.stream()
						.map(node -> node.item)
						.collect(Collectors.toList());
				if (best.isEmpty()) {
					best = Collections.singletonList(NodePath.EMPTY);
				}
				return selector.apply(best);
			} 
		}
	}

	private boolean offer(SortedBoundedList<WeightedItem4> top, Set<NodePath> checked, NodePath candidate) {
		if (!checked.add(candidate)) return false;	// Not considered again
		Double score = scorer.apply(candidate);
		if (score==null || score.isInfinite() || score.isNaN()) return false;
		boolean accepted = top.insertSorted(new WeightedItem4(candidate, score));
		return accepted;
	}

}
