package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.SortableName;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static helpers for reading and writing option values and value paths
 * through the binding of a <code>PanelSource</code>.
 */
@SuppressWarnings("unchecked")
public class BindingHelper {

    // ----------  Bindings  ----------

    /**
     * Returns whether the binding of the given factory is set.
     */
    public static boolean isSet(PanelSource factory) {
        PanelDescriptor view = factory.getPrimaryView();
        return view.getSecondaryView().isSet(view);
    }

    /**
     * Returns whether the boolean option is set at the given factory; the default stands where it holds no value.
     */
    public static boolean isSet(PanelSource factory, Property option, Object deflt) {
        return Boolean.TRUE.equals(getValueOr(factory, option, deflt));
    }

    /**
     * Returns whether the boolean option is set for the key at the given factory; the default stands where it holds no value.
     */
    public static boolean isSet(PanelSource factory, Property option, Key2 key, Object deflt) {
        Object value = option.peek(factory, key);
        return Boolean.TRUE.equals(value == null ? deflt : value);
    }

    public static Aggregator getBinding(PanelSource factory) {
        PanelDescriptor view = factory.getPrimaryView();
        return view.getSecondaryView().getAggregator(view);
    }

    public static void setBinding(PanelSource factory, Aggregator binding) {
        PanelDescriptor view = factory.getPrimaryView();
        view.getSecondaryView().setAggregator(view, binding);
    }

    public static void clearBinding(PanelSource factory) {
        PanelDescriptor view = factory.getPrimaryView();
        view.getSecondaryView().clear(view);
    }

    /**
     * Removes the option values that the owner of the link's schema keeps under the link, and returns them
     * (null where it keeps none).
     */
    public static Aggregator clear(NameLink link) {
        QualifiedName field = link.getName();
        ValueOwner owner = field == null || field.getSchema() == null ? null : field.getSchema().getSecondaryView();
        if (owner == null)
            return null;
        Aggregator removed = owner.get(link);
        owner.put(link, null);
        return removed;
    }

    // ----------  Reading options  ----------

    public static Object getObject(PanelSource factory, Property option) {
        if (option instanceof ExactRestriction) throw new IllegalArgumentException(messages[4]);
        return getValueOr(factory, option, option.getValueFrom(factory));
    }

    /**
     * Returns the integer property that occurs at the given <code>Option</code>,
     * or a default value.
     */
    public static int getInt(PanelSource factory, Property option, int deflt) {
        return ((Number)getValueOr(factory, option, new Integer(deflt))).intValue();
    }

    /**
     * Returns the double property that occurs at the given <code>Option</code>,
     * or a default value.
     */
    public static double getDouble(PanelSource factory, Property option, double deflt) {
        return ((Number)getValueOr(factory, option, new Double(deflt))).doubleValue();
    }

    /**
     * Returns the float property that occurs at the given <code>Option</code>,
     * or a default value.
     */
    public static float getFloat(PanelSource factory, Property option, float deflt) {
        return ((Number)getValueOr(factory, option, new Float(deflt))).floatValue();
    }

    /**
     * Returns the long property that occurs at the given <code>Option</code>,
     * or a default value.
     */
    public static long getLong(PanelSource factory, Property option, long deflt) {
        return ((Number)getValueOr(factory, option, new Long(deflt))).longValue();
    }

    /**
     * Returns the boolean property that occurs at the given <code>Option</code>,
     * or a default value.
     */
    public static boolean getBoolean(PanelSource factory, Property option, boolean deflt) {
        return ((Boolean)getValueOr(factory, option, new Boolean(deflt))).booleanValue();
    }

    /**
     * Returns the property that occurs at the given <code>Option</code>,
     * or a default value.
     */
    public static Object getValueOr(PanelSource factory, Property option, Object deflt) {
        if (option instanceof ExactRestriction) throw new IllegalArgumentException(messages[2]);
        Object x = read(factory, option.getNode());
        return (x == null) ? deflt : x;
    }

    /**
     * Returns the String property that occurs at the given <code>Option</code>,
     * or a default value.
     */
    public static String getString(PanelSource factory, Property option, String deflt) {
        return (String)getValueOr(factory, option, deflt);
    }

    /**
     * Returns the property that occurs at the given <code>Option</code>, typed as the option's values,
     * or a default value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(PanelSource factory, Property<T> option, T deflt) {
        return (T)getValueOr(factory, option, deflt);
    }

    // ----------  Reading options, from Aggregator  ----------

    /** The value that the source's binding holds at the path (see getBinding), or null. */
    public static Object resolveFrom(PanelSource factory, CellPath<?> path) {
        Aggregator x = getBinding(factory);
        return x == null ? null : x.get(path);
    }

    /** The option's value that the node keeps (as {@link Property#getValue(Object, Object)} reads it), else the default. */
    public static <T> T resolveFrom(AbstractNode node, Property<T> option, T deflt) {
        return option.getValue(node, deflt);
    }

    public static Object resolveFrom(Aggregator x, Property option, Object deflt) {
        if (option instanceof ExactRestriction) throw new IllegalArgumentException(messages[2]);
        Object value = (x == null) ? null : x.get(option.getNode());
        if (value != null) return value;
        if (deflt instanceof SortableName) return ((SortableName)deflt).getText();
        return deflt;
    }


    public static int getIntFrom(Aggregator x, Property option, int deflt) {
        return ((Number)resolveFrom(x, option, new Integer(deflt))).intValue();
    }

    // ----------  Writing options  ----------


    public static void setObject(PanelSource factory, Property option, Object value) {
        write(factory, option.getNode(), value);
    }

    /**
     * Sets the property that occurs at the given <code>Option</code> to a value of the option's type.
     */
    public static <T> void set(PanelSource factory, Property<T> option, T value) {
        setObject(factory, option, value);
    }

    /**
     * Binds the value to the factory under the given <code>Option</code>: sets the option's value there.
     */
    public static <T> void bind(PanelSource factory, Property<T> option, T value) {
        setObject(factory, option, value);
    }

    /**
     * Sets the integer property that occurs at the given <code>Option</code>.
     */
    public static void setInt(PanelSource factory, Property option, int value) {
        setObject(factory, option, new Integer(value));
    }

    /**
     * Sets the floating point property that occurs at the given <code>Option</code>.
     */
    public static void setFloat(PanelSource factory, Property option, float value) {
        setObject(factory, option, new Float(value));
    }

    /**
     * Sets the long property that occurs at the given <code>Option</code>.
     */
    public static void setLong(PanelSource factory, Property option, long value) {
        setObject(factory, option, new Long(value));
    }

    /**
     * Sets the double property that occurs at the given <code>Option</code>.
     */
    public static void setDouble(PanelSource factory, Property option, double value) {
        setObject(factory, option, new Double(value));
    }

    /**
     * Sets the boolean property that occurs at the given <code>Option</code>.
     */
    public static void setBoolean(PanelSource factory, Property option, boolean value) {
        setObject(factory, option, new Boolean(value));
    }

    /**
     * Sets the property that occurs at the given <code>Option</code>, by
     * erasing its explicit value.
     */
    public static void setNull(PanelSource factory, Property option) {
        write(factory, option.getNode(), null);
    }

    /**
     * Erases the explicit value of the option for the key at the given factory; with no key, as
     * {@link #setNull(PanelSource, Property)}.
     */
    public static void setNull(PanelSource factory, Property option, Key2 key) {
        if (key == null)
            setNull(factory, option);
        else
            option.set(factory, key, null);
    }

    // ----------  Reading and writing nodes  ----------

    public static <T> T read(PanelSource factory, NodeRef path) {
        PanelDescriptor context = getContext(factory);
        path.key.setBinding(context);
        for (BindingListener listener : listeners)
            listener.onRead(path.key, factory, path.resolve());
        ValueOwner secondary = context.getSecondaryView();
        if (secondary==null) throw new NullPointerException(""+context);
        Aggregator binding = secondary.getAggregator(context);
        if (binding == null)
            return null;
        Object value = binding.get(path);
        if (value instanceof SortableName) value = ((SortableName) value).getText();
        @SuppressWarnings("unchecked")
        List<HandlerBase<Object>> handlers = path.key.getListeners();
        for (int i = 0; i < handlers.size(); ++i) {
            value = handlers.get(i).prepareValue(factory, path, value);
            if (value instanceof SortableName) value = ((SortableName) value).getText();
        }
        return (T) value;
    }

    /** The natural value that the values give the factory, a named value as its text. */
    public static <T> T read(PanelSource factory, ValueSource<T> values) {
        Object value = values.get();
        if (value instanceof SortableName) value = ((SortableName) value).getText();
        return (T) value;
    }

    public static <T> void write(PanelSource factory, NodeRef<T> path, T item) {
        doWrite(factory, path, item, false, true);
    }

    public static <T> void writeNoCallback(PanelSource factory, NodeRef<T> path, T item) {
        doWrite(factory, path, item, false, false);
    }

    public static <T> boolean tryWrite(PanelSource factory, NodeRef<T> path, T item) {
        return doWrite(factory, path, item, true, true);
    }

    public static <T> boolean tryWriteQuietly(PanelSource factory, NodeRef<T> path, T item) {
        return doWrite(factory, path, item, true, false);
    }

    private static <T> Boolean doWrite(PanelSource factory, NodeRef<T> path, T item, boolean quiet, boolean doNotifyHandlers) {
        PanelDescriptor context = getContext(factory);
        path.key.setBinding(context);
        for (BindingListener listener : listeners)
            listener.onWrite(path.key, factory, path.resolve());
        
        Aggregator binding = context.getSecondaryView().getAggregator(context);
        if (binding == null) {
            if ((binding = context.getMeta()) != null)
                BindingHelper.setBinding(context, binding);
            else
                throw new RuntimeException(messages[0] + path + messages[5] + factory);
        }
        T old = read(factory, path);
        @SuppressWarnings("unchecked")
        List<HandlerBase<Object>> handlers = (List) path.key.getListeners();
        for (int i = 0; i < handlers.size(); ++i) {
            HandlerBase<Object> handler = handlers.get(i);
            item = (T) handler.finishValue(factory, (NodeRef) path, handler.replaceValue(factory, (NodeRef) path, old, item));
        }
        Boolean result = binding.put(path, item, quiet);
        for (int i = 0; i < handlers.size(); ++i)
            handlers.get(i).onValueSet(factory, (NodeRef) path, item);


        
        Key2 key = path.resolve();
        if (doNotifyHandlers && key != null && (key instanceof DataCell)) {
            ProjectModel4 model = binding.getModel();
            if (model == null)
              ErrorReporter2.report(messages[6]);
            else
              model.addCell((DataCell)key);
        }
        return result;
    }

    private final static String[] messages;

    // Decodes the message table from its packed form.
    static {
        final int[] masks = {76, 21, 55, 3, 124, 66, 61};
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = 'c';
        int key = 30;
        boolean lastBlock = false;
        int pos = -1;
        if (packed.length() > 0) while (true) {
            char[] chars = packed.substring(++pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock)
                break;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0002';
            pos = -1;
            key = 60;
            lastBlock = true;
        }
        messages = decoded;
    }

    static PanelDescriptor getContext(PanelSource factory) {
        if (factory == null)
            throw new NullPointerException(messages[1]);
        PanelDescriptor result = factory.getPrimaryView();
        if (result != null)
            return result;
        if (factory instanceof DataTable2)
            ((DataTable2)factory).ensureBound();
        throw new NullPointerException(messages[3] + factory.getClass());
    }
    private static int depth = 7;

    public static void setDepth(int depth) {
        BindingHelper.depth = depth;
    }

    public static int getDepth() {
        return depth;
    }

    /**
     * Returns the access flags for the current depth: 36 at depth zero, otherwise 0.
     */
  public static int getAccessFlags() {
	return (getDepth()==0? 36 :0);
  }

    public final static List<BindingListener> listeners=new CopyOnWriteArrayList<BindingListener>();


}
