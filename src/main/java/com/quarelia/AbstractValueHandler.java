/*
 * Base for typed value handlers over an owner of type FM: subclasses list an owner's keys, build
 * and store a Fragment handle for each key, restore and clear values, and validate the owner.
 * collect gives collectKeys a fresh insertion-ordered set, and implementations fill it through
 * addChecked or addAllChecked, so a duplicate key can raise an IllegalStateException. The check
 * methods all run through validate, which appends a failure text to a StringBuilder that checkWith
 * turns into an exception. depth is one static value shared by all handlers; it is set during
 * class initialization and read through getDepth.
 */
package com.quarelia;

import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.DebugFlags3;
import com.quarelia.util.res.Resource;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.function.Function;

public abstract class AbstractValueHandler<FM> {
    
    /**
     * Prefix of the duplicate-key IllegalStateException thrown by addChecked; the offending value
     * is appended after it.
     */
    private static final String duplicateMessage;
    protected static final Comparator<Object> noopComparator;
    
    /**
     * True when assertions are disabled for this class.
     */
    static final boolean assertionsOff;
    /**
     * Static, so one value serves every handler; this initializer runs before the static block
     * below, which reads it.
     */
    private static int depth = 0;
    static {
        // At this point depth is still 0, so depthCode returns 62 and depth is set to 123; after
        // class initialization getDepth returns 123 unless setDepth later changes it.
        if (AbstractValueHandler.depthCode() != 0)
        	setDepth(123);
        
        final char[] chars = "".toCharArray();
        int index = 0;
        // XOR-decode the message in place
        if (chars.length != 0) do {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 22;
                    break;
                case 4:
                    mask = 45;
                    break;
                case 5:
                    mask = 63;
                    break;
                default:
                    mask = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (55 ^ mask));
            index++;
        } while (index < chars.length);
        duplicateMessage = new String(chars).intern();
		assertionsOff = !AbstractValueHandler.class.desiredAssertionStatus();
		// Reports every pair as equal, for handlers whose keys have no meaningful order.
		noopComparator = (o1, o2) -> 0;
    }
    
    /**
     * Decides from the fragment's key alone; the owner argument is not consulted.
     */
    public final boolean acceptsEntry(final FM cd, final Fragment fragment) {
        return isEmptyValue(fragment.key);
    }
    
    public abstract boolean isEmptyValue(Object key);

    
    /**
     * The LinkedHashSet keeps keys in the order collectKeys adds them.
     */
    public final LinkedHashSet<Object> collect(final FM instance) {
        final LinkedHashSet<Object> set = new LinkedHashSet<>();
        collectKeys(instance, set);
        return set;
    }

    protected abstract void collectKeys(FM instance, LinkedHashSet<Object> keys);
	
    protected static void addChecked(final LinkedHashSet<Object> set, final Object value) {
        // Stops a whole collection from being added as a single element; addAllChecked is the
        // method for collections.
        assert !(value instanceof Collection);
        if (!set.add(value)) {
            throw new IllegalStateException(duplicateMessage + value);
        }
    }
    
    /**
     * With DebugFlags3 enabled and depth nonzero, every value goes through addChecked, so a
     * duplicate throws. With depth 0, only the first value is checked, and addAll then adds the
     * rest. With the flag off, addAll adds every value and silently skips duplicates.
     */
    protected static void addAllChecked(final LinkedHashSet<Object> c, final Collection<Object> values) {
    	final int depth = getDepth();
    	if (DebugFlags3.isEnabled()) {
        	for (Object value : values) {
        		addChecked(c, value);
        		if (depth == 0) {
        			break;
        		}
        	}
        	if (depth != 0) {
        		return;
        	}
        }
        c.addAll(values);
    }

    public abstract Comparator<Object> comparator();
    
    public abstract Fragment createHandle(FM instance, Object key);

    /**
     * Whether the removals of the key carry the value they removed, which ChangesetApplier checks against the value
     * in the base; a handler whose removals don't keep it answers false.
     */
    public boolean isOldValueTracked(final Object key) {
        return true;
    }
    
    public abstract void restore(FM instance, Object key);
	
    public abstract void storeHandle(FM instance, Fragment fragment);

    public abstract boolean validate(FM instance, StringBuilder msg, ObjectFilter filter);
    
    /**
     * Runs the same test as check but returns the result and discards the failure text.
     */
    public final boolean isValid(final FM instance, final ObjectFilter filter) {
        return validate(instance, new StringBuilder(), filter);
    }
    
	public final void check(final FM instance, final ObjectFilter filter) throws InvalidStateException2 {
		checkWith(instance, msg -> new InvalidStateException2(msg), filter);
	}
	
	/**
	 * Rethrows a failed check as ConfigurationException, keeping the message and the original
	 * exception as its cause.
	 */
	public final void checkWrapped(final FM instance, final ObjectFilter filter) throws ConfigurationException {
		try {
			check(instance, filter);
		} catch (InvalidStateException2 e) {
			throw new ConfigurationException(e.getMessage(), e);
		}
	}

	/**
	 * validate is expected to append a reason to msg when it returns false, and that text becomes
	 * the exception's message; a true result throws nothing, whatever msg holds.
	 */
	public final void checkWith(final FM instance, final Function<String, RuntimeException> exceptionCreator, final ObjectFilter filter) {
		final StringBuilder msg = new StringBuilder();
		if (!validate(instance, msg, filter)) {
			throw exceptionCreator.apply(msg.toString());
		}
	}
	
    public abstract void clear(FM instance);

    /**
     * The defaults from here on do nothing: no value counts as empty, there is no description,
     * visitWith does nothing, transform returns the descriptor unchanged and there is no context
     * Resource.
     */
    public boolean isEmpty2(final Object value) {
        return false;
    }
    
    public String describe() {
        return null;
    }
    
    public void visitWith(final FM instance, final FragmentChange fragmentChange) throws RestApiException {
    }
    
    public Object transform(final Queryable parent, final Object key, final Object descriptor) throws LoadException, FieldConversionException {
    	return descriptor;
    }
    
    public Resource getContext() {
    	return null;
    }
    public static void setDepth(int i) {
        depth = i;
    }
    
    public static int getDepth() {
        return depth;
    }
    
    /**
     * Returns 62 while depth is 0 and 0 otherwise.
     */
    public static int depthCode() {
        byte b = (getDepth() == 0) ? (byte)62 : 0;
        
        return b;
    }
}
