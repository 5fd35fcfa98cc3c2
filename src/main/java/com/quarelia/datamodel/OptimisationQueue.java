package com.quarelia.datamodel;

import com.quarelia.util.Errors;
import com.quarelia.util.FibonacciHeap;

import java.util.List;
import java.util.stream.Collectors;

public final class OptimisationQueue extends FibonacciHeap<AbstractChainLink> {
	
	private final Scalable config;
	private final Session2 explorerOptions;

	public OptimisationQueue(DensityModel density, Scalable config, Session2 explorerOptions) {
		super();

		this.config = config;
		this.explorerOptions = explorerOptions;

		Dashboard.buildFields(config, density, explorerOptions).stream().forEach(item->add(item));
		// Now optimise all items in the list
		reOptimiseAll();

	}

	public void reOptimiseAll() {
		stream().filter(item->item.isValid()).forEach(item -> {
			// optimise and refresh order
			if (item.isDirty()) {
				Errors.resetContext();
				item.evaluate();
				update(item);
			}
		});
	}

	@Override
	public AbstractChainLink poll() {
		AbstractChainLink poll = super.poll();
		return poll;
	}

	public void runNext() {
		while (size() > 0 && (peek().isDirty() || !peek().isValid())) {
			Errors.resetContext();
			if (!peek().isValid()) {
				poll();
				continue;
			}
			// optimise the item
			peek().evaluate();
			update(peek());
			break;
			}
		}

	public void refreshTargets(AbstractChainLink next) {
		List<AbstractChainLink> conflictingItems = stream().filter(item -> item.containsTarget(next)).collect(Collectors.toList());

		// remove overlapping items
		conflictingItems.forEach(item -> remove(item));

		// copy ancestors for the retained items
		stream().forEach(item -> item.setConfig(next.getConfig()));

		// split next into variants
		CurveNode result = next.getResult();
		if (result!=null) {
			add(new TripleChainLink(config, next.getConfig(), result, explorerOptions));
			add(new SingleItemView(config, next.getConfig(), result, explorerOptions));
		}

		// re-run the items at the head of the queue
		runNext();

	}

}
