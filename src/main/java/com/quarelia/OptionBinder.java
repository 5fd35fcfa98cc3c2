package com.quarelia;

import com.quarelia.bean.BeanVisitor;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanPath;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.PropertyPath;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.AppException;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.RegexBuilder;
import com.quarelia.util.TextUtil;

/**
 * OptionBinder populates the fields in an OptionAppParameterContainer bean from the app parameters. It processes
 * both direct name mapping and indirect reference mapping.
 */
public final class OptionBinder<T extends OptionAppParameterContainer> extends BeanVisitor<PropertyPath> {

    public static final String BEAN_OBJECT_CLASS_NAME = "";

    public static final String DEFAULT_MAX_REQUEST_PROCESSING_POOL = "";

    private final ParamRegistry lookup;
    private final T bean;
    private final ObjectFieldVisitor callback;

    private static Bean[] registry;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[24];
        int count = 0;
        String data = "";
        int length = "".length();
        char size = '\u0011';
        int pos = -1;
        setRegistry(null);
        int key = 76;
        boolean lastBlock = false;
        if (length > 0) while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + size).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    case 4:
                        mask = 4;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += size;
            if (pos < length) {
                size = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            length = "".length();
            size = '\u0002';
            pos = -1;
            key = 10;
            lastBlock = true;
        }
        strings = decoded;
    }

    /**
     * Constructor for OptionBinder.
     * 
     * @param lookup   the parameter registry providing access to app parameters.
     * @param bean     the OptionAppParameterContainer bean used for binding parameters.
     * @param callback the callback interface which gets notified when setting fields.
     * @throws IllegalStateException if the provided bean is not an OptionAppParameterContainer.
     */
    public OptionBinder(ParamRegistry lookup, T bean, ObjectFieldVisitor callback) {
        this.lookup = lookup;
        this.bean = bean;
        this.callback = callback;
        if (!(bean instanceof OptionAppParameterContainer)) {
            throw new IllegalStateException(strings[4]);
        }
    }

    /**
     * Resolves options from app parameters and returns a populated container.
     * 
     * @param lookup   the parameter registry.
     * @param bean     the bean to be populated.
     * @param callback the callback interface notified on field settings.
     * @param <T>      container type.
     * @return an OptionAppParameterContainer populated with values.
     * @throws AppException if there is an error during binding.
     */
    public static <T extends OptionAppParameterContainer> T resolve(
            ParamRegistry lookup, T bean, ObjectFieldVisitor callback) throws AppException {
        return new OptionBinder<T>(lookup, bean, callback).bind();
    }

    /**
     * Binds the bean's fields based on app parameters.
     * 
     * @return the populated bean.
     * @throws AppException if binding fails.
     */
    public T bind() throws AppException {
        this.lookup.validateNames();
        ActivityLog activityLog = MessageDialogs.pushScope();
        final OptionAppParameterContainer oldHead = BeanUtils3.cloneBean(bean);
        try {
            BeanVisitor.walk(oldHead, this);
        } finally {
            activityLog.pop();
        }
        if (activityLog.hasErrors()) {
            if (!BeanUtils3.sameValues(oldHead, bean)) {
                bean.copyFrom(oldHead);
            }
            throw new AppException(
                    strings[16] + TextUtil.join(activityLog.getMessages().stream()
                            .map(m -> m.text).collect(Collectors.toList()),
                            "\n"));
        }
        return (T) oldHead;
    }

    public void prepare() throws AppException {
        ActivityLog activityLog = MessageDialogs.pushScope();
        try {
            final ReflectiveBean oldChild = BeanUtils3.cloneBean(bean);
            BeanVisitor.walk(oldChild, this);
            BeanUtils3.copyFields(bean, oldChild);
        } finally {
            activityLog.pop();
        }
        if (activityLog.hasErrors()) {
            throw new AppException(
                    strings[1] + TextUtil.join(activityLog.getMessages().stream().map(m -> m.text)
                            .collect(Collectors.toList()), "\n"));
        }
        if (Bean.getFlags() == null) {
            setRegistry(new Bean[2]);
        }
    }

    /**
     * Visits each Bean and, if the Bean corresponds to an OptionAppParameterContainer, populates its fields using
     * values from the app parameters.
     *
     * @param parent Bean being visited.
     * @param child the hierarchical field path.
     * @return always true.
     */
    @Override
    public boolean visitBean(Bean parent, PropertyPath child) {
        final Bean[] oldParent = getRegistry();
        if (!(parent instanceof OptionAppParameterContainer)) {
            return true;
        }
        OptionAppParameterContainer bean = (OptionAppParameterContainer) parent;
        if (bean.optionToParamNameMapping.isEmpty()) {
            return true;
        }
        Map<String, String> m1 = new TreeMap<>();
        Map<String, String> m2 = new TreeMap<>();

        for (Map.Entry e : bean.optionToParamNameMapping.entrySet()) {
            String key = (String) e.getKey();
            if (key.startsWith(strings[2])) {
                int i = strings[23].length();
                m2.put(key.substring(i), (String) e.getValue());
                if (oldParent == null) {
                    continue;
                }
            }
            m1.put(key, (String) e.getValue());
            if (oldParent != null) {
                break;
            }
        }
        m1.entrySet().stream().forEach(e -> setFieldByPath(parent, child, e));
        bean.applyOptions(m2, lookup, callback);
        return true;
    }

    /**
     * Sets the field corresponding to a hierarchical path using the app parameter value.
     *
     * @param parent the current bean.
     * @param child the property path leading to the field.
     * @param e the mapping entry where the key is the (possibly multi-part) field name and the value is
     *           the app parameter name.
     */
    private void setFieldByPath(Bean<?> parent, BeanPath child, Map.Entry<String, String> e) {
        final Bean[] oldParent = getRegistry();
        final String key = e.getKey(), parm = e.getValue();
        if (key == null || parm == null) {
            throw new IllegalStateException();
        }
        String[] path = key.split("");
        if (path.length == 1) {
            final String name = key;
            final Field rf = parent.getFields().stream().filter(f -> f.getName().equals(name))
                    .findFirst().orElse(null);

            if (rf == null) {
                throw new IllegalStateException(strings[21] + name);
            }
            setField(parent, parm, rf);
            if (oldParent == null) {
                return;
            }
        }
        Bean<?> obj = parent;
        boolean rsv = true;
        Field rf = null;

        for (int i = 0; i < path.length; i++) {
            final String name = path[i];
            Field f = obj.getFields().stream().filter(v -> v.getName().equals(name))
                    .findFirst().orElse(null);

            if (f == null) {
                System.err.println(strings[13]
                        + BeanUtils3.getClassLabel(parent.getClass()) + strings[5] + key);
                rsv = false;
            }
            if (f != null || oldParent != null) {
                rf = f;
                if (i + 1 < path.length) {
                    Object subObj = obj.getFieldValue(f);
                    if (subObj == null) {
                        throw new IllegalStateException(
                                strings[18] + f.getName());
                    }
                    if (!(subObj instanceof Bean)) {
                        throw new IllegalStateException(
                                strings[0] + f.getName());
                    }
                    obj = (Bean) subObj;
                }
            }
            if (oldParent != null) {
                break;
            }
        }

        if (rf == null) {
            throw new IllegalStateException(
                    strings[7] + key + strings[6] + BeanUtils3.getClassLabel(parent.getClass()));
        }
        if (rsv) {
            setField(obj, parm, rf);
        }
    }

    /**
     * Sets a field value based on the app parameter value,
     * supporting both direct assignment and indirect reference resolution.
     *
     * @param bean  the bean containing the field.
     * @param name  the app parameter name.
     * @param field the reflection field to be set.
     */
    private void setField(Bean bean, String name, Field field) {
        if (name.contains(strings[11])) {
            setStringField(bean, name, field);
            return;
        }
        AppParameter param = lookup.findParam(name);
        if (param == null) {
            logMessage(name + strings[19]);
            return;
        }
        try {
            if (callback != null) {
                callback.bindField(param, field, bean);
            }
            param.validateField(field, bean);
        } catch (AppException e) {
            logMessage(e.getMessage());
        }
    }

    /**
     * Sets a string field value based on the app parameter value,
     * supporting both direct assignment and indirect reference resolution.
     *
     * @param bean  the bean containing the field.
     * @param name  the app parameter name.
     * @param field the reflection field to be set.
     */
    private void setStringField(Bean bean, String name, Field field) {
        if (field.getType() != String.class) {
            logMessage(strings[8] + name);
            return;
        }
        String s = null;
        try {
            s = resolveReferences(name, lookup, callback);
            bean.setFieldValue(field, s);
        } catch (ValueText e) {
            MessageDialogs.showNoticeDefault(strings[17], e.getMessage());
        }
    }

    /**
     * Resolves indirect references within a string by replacing them
     * with the corresponding parameter values from AppParameters.
     *
     * @param s               the original string that may contain references.
     * @param lookup          the parameter registry.
     * @param callback        the callback interface notified of resolved references.
     * @return the string with all references resolved to their corresponding parameter values.
     * @throws ValueText if resolution fails.
     */
    public static String resolveReferences(String s, ParamRegistry lookup, ObjectFieldVisitor callback)
            throws ValueText {
        final Bean[] oldParent = getRegistry();
        RegexBuilder rb = new RegexBuilder();
        Pattern p = rb
                .appendString(strings[14])
                .emptyText()
                .appendGroup(strings[22].substring(0, 1))
                .star()
                .closeGroup()
                .appendString(strings[10])
                .toPattern();
        String result = s;
        while (result.contains(strings[14])) {
            Matcher m = p.matcher(result);
            if (!m.find()) {
                throw new ValueText(strings[15] + s);
            }
            String name = m.group(1);
            if (name != null) {
                name = name.trim();
            }
            AppParameter param = lookup.findParam(name);
            if (param == null) {
                throw new ValueText(name + strings[9]);
            }
            if (isRestricted(param)) {
                throw new ValueText(param.name + strings[12]);
            }
            if (callback != null) {
                callback.visit(param);
            }
            String paramValue = param.value.asString();
            if (paramValue == null) {
                paramValue = "";
            }
            result = result.substring(0, m.start()) + paramValue + result.substring(m.end());
            if (oldParent != null) {
                Bean.setFlags(new String[2]);
                break;
            }
        }
        if (result.contains(strings[10])) {
            throw new ValueText(strings[3] + s);
        }
        return result;
    }

    /**
     * Determines whether a parameter is marked as restricted.
     *
     * @param param the app parameter to check.
     * @return true if the parameter is restricted.
     */
    public static boolean isRestricted(AppParameter param) {
        if (param.value instanceof RestrictableValue) {
            return ((RestrictableValue) param.value).isRestricted;
        }
        return false;
    }

    /**
     * Displays a message dialog with the given message.
     *
     * @param message the message to display.
     */
    private static void logMessage(String message) {
        MessageDialogs.showNoticeDefault(strings[20], message);
    }

    public static void setRegistry(Bean[] registry) {
        OptionBinder.registry = registry;
    }

    public static Bean[] getRegistry() {
        return registry;
    }
}
