/*
 * Implements an expression function that parses its first argument, a text, with CsvFileReader and
 * returns one cell of the resulting table. resolveType checks the argument types when the
 * expression is built. evaluate rechecks the runtime values, parses the text with the header-row
 * setting and optional locale, checks the row and column bounds, and releases the table
 * afterwards. Every user-visible text, including the function name, is looked up in a message
 * table that the static initializer builds once.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ArgumentInfo;
import com.quarelia.DataTable;
import com.quarelia.EvalException;
import com.quarelia.EvaluationException;
import com.quarelia.ExpressionNode;
import com.quarelia.Function2;
import com.quarelia.FunctionCategory;
import com.quarelia.FunctionMeta;
import com.quarelia.TreeNode2;
import com.quarelia.ValueType2;
import com.quarelia.util.LocaleNames;
import com.quarelia.util.Messages;
import com.quarelia.util.WrappedException;

import java.util.List;
import java.util.Locale;

public class TableCellFunction implements Function2 {

    @Override
    public Class resolveType(List args, ExpressionNode node) throws EvalException {
        // === Argument 1 ===
        TreeNode2 arg1 = (TreeNode2) args.get(0);
        // An unknown (null) type passes this check, so only a known non-string type is rejected;
        // arguments 2 and 3 have no such null exemption.
        Class arg1Type = arg1.getMespType();
        if (   (!ValueType2.STRING.accepts(arg1Type))
            && (arg1Type != null)) {
            node.failWithNode(arg1, Messages.get(messages[14]));
        }

        // === Argument 2 ===
        TreeNode2 arg2 = (TreeNode2) args.get(1);
        Class arg2Type = arg2.getMespType();
        if (!ValueType2.NUMBER_REQUIREMENT.accepts(arg2Type))
            node.failWithNode(arg2, Messages.get(messages[10]));

        // === Argument 3 ===
        TreeNode2 arg3 = (TreeNode2) args.get(2);
        Class arg3Type = arg3.getMespType();
        if (!ValueType2.NUMBER_REQUIREMENT.accepts(arg3Type))
            node.failWithNode(arg3, Messages.get(messages[12]));

        // === Argument 4 ===
        TreeNode2 arg4 = (TreeNode2) args.get(3);
        Class arg4Type = arg4.getMespType();
        // An exact Boolean.class comparison, so a null or any other type is rejected.
        if (!(  arg4Type == Boolean.class)  )
            node.failWithNode(arg4, Messages.get(messages[6]));

        // === Argument 5 ===
        if (args.size() == 5) {
            TreeNode2 arg5 = (TreeNode2) args.get(4);
            Class arg5Type = arg5.getMespType();
            if (   (!ValueType2.STRING.accepts(arg5Type))
                && (arg5Type != null)) {
                node.failWithNode(arg5, Messages.get(messages[17]));
            }
        }

        // The cell value may be of any type
        return Object.class;
    }

    /**
     * Filled once by the static initializer; the rest of the class reads entries only by fixed
     * index.
     */
    private static final String[] messages;

    static {
        // Unpacks the message table from length-prefixed, XOR-masked segments
        String[] segments = { "", "" };
        char[] firstLengths = { 'g', 'N' };
        int[] keys = { 119, 7 };
        String[] decoded = new String[19];
        int count = 0;
        // The first chunk of each segment takes its length from firstLengths; each later chunk
        // takes its length from the character right after the previous chunk.
        for (int segment = 0; segment < segments.length; segment++) {
            String packed = segments[segment];
            int chunkLength = firstLengths[segment];
            int pos = -1;
            if (packed.length() > 0) while (true) {
                pos++;
                char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
                int i = 0;
                do {
                    int mask;
                    // The mask repeats every seven characters within a chunk and is XORed with the
                    // segment's key before it is applied.
                    switch (i % 7) {
                        case 0:
                            mask = 32;
                            break;
                        case 1:
                            mask = 38;
                            break;
                        case 2:
                            mask = 34;
                            break;
                        case 3:
                            mask = 33;
                            break;
                        case 4:
                            mask = 75;
                            break;
                        case 5:
                            mask = 60;
                            break;
                        default:
                            mask = 13;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (keys[segment] ^ mask));
                    i++;
                } while (i < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += chunkLength;
                // Stops when the position runs past the segment's end, so no length character is
                // read beyond it.
                if (pos >= packed.length())
                    break;
                chunkLength = packed.charAt(pos);
            }
        }
        messages = decoded;
    }

    @Override
    public Object evaluate(Object[] args, ExpressionNode node) throws EvaluationException {
        // === Arg 1 ===
        Object arg1 = args[0];
        // Null text gives a null result before the other arguments are checked.
        if (arg1 == null)
            return null;
        if ( !(arg1 instanceof String) ) {
            node.failWithValues(args, 0, Messages.get(messages[18]));
        }
        String arg1Val = (String)arg1;

        // === Arg 2 ===
        Object arg2 = args[1];
        if ( !(arg2 instanceof Number) ) {
            node.failWithValues(args, 1, Messages.get(messages[16]));
        }
        // intValue truncates toward zero, so a row of 2.9 becomes 2.
        int arg2Val = ((Number)arg2).intValue();

        // === Arg 3 ===
        Object arg3 = args[2];
        if ( !(arg3 instanceof Number) ) {
            node.failWithValues(args, 2, Messages.get(messages[2]));
        }
        int arg3Val = ((Number)arg3).intValue();

        // === Arg 4 ===
        Object arg4 = args[3];
        if ( !(arg4 instanceof Boolean) ) {
            node.failWithValues(args, 3, Messages.get(messages[1]));
        }
        boolean arg4Val = (Boolean)arg4;

        // === Arg 5 ===
        Object arg5 = null;
        String localeName = null;
        if (args.length == 5) {
            arg5 = args[4];
            // A null locale is allowed and leaves localeName null, so the parser falls back to
            // whatever it does with no locale.
            if (arg5 == null)
                ;
            else if (!(arg5 instanceof String))
                node.failWithValues(args, 4, Messages.get(messages[3]));
            else if (!isLocaleName(arg5))
                node.failWithValues(args, 4, Messages.get(messages[8]));
            // The cast is done on the untrimmed value, even though isLocaleName trims before
            // comparing.
            localeName = (String) arg5;
        }

        // === Operation ===
        StaticNameSource source = new StaticNameSource();
        // When the header flag is true, the first row is treated as a header row (count 1);
        // otherwise no header row is used.
        source.headerRowCount = (arg4Val ? 1 : 0);
        source.locale = localeName;
        DataTable cs = null;
        try {
            // Parsed from the string itself, so no source file is given
            cs = new CsvFileReader().parseString(source, arg1Val, null, node.context.getSession());
        } catch (WrappedException ex) {
            // WrappedException is rethrown unchanged so an error that is already wrapped is not
            // wrapped a second time.
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Other failures are reported with the message, a separator entry and the exception's
            // text joined together.
            node.wrapError(Messages.get(messages[5]) + messages[9] + ex, ex);
        }
        try {
            // Only the upper bound is checked here: with 3 rows, index 3 fails and index 2 passes.
            if (arg2Val >= cs.getRowCount())
                node.error(Messages.format(messages[13], arg2Val, cs.getRowCount()));
            if (arg3Val >= cs.getColumnCount())
                node.error(Messages.format(messages[0], arg3Val, cs.getColumnCount()));
            // getCell takes the column first and the row second, the reverse of the argument
            // order.
            Object result = cs.getCell(arg3Val, arg2Val);
            return result;
        } finally {
            // Runs even when a bounds check raises an error, so the parsed table is always
            // released.
            cs.release();
        }
    }
    
    /**
     * A name matches when its trimmed text equals a locale's toString form; for example " en_US "
     * matches the locale whose form is en_US.
     */
    private static boolean isLocaleName(Object name) {
        for (Locale locale : LocaleNames.getAvailableLocales()) {
            if (locale.toString().equals(name.toString().trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean acceptsArgCount(int nArgs) {
        return (nArgs == 4) || (nArgs == 5);
    }

    @Override
    public String getName() {
        return messages[7];
    }

    @Override
    public String getDescription(boolean oneLine) {
        return Messages.get(messages[11]);
    }

    @Override
    public String getSyntax(boolean forUsageDialog) {
        return Messages.get(messages[15]);
    }

    @Override
    public FunctionMeta createDescriptor(ArgumentInfo context) {
        // The 4 and 5 give the minimum and maximum argument counts, matching acceptsArgCount, and
        // the function is listed under the DATA category.
        return new FunctionMeta(
            getName(),
            4,
            5,
            getSyntax(true),
            getDescription(false),
            getDescription(true),
            false,
            isApplicable(context),
            FunctionCategory.DATA,
            messages[4],null,null);
    }
}
