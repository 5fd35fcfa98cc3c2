/*
 * A plugin that registers a data-model bean class with BeanRegistry4 when it starts, and registers
 * BeanName.INSTANCE with Registry when it initializes. Each hook does its own registration before
 * calling the matching superclass hook. describe() and the registered field name both come from
 * the STRINGS table, which is filled once when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Registry;
import com.quarelia.ModelException;
import com.quarelia.Plugin;
import com.quarelia.bean.BeanRegistry4;

/**
 * Registers a bean class at startup.
 */
public class BeanRegistrationModule extends Plugin {

    /**
     * Filled by the static block below; describe() reads slot 0 and start() reads slot 1.
     */
    private static final String[] STRINGS;

    // decodes the string table
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        char segmentLength = '\u0012';
        int position = -1;
        // Decodes the encoded text one segment at a time into successive table slots, starting
        // with the length held in segmentLength.
        if (encoded.length() > 0) while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 54;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 51;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                // Each char is XORed with a fixed key combined with one of seven masks, chosen by
                // the char's position in its segment modulo 7.
                chars[index] = (char) (chars[index] ^ (50 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The char just after a segment gives the next segment's length; the loop ends once
            // the position reaches the end of the encoded text.
            if ((position += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(position);
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }

    public BeanRegistrationModule() {
    }

    @Override
    public String describe() {
        return STRINGS[0];
    }

    @Override
    public void start() throws ModelException, Exception {
        // The field is added before super.start() runs, so the base start logic already sees it
        // registered.
        BeanRegistry4.addField(STRINGS[1], DataModelBean.class);

        super.start();
    }
    
    @Override
    public void initialize() throws ModelException, Exception {
        // the bean name must be valid before it is registered
        if (!BeanName.INSTANCE.isValid()) {
            // Throwing here stops initialize() before Registry.register and super.initialize()
            // run, so an invalid name is never registered.
            throw new ModelException();
        }

        Registry.register(BeanName.INSTANCE);

        super.initialize();
    }

}
