/*
 * Defers creating a SessionSource until first use, then commits to one of two suppliers: open()
 * picks the first supplier, while getItem() and hasNext() pick the second. Once one side is
 * chosen, calling a method of the other side throws a ContextException, so a caller must keep to
 * one access style for the object's lifetime. reset(), close() and commit() forward only to a
 * delegate that already exists, and readNext() always throws.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

import java.util.function.Supplier;

public class LazyDelegate implements SessionSource {

    private final Supplier<SessionSource> firstSupplier;
    private final Supplier<SessionSource> secondSupplier;
    /**
     * Created at most once, by whichever init method runs first, and null until then.
     */
    private SessionSource delegate = null;
    /**
     * Has three states: null before any delegate is chosen, true after open() chose the first
     * supplier, false after getItem() or hasNext() chose the second.
     */
    private Boolean firstActive = null;
    private static final String[] texts;

    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = 'G';
        int offset = -1;
        if (encoded.length() > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // each character is xor-ed with 28 and a key cycling over seven values
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 60;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 107;
                        break;
                    case 4:
                        key = 85;
                        break;
                    case 5:
                        key = 9;
                        break;
                    default:
                        key = 111;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (28 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        texts = decoded;
    }

    public LazyDelegate(Supplier<SessionSource> firstSupplier, Supplier<SessionSource> secondSupplier) {
        this.firstSupplier = firstSupplier;
        this.secondSupplier = secondSupplier;
    }

    /**
     * Rejects the call if the second supplier was already chosen, and otherwise calls the first
     * supplier only on first use, so repeated open() calls share one delegate; for example, open()
     * then open() fetches once, while hasNext() then open() throws here.
     */
    private void initFirst() throws Exception {
        if (firstActive != null && !firstActive) {
            throw new ContextException(Messages.translate(texts[1]));
        }
        if(delegate==null) {
            delegate = firstSupplier.get();
            firstActive = true;
        }
    }

    /**
     * Mirror of initFirst: hasNext() after open() throws here because firstActive is already true,
     * while getItem() then hasNext() reuses the same delegate.
     */
    private void initSecond() throws Exception {
        if (firstActive != null && firstActive) {
            throw new ContextException(Messages.translate(texts[0]));
        }
        if(delegate==null) {
            delegate = secondSupplier.get();
            firstActive = false;
        }
    }

    @Override
    public RowSourceHolder open() throws Exception {
        initFirst();
        return delegate.open();
    }

    @Override
    public RecordReader2 getItem(int n) throws Exception {
        initSecond();
        return delegate.getItem(n);
    }

    @Override
    public Boolean hasNext() throws Exception {
        initSecond();
        return delegate.hasNext();
    }

    @Override
    public void reset() {
        // Before any delegate exists there is nothing to reset, and this call does not choose a
        // supplier.
        if (delegate != null) {
            delegate.reset();
        }
    }

    @Override
    public DataSource3 readNext() throws Exception {
        // Always fails, whatever was called before, so this wrapper offers no sequential read
        // path.
        throw ErrorFactory.create(texts[2])
                .build();
    }

    @Override
    public void close() throws Exception {
        // Closing before first use does nothing and leaves both suppliers unused and the side
        // unchosen.
        if (delegate != null) {
            delegate.close();
        }
    }

    @Override
    public void commit() throws Exception {
        if (delegate != null) {
            delegate.commit();
        }
    }
}
