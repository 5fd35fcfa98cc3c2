package com.quarelia.bean;

import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ErrorReporter2;

import java.io.PrintWriter;
import java.lang.reflect.Field;

public class FieldDescriptors {

    public static ExposureSettings getDescriptor(Field field) {
        return getDescriptorFor(null, field);
    }

    public static ExposureSettings getDescriptorFor(ExposureSettings parentDescriptor, Field field) {
        return BeanVisibility.applyWithErrorCapture(
                (writer, errorReporter) -> FieldDescriptors.buildDescriptor(parentDescriptor, field, null, errorReporter),
                field
        );
    }

    static ExposureSettings buildDescriptor(ExposureSettings parentDescriptor, Field field, PrintWriter writer, Reporter errorReporter) {
        Class<?> bean = field.getDeclaringClass();

        if (parentDescriptor == null) {
            parentDescriptor = BeanInspector.inspectWithWriter(bean, writer, errorReporter);
        }

        ExposureSettings resolved = resolveDescriptor(parentDescriptor, field, writer, errorReporter);

        if (writer != null) writer.println(bean.getSimpleName() + "" + field.getName() + messages[7] + resolved);
        if (BeanVisibility.isEnabled()) {
            applyFieldRules(resolved, field, errorReporter);
        }

        return resolved;
    }

    private static ExposureSettings resolveDescriptor(ExposureSettings parentDescriptor, Field field, PrintWriter writer, Reporter errorReporter) {
        Class<?> bean = field.getDeclaringClass();
        BeanOptions bo = field.getAnnotation(BeanOptions.class);

        ExposureSettings resolved = BeanVisibility.resolveSettings(bo);
        if (writer != null) writer.println(bean.getSimpleName() + "" + field.getName() + messages[4] + resolved);

        // beans never expose public JSON, except ReflectiveBean subclasses
        if (Bean.class.isAssignableFrom(bean) && !ReflectiveBean.class.isAssignableFrom(bean)) {
            if (BeanVisibility.isEnabled() && resolved.publicJson == Visibility.INCLUDE) {
                errorReporter.report(messages[6] + field);
            }
            resolved.publicJson = Visibility.EXCLUDE;
            if (writer != null) writer.println(bean.getSimpleName() + "" + field.getName() + messages[2] + resolved);
        }

        // check for BeanType annotation at class level
        if (bean.isAnnotationPresent(BeanType.class)) {
            if (BeanVisibility.isEnabled() && resolved.anyIncluded()) {
                errorReporter.report(messages[3] + field);
            }
            // we override all settings on fields in the marked class
            resolved.excludeAll();
            if (writer != null) writer.println(bean.getSimpleName() + "" + field.getName() + messages[5] + resolved);
        }

        if (BeanVisibility.isEnabled()) {
            applyRules(resolved, parentDescriptor, field, errorReporter);
        }

        // settings on the field itself take precedence
        if (resolved.hasAnySetting()) {
            return resolved;
        }

        // check settings on parent class
        resolved = parentDescriptor.copy().mergeFrom(resolved);
        if (writer != null) writer.println(bean.getSimpleName() + "" + field.getName() + messages[1] + resolved);
        return resolved;
    }

    private static void applyRules(ExposureSettings resolved, ExposureSettings parentDescriptor, Object field, Reporter errorReporter) {
        BeanVisibility.reportFieldDiffs(resolved, parentDescriptor, field, errorReporter);
    }

    private static void applyFieldRules(ExposureSettings resolved, Field field, Reporter errorReporter) {
        BeanVisibility.reportBeanIssues(resolved, field, errorReporter);
    }

    // ----------------------------------------------------

    public static boolean checkField(Field field, Class classToImmitate, boolean immediateFailures) {
        if (!BeanVisibility.isEnabled()) return true;
        if (hasSkipAnnotation(field)) return true;

        ExposureSettings m = getDescriptor(field);
        ExposureSettings desiredDescriptor = BeanInspector.inspect(classToImmitate);
        return check(m, desiredDescriptor, field + messages[0] + classToImmitate, immediateFailures);
    }

    public static boolean check(ExposureSettings actual, ExposureSettings desired, Object comment, boolean immediateFailures) {
        try {
            BeanVisibility.reportFields(actual, desired, messages[8], comment, msg -> { throw new AssertionError(msg); });
        } catch (AssertionError e) {
            if (immediateFailures) throw e;
            e.printStackTrace();
            ErrorReporter2.reportMessage(e.getMessage());
            return false;
        }

        return true;
    }

    // ----------------------------------------------------

    public static boolean isExcluded(boolean includeNaming, Field field) {
        BeanOptions options = field.getAnnotation(BeanOptions.class);
        if (options == null) return false;
        if (includeNaming) return options.naming() == Visibility.EXCLUDE;
        return options.deserialization() == Visibility.EXCLUDE || options.serialization() == Visibility.EXCLUDE;
    }

    public static boolean isExcludedFromJson(Field field) {
        BeanOptions options = field.getAnnotation(BeanOptions.class);
        if (options == null) return false;
        return options.serialization() == Visibility.EXCLUDE;
    }

    public static boolean isHidden(Field field) {
        BeanOptions options = field.getAnnotation(BeanOptions.class);
        if (options == null) return false;
        return options.exposure() == Visibility.EXCLUDE || options.naming() == Visibility.EXCLUDE;
    }

    public static boolean hasSkipAnnotation(Field field) {
        if (field.isAnnotationPresent(FieldMarker.class)) return true;
        return field.isAnnotationPresent(FieldTagFour.class);
    }

    private static final String[] messages;

    // decodes the string constants
    static {
        String[] decoded = new String[9];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0005';
        int pos = -1;
        int mask = 104;
        boolean lastBlock = false;
        if (packedLength > 0) while (true) {
            pos++;
            char[] array = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0: key = 50; break;
                    case 1: key = 123; break;
                    case 2: key = 24; break;
                    case 3: key = 26; break;
                    case 4: key = 70; break;
                    case 5: key = 5; break;
                    default: key = 86; break;
                }
                array[index] = (char)(array[index] ^ (mask ^ key));
            } while (++index < array.length);
            decoded[count++] = new String(array).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u000b';
            pos = -1;
            mask = 49;
            lastBlock = true;
        }
        messages = decoded;
    }
}
