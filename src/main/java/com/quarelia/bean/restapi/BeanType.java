/*
 * Abstract base for the type descriptors of a REST bean model, each pairing a Java class with a
 * nullability flag. Subclasses supply the signature, names, sample values and compatibility rules.
 * The base class builds descriptions, equality and hashing from the runtime class, the Java type
 * and nullability, and lets subclasses add state through isEquivalent. Direct dependencies are
 * gathered once through collectDependencies, cached, and walked transitively by
 * getAllDependencies. A static prefix and a static message table, both set up in the static
 * initializer, feed describe.
 */
package com.quarelia.bean.restapi;

import com.quarelia.DebugFlags3;
import com.quarelia.bean.Bean;
import com.quarelia.util.HashUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BeanType<T> {
    static final boolean enabled = true;

    public final Class<? extends T> javaType;
    public final boolean nullable;

    /**
     * Assigned only by getDependencies and never reset, so collectDependencies runs at most once
     * per instance.
     */
    private Set<BeanType<?>> dependencyCache = null;

    protected BeanType(Class<? extends T> javaType, boolean nullable) {
        this.javaType = javaType;
        this.nullable = nullable;
    }

    @Override
    public final String toString() {
        return describe(false, true);
    }

    public String describe(boolean showJavaLangType, boolean showSignature) {

        String type = this.getPrefix();
        // Every branch replaces the prefix with a class name; the prefix only picks the form. With
        // DebugFlags3 enabled it is the full name when no prefix is set and the simple name
        // otherwise; with it disabled it is always the full name.
        if (DebugFlags3.isEnabled()) {
            if (type == null) {
                type = this.getClass().getName();
            } else {
                type = this.getClass().getSimpleName();
            }
            
        } else {
            type = this.getClass().getName();
        }
        // With showSignature true, non-nullable types get messages[3] and nullable ones nothing;
        // with it false, nullable types get messages[1] and others nothing.
        String optional = showSignature ? (nullable ? "" : messages[3]) :
                nullable ? messages[1] : "";

        String signature = this.getSignature();
        String javaType = !showJavaLangType ? "" :
                messages[2] + this.javaType.getSimpleName() + "";
        String result = 
                type + messages[0] + 
                signature + "" + 
                optional + javaType;
        // Resetting the shared prefix here changes later describe calls and
        // CollectionType.toArray, which copies every element only while the prefix is non-null.
        if (Bean.getRegistryInstance() == null) {
            setPrefix("");
        }
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        // The instanceof test also rejects null; after it, equality needs the exact same runtime
        // class, the identical Class object, the same nullability and agreement from isEquivalent.
        if (!(o instanceof BeanType)) {
            return false;
        }
        if (o.getClass() != this.getClass()) {
            return false;
        }
        if (((BeanType)o).javaType != this.javaType) {
            return false;
        }
        if (((BeanType)o).nullable != this.nullable) {
            return false;
        }
        if (!this.isEquivalent((BeanType<T>) o)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Seeded with 23 and built from the same three fields equals checks before isEquivalent;
        // subclasses with extra state, such as CollectionType, fold it in on top.
        return HashUtil.hashBoolean(HashUtil.hashObject(HashUtil.hashObject(23, this.getClass()), this.javaType), this.nullable);
    }

    /**
     * equals calls this only after the runtime classes match, so an override may cast the argument
     * to its own class.
     */
    protected boolean isEquivalent(BeanType<T> other) {
        return true;
    }

    public abstract boolean isContainer();

    public abstract boolean isCollection();

    public boolean isSimple() {
        return true;
    }

    public final Set<BeanType<?>> getDependencies() {
        if (this.dependencyCache == null) {
            final Set set = new HashSet();
            collectDependencies(set);
            this.dependencyCache = Collections.unmodifiableSet(set);
        }
        return this.dependencyCache;
    }

    /**
     * Returns this type plus every transitive dependency, rebuilt on each call; only the direct
     * sets are cached. No visited set is kept, so the dependency graph must be acyclic for the
     * recursion to end.
     */
    public final Set<BeanType<?>> getAllDependencies() {
        final Set<BeanType<?>> localDependencies = getDependencies();
        final Set<BeanType<?>> set = new HashSet();
        set.add(this);

        // recurse
        localDependencies.forEach(
                t -> {
                    Set<BeanType<?>> dependencies = t.getAllDependencies();
                    set.addAll(dependencies);
                }
        );

        return set;
    }

    /**
     * The default adds nothing, so a type without an override has an empty dependency set.
     */
    protected void collectDependencies(Set<BeanType> dependencySet) {

    }

    public abstract String getSignature();

    public abstract String getJsonName();

    public abstract String getTypeTag();

    public String[] getNames() {
        return new String[]{getTypeTag()};
    }

    public String getAlias() {
        return null;
    }

    public abstract String getFormat();

    public String getDefaultName() {
        return null;
    }

    public abstract T readValue(boolean nonNull) throws RestApiException2;

    /**
     * One non-null sample from readValue(true), plus null when the type is nullable: two entries
     * for a nullable type, one otherwise.
     */
    public List<T> getValueList() throws RestApiException2 {
        ArrayList<T> valueList = new ArrayList();

        valueList.add(readValue(true));

        if (nullable) {
            valueList.add(null);
        }

        return valueList;
    }

    boolean isAssignable(Class cls, boolean readonly) {
        return this.javaType.isAssignableFrom(cls);
    }

    public abstract BeanType<T> copy();

    /** The same type, taking null as a value. */
    public abstract BeanType<T> toNullable();

    public abstract boolean isCompatibleWith(BeanType<?> otherType);

    public abstract boolean accepts(Object value);

    @Deprecated
    public abstract Object createEmpty() throws Exception, UnsupportedOperationException;

    public boolean isReference() {
        return false;
    }

    /**
     * Whether the type also admits Java classes other than the ones the bean model reads and writes itself; no
     * type does unless it says so.
     */
    public boolean isShared() {
        return false;
    }

    /**
     * Shared by all BeanType subclasses; written by setPrefix, including from describe itself.
     */
    private static String prefix;
    
    public static void setPrefix(String prefix) {
        BeanType.prefix = prefix;
    }
    
    public static String getPrefix() {
        return prefix;
    }
    
    private static final String[] messages = new String[4];
    
    static {
        // The prefix is set before decoding; the second decode continues at the index the first
        // one returned.
        setPrefix("");
        int count = decodeMessages("", 2, 2, messages, 0);
        decodeMessages("", 2, 120, messages, count);
    }

    // decodes the packed string table; every entry after the first is preceded by its length
    private static int decodeMessages(String data, int firstLength, int key, String[] out, int index) {
        // Starting at -1 works because each pass increments pos first, which for later entries
        // also steps over the length char.
        int pos = -1;
        int length = firstLength;
        // Empty input decodes nothing and returns index unchanged.
        if (data.length() == 0) return index;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                int mask;
                // Each char is XORed with the key combined with one of seven masks, chosen by the
                // char's position modulo 7.
                switch (i % 7) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 5;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // intern() makes equal decoded entries share one String instance.
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            // The char after each entry is read as the next entry's length, so no entry can exceed
            // 65535 chars.
            length = data.charAt(pos);
        }
    }
}
