/*
 * Fills translation entries with generated values, one level at a time down through nested objects
 * and lists. walk takes the top entries from the provider and hands them to a recursive pass. That
 * pass gives each unselected entry a value from its generator, marks all of the level's names as
 * selected in the sink, and asks the provider to load entries for those names. It then gathers the
 * entries found under nested objects and lists as the next level. Every value draws from one
 * seeded random source, so the same seed gives the same draws for the same entries taken in the
 * same order.
 */
package com.quarelia.datamodel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class NestedEntryWalker<NESTED_TYPE> {
	
	private final EntryProvider<NESTED_TYPE> nestedMapper;
	private final SelectableOptions sink;
	private final SeededRandom random;
	
	public NestedEntryWalker(final PivotConfig config, final EntryProvider<NESTED_TYPE> nestedMapper, final SelectableOptions sink) {
		this.nestedMapper = nestedMapper;
		this.sink = sink;
		this.random = new SeededRandom("".hashCode(), config.randomSeed);
	}
	
	public void walk() {
		final Map<String, ? extends TranslationEntry> entries = nestedMapper.getEntries();
		
		randomiseTranslations(entries);
		
		if(nestedMapper.isLoaded())throw new IllegalStateException("");
	}
	
	/**
	 * Recursion ends when a level yields no nested entries, and entries flagged skipNested add
	 * nothing. Collectors.toMap throws IllegalStateException if two nested entries of one level
	 * share a key.
	 */
	private void randomiseTranslations(final Map<String, ? extends TranslationEntry> entries) {
		/** loop through the names (objects) in this entry */
		entries.values().stream()
				.filter(e -> !sink.isSelected(e.name))
				.forEach(e -> walkValue(e));
		
		/** mark the names as selected */
		sink.setSelected(entries.keySet());
		
		/** load nested lists and objects */
		entries.keySet().forEach(nestedMapper::loadEntriesFor);
		
		/** get newer entries from the nested stuff */
		final Map<String, ? extends TranslationEntry> newEntries = entries.entrySet().stream()
				.filter(e -> !e.getValue().skipNested)
				.flatMap(e -> flattenNested(e.getValue()).entrySet().stream())
				.collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
		
		/** recurse */
		if(newEntries.size() > 0) randomiseTranslations(newEntries);
	}
	
	private void walkValue(final TranslationEntry value) {
		final ValueGenerator field = value.generator;

		// List-typed entries, plain or nested, get a generated list and every other type gets a
		// single value; each call draws one long from the seeded source to pass to the generator.
		if(value.type == EntryType.LIST || value.type == EntryType.NESTED_LIST) value.setValue(field.randomList(random.nextLong()));
		else value.setValue(field.randomValue(random.nextLong()));
	}
	
	private Map<String, ? extends TranslationEntry> flattenNested(TranslationEntry value) {
		if(value.type == EntryType.NESTED_OBJECT) {
			// A nested object with no content gives an empty map, so it adds nothing to the next
			// level.
			if(value.nested == null) return new HashMap<>();
			
			final Map<String, ? extends TranslationEntry> lists = nestedMapper.loadEntries(value.path, value.key, (NESTED_TYPE) value.nested);
			
			return lists.entrySet().stream()
					.collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue()));
		} else if(value.type == EntryType.NESTED_LIST) {
			final AtomicInteger index = new AtomicInteger(0);
			final Map<String, TranslationEntry> newEntries = new HashMap<>(); 
			
			for(NESTED_TYPE nestedObj : (List<NESTED_TYPE>) value.nested) {
				// Each element's key is the entry key followed by its position, so key items gives
				// items0, items1 and so on; a later duplicate key replaces an earlier one in the
				// merged map.
				final Map<String, ? extends TranslationEntry> lists = nestedMapper.loadEntries(value.path, 
						value.key +index.getAndIncrement(), nestedObj);
				
				for(Map.Entry<String, ? extends TranslationEntry> e : lists.entrySet()) {
					newEntries.put(e.getKey(), e.getValue());
				}
			}
			
			return newEntries;
		}
		
		// Entry types other than nested object and nested list have no children.
		return new HashMap<>();
	}
}
