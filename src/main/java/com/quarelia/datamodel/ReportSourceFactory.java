/*
 * Singleton DataFormat for PstReaderOptions sources. Options beans and PstSource readers are
 * created new on each call, while the serializer and layout are shared singletons. The format's
 * names and resolved name come from a labels array built once in the static block.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;

public class ReportSourceFactory extends DataFormat<PstReaderOptions> {

    public static final ReportSourceFactory INSTANCE;
    private static String cachedName;

    private static final String[] labels;
    static {
        String[] L = new String[2];
        int i = 0;
        // The cached name starts as null at class load; after that it changes only through its
        // setter.
        setCachedName(null);
        // Decode the packed labels: each segment is preceded by its length
        String s = "";
        int len = s.length();
        int n = 3;
        int p = -1;
        if (len > 0) for (;;) {
            p++;
            char[] cs = s.substring(p, p + n).toCharArray();
            int k = 0;
            do {
                int x;
                switch (k % 7) {
                    case 0: x = 20; break;
                    case 1: x = 25; break;
                    case 2: x = 36; break;
                    case 3: x = 31; break;
                    case 4: x = 72; break;
                    case 5: x = 31; break;
                    default: x = 50; break;
                }
                cs[k] = (char) (cs[k] ^ (81 ^ x));
            } while (++k < cs.length);
            L[i++] = new String(cs).intern();
            if ((p += n) < len) {
                n = s.charAt(p);
                continue;
            }
            break;
        }
        labels = L;
        // INSTANCE is created last, after labels is assigned.
        INSTANCE = new ReportSourceFactory();
    }

    private ReportSourceFactory() {}

    @Override
    public String[] getNames() {
        // A new one-element array is returned on each call, so callers may change it without
        // affecting labels.
        return new String[]{ labels[0] };
    }

    @Override
    public PstReaderOptions createOptions(String sourceName) {
        // The source name is ignored; every call yields a fresh default options bean.
        return new PstReaderOptions();
    }

    /**
     * No checks are made, so any options bean passes.
     */
    @Override
    public void validate(PstReaderOptions bean) throws ContextException {}

    @Override
    public AbstractDataReader2 getSerializer() {
        return RecentMessagesLoader.INSTANCE;
    }

    @Override
    public DataLoaderBase<?> createReader(PstReaderOptions bean, DataSource2 dataSource,
                                           FormatSettings settings) {
        return new PstSource(bean, dataSource, settings);
    }

    @Override
    public ChartLayout createLayout(PstReaderOptions bean) {
        return LegacySingleton.INSTANCE;
    }

    @Override
    public FormatHandler<PstReaderOptions, ?> getHandler() {
        return null;
    }

    @Override
    protected String resolveName(String sourceName) {
        // The source name is ignored; the second label is returned for every input.
        return labels[1];
    }
    
    public static void setCachedName(String cachedName) {
		ReportSourceFactory.cachedName = cachedName;
	}

	public static String getCachedName() {
		return cachedName;
	}

}
