/*
 * Shrinks a topic tree step by step. Each step merges the two sibling leaves whose combined
 * records give the lowest delta, then refreshes the root, recalculates it and renumbers the
 * topics. `process` computes every node's value in parallel and reports progress. `copy` rebuilds
 * an independent merger from the root's community and tree.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TermNode;
import com.quarelia.util.Pair3;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Throttle;
import com.quarelia.util.UnorderedPair;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class TopicMerger extends DeltaScorer<TermNode,CollatedRecords> {
		
	private final NodeRegistry registry;
	private final Locale locale;
	
	protected TopicMerger(Locale locale, CollatedRecords records, NodeRegistry registry, AssortativityCalculator metric) {
		super(TermNode.create(records, registry, metric), metric);
		this.registry = registry;
		this.locale = locale;
	}
	

	/**
	 * Siblings are grouped by their parent leaf, so only leaves under the same parent are ever
	 * merged.
	 */
	public void mergeTwoMostRelatedTopics() {

		// Groups the nodes by their parent
		final Map<TermNode, List<TermNode>> groups = new HashMap<>();
		for (final TermNode v: getLeafs()) {
			final TermNode t = v.getParent();
			if (!groups.containsKey(t)) {
				groups.put(t, new ArrayList<>());
			}
			groups.get(t).add(v);
		}
				
		// Find the pair of siblings whose merge has the lowest delta
		final Collection<Map.Entry<UnorderedPair<TermNode>,Pair3<CollatedRecords,Double>>> 
		choices = groups.entrySet().parallelStream().flatMap(e -> createMerges(e.getValue(), metric).entrySet().stream()).collect(Collectors.toList());
		
		// This picks the candidate with the smallest delta, breaking ties by the fewer total keys.
		// `get()` throws `NoSuchElementException` when no parent has two leaves to pair.
		Map.Entry<UnorderedPair<TermNode>,Pair3<CollatedRecords,Double>> maxTransform = choices.stream().min((e1, e2) -> { 
			int cmp = Double.compare(e1.getValue().second, e2.getValue().second);
			if (cmp!=0) return cmp;
			
			int a = NgramClusterer.totalKeys(e1.getValue().first);
			int b = NgramClusterer.totalKeys(e2.getValue().first);
			return Integer.compare(a, b); // tie break on total number of keys
		}).get();

		TermNode val = maxTransform.getKey().first.getParent();
		
		val.getChildren().remove(maxTransform.getKey().first);
		val.getChildren().remove(maxTransform.getKey().second);
		
		// If the merged pair were the only children, no new child is created. The parent keeps the
		// merged records solely through the collator merge below. For example, with children A, B
		// and C, merging A and B leaves C plus a new node. With only A and B, the parent is left
		// with no children.
		if (val.getChildren().size()>0) { 
			val.addChild(new TermNode(val, maxTransform.getValue().first));
		}
		val.community.getCollator().merge(maxTransform.getValue().first.getCollator());
		
		// Refresh and recalculation must run before `countTopics` so numbering sees the updated
		// tree.
		super.root.refresh();
		super.root.recalculate();
		
		countTopics();
		
	}
	
	/**
	 * Builds, for one sibling group, a map from each admitted pair to its merged records and
	 * delta. The collators of both nodes go into a fresh `CommunityAssignments` for the locale.
	 */
	private Map<UnorderedPair<TermNode>,Pair3<CollatedRecords,Double>> createMerges(List<TermNode> l, AssortativityCalculator metric) {

		final Throttle t = new Throttle();
		final Comparator<CollatedRecords> comparator = NgramClusterer.comparator();
		return l.stream() 
				.flatMap(v2 -> l.parallelStream() 
						.filter(v1 -> !v2.equals(v1)) 
						.filter(v1 -> comparator.compare(v2.community, v1.community)>0)
						.map(v1 -> {
							t.tick();
							CommunityAssignments m = new CommunityAssignments(locale);
							m.merge(v2.community.getCollator());
							m.merge(v1.community.getCollator());
							CollatedRecords merged = new CollatedRecords(v2.community, m);
							merged.mergeFrom(v1.community);
							return new AbstractMap.SimpleEntry<>(new UnorderedPair<TermNode>(v2,v1), new Pair3<CollatedRecords,Double>(merged, delta(merged,v2.community,v1.community,metric)));
						})) 
				.collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
	}


	public TopicMerger copy() {
		// The new merger is built from the root's community, and then the current tree is cloned
		// into its root.
		TopicMerger r = new TopicMerger(locale, super.root.community, registry, metric);
		super.root.cloneInto(r.root);
		return r;
	}

	
	public void process(TaskNode task) {
		AtomicInteger done = new AtomicInteger();
		int total = getSize();
		if (null!=task) task.start();
		Throttle t = new Throttle();
		// Progress is the count of finished nodes divided by `getSize()`, tracked with an atomic
		// counter because nodes run in parallel. When all nodes are done, it is set to 1.
		getNodes().stream().parallel().forEach(vm -> {
			t.tick();
			vm.computeValue();
			if (null!=task) {
				task.setProgress((float)done.incrementAndGet() / total);
			}
		});
		if (null!=task) {
			task.setProgress(1);
		}
	}
	
	public double totalValue() {
		// This sums the values of the leaves only, in parallel.
		return getLeafs().stream().parallel().mapToDouble(vm -> vm.getValue()).sum();
	}
	
	public int countTopics() {
		// Topics are renumbered before counting, so the count reflects the current tree.
		super.root.numberTopics();
		return super.root.topicCount();
	}

	public TreeSet<ValueStats> toTopics(Map<Integer,? extends Number> t) {
		return super.root.collectStats(t);
	}	
	
}
