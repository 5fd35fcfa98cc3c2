/*
 * Loads ticker rows for each configured currency pair. The initialize step fetches a JSON object
 * per symbol through RemoteDataClient, copies the pair name, seven numeric ticker fields and a
 * timestamp into a row, and hands the row to dataSource.setItems. A state read from
 * ColumnDefinitions2 decides whether all symbols are processed or only the first. Column
 * definitions come from ColumnDefinitions2.INSTANCE and the field list from TickerFields.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.GuardException;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuoteSource<OPTIONS extends BitfinexTickerReportOptions> extends AbstractDataSource2<OPTIONS> {

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decode("", '#', 60, decoded, 0);
        strings = decoded;
    }

    // Strings are stored XOR-masked in chunks, each following chunk prefixed by its length
    private static int decode(String data, int length, int key, String[] out, int index) {
        int[] mask = {47, 76, 31, 92, 32, 121, 64};
        int pos = 0;
        if (data.isEmpty()) return index;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    public QuoteSource(OPTIONS config, TaskQueue taskRunner, FormatSettings format) {
        super(config, taskRunner);
    }

    @Override
    public ReportBackend getFactory() {
        return ColumnDefinitions2.INSTANCE;
    }

    @Override
    protected void initialize() throws WrappedException, GuardException, Exception {
        int state = ColumnDefinitions2.getState();

        for (String currencyPair: ((BitfinexTickerReportOptions) options).symbols) {
            Errors.resetContext();
            JSONObject obj = RemoteDataClient.fetchObject(currencyPair);
            // A missing response logs one message and aborts the whole load with a
            // ContextException. Rows already handed over for earlier symbols remain, but later
            // symbols are never fetched.
            if (obj == null) {
                ErrorReporter2.info((Object) strings[1]);
                throw new ContextException(strings[0]);
            }
            List row = new ArrayList();

            row.add(currencyPair);
            // Values are added in a fixed order: the pair, FIELD_1 to FIELD_7, then the timestamp.
            // getDouble throws if a key is absent or its value is not numeric.
            row.add(obj.getDouble(TickerFields.FIELD_1.key));
            row.add(obj.getDouble(TickerFields.FIELD_2.key));
            row.add(obj.getDouble(TickerFields.FIELD_3.key));
            row.add(obj.getDouble(TickerFields.FIELD_4.key));
            row.add(obj.getDouble(TickerFields.FIELD_5.key));
            row.add(obj.getDouble(TickerFields.FIELD_6.key));
            row.add(obj.getDouble(TickerFields.FIELD_7.key));
            long timestamp = obj.getLong(TickerFields.TIMESTAMP.key);
            // The ticker time is in seconds, and multiplying by 1000 gives epoch milliseconds:
            // 1700000000 becomes 1700000000000, and the Timestamp round-trip returns that same
            // long.
            row.add(new Timestamp(timestamp * 1000).getTime());

            // Pauses two seconds after each fetch and before the row is stored, which spaces out
            // successive requests to the remote service.
            ThreadUtil.sleep(2000);
            dataSource.setItems(row);
            // A zero state stops after the first symbol
            if (state == 0) {
                break;
            }
        }
    }

    @Override
    protected String getName() {
        return "";
    }

    @Override
    protected List<SingleJsonPath> getFieldList() {
        return TickerFields.getFields();
    }

    @Override
    protected JSONObject buildRequest(OPTIONS config) throws WrappedException, GuardException, Exception {
        return null;
    }
}
