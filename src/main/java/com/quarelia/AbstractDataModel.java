package com.quarelia;

import com.quarelia.bean.BeanSession;
import com.quarelia.util.LineSink;
import com.quarelia.util.ObjectDumper;
import com.quarelia.util.SoftRefCache;

import java.lang.ref.SoftReference;
import java.lang.reflect.Array;
import java.util.BitSet;

public abstract class AbstractDataModel implements DataModel, RenderableSource, LineSink {

    protected final AbstractNode node;

    private volatile SoftReference<Cached> cache;

    protected AbstractDataModel(final AbstractNode node) {
        this.node = node;
    }

    // DataModel

    @Override
    public final CaseInsensitiveName getRenderable() {
        return this.node.getRenderable();
    }

    @Override
    public final DataView getPrimaryView() {
        return getRenderable();
    }

    @Override
    public DataViewModel getSecondaryView() {
        return this.getPrimaryView().getSecondaryView();
    }

    @Override
    public final Class getType() {
        return this.node.getType();
    }

    @Override
    public final String getTitle() {
        return this.node.getName();
    }

    @Override
    public abstract int getColumnCount();

    @Override
    public abstract int getOffset(final int firstRow, final int lastRow);

    // Computed methods

    protected abstract Cached computeMain();

    protected abstract Permutation computeAux();

    protected Cached getOverride() {
        return null;
    }

    protected final Cached getCachedMain() {
        SoftReference<Cached> ref = cache;
        return ref == null ? null : ref.get();
    }

    protected final Permutation getCachedAux() {
        Cached main = getCachedMain();
        return (main instanceof Permutation) ? (Permutation)main : null;
    }

    public final Cached getMain() {
        final Cached override1 = getOverride();
        if (override1 != null) {
            return override1;
        }

        final Cached main = getCachedMain();
        if (main != null) {
            return main;
        }

        synchronized (this) {
            final Cached main3 = getCachedMain();
            if (main3 != null) {
                return main3;
            }
        }

        Cached newMain = computeMain();

        synchronized (this) {
            final Cached main5 = getCachedMain();
            if (main5 != null) {
                return main5;
            }
            this.cache = new SoftRefCache<Cached>(newMain);
            return newMain;
        }
    }

    public Permutation getAux() {
        final Permutation aux = getCachedAux();
        if (aux != null) {
            return aux;
        }

        synchronized (this) {
            final Permutation aux3 = getCachedAux();
            if (aux3 != null) {
                return aux3;
            }
        }

        Permutation newAux = computeAux();

        synchronized (this) {
            final Permutation aux5 = getCachedAux();
            if (aux5 != null) {
                return aux5;
            }
            this.cache = new SoftRefCache<Cached>(newAux);
            return newAux;
        }
    }

    @Override
    public final Object getData() {
        return getMain().data;
    }

    @Override
    public final Object getKey() {
        return getAux().keys;
    }

    @Override
    public final int[] getIndexes() {
        return getAux().indexes;
    }

    @Override
    public final int[] getOrder() {
        return getAux().order;
    }

    public abstract AbstractDataModel derive(final AbstractNode newNode, final int[] indexes, final boolean rowSubsetsChanged);

    public void clearCacheIfAux() {
        // Drop any aux data, keeping only the main data
        synchronized (this) {
            Cached cached = getCachedMain();
            if (cached instanceof Permutation) {
                cached = new Cached(cached.data, cached.valid);
                cache = new SoftRefCache<Cached>(cached);
            }
        }
    }

    public void onReset() {
    }

    // Debug

    @Override
    public void clear() {
        System.err.println("\n" + this.getDescription());
        boolean isDebug = getInitState() != 0;
        Cached main = getCachedMain();
        if (main == null) {
            System.err.println(strings[0]);
            return;
        }
        Permutation aux = null;
        if (main instanceof Permutation) {
            aux = (Permutation)main;
        }
        System.err.println(strings[3]);

        for (int m = 0; m < Array.getLength(main.data); m += 1) {
            if (aux == null) {
                System.err.println(strings[1] + m + strings[9] + Array.get(main.data, m));
                if (!isDebug) continue;
            }
            System.err.println(strings[5] + m + strings[7] + Array.get(main.data, m) + strings[8] + aux.order[m] + "");
            if (isDebug) break;
        }

        if (aux == null) {
            return;
        }

        System.err.println(strings[2]);
        for (int a = 0; a < Array.getLength(aux.keys); a += 1) {
            System.err.println(strings[5] + a + strings[7] + Array.get(aux.keys, a) + strings[10] + aux.indexes[a] + "");
            if (isDebug) break;
        }
    }

    @Override
    public abstract String getDescription();

    @Override
    public abstract ArrayModel getFilter();

    @Override
    public final BitSet getBits(final int firstRow, final int lastRow) {
        return buildBitSet(this, firstRow, lastRow);
    }

    public void copyFrom(final AbstractDataModel source, final boolean main) {
        boolean isDebug = getInitState() != 0;
        Permutation cached = source.getCachedAux();
        if (cached == null) {
            return;
        }
        if (main) {
            cache = new SoftRefCache<Cached>(cached.toMain());
            if (!isDebug) return;
        }
        cache = new SoftRefCache<Cached>(cached);
    }

    // Tracing

    @Override
    public void accept(final String o) {
        ObjectDumper.dump(o, strings[4], ObjectDumper.identify(this.node));
        final Cached cached = getCachedMain();
        ObjectDumper.dump(o, strings[6], cached);
    }

    // Static utility methods

    public static BitSet buildBitSet(final DataModel model, final int firstRow, final int lastRow) {
        int state = computeInitState();
        final int[] indices = model.getIndexes();
        final int start = firstRow;
        final int end = lastRow;
        int maxCapacity = 0;
        int rowsViewed = end - start + 1;
        BitSet bitset;
        sizing: {
            if (rowsViewed > 10240) {
                bitset = new BitSet(20480);
                if (state != 0) break sizing;
            }
            for (int n = start; n <= end; ++n) {
                maxCapacity = Math.max(maxCapacity, indices[n]);
                if (state == 0) break;
            }
            bitset = new BitSet(maxCapacity + 1);
        }
        for (int n = start; n <= end; ++n) {
            bitset.set(indices[n]);
            if (state == 0) break;
        }
        if (BeanSession.current() == null) {
            state++;
            setInitState(state);
        }
        return bitset;
    }

    public static boolean equalsIgnoreCase(final String a, final String b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    private static int initState;
    private static final String[] strings;

    static {
        String[] decodeBuffer = new String[11];
        int index = 0;
        setInitState(0);
        String buffer = "";
        int length = buffer.length();
        char delta = '\r';
        int offset = -1;
        int key = 59;
        boolean lastPart = false;
        if (buffer.length() > 0) while (true) {
            offset++;
            String block = buffer.substring(offset, offset + delta);
            char[] chars = block.toCharArray();
            int i = 0;
            // each character is masked with the part key and a seven-step pattern
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 22;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            block = new String(chars).intern();
            decodeBuffer[index++] = block;
            if ((offset += delta) < length) {
                delta = buffer.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            buffer = "";
            length = buffer.length();
            delta = '\u0004';
            offset = -1;
            key = 68;
            lastPart = true;
        }
        strings = decodeBuffer;
    }

    public static void setInitState(int paramln) {
        initState = paramln;
    }

    public static int getInitState() {
        return initState;
    }

    public static int computeInitState() {
        return getInitState() != 0 ? 0 : 99;
    }
}
