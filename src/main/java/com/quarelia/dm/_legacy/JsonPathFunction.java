/*
 * A two-argument expression function that runs a JSON path query against a JSON string and reduces
 * the match to one plain value. resolveType checks the argument types while the expression is
 * built and declares an Object result. evaluate parses the first value with JsonPath's default
 * provider, reads the path given as the second value, collapses one-element lists and widens
 * numbers to Double. Errors in parsing, reading or result type go through parentNode's fail
 * methods, using localized messages looked up by keys from STRINGS. The name, description, syntax
 * and descriptor data also come from that table.
 */
package com.quarelia.dm._legacy;

import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.quarelia.ArgumentInfo;
import com.quarelia.EvalException;
import com.quarelia.EvaluationException;
import com.quarelia.ExpressionNode;
import com.quarelia.Function2;
import com.quarelia.FunctionCategory;
import com.quarelia.FunctionMeta;
import com.quarelia.TreeNode2;
import com.quarelia.ValueType2;
import com.quarelia.util.Messages;

import java.util.Date;
import java.util.List;

public class JsonPathFunction implements Function2 {

    /**
     * Twelve decoded entries, used as message keys for Messages.getString and for the function's
     * name and descriptor data.
     */
    private static final String[] STRINGS;

    // decodes the string table
    static {
        final String[] decoded = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char segmentLength = 'S';
        int key = 84;
        // Decoding covers two encoded sources in turn, each with its own key and first segment
        // length; count keeps running, so the second source fills the later slots.
        boolean secondPart = false;
        int position = -1;
        if (encoded.length() > 0) while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                // The mask cycles through seven values by the char's position within its segment
                // and is combined with the current source's key.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
            } else if (!secondPart) {
                encoded = "";
                encodedLength = "".length();
                segmentLength = '\u001f';
                position = -1;
                key = 111;
                secondPart = true;
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }
    
    @Override
    public Class resolveType(final List convertedChildren, final ExpressionNode parentNode) throws EvalException {
        final TreeNode2 firstNode = (TreeNode2) convertedChildren.get(0);
        final Class firstType = firstNode.getMespType();
        // A null type on the first argument is let through; the second argument gets no such
        // exemption and must be accepted by STRING.
        if (!ValueType2.STRING.accepts(firstType) && (firstType != null)) {
            parentNode.failWithNode(firstNode, Messages.getString(STRINGS[9]));
        }
        final TreeNode2 secondNode = (TreeNode2) convertedChildren.get(1);
        final Class secondType = secondNode.getMespType();
        if (!ValueType2.STRING.accepts(secondType)) {
            parentNode.failWithNode(secondNode, Messages.getString(STRINGS[7]));
        }
        // Declared as Object because evaluate can return a string, a Double, a Boolean, a Date or
        // null.
        return Object.class;
    }
    
    @Override
    public Object evaluate(final Object[] childrenValues, final ExpressionNode parentNode) throws EvaluationException {
        
        // A null JSON argument short-circuits before the path argument is checked.
        final Object json = childrenValues[0];
        if (json == null) {
            // treat null json data as null output value (that's OK)
            return null;
        }
        if (!(json instanceof String)) {
            parentNode.failWithValues(childrenValues, 0, Messages.getString(STRINGS[0]));
        }
        final String jsonStr = (String) json;
        
        final Object jsonPath = childrenValues[1];
        if (!(jsonPath instanceof String)) {
            parentNode.failWithValues(childrenValues, 1, Messages.getString(STRINGS[3]));
        }
        final String jsonPathStr = (String) jsonPath;
        
        final Object document;
        try {
            // Parsing and path reading are in separate try blocks, so each failure is reported
            // with its own message plus the exception text.
            final Configuration conf = Configuration.defaultConfiguration();
            document = conf.jsonProvider().parse(jsonStr);
        } catch (final Exception e) {
            return parentNode.failWithNode(parentNode, Messages.getString(STRINGS[1]) + " " + e);
        }
        
        final Object result;
        try {
            result = JsonPath.read(document, jsonPathStr);
        } catch (final Exception e) {
            return parentNode.failWithNode(parentNode, Messages.getString(STRINGS[10]) + " " + e);
        }
        
        final Object nonListResult;
        // Examples: a result of [] gives null, ["a"] gives "a", and ["a","b"] is reported as an
        // error; a non-list result passes through as it is.
        if (result instanceof List) {
            final List list = (List) result;
            if (list.isEmpty()) {
                nonListResult = null; // treat empty list as null
            } else if (list.size() > 1) {
                return parentNode.failWithNode(parentNode, Messages.getString(STRINGS[11]));
            } else { // size == 1
                nonListResult = list.get(0);
            }
        } else { // single item (not a list)
            nonListResult = result;
        }
        
        if (nonListResult == null) {
            return nonListResult; // null
        } else if (nonListResult instanceof String) {
            return nonListResult; // just return string value not the whole node
        } else if (nonListResult instanceof Double) {
            return nonListResult; // just return number value not the whole node
        } else if (nonListResult instanceof Number) {
            // Other Number types are widened, so Integer 3 becomes 3.0; Double was already passed
            // through unchanged above.
            return ((Number) nonListResult).doubleValue();
        } else if (nonListResult instanceof Boolean) {
            return nonListResult; // just return boolean value not the whole node
        } else if (nonListResult instanceof Date) {
            return nonListResult; // just return date value not the whole node
        } else {
            // Any other result type, such as a nested object node, is reported together with its
            // runtime class.
            return parentNode.failWithNode(parentNode, Messages.getString(STRINGS[2]) + " " + nonListResult.getClass());
        }
    }
    
    @Override
    public boolean acceptsArgCount(final int nArgs) {
        // Matches the fixed minimum and maximum of 2 given in createDescriptor.
        return (nArgs == 2);
    }
    
    @Override
    public String getName() {
        return STRINGS[8];
    }
    
    @Override
    public String getDescription(final boolean localized) {
        return Messages.getString(STRINGS[4]);
    }
    
    @Override
    public String getSyntax(final boolean localized) {
        return Messages.getString(STRINGS[5]);
    }
    
    @Override
    public FunctionMeta createDescriptor(final ArgumentInfo forExpression) {
        // The description is localized; syntax is given in both unlocalized and localized forms;
        // applicability is taken from the expression being built.
        return new FunctionMeta(getName(), 2, 2, getDescription(true), getSyntax(false), getSyntax(true), false,
                isApplicable(forExpression), FunctionCategory.DATA,
                STRINGS[6], null, null);
    }
}
