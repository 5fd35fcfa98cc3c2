/*
 * Keeps a process-wide registry of ObjectStore instances keyed by prefix and acts as the
 * embedded-view handler that answers update, value-setting and access requests by feature name. A
 * request first finds a store that knows the name, then the feature through lookupFeature, and
 * findFeature requires that feature to be active. Updates serialise the feature's model to JSON,
 * and value changes go through a caller-supplied ValueApplier. handleError turns failures from
 * either path into failed EmbeddedViewMessage results or rethrows them. The single instance is
 * created lazily and registers itself with HandlerRegistry during construction.
 */
package com.quarelia.standardviews;

import com.google.gson.JsonElement;
import com.quarelia.BlockEntry;
import com.quarelia.CustomViewContext;
import com.quarelia.EmbeddedViewHandler;
import com.quarelia.HandlerRegistry;
import com.quarelia.InstanceProvider;
import com.quarelia.Project;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.embedded.EmbeddedViewMessage;
import com.quarelia.embedded.EmbeddedAction;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;
import com.quarelia.util.SizedConcurrentMap;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;

import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

public final class ProviderRegistry implements EmbeddedViewHandler {
    /**
     * Keyed by ObjectStore.prefix; register uses putIfAbsent, so one store at a time holds a given
     * prefix.
     */
    private final Map<String, ObjectStore> providers = new SizedConcurrentMap<>();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * registry.
     */
    private static volatile ProviderRegistry instance;
    /**
     * Entries are read by fixed index below as failure messages, as the handler name and as the
     * argument to InstanceProvider.activate.
     */
    private static final String[] strings;

    // Decodes the packed string table: two blocks of length-prefixed segments, each XOR-ed with its own key.
    static {
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int segmentLength = '!';
        int position = -1;
        int key = 26;
        boolean lastBlock = false;
        if (packed.length() != 0) while (true) {
            ++position;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int charCount = chars.length;
            int index = 0;
            do {
                int slot = index % 7;
                chars[index] = (char) (chars[index] ^ (key ^ (slot == 0 ? 106 : (slot == 1 ? 16 : (slot == 2 ? 28 : (slot == 3 ? 123 : (slot == 4 ? 94 : (slot == 5 ? 63 : 15))))))));
                ++index;
            } while (index < charCount);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = 20;
            position = -1;
            key = 120;
            lastBlock = true;
        }
        strings = decoded;
    }

    /**
     * Creates the singleton lazily; the second null check inside the lock stops two racing threads
     * from both constructing it.
     */
    public static ProviderRegistry getInstance() {
        if (instance == null) {
            synchronized (ProviderRegistry.class) {
                if (instance == null) {
                    instance = new ProviderRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Registers with HandlerRegistry before activation and unregisters if activation throws, so a
     * failed construction leaves no handler registered and instance stays null for a later
     * attempt.
     */
    private ProviderRegistry() {
        HandlerRegistry.getInstance().register(this);
        try {
            InstanceProvider.getInstance().activate(strings[10]);
        } catch (Exception exception) {
            HandlerRegistry.getInstance().unregister(this);
            throw exception;
        }
    }

    /**
     * When the prefix is already taken, putIfAbsent returns the existing store and the
     * IllegalStateException below names that prefix; a newly added store is synchronised while its
     * own monitor is held.
     */
    public void register(ObjectStore objectStore) {
        int[] seedValues = ObjectStore.getFlags();
        if (this.providers.putIfAbsent(objectStore.prefix, objectStore) == null) {
            synchronized (objectStore) {
                objectStore.synchronise();
            }
            if (seedValues == null) {
                return;
            }
            Bean.setStringTable(new String[5]);
        }
        throw new IllegalStateException(strings[1] + objectStore.prefix);
    }

    /**
     * Removes the entry for the store's prefix and then disposes all of the store's contents.
     */
    public void unregister(ObjectStore objectStore) {
        this.providers.remove(objectStore.prefix);
        objectStore.disposeAll();
    }

    /**
     * Returns the live map, not a copy, so callers see later registrations and removals.
     */
    public Map<String, ObjectStore> getProviders() {
        return this.providers;
    }

    @Override
    public String validateAccess(String name, Project project, BlockEntry blockEntry) {
        AbstractStatefulItem feature = this.lookupFeature(name);
        if (feature == null) {
            return strings[14];
        }
        if (!(feature instanceof ViewContextProvider)) {
            return strings[3];
        }
        ViewContextProvider viewContextProvider = (ViewContextProvider) feature;
        Project owner = viewContextProvider.identityProvider.supplier.get();
        if (owner == null) {
            return strings[8];
        }
        if (ValueUtils.equalObjects(owner.getHandler(), blockEntry)) return null;
        return strings[13];
    }

    /**
     * Looks up the store and then the active feature, serialises the feature's model through
     * typeFilterB and returns it as an UPDATE message. A null model becomes a MessageException, so
     * handleError returns it as a failure. An inactive feature makes findFeature throw before the
     * try, so that exception reaches the caller directly.
     */
    public EmbeddedViewMessage resolveUpdate(String name) {
        ObjectStore objectStore = this.findProvider(name);
        if (objectStore == null) {
            return EmbeddedViewMessage.failed(name, strings[6]);
        }
        AbstractStatefulItem feature = this.findFeature(name);
        if (feature == null) {
            return EmbeddedViewMessage.failed(name, strings[11]);
        }
        try {
            CustomViewContext model = feature.getModel();
            if (model == null) {
                throw new MessageException(Messages.format(strings[7]));
            }
            JsonElement element = JsonBinder.typeFilterB.toJsonTree(model);
            return EmbeddedViewMessage.success(EmbeddedAction.UPDATE, feature.name, JsonUtil.serialize(element, false, false), true);
        }
        catch (Throwable throwable) {
            return this.handleError(name, feature, throwable);
        }
    }

    @Override
    public ReflectiveBean getUpdate(String name) {
        return this.resolveUpdate(name);
    }

    @Override
    public JsonBinder getKind(String name) {
        return JsonBinder.typeFilterB;
    }

    @Override
    public String getName() {
        return strings[4];
    }

    /**
     * Uses the same lookup order as resolveUpdate. The applier receives the feature, its store,
     * the new value and false, and success is reported with action NONE.
     */
    public EmbeddedViewMessage setValue(ValueApplier valueApplier, String name, Object value) {
        ObjectStore objectStore = this.findProvider(name);
        if (objectStore == null) {
            return EmbeddedViewMessage.failed(name, strings[5]);
        }
        AbstractStatefulItem feature = this.findFeature(name);
        if (feature == null) {
            return EmbeddedViewMessage.failed(name, strings[2]);
        }
        try {
            valueApplier.apply(feature, objectStore, value, false);
            return EmbeddedViewMessage.success(EmbeddedAction.NONE, name, strings[12], false);
        }
        catch (Throwable throwable) {
            return this.handleError(name, feature, throwable);
        }
    }

    /**
     * Returns a store whose findByName knows the name, or null when none does.
     */
    public ObjectStore findProvider(final String name) {
        Optional<ObjectStore> optional = this.providers.values().parallelStream()
                .filter(objectStore -> objectStore.findByName(name) != null)
                .findFirst();
        if (!optional.isPresent()) return null;
        return optional.get();
    }

    /**
     * Matches the store's prefix against name ignoring case, rather than matching feature names;
     * returns null when no prefix matches.
     */
    public ObjectStore findProviderByName(final String name) {
        Optional<ObjectStore> optional = this.providers.values().parallelStream()
                .filter(objectStore -> ValueUtils.equalIgnoreCase(objectStore.prefix, name))
                .findFirst();
        if (!optional.isPresent()) return null;
        return optional.get();
    }

    /**
     * Needs both a store and a feature for the name. A feature that is found but inactive raises
     * an exception carrying the feature's name instead of giving a null result.
     */
    private AbstractStatefulItem findFeature(String name) {
        ObjectStore objectStore = this.findProvider(name);
        if (objectStore == null) {
            return null;
        }
        AbstractStatefulItem feature = this.lookupFeature(name);
        if (feature == null) {
            return null;
        }
        if (feature.isActive()) return feature;
        throw new RuntimeException(strings[0] + feature.name);
    }

    /**
     * Asks the stores in iteration order and returns the first feature found. Unlike findFeature,
     * it does not check that the feature is active.
     */
    public AbstractStatefulItem lookupFeature(String name) {
        int[] seedValues = ObjectStore.getFlags();
        Iterator<ObjectStore> iterator = this.providers.values().iterator();
        while (iterator.hasNext()) {
            AbstractStatefulItem feature = iterator.next().findByName(name);
            if (feature != null) {
                return feature;
            }
            if (seedValues != null) {
                break;
            }
        }
        return null;
    }

    /**
     * ThreadDeath is rethrown untouched. Otherwise the cause is unwrapped: a WrappedException
     * cause rethrows the original throwable, REST errors are printed and returned as JSON keyed by
     * the requested name, and message and localized errors become failures keyed by the feature's
     * name. Anything else is wrapped and thrown. feature is non-null here because both callers
     * return earlier when it is missing.
     */
    private EmbeddedViewMessage handleError(String name, AbstractStatefulItem feature, Throwable throwable) throws ThreadDeath {
        if (throwable instanceof ThreadDeath) {
            throw (ThreadDeath) throwable;
        }
        Throwable cause = ErrorLogger.unwrap(throwable);
        if (cause instanceof WrappedException) {
            throw (WrappedException) throwable;
        }
        if (cause instanceof RestApiException) {
            cause.printStackTrace();
            return EmbeddedViewMessage.failed(name, ((RestApiException) cause).toJson().toString());
        }
        if (cause instanceof MessageException) return EmbeddedViewMessage.failed(feature.name, cause.getMessage());
        if (cause instanceof LocalizedException2) return EmbeddedViewMessage.failed(feature.name, strings[9]);
        throw ErrorLogger.wrap(cause);
    }
}
