/*
 * Wraps a provider and reports each fetch on standard error. Before the read it prints the prefix
 * and the requested position; after it, it prints the row count, or a fixed text when no batch
 * came back. The messages table is filled once in the static initializer, and fetch indexes it
 * directly, so it relies on all four slots.
 */
package com.quarelia.datamodel;

public class LoggingFetcher extends BatchFetcher {

	private final String prefix;
	private static final String[] messages;
	static {
		final String[] v = new String[4];
		final int[] key = {25, 42, 118, 103, 115, 122, 127};
		int i = 0;
		String s = "";
		int len = s.length();
		int p = 5;
		int r = 7;
		int e = -1;
		boolean last = false;
		// each block is a run of length-prefixed segments
		if (s.length() > 0) while (true) {
			e++;
			char[] a = s.substring(e, e + p).toCharArray();
			int j = 0, n = a.length;
			do {
				a[j] = (char) (a[j] ^ (r ^ key[j % 7]));
				j++;
			} while (j < n);
			v[i++] = new String(a).intern();
			e += p;
			if (e < len) {
				p = s.charAt(e);
				continue;
			}
			if (last) {
				break;
			}
			s = "";
			len = s.length();
			p = 5;
			r = 20;
			e = -1;
			last = true;
		}
		messages = v;
	}

    public LoggingFetcher(RowProvider contentProvider, String prefix) {
        super(contentProvider);
        this.prefix = prefix;
    }

    @Override
    public DataTable fetch(Position2 position) throws Exception {
        System.err.println(prefix + messages[3] + position);
        DataTable batch = getProvider().readRows(position);
        // getColumnCount() is reported as the count, and a null batch prints messages[1] in its
        // place; the batch itself is returned unchanged.
        System.err.println(prefix + messages[0] + position + messages[2] + (batch == null ? messages[1] : batch.getColumnCount()));
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
            BatchFetcher.setMarkers(new String[4]);
        }
        return batch;
    }
}
