package com.quarelia.util;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up the user-visible text of the application by key.
 * <p>
 * The text is read from the resource bundle <code>com.quarelia.util.messages</code> for the
 * current locale; a key that the bundle does not hold stands for itself. Arguments are put in
 * with {@link MessageFormat}.
 */
public class Messages {

    private static final String BUNDLE_NAME = "com.quarelia.util.messages";

    private static final Map<String, String> registered = new ConcurrentHashMap<String, String>();

    private static volatile ResourceBundle bundle;

    /** Control-flow marker that the clients read at their start; null unless set. */
    private static String[] defaultKeys;

    public static String[] getDefaultKeys() {
        return defaultKeys;
    }

    private static volatile Locale bundleLocale;

    protected Messages() {
    }

    /**
     * Loads the bundle of the current default locale; a later lookup uses it.
     */
    public static void load() {
        bundle = null;
        getBundle();
    }

    private static ResourceBundle getBundle() {
        final Locale locale = Locale.getDefault();
        ResourceBundle current = bundle;
        if (current == null || !locale.equals(bundleLocale)) {
            try {
                current = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            } catch (final MissingResourceException e) {
                current = null;
            }
            bundle = current;
            bundleLocale = locale;
        }
        return current;
    }

    /**
     * Answers whether the welcome screen shows its start button; the setting quarelia.welcome.startButton=false
     * hides it.
     */
    public static boolean isStartButtonEnabled() {
        return !"false".equalsIgnoreCase(System.getProperty("quarelia.welcome.startButton"));
    }

    /**
     * Answers the text for the key, or the key itself where no text is held for it.
     */
    public static String get(final String key) {
        if (key == null) {
            return null;
        }
        final String text = registered.get(key);
        if (text != null) {
            return text;
        }
        final ResourceBundle current = getBundle();
        if (current != null && current.containsKey(key)) {
            return current.getString(key);
        }
        return key;
    }

    /**
     * Answers the text for the key as the locale shows it, or the key itself where no text is held for it.
     */
    public static String getForLocale(final String key, final Locale locale) {
        if (key == null) {
            return null;
        }
        final String text = registered.get(key);
        if (text != null) {
            return text;
        }
        try {
            final ResourceBundle inLocale = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            if (inLocale.containsKey(key)) {
                return inLocale.getString(key);
            }
        } catch (final MissingResourceException e) {
            // no bundle: the key stands as it is
        }
        return key;
    }

    /**
     * Answers the text for the key with the arguments put in.
     */
    public static String get(final String key, final Object... args) {
        return format(key, args);
    }

    public static String getString(final String key) {
        return get(key);
    }

    public static String getString(final String key, final Object... args) {
        return format(key, args);
    }

    /**
     * Answers the text for the key with the arguments put in by {@link MessageFormat}.
     */
    public static String format(final String key, final Object... args) {
        final String pattern = get(key);
        if (pattern == null || args == null || args.length == 0) {
            return pattern;
        }
        try {
            return new MessageFormat(pattern, Locale.getDefault()).format(args);
        } catch (final IllegalArgumentException e) {
            return pattern;
        }
    }

    public static String getMessage(final String key) {
        return get(key);
    }

    public static String getMessage(final String key, final Object... args) {
        return format(key, args);
    }

    public static String getFormattedMessage(final String key, final Object... args) {
        return format(key, args);
    }

    public static String getFormattedString(final String key, final Object... args) {
        return format(key, args);
    }

    public static String formatMessage(final String key, final Object... args) {
        return format(key, args);
    }

    public static String formatText(final String key, final Object... args) {
        return format(key, args);
    }

    public static String formatWithArg(final String key, final Object arg) {
        return format(key, arg);
    }

    public static String translateFormat(final String key, final Object... args) {
        return format(key, args);
    }

    public static String getMsg(final String key, final Object... args) {
        return format(key, args);
    }

    public static String substitute(final String key, final Object... args) {
        return format(key, args);
    }

    public static String translate(final String key) {
        return get(key);
    }

    public static String translate(final String key, final Object... args) {
        return format(key, args);
    }

    public static String lookup(final String key) {
        return get(key);
    }

    public static String lookup(final String key, final Object... args) {
        return format(key, args);
    }

    public static String getText(final String key) {
        return get(key);
    }

    /** The text of an enumerated key, looked up under the constant's name. */
    public static String getText(final Enum<?> key) {
        return get(key.name());
    }

    public static String localize(final String key) {
        return get(key);
    }

    public static String localize(final String key, final Object... args) {
        return format(key, args);
    }

    public static String message(final String key) {
        return get(key);
    }

    public static String title(final String key) {
        return get(key);
    }

    public static String text(final String key) {
        return get(key);
    }

    public static String text(final String key, final Object... args) {
        return format(key, args);
    }

    public static String formatConstant(final String key) {
        return get(key);
    }

    public static String convert(final String key) {
        return get(key);
    }

    public static String msg(final String key) {
        return get(key);
    }

    public static String getLabel(final String key) {
        return get(key);
    }

    public static String label(final String key) {
        return get(key);
    }

    public static String labelText(final String key) {
        return get(key);
    }

    public static String lookupLabel(final String key) {
        return get(key);
    }

    public static String lookupText(final String key) {
        return get(key);
    }

    public static String findText(final String key) {
        return get(key);
    }

    public static String caption(final String key) {
        return get(key);
    }

    public static String resolve(final String key) {
        return get(key);
    }

    public static String resolveKey(final String key) {
        return get(key);
    }

    public static String getInfo(final String key) {
        return get(key);
    }

    public static String getDescription(final String key) {
        return get(key);
    }

    public static String description(final String key) {
        return get(key);
    }

    public static String describe(final String key) {
        return get(key);
    }

    public static String classDescription(final String key) {
        return get(key);
    }

    public static String getPlainString(final String key) {
        return get(key);
    }

    public static String getPlainMessage(final String key) {
        return get(key);
    }

    public static String getRaw(final String key) {
        return get(key);
    }

    public static String getDetailText(final String key) {
        return get(key);
    }

    public static String getDetailMessage(final String key) {
        return get(key);
    }

    public static String getErrorText(final String key) {
        return get(key);
    }

    public static String getMenuLabel(final String key) {
        return get(key);
    }

    public static String getLocalised(final String key) {
        return get(key);
    }

    public static String getAlt(final String key) {
        return get(key);
    }

    public static String getGroup(final String key) {
        return get(key);
    }

    public static String groupName(final String key) {
        return get(key);
    }

    public static String getName(final String key) {
        return get(key);
    }

    public static String getDisplayName(final String key) {
        return get(key);
    }

    public static String displayName(final String key) {
        return get(key);
    }

    public static String toDisplayName(final String key) {
        return get(key);
    }

    public static String toDisplayText(final String key) {
        return get(key);
    }

    public static String getDisplayText(final String key) {
        return get(key);
    }

    public static String display(final String key) {
        return get(key);
    }

    public static String dialogText(final String key) {
        return get(key);
    }

    public static String tooltip(final String key) {
        return get(key);
    }

    public static String separator(final String key) {
        return get(key);
    }

    public static String translateKey(final String key) {
        return get(key);
    }

    public static String translateName(final String key) {
        return get(key);
    }

    public static String translateLong(final String key) {
        return get(key);
    }

    public static String translateLabel(final String key) {
        return get(key);
    }

    public static String forKey(final String key) {
        return get(key);
    }

    public static String of(final String key) {
        return get(key);
    }

    public static String L(final String key) {
        return get(key);
    }

    public static String decode(final String key) {
        return get(key);
    }

    public static String decodeAlt(final String key) {
        return get(key);
    }

    public static String formatValue(final Object value) {
        return value == null ? null : get(value.toString());
    }

    public static String formatEdition(final Object edition) {
        return edition == null ? null : get(String.valueOf(edition));
    }

    /**
     * Marks the key as one whose text is looked up later; answers the key unchanged.
     */
    public static String mark(final String key) {
        return key;
    }

    public static String markForTranslation(final String key) {
        return key;
    }

    public static String key(final String key) {
        return key;
    }

    public static String toKey(final String text) {
        return text;
    }

    public static String internKey(final String key) {
        return key == null ? null : key.intern();
    }

    /**
     * Declares the key as one of the known messages; answers the key.
     */
    public static String declare(final String key) {
        return register(key);
    }

    /**
     * Registers the key as one of the known messages; answers its text.
     */
    public static String register(final String key) {
        return get(key);
    }

    /**
     * Answers the literal text, which is not looked up.
     */
    public static String literal(final String text) {
        return text;
    }

    /**
     * Answers the key under which the text is compared and sorted.
     */
    public static String collate(final String key) {
        final String text = get(key);
        return text == null ? null : text.toLowerCase(Locale.getDefault());
    }

    /**
     * Answers the text with the characters that would be taken for format elements quoted.
     */
    public static String sanitize(final String text) {
        if (text == null) {
            return null;
        }
        return text.replace("'", "''").replace("{", "'{'").replace("}", "'}'");
    }

    /**
     * Answers a readable form of a name written in camel case or with underscores.
     */
    public static String humanize(final String name) {
        if (name == null) {
            return null;
        }
        final StringBuilder out = new StringBuilder(name.length() + 8);
        for (int i = 0; i < name.length(); i++) {
            final char c = name.charAt(i);
            if (c == '_') {
                out.append(' ');
            } else if (i > 0 && Character.isUpperCase(c) && Character.isLowerCase(name.charAt(i - 1))) {
                out.append(' ').append(c);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Answers the UTF-8 bytes of the text for the key.
     */
    public static byte[] toBytes(final String key) {
        final String text = get(key);
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public static IllegalArgumentException createException(final String key) {
        return new IllegalArgumentException(get(key));
    }

    public static String create(final String key, final Object... args) {
        return format(key, args);
    }
}
