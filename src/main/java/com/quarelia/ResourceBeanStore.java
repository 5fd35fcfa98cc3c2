/*
 * Persists one bean per subclass in a Resource and keeps the live bean in a holder. reload chooses
 * the resource and, through loadOrCreateBean and deserializeBean, copies its contents into the
 * holder; saveBean serializes a copy back to that same resource. Both directions use the subclass
 * serial id and a header from newHeader. A static runtimeFlag shared by every subclass is flipped
 * by reload and read by saveBean.
 */
package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.stream.Collectors;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ModelHolder;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.pub.BeanSerializer;
import com.quarelia.util.ResourceOpener;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ServiceException2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

@ReferencedBy(description = "Used to clear runtime fields, and to determine block definition exists", value = {OutputRegistry.class, AbstractCacheAccess.class}, enabled = false)
public abstract class ResourceBeanStore<T extends ReflectiveBean> {
    private static boolean runtimeFlag;
    // Built during the superclass part of construction, so a subclass newBean runs before that
    // subclass's own field initialisers and must not rely on them.
    protected final ModelHolder<T> holder = new ModelHolder<>(this.newBean());
    protected Resource store;
    private static final String[] strings;

    protected ResourceBeanStore() {}

    protected abstract T newBean();

    public abstract String getBlockName();

    protected abstract void applyBean(T t);

    // Server bookmarks load before user bookmarks; an IOException from the first stops the second
    // from loading.
    public static void loadAll(String userBookmarksFileName, String serverBookmarksFileName, Resource cacheFolder) throws IOException {
        ServerBookmarkType.INSTANCE.load(serverBookmarksFileName, cacheFolder);
        UserBookmarksStorage.INSTANCE.load(userBookmarksFileName, cacheFolder);
    }

    protected void load(String name, Resource rootFolder) throws IOException {
        this.reload(name, rootFolder);
    }

    public T getBean() {
        return this.holder.get();
    }

    /** Hands the current bean to the consumer. */
    public <E extends Exception> void withBean(com.quarelia.bean.ThrowingConsumer<T, E> consumer) throws E {
        consumer.accept(this.holder.get());
    }

    public void bindListener(ThrowingConsumer<T> listener) throws BeanStoreException {
        this.holder.modifyWith(new RestApiListener2<T>(this, listener));
    }

    // Ready only when reload has chosen a resource and that resource accepts writes.
    public boolean isStoreReady() {
        if (this.store == null) {
            return false;
        }
        return !this.store.isReadOnly();
    }

    public void reload(String srcFullName, Resource rootFolder) throws IOException {
        boolean wasRuntimeFlag = ResourceBeanStore.isRuntimeFlag();
        // An explicit path wins; with none, the resource is the child of rootFolder named by
        // getBlockName.
        Resource res = srcFullName == null ? rootFolder.asFolder().getChild(this.getBlockName()).resolve() : ResourceLoader2.fromPath(srcFullName);
        if (srcFullName == null && !wasRuntimeFlag) {
            res = ResourceLoader2.fromPath(srcFullName);
        }
        // An unresolvable resource prints the message with the path and leaves store and bean as
        // they were.
        if (res == null) {
            System.err.println(strings[0] + srcFullName);
            return;
        }
        // A folder target means the store file is its block-named child.
        if (res.isFolder()) {
            res = res.getChild(this.getBlockName());
        }
        Resource oldStore = this.store;
        this.store = res;
        // Pointing at the same resource as before returns here, so the held bean keeps any unsaved
        // changes.
        if (oldStore != null && this.store.isSameAs(oldStore)) {
            return;
        }
        T bean = this.loadOrCreateBean();
        // The loaded content is copied into the held bean through copyFrom rather than the bean
        // object being swapped.
        this.holder.updateWith(target -> target.copyFrom(bean));
        if (Bean.getRegistryInstance() != null) {
            return;
        }
        // Only reached without a registry instance; the flag becomes the opposite of its value on
        // entry, e.g. true going in leaves false.
        ResourceBeanStore.setRuntimeFlag(!wasRuntimeFlag);
    }

    // Keeps bookmarks whose definitionName AbstractCacheAccess accepts, in a new list; the given
    // list is not modified.
    protected ArrayList<BlockBookmark> filterDefinitions(ArrayList<BlockBookmark> bookmarks) {
        return (ArrayList)bookmarks.stream().filter(b -> AbstractCacheAccess.instance.isValidName(b.definitionName)).collect(Collectors.toCollection(ArrayList::new));
    }

    // A fresh bean stands in when there is no store, the resource is missing, or reading or
    // parsing fails; applyBean only sees a bean read from the store.
    private T loadOrCreateBean() {
        if (this.store == null) {
            return this.newBean();
        }
        if (!this.store.exists()) {
            return this.newBean();
        }
        try {
            T bean = this.deserializeBean(this.store.readBytes());
            this.applyBean(bean);
            return bean;
        }
        catch (IOException | ServiceException2 e) {
            e.printStackTrace();
            System.err.println(strings[2]);
            return this.newBean();
        }
    }

    // Writes a deep copy with its resource cleared, so the caller's bean keeps its resource; any
    // failure is reported and becomes a BeanStoreException.
    protected void saveBean(T bean) throws BeanStoreException {
        boolean wasRuntimeFlag = ResourceBeanStore.isRuntimeFlag();
        if (this.store == null) {
            System.err.println(strings[1]);
            throw new BeanStoreException(strings[3]);
        }
        ReflectiveBean copy = BeanUtils3.deepCopy(bean);
        try {
            copy.setResource((Resource) null);
            this.store.writeBytes(this.serializeBean((T) copy));
        }
        catch (Exception e1) {
            ErrorReporter3.reportException(e1);
            throw new BeanStoreException(strings[4]);
        }
        // Bean flags are reset only when runtimeFlag was false on entry.
        if (!wasRuntimeFlag) {
            Bean.setFlags(new String[2]);
        }
    }

    private byte[] serializeBean(T bean) {
        SerializerOptions header = ResourceBeanStore.newHeader();
        return BeanSerializer.serialize(this.getSerialId(), bean, header);
    }

    protected abstract BeanSerializer getSerializer();

    protected abstract byte getSerialId();

    private T deserializeBean(byte[] bytes) {
        byte serialId = ResourceOpener.readSerialId(bytes);
        // Accepts data tagged with this store's serial id or its serializer's; any other id yields
        // null without parsing.
        if (serialId != this.getSerialId() && serialId != this.getSerializer().getSerialId()) {
            return null;
        }
        try {
            com.quarelia.bean.BeanSerializer bean = BeanSerializer.deserialize(bytes, ResourceBeanStore.newHeader());
            // The parsed object's class must be newBean's class or a superclass of it; a mismatch
            // or an IOException surfaces as ServiceException2.
            if (!bean.getClass().isAssignableFrom(this.newBean().getClass())) {
                throw new ServiceException2();
            }
            return (T)bean;
        }
        catch (IOException tt) {
            throw new ServiceException2();
        }
    }

    // A new header per call, named from the strings table, so serialize and deserialize use
    // matching options.
    private static SerializerOptions newHeader() {
        SerializerOptions result = new SerializerOptions();
        result.nameValue = strings[5];
        return result;
    }

    public static void setRuntimeFlag(boolean runtimeFlag) {
        ResourceBeanStore.runtimeFlag = runtimeFlag;
    }

    public static boolean isRuntimeFlag() {
        return runtimeFlag;
    }

    public static boolean isNotRuntimeFlag() {
        return !ResourceBeanStore.isRuntimeFlag();
    }

    private static Exception passThrough(Exception t) {
        return t;
    }

    static {
        // runtimeFlag starts true, before any store has reloaded.
        ResourceBeanStore.runtimeFlag = true;
        String[] results = new String[6];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        int blockSize = 'F';
        int index = -1;
        int key = 77;
        boolean secondSource = false;
        if (sourceLength > 0) while (true) {
            char[] sector = source.substring(++index, index + blockSize).toCharArray();
            int idx = 0;
            do {
                sector[idx] = (char) (sector[idx] ^ (key ^ (idx % 7 != 0 ? idx % 7 != 1 ? idx % 7 != 2 ? idx % 7 != 3 ? idx % 7 != 4 ? idx % 7 != 5 ? 24 : 79 : 120 : 74 : 100 : 123 : 53)));
                idx++;
            } while (idx < sector.length);
            results[count++] = new String(sector).intern();
            if ((index += blockSize) < sourceLength) {
                blockSize = source.charAt(index);
                continue;
            }
            if (secondSource) {
                break;
            }
            secondSource = true;
            source = "";
            sourceLength = ""
                    .length();
            blockSize = '*';
            index = -1;
            key = 16;
        }
        strings = results;
    }
}
