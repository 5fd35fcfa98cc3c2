/*
 * Singleton DataFormat for XptReaderOptions sources. It makes fresh options beans, accepts any
 * bean in validation, and reads data through an XptDataReader wrapped in a CachingRecordLoader.
 * The serializer and layout are shared singletons, and the names come from a labels array built in
 * the static block.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;

import java.io.IOException;

public class ViewFactory2 extends DataFormat<XptReaderOptions> {

	public static final ViewFactory2 INSTANCE;
    private static final String[] labels;
	private static final String[] names;

    static {
        String[] L = new String[2];
        int i = 0;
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
                    case 0: x = 122; break;
                    case 1: x = 117; break;
                    case 2: x = 18; break;
                    case 3: x = 110; break;
                    case 4: x = 38; break;
                    case 5: x = 85; break;
                    default: x = 41; break;
                }
                cs[k] = (char) (cs[k] ^ (120 ^ x));
            } while (++k < cs.length);
            L[i++] = new String(cs).intern();
            if ((p += n) < len) {
                n = s.charAt(p);
                continue;
            }
            break;
        }
        labels = L;

		// The names array is built once from the first label and shared by every getNames call.
		INSTANCE = new ViewFactory2();	names = new String[]{ labels[0] };
    }

	private ViewFactory2() {}

	@Override
	public String[] getNames() {
		// The same array instance is returned each time, so a caller that changes it changes what
		// later callers see.
		return names;
	}

	@Override
	public XptReaderOptions createOptions(String sourceName) {
		return new XptReaderOptions();
	}

	@Override
	public void validate(XptReaderOptions bean) throws ContextException {
	}

	@Override
	public AbstractDataReader2 getSerializer() {
		return SessionLoader.INSTANCE;
	}

	@Override
	public DataLoaderBase<?> createReader(XptReaderOptions bean, DataSource2 dataSource,
			FormatSettings settings) throws ContextException, IOException {
		// The XptDataReader and the CachingRecordLoader get the same bean, data source and
		// settings; construction may throw ContextException or IOException.
		XptDataReader r = new XptDataReader(bean, dataSource, settings);
		return new CachingRecordLoader(bean, dataSource, settings, r);
	}
	
	@Override
	protected String resolveName(String sourceName) {
		// The source name is ignored; the second label is returned for every input.
		return labels[1];
	}
	
	@Override
	public FormatHandler<XptReaderOptions, ?> getHandler() {
		return null;
	}

	@Override
	public ChartLayout createLayout(XptReaderOptions bean) {
		return LegacySingleton.INSTANCE.getRoot();
	}

}
