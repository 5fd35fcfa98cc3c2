package com.quarelia;

import com.quarelia.bean.restapi.ChoiceMeta;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * The documentation settings of bean options that {@link ApiDocFormatter} reads: the options that the docs leave out,
 * the hidden options that they show, and the text under which a choice is written.
 */
public final class BeanDocSupport {

    /** The settings file beside this class: lists of "BeanType.option" names under the keys below. */
    private static final String RESOURCE = "bean-docs.properties";

    private static final String EXCLUDED_KEY = "excluded";

    private static final String HIDDEN_SHOWN_KEY = "hiddenShown";

    private static final Set<String> excluded;

    private static final Set<String> hiddenShown;

    static {
        Properties settings = new Properties();
        try (InputStream in = BeanDocSupport.class.getResourceAsStream(RESOURCE)) {
            if (in != null) {
                settings.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        excluded = names(settings.getProperty(EXCLUDED_KEY));
        hiddenShown = names(settings.getProperty(HIDDEN_SHOWN_KEY));
    }

    private BeanDocSupport() {
    }

    private static Set<String> names(String list) {
        if (list == null) {
            return Collections.emptySet();
        }
        Set<String> names = new HashSet<>();
        for (String name : list.split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }

    private static String key(String beanTypeName, String optionName) {
        return beanTypeName + "." + optionName;
    }

    /** Whether the docs leave out the option of the bean type. */
    public static boolean isExcluded(String beanTypeName, String optionName) {
        return excluded.contains(key(beanTypeName, optionName));
    }

    /** Whether the docs show the option of the bean type though it is hidden. */
    public static boolean isHiddenShown(String beanTypeName, String optionName) {
        return hiddenShown.contains(key(beanTypeName, optionName));
    }

    /**
     * The text under which the choice is written: its public name where it has one that no other choice of the list
     * has too, else its value.
     */
    public static String choiceText(ChoiceMeta choice, List<ChoiceMeta> choices) {
        String name = choice.publicName;
        if (name == null || name.isEmpty()) {
            return choice.value;
        }
        for (ChoiceMeta other : choices) {
            if (other != null && other != choice && name.equals(other.publicName)) {
                return choice.value;
            }
        }
        return name;
    }
}
