/*
 * Builds one text document describing the public methods of a set of classes, using reflection
 * plus fixed text pieces from a static table. generateDocs walks the classes in order, and
 * appendClass writes each class heading from its Documented annotation or simple name, then passes
 * each public method, in sorted order, to appendMethod. appendMethod drops methods covered by a
 * longer overload, methods excluded for this platform and deprecated methods. It then groups each
 * kept method with its shorter unannotated overloads and writes one line per method through
 * appendMethodSignature.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.TextUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Stream;

public class DocGenerator extends MethodFinder {

    /**
     * Checked against each PlatformMethod's platforms list to decide whether an annotated method
     * is documented.
     */
    private final Platform platform;
    /**
     * Classes are documented in array order; the array is stored as passed, not copied.
     */
    private final Class[] classes;

    /**
     * If no bean registry instance exists yet, a fresh two-element flags array is installed on
     * Platform.
     */
    public DocGenerator(Platform platform, Class[] classes) {
        int[] flags = Platform.flags();
        this.platform = platform;
        this.classes = classes;
        if (Bean.getRegistryInstance() == null) {
            Platform.setFlags(new int[2]);
        }
    }

    /**
     * Starts with two fixed texts, then appends each class section in turn; an empty class array
     * yields only the opening texts.
     */
    public String generateDocs() {
        String[] texts = strings;
        StringBuilder builder = new StringBuilder(texts[17]);
        int[] flags = Platform.flags();
        builder.append(texts[21]);
        for (Class type : this.classes) {
            this.appendClass(type, builder);
            if (flags == null) {
                Bean.setFlags(new String[2]);
                break;
            }
        }
        return builder.toString();
    }

    /**
     * Writes one class section: a heading around the name, the escaped hint, an optional label
     * part, then each public declared method, closed by a fixed text. Without a Documented
     * annotation, the simple class name, an empty hint and no label are used.
     */
    private void appendClass(Class type, StringBuilder builder) {
        int[] flags = Platform.flags();
        Documented annotation = (Documented) type.getAnnotation(Documented.class);
        String name;
        String hint;
        String label;
        if (annotation != null) {
            name = annotation.value();
            hint = annotation.hint();
            label = annotation.label();
            // An empty label counts as no label, so the class gets the same unlabeled heading form
            // as an unannotated class.
            if ("".equals(label)) {
                label = null;
                if (flags == null) {
                    name = type.getSimpleName();
                    hint = "";
                    label = null;
                }
            }
        } else {
            name = type.getSimpleName();
            hint = "";
            label = null;
        }
        // Labeled and unlabeled classes wrap the name in different heading texts, and only labeled
        // ones get the label part after the hint.
        if (label != null) {
            String[] texts = strings;
            builder.append(texts[1] + name + texts[0]);
        }
        if (label == null || flags == null) {
            String[] texts = strings;
            builder.append(texts[14] + name + texts[8]);
        }
        builder.append(TextUtil.escape(hint, false));
        if (label != null) {
            String[] texts = strings;
            builder.append(texts[6] + label + texts[19]);
        }
        builder.append(strings[18]);
        Method[] methods = type.getDeclaredMethods();
        // getDeclaredMethods gives no set order, so sorting here fixes the order of the output.
        Arrays.sort(methods, new MethodNameComparator(this));
        for (Method method : methods) {
            if (Modifier.isPublic(method.getModifiers())) {
                this.appendMethod(type, method, label, builder);
            }
            if (flags == null) {
                break;
            }
        }
        builder.append(strings[16]);
    }

    /**
     * Writes one method entry, or returns without writing anything when the method is skipped. The
     * entry holds a signature for the method and for each shorter overload it absorbs, plus the
     * annotation's description when it is non-empty.
     */
    private void appendMethod(Class type, Method method, String label, StringBuilder builder) {
        int[] flags = Platform.flags();
        String description = "";
        Class[] parameterTypes = method.getParameterTypes();
        PlatformMethod annotation = method.getAnnotation(PlatformMethod.class);
        if (annotation == null) {
            // Skip methods covered by a longer public overload with the same leading parameters
            for (Method other : type.getDeclaredMethods()) {
                // Example: an unannotated f(int) returns here when a public f(int, String) is
                // declared, because f(int) is listed under f(int, String) instead; annotated
                // methods skip this check.
                if (Modifier.isPublic(other.getModifiers()) && other.getName().equals(method.getName())) {
                    Class[] otherTypes = other.getParameterTypes();
                    if (otherTypes.length > parameterTypes.length && ArrayUtils2.startsWith(otherTypes, parameterTypes)) {
                        return;
                    }
                }
                if (flags == null) {
                    break;
                }
            }
        }
        if (annotation != null) {
            description = annotation.description();
            Platform[] platforms = annotation.platforms();
            // A null platforms array means every platform; otherwise the method is dropped unless
            // this.platform is listed, so an empty array drops it everywhere.
            if (platforms != null && !Stream.of(platforms).anyMatch(p -> p == this.platform)) {
                return;
            }
        }
        boolean deprecated = method.getAnnotation(Deprecated.class) != null;
        // Deprecated methods produce no entry at all.
        if (deprecated) {
            return;
        }
        builder.append(strings[11]);
        // Gathers the method plus public same-name overloads that lack PlatformMethod and whose
        // parameter list is a strict leading part of its own; e.g. g(int, int) gathers g() and
        // g(int).
        ArrayList list = new ArrayList<>();
        list.add(method);
        for (Method other : type.getDeclaredMethods()) {
            if (Modifier.isPublic(other.getModifiers()) && other.getName().equals(method.getName())) {
                Class[] otherTypes = other.getParameterTypes();
                if (otherTypes.length < parameterTypes.length
                        && ArrayUtils2.startsWith(parameterTypes, otherTypes)
                        && other.getAnnotation(PlatformMethod.class) == null) {
                    list.add(other);
                }
            }
            if (flags == null) {
                break;
            }
        }
        // The group is ordered before writing, and every signature after the first is preceded by
        // a separator text.
        Collections.sort(list, new MethodParamCountComparator(this));
        for (int i = 0; i < list.size(); ++i) {
            if (i > 0) {
                builder.append(strings[12]);
            }
            // The entry's own method goes in as mainMethod, so unannotated overloads can borrow
            // its parameter aliases.
            this.appendMethodSignature((Method) list.get(i), label, method, deprecated, builder);
            if (flags == null) {
                break;
            }
        }
        // Only PlatformMethod supplies a description, so unannotated methods never get this block;
        // the text is trimmed and escaped.
        if (description.length() > 0) {
            String[] texts = strings;
            builder.append(texts[15]);
            builder.append(TextUtil.escape(description.trim(), false));
            builder.append(texts[13]);
        }
        builder.append(strings[16]);
    }

    /**
     * Writes one signature: an optional label prefix, a marker text, the method name, then
     * parameter names joined by a separator text. The names come from the method's own aliases,
     * otherwise from mainMethod's aliases cut to this method's arity, otherwise they are generated
     * from the position.
     */
    private void appendMethodSignature(Method method, String label, Method mainMethod, boolean deprecated, StringBuilder builder) {
        String[] names = null;
        int[] flags = Platform.flags();
        Class[] parameterTypes = method.getParameterTypes();
        PlatformMethod annotation = method.getAnnotation(PlatformMethod.class);
        if (annotation != null) {
            names = annotation.aliases();
            // An empty aliases array is treated the same as having none.
            if (names != null && names.length == 0) {
                names = null;
            }
        }
        // Aliases whose count differs from the parameter count trigger a warning and are dropped,
        // so the later name sources apply.
        if (names != null && names.length != parameterTypes.length) {
            ErrorReporter2.warn((Object) (strings[9] + method));
            names = null;
        }
        // Only an unannotated signature borrows aliases: e.g. mainMethod aliases {"a","b","c"}
        // with a two-parameter overload give the first two, "a" and "b".
        if (annotation == null && names == null && mainMethod != null) {
            PlatformMethod mainAnnotation = mainMethod.getAnnotation(PlatformMethod.class);
            if (mainAnnotation != null) {
                String[] mainNames = mainAnnotation.aliases();
                if (mainNames != null && mainNames.length == 0) {
                    names = null;
                } else {
                    names = ArrayUtils2.copyRange2(mainNames, 0, parameterTypes.length);
                }
            }
        }
        // Generated names join a fixed prefix with the 1-based position, so three parameters get
        // that prefix followed by 1, 2 and 3.
        if (names == null) {
            names = new String[parameterTypes.length];
            for (int i = 0; i < names.length; ++i) {
                names[i] = strings[3] + (i + 1);
                if (flags == null) {
                    break;
                }
            }
        }
        if (label != null) {
            String[] texts = strings;
            builder.append(texts[5]);
            builder.append(label);
            builder.append(texts[4]);
            builder.append("");
        }
        // Deprecated signatures get a different marker before the name from other signatures.
        if (deprecated) {
            builder.append(strings[10]);
            if (flags == null) {
                builder.append(strings[20]);
            }
        } else {
            builder.append(strings[20]);
        }
        builder.append(method.getName());
        builder.append(strings[2]);
        builder.append("");
        // Only parameter names are written, never their types.
        for (int j = 0; j < names.length; ++j) {
            if (j > 0) {
                builder.append(strings[7]);
            }
            builder.append(names[j]);
            if (flags == null) {
                break;
            }
        }
        builder.append("");
    }

    /**
     * Fixed texts, indexed 0 to 21, that surround the names, hints, labels and descriptions in the
     * output.
     */
    private static final String[] strings;

    // Decodes the class's string table
    static {
        // Fills the 22-entry table once at class load; every method reads its fixed texts from it.
        String[] decoded = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\f';
        int index = -1;
        int salt = 36;
        boolean lastBlock = false;
        if (packed.length() != 0) while (true) {
            index++;
            String part = packed.substring(index, index + partLength);
            char[] chars = part.toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 119;
                        break;
                    case 2:
                        key = 90;
                        break;
                    case 3:
                        key = 104;
                        break;
                    case 4:
                        key = 57;
                        break;
                    case 5:
                        key = 81;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (salt ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += partLength) < packedLength) {
                partLength = packed.charAt(index);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            partLength = '\u001a';
            index = -1;
            salt = 94;
            lastBlock = true;
        }
        strings = decoded;
    }

}
