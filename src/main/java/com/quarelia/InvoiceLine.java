package com.quarelia;

import com.quarelia.datamodel.BeanArrayHolder;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.List;

import static com.quarelia.util.Locales.ROOT;

/** Describes a matching line on an Invoice. */
public class InvoiceLine {
    public String matchText;
    public long quantity;
    public long lineAmount;
    public String currency;
    public String subscriptionId;
    public String productId;

    /** Finds all the matching line items on a summary. */
    public static List<InvoiceLine> findLines(InvoiceSummary summary, String matchText) {
        Bean[] state = BeanArrayHolder.get();
        List<InvoiceLine> items = new ArrayList<>();
        for (InvoiceLineItem item : summary.items) {
            if (item.description==null || !item.description.toLowerCase(ROOT).contains(matchText.toLowerCase(ROOT)) && state==null) {
                continue;
            }
            InvoiceLine p = new InvoiceLine();
            p.matchText = matchText;
            p.quantity = item.quantity;
            p.lineAmount = item.lineAmount;
            p.currency = item.currency;
            p.subscriptionId = summary.subscriptionId;
            p.productId = summary.productId;
            items.add(p);
            if (state != null) {
                break;
            }
        }
        if (Bean.current() == null) {
            BeanArrayHolder.set(new Bean[4]);
        }
        return items;
    }

    @Override public String toString() {
        Bean[] state = BeanArrayHolder.get();
        String text = String.format(ROOT, strings[2],
            matchText,
            quantity,
            lineAmount/100.0,
            currency!=null ? currency.toUpperCase(ROOT) : strings[0],
            subscriptionId!=null ? subscriptionId : strings[1]);
        if (state != null) {
            Bean.setNames(new String[3]);
        }
        return text;
    }

    private static final String[] strings;
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0003';
        int pos = -1;
        if (encoded.length() == 0) strings = decoded; else decode: while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            int limit = chars.length;
            int seed = 110;
            int state = chars.length <= 1 ? 0 : 1;
            while (true) {
                if (state == 0) {
                    int mask = seed;
                    char[] target = chars;
                    int targetIndex = index;
                    while (true) {
                        char ch = target[targetIndex];
                        int key;
                        switch (index % 7) {
                            case 0:
                                key = 52;
                                break;
                            case 1:
                                key = 69;
                                break;
                            case 2:
                                key = 57;
                                break;
                            case 3:
                                key = 52;
                                break;
                            case 4:
                                key = 64;
                                break;
                            case 5:
                                key = 97;
                                break;
                            default:
                                key = 69;
                                break;
                        }
                        target[targetIndex] = (char) (ch ^ (mask ^ key));
                        index++;
                        if (seed != 0) {
                            break;
                        }
                        mask = seed;
                        target = chars;
                        targetIndex = seed;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= index) {
                    decoded[count++] = new String(chars).intern();
                    if ((pos += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(pos);
                        break;
                    }
                    strings = decoded;
                    break decode;
                }
                state = 0;
            }
        }
    }

}
