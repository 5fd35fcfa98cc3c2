package com.quarelia.datamodel;

import com.quarelia.AbstractCacheAccess;
import com.quarelia.Project;
import com.quarelia.util.Locales;
import com.quarelia.util.StronglyConnectedComponents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * A DependencyOrder object takes a range of keys (tasks or fields),
 * an be used to determine the ordering of the keys,
 * and to query up- and down- dependencies on different keys.
 * 
 * Term "key" is usually a case-insensitive unique field or table name.
 */
public class DependencyOrder {
    
    private final List<String> keys;
    private final Map<String, Block<?>> blocksByKey;
    
    private final Map<String, LinkedHashSet<String>> upstreamCache = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> downstreamCache = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> allDownstreamCache = new HashMap<>();

	boolean verbose = true;

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[3];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u000e';
		int offset = -1;
		if (encoded.length() == 0) STRINGS = decoded; else outer: while (true) {
			offset++;
			char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
			int chunkSize = chunk.length;
			int pos = 0;
			int limit = chunkSize;
			char[] chars = chunk;
			int key = 84;
			int state;
			if (chunkSize <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					int keyCopy = key;
					char[] target = chars;
					int targetPos = pos;
					while (true) {
						char[] out = target;
						int outPos = targetPos;
						int mask = keyCopy;
						char ch = target[targetPos];
						int salt;
						switch (pos % 7) {
							case 0:
								salt = 121;
								break;
							case 1:
								salt = 11;
								break;
							case 2:
								salt = 112;
								break;
							case 3:
								salt = 37;
								break;
							case 4:
								salt = 57;
								break;
							case 5:
								salt = 19;
								break;
							default:
								salt = 80;
								break;
						}
						out[outPos] = (char) (ch ^ (mask ^ salt));
						pos++;
						if (key != 0) {
							break;
						}
						keyCopy = key;
						target = chars;
						targetPos = key;
					}
					state = 1;
					continue;
				}
				int remaining = limit;
				char[] sameChars = chars;
				int sameKey = key;
				limit = remaining;
				if (remaining <= pos) {
					String text = new String(chars).intern();
					int lastLimit = limit;
					decoded[index++] = text;
					if ((offset += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(offset);
						break;
					}
					STRINGS = decoded;
					break outer;
				}
				state = 0;
			}
		}
	}
	
	public DependencyOrder(Workflow workflow) {
		this(workflow.blocks);
	}
	
	public static DependencyOrder ofWorkflow(Project project) {
		final Workflow workflow = project.read(projectModel -> projectModel.workflow);
		return of(workflow);
	}
	
	public static DependencyOrder of(Workflow workflow) {
		return new DependencyOrder(workflow.blocks);
	}
	
	public DependencyOrder(Collection<Block<?>> blocks) {
		keys = new ArrayList<>(blocks.size());
		blocksByKey = new HashMap<>(blocks.size());
		for (Block<?> block : blocks) {
			final String key = keyOf(block);
			keys.add(key);
			blocksByKey.put(key, block);
		}
	}

	public Collection<String> getKeys() {
		return Collections.unmodifiableList(keys);
	}

	public Set<String> getKeySet() {
		return new HashSet<>(keys);
	}

	public Collection<Block<?>> getBlocks() {
		return Collections.unmodifiableCollection(blocksByKey.values());
	}
	
	public static String normalizeKey(String name) {
		return name.toUpperCase(Locales.NEUTRAL);
	}
	
	private static String keyOf(Block block) {
		return normalizeKey(block.name);
	}
	
	private static String inputKey(BlockInput input) {
		return normalizeKey(input.blockName);
	}
	
	/** 
	 * Returns the original name of the block with the given key
	 */
	public String getName(String key) {
		return getBlock(key).name;
	}
	
	public LinkedHashSet<String> normalizeKeys(LinkedHashSet<String> keys) {
		final LinkedHashSet<String> r = new LinkedHashSet<>(keys.size());
		for(String key : keys)
			r.add(getName(key));
		return r;
	}

	/**
	 * Returns null if key is not a key
	 */
	public Block<?> getBlock(String key) {
		return blocksByKey.get(normalizeKey(key));
	}
	
	public boolean hasBlock(String key) {
		return getBlock(key) != null;
	}

	private List<BlockInput> getInputs(String key) {
		return getBlock(key).inputs;
	}
	
	/**
	 * Keeps the iteration order when the given set is ordered
	 */
	private Set<String> toKeySet(Set<Block> s) {
		if (s instanceof LinkedHashSet || s instanceof SortedSet)
			return s.stream().map(block -> keyOf(block)).collect(Collectors.toCollection(LinkedHashSet::new));
		return s.stream().map(block -> keyOf(block)).collect(Collectors.toSet());
	}

	private LinkedHashSet<Block> toBlocks(LinkedHashSet<String> keys) {
		return keys.stream()
			.map(key -> getBlock(key))
			.collect(Collectors.toCollection(LinkedHashSet::new));
	}
	
	/**
	 * Get keys of all Tasks of a given type
	 * @param type ModelType of the Tasks
     */
	public Set<String> getKeysOfType(BlockClassifier type) {
		return keys.stream()
				.filter(key -> type.isInstance(getBlock(key)))
				.collect(Collectors.toCollection(LinkedHashSet::new));
	}
	
	public Set<String> getBlockNamesOfType(BlockClassifier type) {
		return keys.stream()
				.filter(key -> type.isInstance(getBlock(key)))
				.map(key -> getName(key))
				.collect(Collectors.toCollection(LinkedHashSet::new));
	}

	/** 
	 * Direct downstream dependents of a Task 
	 */
	public LinkedHashSet<String> getDownstreamKeys(String key) {
		return new LinkedHashSet<>(immediateDownstreamKeys(key));
	}
	
	/** 
	 * Direct downstream dependents of a Task 
	 */
	public LinkedHashSet<String> immediateDownstreamKeys(String key_) {
		final String key = normalizeKey(key_);
		return downstreamCache.computeIfAbsent(key, this::calcImmediateDownstreamKeys);
	}
	
	/** 
	 * Direct downstream dependents of a Task
	 */
	private LinkedHashSet<String> calcImmediateDownstreamKeys(String key) {
		return keys.stream()
				.filter(from -> getInputs(from).stream().filter(input -> input != null ? input.blockName.equalsIgnoreCase(key) : false).findAny().isPresent())
				.collect(Collectors.toCollection(LinkedHashSet::new));
	}

	/** 
	 * Names of direct downstream dependents of a Task 
	 */
	public LinkedHashSet<String> getImmediateDownstreamNames(String key) {
		return normalizeKeys(immediateDownstreamKeys(key));
	}
	
	/**
	 * All recursive downstream dependents of Task
	 */
	public LinkedHashSet<String> getAllDownstreamKeys(String key) {
		return new LinkedHashSet<>(allDownstreamKeys(key));
	}
	
	/**
	 * All recursive downstream dependents of Task
	 */
	public LinkedHashSet<String> allDownstreamKeys(String key_) {
		final String key = normalizeKey(key_);
		return allDownstreamCache.computeIfAbsent(key, this::calcAllDownstreamKeys);
	}
	
	/**
	 * All recursive downstream dependents of Task
	 */
	private LinkedHashSet<String> calcAllDownstreamKeys(String key) {
		LinkedHashSet<String> collection = getDownstreamKeys(key); // Direct dependents
		Set<String> keysAdded = collection;
		while (!keysAdded.isEmpty()) {
			collection.addAll(keysAdded);
			keysAdded = keysAdded.stream() // Recursive dependents
				.flatMap(id -> immediateDownstreamKeys(id).stream())
				.collect(Collectors.toSet());
		}
		return collection;
	}

	/**
	 * Names of all recursive downstream dependents of Task
	 */
	public LinkedHashSet<String> getAllDownstreamNames(String key) {
		return normalizeKeys(allDownstreamKeys(key));
	}

	/** 
	 * Direct upstream dependents of a Task 
	 */
	public LinkedHashSet<String> immediateUpstreamKeys(String key) {
		key = normalizeKey(key);
		final LinkedHashSet<String> collection = new LinkedHashSet<>();
		for (BlockInput input : getInputs(key)) {
			if (input != null) {
				final String val = inputKey(input);
				Block<?> val_block = getBlock(val); // Only when task or field is part of workflow
				if (val_block != null)
					collection.add(val);
			}
		}
		return collection;
	}

	/** 
	 * Direct upstream dependents of a Task 
	 */
	public LinkedHashSet<String> getImmediateUpstreamNames(String key) {
		return normalizeKeys(immediateUpstreamKeys(key));
	}
	
	/**
	 * All recursive upstream dependents of Task
	 */
	public LinkedHashSet<String> getAllUpstreamKeys(String key) {
		return new LinkedHashSet<>(allUpstreamKeys(key));
	}
	
	public LinkedHashSet<String> allUpstreamKeys(String key_) {
		final String key = normalizeKey(key_);
		LinkedHashSet<String> collection = upstreamCache.get(key);
		if (collection == null) {
			collection = calcAllUpstreamKeys(key);
			upstreamCache.put(key, collection);
		}
		return collection;
	}
		
	/**
	 * All recursive upstream dependents of Task
	 */
	private LinkedHashSet<String> calcAllUpstreamKeys(String key) {
		final LinkedHashSet<String> collection = new LinkedHashSet<>();
		for (BlockInput input : getInputs(key)) {
			if (input != null) {
				final String val = inputKey(input);
				Block<?> val_block = getBlock(val); // Only when task or field is part of workflow
				if (val_block != null) {
					collection.addAll(allUpstreamKeys(val));
					collection.add(val);
				}
			}
		}
		return collection;
	}

	/**
	 * Names of all recursive upstream dependents of Task
	 */
	public Set<String> getAllUpstreamNames(String key) {
		return normalizeKeys(allUpstreamKeys(key));
	}
	
	/**
	 * A named Task plus all of its recursive upstreams
	 */
	public Set<String> getUpstreamAndSelf(String key) {
		final LinkedHashSet<String> allKeys = new LinkedHashSet<>();
		allKeys.addAll(allUpstreamKeys(key));
		allKeys.add(normalizeKey(key));
		return normalizeKeys(allKeys);
	}

	/**
	 * Takes a set of Blocks and returns them ordered.
	 * The order ensures Tasks come after any of their upstream dependents in the list.  
	 */
	public LinkedHashSet<Block> sortBlocks(Set<Block> _keys) {
        final Set<String> keys = toKeySet(_keys);
		final LinkedHashSet<String> ordered = new LinkedHashSet<>();
		for (String key : keys) {
			if (getInputs(key).isEmpty()) { // Non-connected Tasks or root Task
				ordered.add(key);
				continue;
			}
			if (ordered.contains(key))
				continue;
			for (String upstream : allUpstreamKeys(key)) {
				if (keys.contains(upstream))
					ordered.add(upstream);
			}
			ordered.add(key);
		}
        return toBlocks(ordered);
	}


    public boolean hasCycle() {
		StronglyConnectedComponents<String> scc = new StronglyConnectedComponents<String>();
		for ( String key : keys ) {
			scc.addVertex(key);
            for ( BlockInput input : getInputs(key) ) {
				if ( input == null )
					continue;
                String vkey = normalizeKey(input.blockName);
                if ( vkey.equals(key) ) {
                    if ( verbose )
                        System.err.println(STRINGS[1] + key);
                    return true;
                }
                scc.addEdge(key, vkey);
            }
        }
		scc.findComponents();
		ArrayList<String> cycle = scc.findCycle();
		final boolean hasCycle = ( cycle != null );
		if ( hasCycle && verbose )
			System.err.println(STRINGS[2] + cycle);
		return hasCycle;
	}
    
    public List<String> getLeafKeys() {
        return getKeysMatching(blockModel -> AbstractCacheAccess.instance.isFieldVisible((Block<?>) blockModel));
    }
    
    public List<String> getStrictBlockKeys() {    	
    	return getKeysMatching(block -> DefinitionRegistry.getDefinition(block) instanceof OptionsFactory<?>);
    }
	
	public List<String> getKeysMatching(Predicate<Block> filter) {
		return keys.stream()
				.map(blocksByKey::get)
				.filter(filter == null ? (block -> true) : filter)
				.map(blockModel -> blockModel.name)
				.collect(Collectors.toList());
	}
	
	public List<Block<?>> getBlocksMatching(Predicate<Block> filter) {
		return keys.stream()
				.map(blocksByKey::get)
				.filter(filter == null ? (block -> true) : filter)
				.collect(Collectors.toList());
	}
	
    public Block getBlockOrNull(String name) {
    	return getBlock(name);
    }
    
    public List<Block<?>> getAllBlocks() {
    	return getBlocksMatching(null);
    }
    
    public List<String> getKeysList() {
    	return getKeysMatching(null);
    }

	public List<String> getBlocksInDependencyOrder(Collection<String> _ids) {
		final LinkedHashSet<String> orderedNames = new LinkedHashSet<>(keys.size());
		
		final LinkedHashSet<String> ids = new LinkedHashSet<>();
		for (String name : _ids) {
			final String id = normalizeKey(name);
			if (!hasBlock(id))
				throw new IllegalArgumentException(STRINGS[0] + name);
			ids.add(id);
			ids.addAll(allUpstreamKeys(id));
		}

		pending:
		while(!ids.isEmpty()) {
			for (String id : ids) {
				Set<String> idDownstreams = getAllUpstreamKeys(id);
				idDownstreams.retainAll(ids);
				if (idDownstreams.isEmpty()) {
					orderedNames.add(getName(id));
					ids.remove(id);
					continue pending; // the set was modified, so iteration restarts
				}
			}
		}
		
		return new ArrayList<>(orderedNames);
	}
}
