package com.quarelia;

import java.util.Date;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.XmlSanitizer;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ObjectWriter;

abstract public class KeyedNode extends AbstractCachedBitSet implements ValueNode {
    protected String value;
    private static String[] strings;
    private static final String[] decodedStrings;

    protected KeyedNode() {
    }

    protected KeyedNode(String value) {
        this.value = value;
    }

    public KeyedNode(final KeyedNode clone) {
        super(clone);
        this.value = clone.value;
    }

    protected KeyedNode(final com.quarelia.DataTable2 icx, final int args) {
        this.value = icx.getName(args);
    }

    @Override
    public boolean accept(final com.quarelia.ResolverBase blockVisitor) throws FilterException {
        final String replacement = com.quarelia.ResolverBase.lookupName(blockVisitor, this.value);
        if (replacement != null) {
            this.value = replacement;
            this.onValueChanged();
            return true;
        }
        if (!this.isEmptyIn(blockVisitor.store)) {
            throw new FilterException();
        }
        return false;
    }

    @Override
    public final int hash() {
        return this.value.hashCode() + 3654 + this.subclassHash();
    }

    protected abstract int subclassHash();

    protected void onValueChanged() {
    }

    public String getValue4() {
        return this.value;
    }

    @Override
    protected final boolean testBitImpl(final com.quarelia.DataTable2 icx, final int args) {
        final int pos = this.findIndex2(icx, true);
        return pos != -1 && this.matchesIndex2(icx, pos, args);
    }

    public int indexIn2(final com.quarelia.DataTable2 icx) {
        return this.findIndex2(icx, false);
    }

    protected String wrapChar(final com.quarelia.TextDecorator tbl, final char chr) {
        if (tbl.active) {
            switch (chr) {
                case '<': {
                    return KeyedNode.decodedStrings[7];
                }
                case '>': {
                    return KeyedNode.decodedStrings[8];
                }
            }
        }
        return String.valueOf(chr);
    }

    public int findIndex2(final com.quarelia.DataTable2 icx, final boolean args) {
        final int nid = icx.indexOf(this.value);
        if (nid != -1) {
            return nid;
        }
        if (args) {
            return -1;
        }
        try {
            System.err.println(KeyedNode.decodedStrings[4] + this.value + KeyedNode.decodedStrings[0] + icx.getNames());
            System.err.println(KeyedNode.decodedStrings[5]);
            icx.dumpColumns();
            System.err.println(KeyedNode.decodedStrings[3]);
            this.dump();
            System.err.println(KeyedNode.decodedStrings[3]);
            if (icx.getOwner() != null && icx.getOwner().getProviders() != null) {
                final QueryFilter qf2 = icx.getOwner().getProviders().getFilter();
                if (qf2 != null) {
                    qf2.dumpState();
                }
            }
            System.err.println(KeyedNode.decodedStrings[3]);
        }
        catch (Exception args2) {
            System.err.println(KeyedNode.decodedStrings[2] + args2.getLocalizedMessage());
            ErrorReporter3.printAndReport(args2);
        }
        throw new RuntimeException(KeyedNode.decodedStrings[10] + this.value + "");
    }

    protected abstract boolean matchesIndex2(final com.quarelia.DataTable2 p0, final int p1, final int p2);

    public String formatDouble(final double args, final FormatSettings prd, final com.quarelia.DataTable2 icx) {
        if (args == -1.7976931348623157E308) {
            return ResourceStrings.getCurrentText();
        }
        return this.formatObject(new Double(args), prd, icx);
    }

    public String formatLong(final long args, final FormatSettings prd, final com.quarelia.DataTable2 icx) {
        if (args == Long.MIN_VALUE) {
            return ResourceStrings.getCurrentText();
        }
        return this.formatObject(new Long(args), prd, icx);
    }

    public String formatObject(final Object arg, final FormatSettings prd, final com.quarelia.DataTable2 icx) {
        final TextDecorator tbl = new TextDecorator(prd, icx);
        return this.formatValue(arg, tbl);
    }

    public String formatValue(final Object arg, final TextDecorator tbl) {
        final Bean[] bba = AbstractCachedBitSet.getProviders();
        if (arg == null) {
            return ResourceStrings.getCurrentText();
        }
        int dataIdx = -1;
        if (tbl.filter != null) {
            dataIdx = this.findIndex2(tbl.filter, true);
        }
        String data;
        formatted: {
            // Without a matching column the value is formatted by its own type;
            // when bba is set, formatting continues with the column rules below
            if (tbl.filter == null || dataIdx < 0) {
                if (arg instanceof Date) {
                    data = DateFormatCache.forKey(tbl.provider).createFormatter().format(arg);
                    if (bba == null) {
                        break formatted;
                    }
                }
                if (arg instanceof Long) {
                    data = SizeAndTimeFormatter.getCurrent().getIntegerFormat().format(arg);
                    if (bba == null) {
                        break formatted;
                    }
                }
                if (arg instanceof Number) {
                    data = SizeAndTimeFormatter.getCurrent().getNumberFormat().format(arg);
                    if (bba == null) {
                        break formatted;
                    }
                }
                data = String.valueOf(arg);
                if (bba == null) {
                    break formatted;
                }
            }
            columnFormatted: {
                if (arg instanceof String
                        || (arg instanceof Date && tbl.filter.formatsText(dataIdx))
                        || (arg instanceof Number && tbl.filter.formatsNumbers(dataIdx))) {
                    data = tbl.filter.format(dataIdx, arg);
                    if (bba == null) {
                        break columnFormatted;
                    }
                }
                data = ((arg != null) ? arg.toString() : "");
            }
            if (data.length() > tbl.maxLength) {
                data = data.substring(0, tbl.maxLength).trim() + "";
            }
        }
        if (!(arg instanceof String) || !tbl.enabled) {
            return data;
        }
        data = "" + data.replace('\"', '\'') + "";
        return data;
    }

    @Override
    public NamedElement resolve(final SerializerOptions opt) {
        final NamedElement tag = new NamedElement(this, opt);
        tag.setAttribute(KeyedNode.decodedStrings[13], XmlSanitizer.sanitizeCharacterData(this.value));
        return tag;
    }

    @Override
    public void load(final SerializerOptions opt, final Element tag) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        this.value = XmlSanitizer.escape(tag.getAttribute(KeyedNode.decodedStrings[9]).getValue());
    }

    @Override
    public void save(final ObjectWriter ddo) {
        ddo.writeString(this.value);
    }

    @Override
    protected final boolean equalsChild(final AbstractCachedBitSet arg) {
        return this.compareStructure(arg) == 0;
    }

    @Override
    protected final int compareStructure(final AbstractCachedBitSet arg) {
        final KeyedNode lexarg = (KeyedNode)arg;
        final int order = this.value.compareTo(lexarg.value);
        if (order != 0) {
            return order;
        }
        return this.compareSameType((KeyedNode)arg);
    }

    protected abstract int compareSameType(final KeyedNode p0);

    @Override
    public String describe(final TextDecorator tbl) {
        String chunk = this.value;
        if (tbl.active) {
            chunk = KeyedNode.decodedStrings[1] + tbl.decorateSafe(chunk) + KeyedNode.decodedStrings[6];
        }
        if (tbl.forceWrap) {
            return tbl.decorateNode(this, chunk + "" + this.formatWith(tbl));
        }
        return tbl.decorateNode(this, Messages.format(KeyedNode.decodedStrings[11], new Object[] { chunk }) + " " + this.formatWith(tbl));
    }

    @Override
    public boolean supports(final String args) {
        return ValueUtils.equalIgnoreCase(args, this.value);
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    public abstract String formatWith(final TextDecorator p0);

    public String formatDefault(final FormatSettings prd, final com.quarelia.DataTable2 icx, final boolean lss, final boolean ilt) {
        final TextDecorator tbl = new TextDecorator(prd, icx, lss, ilt, Integer.MAX_VALUE);
        return this.formatWith(tbl);
    }

    @Override
    public boolean matches(final com.quarelia.DataTable2 icx, final boolean args) {
        final int pos = this.findIndex2(icx, true);
        return pos != -1;
    }

    @Override
    protected void dumpBody(final String args) {
        final TextDecorator tbl = TextDecorator.createDefault();
        tbl.caseSensitive = false;
        final String kcd = this.formatWith(tbl);
        System.err.println(args + this.value + KeyedNode.decodedStrings[12] + kcd);
    }

    @Override
    public boolean visit(final com.quarelia.ChangeEvent2 cevt) {
        final int pos = this.findIndex2(cevt.getContext(), true);
        if (pos == -1) {
            return true;
        }
        if (cevt.affectsIndex(pos)) {
            return true;
        }
        if (cevt.affectsIndexData(pos)) {
            return true;
        }
        if (cevt.isStructural()) {
            return true;
        }
        if (cevt.hasFlag(FilterFlags.STRUCTURE)) {
            return true;
        }
        if (cevt.hasFlag(FilterFlags.RESET)) {
            return true;
        }
        return false;
    }

    public static void setStrings(String[] strings) {
        KeyedNode.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    // Decodes the packed string table
    static {
        final String[] array = new String[14];
        int j = 0;
        String simpleCrypt0 = "";
        int n = "".length();
        char c = '\u0005';
        KeyedNode.setStrings((String[]) null);
        int n2 = -1;
    if (simpleCrypt0.length() == 0) decodedStrings = array; else outer:
        while (true) {
            int seed = 113;
            n2++;
            String s = simpleCrypt0.substring(n2, n2 + c);
            int n3 = -1;
            while (true) {
                final int n4 = n3;
                final char[] charArray = s.toCharArray();
                final int length = charArray.length;
                int n6 = 0;
                boolean atEnd = length > 1;
                while (true) {
                    if (atEnd) {
                        if (length <= n6) {
                            final String s2 = new String(charArray).intern();
                            switch (n4) {
                                case 0:
                                    array[j++] = s2;
                                    if ((n2 += c) < n) {
                                        c = simpleCrypt0.charAt(n2);
                                        break;
                                    }
                                    decodedStrings = array;
                                    break outer;
                                default:
                                    array[j++] = s2;
                                    if ((n2 += c) < n) {
                                        c = simpleCrypt0.charAt(n2);
                                        continue outer;
                                    }
                                    simpleCrypt0 = "";
                                    n = "".length();
                                    c = '\u0003';
                                    n2 = -1;
                                    break;
                            }
                            seed = 24;
                            n2++;
                            s = simpleCrypt0.substring(n2, n2 + c);
                            n3 = 0;
                            break;
                        }
                        atEnd = false;
                        continue;
                    }
                    int mask = seed;
                    int target = n6;
                    while (true) {
                        final char current = charArray[target];
                        final int key;
                        switch (n6 % 7) {
                            case 0:
                                key = 18;
                                break;
                            case 1:
                                key = 49;
                                break;
                            case 2:
                                key = 41;
                                break;
                            case 3:
                                key = 94;
                                break;
                            case 4:
                                key = 69;
                                break;
                            case 5:
                                key = 27;
                                break;
                            default:
                                key = 23;
                                break;
                        }
                        charArray[target] = (char) (current ^ (mask ^ key));
                        n6++;
                        if (seed != 0) {
                            atEnd = true;
                            break;
                        }
                        mask = seed;
                        target = seed;
                    }
                }
            }
        }
    }
}
