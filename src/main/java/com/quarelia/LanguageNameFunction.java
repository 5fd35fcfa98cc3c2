/*
 * Expression function that turns a language code into a language name shown in some display
 * language. resolveType checks the argument types (a string, an optional boolean or number, an
 * optional string), and evaluate reduces the code to a two-letter language plus an optional
 * country, reduces the display-language argument the same way, and returns Locale.getDisplayName.
 * Three-letter codes go through a static map that loadLanguageCodes builds once, guarded by
 * cacheLock. The name, alias, argument names, description texts and descriptor labels all come
 * from the static string table filled at class initialization.
 */
package com.quarelia;

import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageNameFunction implements ValueFunction<String>, BooleanFunction<String>, DescribedFunction<String> {

    /**
     * Maps an upper-case three-letter code to an upper-case two-letter code; it is null until the
     * first three-letter lookup.
     */
    private static volatile Map<String, String> languageCodes;
    /**
     * Monitor for the one-time map build, created at the end of the static block.
     */
    private static Object cacheLock;
    private static final String[] strings;

    // Decodes the class's string table from two encoded blobs.
    static {
        String[] decoded = new String[16];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        int chunkLength = 4;
        int key = 70;
        boolean secondBlob = false;
        int pos = -1;
        // Each chunk is XORed char by char with key ^ mask, where mask cycles on the index mod 7;
        // the char after a chunk gives the next chunk's length, and when the first blob ends the
        // loop switches once to the second blob with its own key and starting length.
        if (blobLength > 0) while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 96;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            chunkLength = 2;
            key = 100;
            secondBlob = true;
            pos = -1;
        }
        strings = decoded;
        // Starting with a null map makes the first three-letter lookup trigger the build.
        languageCodes = null;
        cacheLock = new Object();
    }

    @Override
    public Class<String> resolveType(List list, ExpressionNode expressionNode) throws EvalException {
        // Argument 0 must be a string; arguments 1 and 2 are checked only when present, matching
        // the one to three arguments acceptsArgCount allows.
        ValueType2.STRING.validateArg(this, 0, expressionNode);
        if (list.size() > 1) {
            ArgumentEvaluator.resolveBoolOrNumberType(this, 1, expressionNode);
        }
        if (list.size() > 2) {
            ValueType2.STRING.validateArg(this, 2, expressionNode);
        }
        return String.class;
    }

    @Override
    public String evaluate(Object[] args, ExpressionNode expressionNode) throws EvaluationException {
        // A null code yields null before the other arguments are evaluated.
        String s = ArgumentEvaluator.evalStringNullable(this, args, 0, expressionNode, expressionNode.context);
        if (s == null) {
            return null;
        }
        // Argument 1 defaults to true and decides whether the country part of a longer code is
        // kept.
        final boolean b = ArgumentEvaluator.evalBooleanWithDefault(this, args, 1, expressionNode, expressionNode.context, true);
        String displayLanguage = ArgumentEvaluator.evalStringNullable(this, args, 2, expressionNode, expressionNode.context);
        // An empty display language counts as absent, so it falls back to the default locale.
        if (displayLanguage != null && displayLanguage.length() == 0) {
            displayLanguage = null;
        }
        String language = null;
        String country = "";
        // A two-letter code is used as given, with an empty country; for example, "de" gives
        // Locale("de", "").
        if (s.length() == 2) {
            language = s;
        }
        else if (s.length() == 3) {
            // The code is upper-cased with the root locale before lookup; an unknown code leaves
            // language null, so the result is null. The upper-case value is usable because Locale
            // lower-cases language codes.
            this.loadLanguageCodes();
            language = LanguageNameFunction.languageCodes.get(s.toUpperCase(Locales.ROOT));
        }
        else if (s.length() >= 5 && (s.indexOf("") == 2 || s.indexOf("") == 2)) {
            // The first two characters are the language, and when argument 1 is true, indices 3
            // and 4 become the country.
            language = s.substring(0, 2);
            if (b) {
                country = s.substring(3, 5);
            }
        }
        // Codes of any other length, such as 1 or 4 characters, give null.
        if (language == null) {
            return null;
        }
        final Locale locale = new Locale(language, country);
        Locale displayLocale = null;
        // The display language gets the same three-to-two-letter mapping; after that, only a
        // two-letter value builds the display locale, so other lengths and unknown codes fall back
        // to Locales.getDefaultLocale().
        if (displayLanguage != null && displayLanguage.length() == 3) {
            this.loadLanguageCodes();
            displayLanguage = LanguageNameFunction.languageCodes.get(displayLanguage.toUpperCase(Locales.ROOT));
        }
        if (displayLanguage != null && displayLanguage.length() == 2) {
            displayLocale = new Locale(displayLanguage);
        }
        if (displayLocale == null) {
            displayLocale = Locales.getDefaultLocale();
        }
        // The result names the language, plus the country when one was kept, in the display
        // locale.
        return locale.getDisplayName(displayLocale);
    }

    @Override
    public boolean acceptsArgCount(final int n) {
        return n == 1 || n == 2 || n == 3;
    }

    @Override
    public String getName() {
        return LanguageNameFunction.strings[10];
    }

    @Override
    public String[] getArgumentNames() {
        return new String[] { LanguageNameFunction.strings[9], LanguageNameFunction.strings[12], LanguageNameFunction.strings[15] };
    }

    @Override
    public String getSyntax(final boolean b) {
        return ErrorReporter.describeSource(this);
    }

    @Override
    public String getDescription(final boolean b) {
        // Localized message texts for the summary and for each argument, joined by literal entries
        // from the string table.
        return Messages.getMessage(LanguageNameFunction.strings[2]) + "\n" + Messages.getMessage(LanguageNameFunction.strings[1]) + LanguageNameFunction.strings[4] + Messages.getMessage(LanguageNameFunction.strings[7]) + LanguageNameFunction.strings[14] + Messages.getMessage(LanguageNameFunction.strings[3]) + LanguageNameFunction.strings[14] + Messages.getMessage(LanguageNameFunction.strings[13]);
    }

    @Override
    public String getAlias() {
        return LanguageNameFunction.strings[6];
    }

    // Lazily builds the map from upper-case ISO 639-2 codes to upper-case ISO 639-1 codes.
    private void loadLanguageCodes() {
        // The flag is read before locking; when it is set, the loop stops after the first ISO
        // language, so the map holds at most one entry.
        final boolean disabled = AbstractHandler2.isDisabled();
        // The outer check skips locking once the map exists; the inner check stops a thread that
        // waited on the lock from building the map again.
        if (LanguageNameFunction.languageCodes == null) {
            synchronized (LanguageNameFunction.cacheLock) {
                if (LanguageNameFunction.languageCodes == null) {
                    final String[] isoLanguages = Locale.getISOLanguages();
                    LanguageNameFunction.languageCodes = new HashMap<String, String>(isoLanguages.length);
                    final String[] languages = isoLanguages;
                    for (int length = languages.length, i = 0; i < length; ++i) {
                        final Locale locale = new Locale(languages[i]);
                        final String iso3Language = com.quarelia.util.LocaleNames.getISO3Language(locale);
                        // Languages with no three-letter code are left out of the map.
                        if (iso3Language != null) {
                            LanguageNameFunction.languageCodes.put(iso3Language.toUpperCase(Locales.ROOT), locale.getLanguage().toUpperCase(Locales.ROOT));
                        }
                        if (disabled) {
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public FunctionMeta createDescriptor(ArgumentInfo argInfo) {
        // The minimum and maximum argument counts both use the number of argument names, which is
        // three, while arguments two and three are marked optional.
        return new FunctionMeta(getName(), getArgumentNames().length, getArgumentNames().length, getDescription(true), getSyntax(false), getSyntax(true), false, isSupported(argInfo), FunctionCategory.GIS,
                                LanguageNameFunction.strings[8], FunctionArg.listOf(FunctionArg.ofTypeAndName(ValueKind.TEXT, LanguageNameFunction.strings[0]), FunctionArg.ofTypeAndName(ValueKind.BOOLEAN, LanguageNameFunction.strings[11]).setOptional(),
                                                                    FunctionArg.ofTypeAndName(ValueKind.TEXT, LanguageNameFunction.strings[5]).setOptional()), ValueKind.TEXT);
    }
}
