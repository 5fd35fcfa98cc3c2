/*
 * Loads a CacheStore from the writer, lets the filter decide on it, and saves it back only when
 * the filter accepts it. A WrappedException from the filter passes straight through, while any
 * other runtime failure first reports a missing store or discards the loaded one, then is
 * rethrown.
 */
package com.quarelia.util;

import com.quarelia.StreamSession;

class CheckedTask extends com.quarelia.StreamSession{

    final Filter2 filter;

    final EncodedFileWriter holder2;

    CheckedTask(EncodedFileWriter holder2,
                Filter2 filter) {
        super();
        this.holder2 = holder2;
        this.filter = filter;
    }

    @Override
    protected void open() throws TaskFailedException{
        boolean paused = CacheWriteStream.isPaused();
        final CacheStore cacheStore = this.holder2.loadData();
        boolean rem = false;
        try {
            rem = this.filter.accept(cacheStore);
        }catch(WrappedException e){
            throw e;
        }catch(RuntimeException runtime){
            if (cacheStore == null) System.err.println(nullMessage);
            if (cacheStore != null || paused) cacheStore.discard();
            throw runtime;
        }
        // Only a normal true result from accept reaches saveData; a false result makes no save
        // call.
        if (rem) this.holder2.saveData(cacheStore);
    }

    private static final String nullMessage;

    // Decodes the message text.
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // Each char is XOR-ed with 125 combined with a mask picked by its position modulo 7, so
        // the masks repeat every seven chars.
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 27;
                    break;
                case 4:
                    mask = 80;
                    break;
                case 5:
                    mask = 27;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (125 ^ mask));
            index++;
        } while (index < chars.length);
        nullMessage = new String(chars).intern();
    }
}
