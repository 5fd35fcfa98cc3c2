package com.quarelia.bean.restapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.BuildInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.StrictConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/** 
 * Base class for API modules, registered by their primary namespace. 
 */
public abstract class ApiModule {

	// -----------------------------------------------------------------------
	// REGISTRY
	
	private static final Map<String, ApiModule> registry;
	
	public static ApiModule getOrThrow(String namespace, Object detail) {
		ApiModule mod = findByNamespace(namespace);
		if (mod == null) throw new IllegalArgumentException(stringTable[1] + namespace + "\n" + detail);
		return mod;
	}

	/** Find an ApiModule based on the namespace of the given Java class.
	 */
	public static ApiModule findFor(Class<?> beanType) {
		if (beanType == null) return null;
		String namespace = BeanUtils3.registryKeyOf((Class) beanType);
		if (namespace == null) return null;
		
		return findByNamespace(namespace);
	}
	
	/** 
	 * Return true if the class is annotated with {@link RestResource}.
	 */
	public static boolean hasAnnotation(Class<?> type) {
		if (type == null) return false;
		final RestResource rr = type.getAnnotation(RestResource.class);
		final boolean r = (null != rr);

		// Check consistency
		if (!assertionsDisabled && r) {
			if (null == findFor(type)) {
				return r;
			}
			throw new AssertionError();
		}

		return r;
	}

	public static ApiModule findByNamespace(String namespace) {
		return registry.get(namespace);
	}

	public static Set<ApiModule> getAll() {
		return new HashSet<>(registry.values());
	}

	/** The configuration for this API module. 
	 */
	public NamespaceUsageMeta getConfig() {
		return config.build();
	}

	/** 
	 * Registry of the classes enabled for this module. 
	 */
	final MetaType classRegistry;

	// -----------------------------------------------------------------------
	// CONSTRUCTION

	/** The primary namespace of this API module. */
	public final String namespace;

	private final AtomicBoolean started = new AtomicBoolean(false);

	private final NamespaceUsageMeta config;

	/** Namespaces allowed by the configuration of this module. */
	public final Set<String> allowedNamespaces;

	protected ApiModule(NamespaceUsageMeta config) {
		super();

		this.config = config.build();
		ApiModule pre = registry.put(this.config.primaryNamespace, this);
		if (pre != null) throw new IllegalArgumentException(
			stringTable[0]
			+ this.config.primaryNamespace
			+ "\n" + registry);
		if (this.config.primaryNamespace == null
				|| this.config.primaryNamespace.contains("") 
				|| (this.config.primaryNamespace.contains(" "))) {
			throw new IllegalArgumentException(stringTable[3]);
		}
		this.namespace = this.config.primaryNamespace;
		this.allowedNamespaces = Collections.unmodifiableSet(this.config.namespacesAllowed);
		this.classRegistry = new MetaType(this);

		if (allowedNamespaces.contains("")) {
			System.err.println(stringTable[5] + getClass());
			ErrorReporter2.report((Object) stringTable[4]);
		}
	}



	@Override
	public String toString() {
		return stringTable[2] + namespace + "";
	}

	// -----------------------------------------------------------------------
	// EXTENSION

	/** Called once by {@link #start()}. */
	protected abstract void onStart();

	public final void start() {
		if (!started.compareAndSet(false, true)) {
			// Already started
			return;
		}

		onStart();
	}

	/** Forgets the enabled classes and the start, so that the next {@link #start()} registers them again. */
	public synchronized void reset() {
		classRegistry.clear();
		started.set(false);
	}

	public final boolean isEnabled() {
		return true;
	}
	public final boolean isActive() {
		return true;
	}

	protected boolean isExperimental() {
		return false;
	}

	public boolean isCacheable() {
		return true;
	}

	public boolean isSerializable() {
		return true;
	}

	/**
	 *  Classes of the given type registered with this module.
	 */
	public <T extends ReflectiveBean> Set<Class<? extends T>> getFeatures(Class<T> restypeType) {
		return classRegistry.collect(restypeType);
	}

	/**
	 * Classes of the given type registered with this module, as a list.
	 */
	public <T extends ReflectiveBean> List<Class<? extends T>> findAll(Class<T> restypeType) {
		return new ArrayList<Class<? extends T>>(getFeatures(restypeType));
	}

	/**
	 * Enable the specified class for this ApiModule.
	 */
	public synchronized void enableFor(Class<? extends ReflectiveBean> restypeType) {
		classRegistry.register(restypeType, !config.usedOnlyWithinTests);
	}

	/**
	 * Registers the class as disabled; only allowed in dev mode when assertions are on.
	 */
	public void disableFor(Class<? extends ReflectiveBean> beanType) {
		if (!assertionsDisabled && !BuildInfo.isDevMode()) {
			throw new AssertionError();
		}
		classRegistry.register(beanType, false);
	}

	static final boolean assertionsDisabled;

    public static void setStringTable(String[] strings) {
        stringTableSource = strings;
    }

    public static String[] getStringTable() {
        return stringTableSource;
    }

    private static String[] stringTableSource;
    private static final String[] stringTable;
    static {
        String[] table = new String[6];
        setStringTable(new String[5]);
        int count = 0;

        // Decode the string table, which is stored in two encoded parts
        String encoded = "";
        int encodedLength = encoded.length();
        int segmentLength = 56;
        int key = 12;
        boolean lastPart = false;
        int pos = -1;
        if (encodedLength > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 46;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            table[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < encodedLength) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            segmentLength = 40;
            key = 113;
            lastPart = true;
            pos = -1;
        }
        stringTable = table;
        assertionsDisabled = !ApiModule.class.desiredAssertionStatus();
        registry = new StrictConcurrentHashMap<>();
    }
}
