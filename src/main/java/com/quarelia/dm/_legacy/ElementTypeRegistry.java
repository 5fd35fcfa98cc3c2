/*
 * Keeps a two-way static map between short record ids and the element classes that handle them.
 * The map is filled once when the class loads, and a static flag is switched on during that load.
 * Callers look entries up through classFor and idFor. Subclasses implement apply, which the
 * data-table constructor calls straight away.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

import java.util.HashMap;

abstract public class ElementTypeRegistry extends SharedValueHolder {
    private static final HashMap idToType = new HashMap();
    private static final HashMap typeToId = new HashMap();
    private static boolean flag;

    // Record type ids and the element classes that handle them
    static {
        register(1, BofRecord.class);
        register(2, CountingElement.class);
        register(3, StyleRecord.class);
        register(5, TypeReset.class);
        register(6, HeaderRecord.class);
        // The flag becomes true during class initialisation, so it reads true after loading unless
        // setFlag changes it.
        setFlag(true);
        register(7, FontTableRecord.class);
        register(9, FormatRecord.class);
        register(257, NoOpRecord.class);
        register(10, ValueRecord.class);
        register(1025, DimensionRecord.class);
        register(1026, ColumnBlockRecord.class);
        register(1027, NamedPageRange.class);
        register(1028, BlankElement.class);
        register(1031, LabelTable.class);
        register(1042, PaletteElement.class);
        register(1537, SheetRange.class);
        register(1538, RowBlockRecord.class);
        register(2561, ColumnRecord.class);
        register(2562, DefaultCellHandler.class);
        register(3073, MultiCellRecord.class);
        register(3074, FieldRecord.class);
    }

    /**
     * A repeated id or a repeated class throws IllegalStateException. Ids are narrowed to short,
     * so values above 32767 would wrap.
     */
    protected static void register(int id, Class type) {
        Short key = new Short((short) id);
        if (idToType.containsKey(key)) throw new IllegalStateException();
        idToType.put(key, type);
        if (typeToId.containsKey(type)) throw new IllegalStateException();
        typeToId.put(type, key);
    }

    /**
     * Returns null for an id with no registered class.
     */
    public static Class classFor(short id) {
        return (Class)idToType.get(new Short(id));
    }

    /**
     * Throws NullPointerException for a class that was never registered, because the missing entry
     * is unboxed.
     */
    public static short idFor(Class type) {
        return ((Short)typeToId.get(type)).shortValue();
    }

    public ElementTypeRegistry() {}

    /**
     * Calls the abstract apply before any subclass field initialisers have run.
     */
    public ElementTypeRegistry(DataTable2 x2) {
        apply(x2);
    }

    abstract public void apply(DataTable2 x2);

    public static void setFlag(boolean flag) {
        ElementTypeRegistry.flag = flag;
    }

    public static boolean isFlag() {
        return flag;
    }

    public static boolean isFlagClear() {
        return !isFlag();
    }
}
