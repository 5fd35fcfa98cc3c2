/*
 * Caches ResourceTracker holders for one DataTable2, one default holder plus one per item index,
 * and discards them as the table changes. getOrCreate attaches a registry to a table under a
 * shared key, while create returns one already given a table but not attached. As a
 * ContextObserver it learns its table in handleAdded and drops the table, the parent binding and
 * the indexed holders in handleRemoved. Holders are created lazily on request. handleChanged first
 * clears holders that a change invalidates as a whole, then releases single entries that reject
 * the change and drops holders left empty.
 */
package com.quarelia;

import com.quarelia.util.ResourceTracker;
import com.quarelia.util.Errors;
import com.quarelia.util.AttachedView;
import com.quarelia.util.LabeledValue;
import com.quarelia.util.WrappedException;
import java.util.Iterator;

public class ResourceRegistry implements ContextObserver {

    /**
     * Attachment key under which getOrCreate stores and looks up the registry on a table; it is
     * labelled with the first entry of strings.
     */
    private static final LabeledValue key;

    /**
     * Set only in handleAdded when the table has a parent; handleRemoved uses its listener to
     * detach from the model's sources.
     */
    private ContextBinding2 binding = null;
    private DataTable2 context;
    private ResourceTracker defaultHolder;
    /**
     * One slot per table item, sized from getItemCount when first needed; null means no indexed
     * cache, and the next request sizes it again.
     */
    private ResourceTracker[] indexedHolders;
    private static final String[] strings;

    // Each packed chunk is preceded by its length, except the first which has length 2.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 2;
        int pos = -1;
        if (packedLength > 0) while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, pos + chunkLength).toCharArray());
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            // The char after each chunk gives the next chunk's length, and the pre-increment at
            // the loop top steps past that length char.
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
        key = new LabeledValue(strings[0]);
    }

    // Decodes an XOR-masked string constant.
    private static String decode(char[] cs) {
        int j = 0;
        do {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 51;
                    break;
                case 5:
                    mask = 101;
                    break;
                default:
                    mask = 97;
                    break;
            }
            // Each char is XORed with 6 combined with a mask that repeats every seven positions.
            cs[j] = (char) (cs[j] ^ (6 ^ mask));
            j++;
        } while (j < cs.length);
        return new String(cs).intern();
    }
    
    private ResourceRegistry() {
    }

    /**
     * Created on first request and kept until a global change or pruning empties it.
     */
    public ResourceTracker getDefaultHolder() {
        if (defaultHolder == null) defaultHolder = new ResourceTracker();
        return defaultHolder;
    }

    /**
     * The array is sized on the first call and reused until handleChanged or handleRemoved clears
     * it, so an index must lie below the item count at sizing time; with 3 items, indices 0 to 2
     * are valid.
     */
    public ResourceTracker getIndexedHolder(int index) {
        try {
            if (indexedHolders == null) {
                // Without a table the array cannot be sized; the handler below sees the null
                // table, reports it and rethrows it wrapped in WrappedException, while other
                // NullPointerExceptions are rethrown unchanged.
                if (context == null) throw new NullPointerException(strings[1]);
                indexedHolders = new ResourceTracker[context.getItemCount()];
            }
            ResourceTracker h = indexedHolders[index];
            if (h == null) {
                h = new ResourceTracker();
                indexedHolders[index] = h;
            }
            return h;
        } catch (NullPointerException e) {
            if (context == null) {
                Errors.reportUnexpected();
                e.printStackTrace();
                throw new WrappedException(e);
            }
            throw e;
        }
    }

    private void pruneHolders(ChangeEvent2 modelChange) {
        if (defaultHolder != null && !pruneEntriesStrict(defaultHolder, modelChange)) {
            defaultHolder = null;
        }
        if (indexedHolders != null) for (int i=0; i<indexedHolders.length; i++) {
            if (indexedHolders[i] != null && !pruneEntriesStrict(indexedHolders[i], modelChange)) {
                indexedHolders[i] = null;
            }
        }
    }

	private final void setContext(DataTable2 c) {
		this.context = c;
	}

    /**
     * See {@link ContextObserver#handleAdded(DataTable2)}.
     */
    @Override
    public final void handleAdded(DataTable2 c) {
		setContext(c);
        // Only a table with a parent gets a binding, built from this registry and that parent.
        if (c.hasParent()) {
    		this.binding = new ContextBinding2(this, c.getParent());
        }
	}

    /**
     * See {@link ContextObserver#handleRemoved(DataTable2)}.
     */
    @Override
    public final void handleRemoved(DataTable2 c) {
    	if (this.binding != null) {
	    	ContextBinding2 b = this.binding;
            // If contextRef no longer yields a table, no listeners are touched; the binding is
            // cleared either way.
            DataTable2 c2 = b.contextRef.get(); 
            if (c2 != null) {
                // Replacing the listener with null on the main source, and on the three linked
                // sources when present, detaches the binding from each.
                c2.getModel().getMainSource().listeners.replace(b.listener, null);
                if (c2.getModel().hasLinkedSources()) {
                    c2.getModel().getFirstLinkedSource().listeners.replace(b.listener, null);
                    c2.getModel().getSecondLinkedSource().listeners.replace(b.listener, null);
                    c2.getModel().getThirdLinkedSource().listeners.replace(b.listener, null);
                }
            }
			this.binding = null;
    	}
        this.context = null;
        // The default holder survives removal; only the indexed holders and the table are dropped.
        this.indexedHolders = null;
    }

    /**
     * See {@link ContextObserver#handleChanged(ChangeEvent2)}.
     */
    @Override
    public final void handleChanged(ChangeEvent2 ce) {
        // First phase drops whole holders: a global change clears the default one, a structural
        // change clears the whole array so it is sized anew.
        if (this.defaultHolder != null && ce.isGlobalChange()) {
            this.defaultHolder = null;
        }
        if (this.indexedHolders != null) {
            if (ce.isStructural()) {
                this.indexedHolders = null;
            } else {
                // The event-wide test gates the per-item loop; a slot is cleared only when the
                // change or a filter flag concerns that index or its item.
                if (ce.isContentChange() || ce.isLayoutChange() || ce.hasFlag(FilterFlags.PRIMARY) || ce.hasFlag(FilterFlags.SECONDARY)) {
                    for (int i=0; i<this.context.getItemCount(); i++) {
                        if (this.indexedHolders[i] != null) {
                            if (ce.isContentChange(i) || ce.isLayoutChange(i)
                                || ce.hasFlag(FilterFlags.PRIMARY, this.context.getItem(i))
                                || ce.hasFlag(FilterFlags.SECONDARY, this.context.getItem(i))) {
                                this.indexedHolders[i] = null;
                            }
			            }
		            }
	            }
	        }
        }
        // Second phase prunes entries of the holders that survived, using the lenient accepts
        // check; a holder left empty is dropped and recreated on demand.
        if (this.defaultHolder != null && !pruneEntries(this.defaultHolder, ce)) {
            this.defaultHolder = null;
        }
        if (this.indexedHolders != null) for (int i=0; i<indexedHolders.length; i++) {
            if (this.indexedHolders[i] != null && !pruneEntries(this.indexedHolders[i], ce)) {
                indexedHolders[i] = null;
            }
        }
    }

    // Releases entries that do not accept the change; returns true if the holder still has entries
    // and should be retained.
    private static boolean pruneEntries(ResourceTracker h, ChangeEvent2 ce) {
        // Only ArgsBase entries are tested; entries of other AttachedView types are never released
        // here.
        for (Iterator it = h.getItems().iterator(); it.hasNext();) {
            AttachedView e = (AttachedView) it.next();
            if (e instanceof ArgsBase) {
                if (!((ArgsBase) e).accepts(ce)) h.release(e);
            }
        }
        return h.hasEntries();
    }

    // Releases entries that do not strictly accept the change; returns true if the holder still has
    // entries and should be retained.
    private static boolean pruneEntriesStrict(ResourceTracker h, ChangeEvent2 ce) {
        for (Iterator it = h.getItems().iterator(); it.hasNext();) {
            AttachedView e = (AttachedView) it.next();
            if (e instanceof ArgsBase) {
                if (!((ArgsBase) e).acceptsStrict(ce)) h.release(e);
            }
        }
        return h.hasEntries();
    }

    /**
     * The first lookup skips locking when a registry exists; the recheck under the table's lock
     * keeps two threads from attaching two registries. A registry created here has no table until
     * handleAdded runs.
     */
    public static ResourceRegistry getOrCreate(DataTable2 c) {
        ResourceRegistry r = (ResourceRegistry) c.getAttachment(key);
        if (r != null) return r;
        synchronized(c) {
            r = (ResourceRegistry) c.getAttachment(key);
            if (r != null) return r;
            r = new ResourceRegistry();
            c.setAttachment(key, r);
        }
        return r;
    }

    /**
     * The table is set but the registry is not attached, so getOrCreate will not find it.
     */
    public static ResourceRegistry create(DataTable2 c) {
        ResourceRegistry r = new ResourceRegistry();
        r.setContext(c);
        return r;
    }
}
