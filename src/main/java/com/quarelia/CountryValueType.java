/*
 * Turns a two- or three-letter country code into that country's display name, optionally in a
 * locale given as a second code, and also supplies the expression engine with the function's name,
 * arguments, help text and category. Three-letter codes are resolved through a map from
 * three-letter to two-letter country codes that is built once, on first need, under a lock. The
 * name strings for the metadata methods come from a table that the static initializer fills once.
 */
package com.quarelia;

import com.quarelia.util.LocaleNames;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryValueType implements ValueFunction<String>, BooleanFunction<String> {
    /**
     * Stays null until the first three-letter lookup builds it; volatile so that a thread reading
     * it outside the lock sees either null or a fully filled map.
     */
    private static volatile Map<String, String> countryCodeMap;
    /**
     * Guards the one-time build in loadCountryCodes; created in the static initializer before any
     * instance method can run.
     */
    private static Object lock;
    /**
     * Filled once by the static initializer; the methods below read indices 0 to 12.
     */
    private static final String[] stringTable;

    // Decodes the string table, which is stored in two encoded parts.
    static {
        // Thirteen slots, matching the highest index (12) read by createDescriptor.
        String[] table = new String[13];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0093';
        int position = -1;
        int base = 49;
        boolean secondPart = false;
        if (encoded.length() > 0) while (true) {
            position++;
            // Position first steps over the character holding the chunk length, so each chunk is
            // read as chunkLength characters starting just after that character.
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 39;
                        break;
                    case 1:
                        key = 123;
                        break;
                    case 2:
                        key = 35;
                        break;
                    case 3:
                        key = 108;
                        break;
                    case 4:
                        key = 63;
                        break;
                    case 5:
                        key = 5;
                        break;
                    default:
                        key = 48;
                        break;
                }
                // XOR with (base ^ key) is its own inverse; the key cycles with period 7 over the
                // position within the chunk, so k = 7 reuses the key of k = 0.
                chars[k] = (char) (chars[k] ^ (base ^ key));
                k++;
            } while (k < chars.length);
            table[index++] = new String(chars).intern();
            // When input remains, the character right after the chunk gives the next chunk's
            // length.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // Once the first part is used up, the loop restarts on the second part with its own
            // length and base; using up the second part ends the loop.
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = ""
                    .length();
            chunkLength = '\u0010';
            position = -1;
            base = 90;
            secondPart = true;
        }
        stringTable = table;
        // Left null so that the first three-letter lookup triggers loadCountryCodes.
        countryCodeMap = null;
        lock = new Object();
    }

    @Override
    public Class<String> resolveType(List inputs, ExpressionNode classResolver) throws ResolutionException {
        // The first argument must be a string; the second is checked only when it is present,
        // since one or two arguments are accepted.
        ValueType2.STRING.checkArgument(this, 0, classResolver);
        if (inputs.size() > 1) {
            ValueType2.STRING.checkArgument(this, 1, classResolver);
        }
        return String.class;
    }

    @Override
    public String evaluate(Object[] args, ExpressionNode classResolver) throws EvaluationException {
        // A null first argument gives a null result without looking at the second.
        String code = ScriptValueConverter.evalStringNullable(this, args, 0, classResolver, classResolver.context);
        if (code == null) return null;

        String displayLocaleCode = ScriptValueConverter.evalStringNullable(this, args, 1, classResolver, classResolver.context);
        // An empty display code is treated like a missing one, so the default locale is used.
        if (displayLocaleCode != null && displayLocaleCode.length() == 0)  displayLocaleCode = null;

        String countryCode = null;
        // Two-letter codes pass through unchecked; three-letter codes go through the map; any
        // other length, such as four letters, gives null.
        if (code.length() == 2) {
            countryCode = code;
        } else if (code.length() == 3) {
            loadCountryCodes();
            countryCode = countryCodeMap.get(code.toUpperCase(Locales.ROOT));
        }
        if (countryCode == null) return null;

        // The locale carries only a country, so getDisplayCountry returns just the country's name.
        Locale countryLocale = new Locale("", countryCode);

        Locale displayLocale = null;
        // A three-letter display code is looked up in the same country-code map, and the
        // two-letter result is then used below as a language code.
        if (displayLocaleCode != null && displayLocaleCode.length() == 3) {
            loadCountryCodes();
            displayLocaleCode = countryCodeMap.get(displayLocaleCode.toUpperCase(Locales.ROOT));
        }
        if (displayLocaleCode != null && displayLocaleCode.length() == 2) {
            displayLocale = new Locale(displayLocaleCode);
        }
        // Falls back to the default from Locales when the display code is absent, unknown or not
        // two letters long.
        if (displayLocale == null) displayLocale = Locales.getDefault();

        return countryLocale.getDisplayCountry(displayLocale);
    }

    @Override
    public String[] getArgumentNames() {
        return new String[] {
            stringTable[6],
            stringTable[3],
        };
    }

    @Override
    public boolean acceptsArgCount(int index) {
        // Accepts one or two arguments, matching resolveType's optional second argument.
        return index == 1 || index == 2;
    }

    @Override
    public String getName() {
        return stringTable[11];
    }

    @Override
    public String describe(boolean longForm) {
        return ErrorReporter.describeSource(this);
    }

    @Override
    public String getDescription(boolean longHand) {
        // The help text is built from four message lookups, the first followed by a newline and
        // the last two preceded by fixed strings from the table.
        String helpText = Messages.getMessage(stringTable[4]) + "\n";
        helpText += Messages.getMessage(stringTable[9]);
        helpText += stringTable[1] + Messages.getMessage(stringTable[2]);
        helpText += stringTable[8] + Messages.getMessage(stringTable[0]);
        return helpText;
    }

    @Override
    public String getGroupName() {
        return stringTable[10];
    }

    /**
     * Double-checked build: the outer null check skips the lock once the map exists, and the inner
     * check stops a second thread that was waiting on the lock from building it again. The field
     * is assigned only after the map is filled.
     */
    private void loadCountryCodes() {
        boolean proceed = RuntimeFlags.isActive();
        if (countryCodeMap == null) {
            synchronized (lock) {
                if (countryCodeMap == null) {
                    String[] countryCodes = Locale.getISOCountries();
                    Map<String, String> codes = new HashMap<>(countryCodes.length);
                    for (String twoLetterCode : countryCodes) {
                        Locale locale = new Locale("", twoLetterCode);
                        // A country with no three-letter code gets no entry, so a lookup for it
                        // returns null.
                        String threeLetterCode = LocaleNames.getIso3Country(locale);
                        if (threeLetterCode != null) {
                            String from = locale.getCountry();
                            // Both keys and values are upper-cased with the root locale, matching
                            // the upper-cased lookups in evaluate.
                            codes.put(threeLetterCode.toUpperCase(Locales.ROOT), from.toUpperCase(Locales.ROOT));
                        }
                        if (!proceed) {
                            break;
                        }
                    }
                    countryCodeMap = codes;
                }
            }
        }
    }

    @Override
    public FunctionMeta createDescriptor(ArgumentInfo argInfo) {
        // The minimum and maximum argument counts are both the length of getArgumentNames (two),
        // even though the second FunctionArg is marked optional.
        return new FunctionMeta(
                getName(), // name
                getArgumentNames().length,
                getArgumentNames().length,
                getDescription(true), // help text
                describe(false), // describe
                describe(true), // long describe
                false,
                isApplicable(argInfo), // flag
                FunctionCategory.GIS, // category
                stringTable[5],
                FunctionArg.listOf(
                        FunctionArg.ofTypeAndName(ValueKind.TEXT, stringTable[7]),
                        FunctionArg.ofTypeAndName(ValueKind.TEXT, stringTable[12]).setOptional()
                ),
                ValueKind.TEXT
        );
    }
}
