/*
 * Holds a query text as an immutable list of parts, with fixed text between typed input or app
 * parameters, and produces new templates with those parameters replaced by values. parse scans the
 * text for each kind's start and end tokens and builds the parts. injectInputParams and
 * injectAppParams both pass a per-part function to injectParams, which keeps any part the function
 * returns null for and then merges the fixed text. A template is never changed in place: each
 * injection returns a new instance, or this one when no parameter of that kind exists. toText
 * joins the parts back into text, and toFinalText expects every parameter to be resolved first.
 */
package com.quarelia.datamodel;

import com.google.common.collect.ImmutableList;
import com.quarelia.AppParameter;
import com.quarelia.ObjectFieldVisitor;
import com.quarelia.ValueText;
import com.quarelia.util.ThrowingFunction;
import com.quarelia.util.ParamException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ParamTemplate {

    public static final String INPUT_PARAM_PREFIX = "";
    public static final String INPUT_PARAM_SUFFIX = "";
    public static final String APP_PARAM_PREFIX = "";
    public static final String APP_PARAM_SUFFIX = "";

    /**
     * Message fragments filled once by the static initializer; the injection methods join pairs of
     * them around the offending parameter text and the whole template text when they throw.
     */
    private static final String[] MESSAGES;

    /** The parameter text that a query waits for; empty where none waits. */
    private static String pendingValue = "";

    public static String getPendingValue() {
        return pendingValue;
    }

    /** The command that the template's parameters are checked for; empty where none is set. */
    private static String commandText = "";

    public static String getCommandText() {
        return commandText;
    }

    static {
        // Both decodeStrings calls fill the same eight-slot table; the second starts at the count
        // the first returns, so its entries follow on without overwriting.
        String[] decoded = new String[8];
        int count = decodeStrings("", 51, decoded, 0);
        decodeStrings("", 31, decoded, count);
        MESSAGES = decoded;
    }

    /**
     * Kept in template order, so joining the parts' full text rebuilds the template text.
     */
    final ImmutableList<SourceListener> parts;

    public ParamTemplate(List<SourceListener> parts) {
        // copyOf gives the template its own immutable list, so later edits to the caller's list,
        // such as injectParams' working copy, never reach it.
        this.parts = ImmutableList.copyOf(parts);
    }

    // Unpacks length-prefixed, XOR-masked entries from the packed data into the target table
    private static int decodeStrings(String data, int key, String[] target, int count) {
        int length = data.length();
        int pos = 0;
        int size = 'C';
        if (data.isEmpty()) return count;
        while (true) {
            // Each entry is the next size characters; after the first entry, size is read from the
            // single character that follows the previous entry, which is why pos then moves one
            // further.
            char[] chars = data.substring(pos, pos + size).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The mask comes from the character's position within the entry and repeats every
                // seven characters, combined with the caller's key.
                chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
            }
            // count is advanced here, so the value returned is the next free slot in the target
            // table.
            target[count++] = new String(chars).intern();
            pos += size;
            if (pos >= length) {
                return count;
            }
            size = data.charAt(pos);
            pos++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 7;
            case 1:
                return 31;
            case 2:
                return 38;
            case 3:
                return 108;
            case 4:
                return 79;
            case 5:
                return 121;
            default:
                return 22;
        }
    }

    /**
     * A mutable copy that injectParams can replace entries in and compact without touching this
     * template.
     */
    private ArrayList<SourceListener> copyParts() {
        return new ArrayList<>(parts);
    }

    /**
     * Fixed text parts are dropped, and parameters of the requested kind come out in template
     * order.
     */
    Stream<TypedTerm> streamParams(ParamKind kind) {
        return parts
                .stream()
                .filter(p -> p instanceof TypedTerm)
                .map(p -> (TypedTerm) p)
                .filter(p -> p.kind == kind);
    }

    public Stream<TypedTerm> streamInputParams() {
        return streamParams(ParamKind.INPUT_PARAM);
    }

    public Stream<TypedTerm> streamAppParams() {
        return streamParams(ParamKind.APP_PARAM);
    }

    private TypedTerm firstParam(ParamKind kind) {
        // get() throws NoSuchElementException when no parameter of this kind exists, which is why
        // the injection methods check hasInputParams or hasAppParams before building an error
        // message from it.
        return streamParams(kind).findFirst().get();
    }

    public String getInputParamText() {
        return firstParam(ParamKind.INPUT_PARAM).getFullText();
    }
    public String getAppParamText() {
        return firstParam(ParamKind.APP_PARAM).getFullText();
    }

    SortedSet<String> sortedParamNames(ParamKind kind) {
        // Names differing only in case count once; for "Id" then "id", the set keeps "Id", because
        // TreeSet.add leaves an equal existing element in place.
        TreeSet<String> set = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        parts
                .stream()
                .filter(p -> p instanceof TypedTerm)
                .map(p -> (TypedTerm) p)
                .filter(p -> p.kind == kind)
                .map(p -> p.name)
                .forEach(set::add);
        return set;
    }

    public SortedSet<String> getInputParamNames() {
        return sortedParamNames(ParamKind.INPUT_PARAM);
    }

    public SortedSet<String> getAppParamNames() {
        return sortedParamNames(ParamKind.APP_PARAM);
    }

    public boolean hasAnyParam() {
        // True when any part is a parameter of either kind.
        return parts.stream().anyMatch(p -> p instanceof TypedTerm);
    }

    boolean hasParam(ParamKind kind) {
        return parts
                .stream()
                .anyMatch(p -> p instanceof TypedTerm && ((TypedTerm)p).kind == kind);
    }
    public boolean hasInputParams() {
        return hasParam(ParamKind.INPUT_PARAM);
    }
    public boolean hasAppParams() {
        return hasParam(ParamKind.APP_PARAM);
    }

    public String toText() {
        return parts
                .stream()
                .map(SourceListener::getFullText)
                .collect(Collectors.joining());
    }

    public String toFinalText() {
        // The assert only runs with assertions enabled; without them a template that still has
        // parameters returns its text unchanged.
        assert !hasAnyParam();
        return toText();
    }

    public ParamTemplate injectInputParams(ValueResolver inputParamResolver)
            throws ParamException
    {
        // Returning this unchanged means a null resolver is accepted when there is nothing to
        // inject.
        if (!hasInputParams()) {
            return this;
        }
        if (inputParamResolver == null) {
            throw new ParamException(MESSAGES[1] + getInputParamText() + MESSAGES[2] + toText());
        }
        return injectParams(p -> {
            // A null return tells injectParams to keep this part as it is.
            if (!(p instanceof TypedTerm)) {
                return null;
            }
            TypedTerm typed = (TypedTerm) p;
            if (!typed.isInput()) {
                return null;
            }
            // We have an input param:
            Set<String> resolved = inputParamResolver.resolve(typed.name);

            // A null from the resolver throws out of injectParams, so no partly injected template
            // is ever returned.
            if (resolved == null) {
                throw new ParamException(MESSAGES[4] + p.getFullText() + MESSAGES[3] + toText());
            }
            // Values are joined with no separator in the set's iteration order; an empty set gives
            // empty text, which compact then removes.
            String newValueText = resolved.stream().collect(Collectors.joining(""));
            return new FixedTextTerm(newValueText);
        });
    }

    /** The template with its input parameters replaced by the values that the resolver gives (as {@link #injectInputParams}). */
    public ParamTemplate substitute(ValueResolver inputParamResolver) throws ParamException {
        return injectInputParams(inputParamResolver);
    }

    public ParamTemplate injectAppParams(
            ObjectFieldVisitor objectFieldVisitor, // may be null
            ReportFieldResolver fieldResolver)
            throws ParamException, ValueText
    {
        // Returning this unchanged means neither resolver is needed when the template has no app
        // parameters.
        if (!hasAppParams()) {
            return this;
        }
        if (fieldResolver == null) {
            throw new ParamException(MESSAGES[7] + getAppParamText() + MESSAGES[0] + toText());
        }
        return injectParams(p -> {
            if (!(p instanceof TypedTerm)) {
                return null;
            }
            TypedTerm typed = (TypedTerm) p;

            if (!typed.isApp()) {
                return null;
            }
            // We have an app param:
            AppParameter field = fieldResolver.lookupField(typed.name);
            // The visitor is notified as soon as the field is found, before the value is resolved,
            // so it still sees the field when resolution later throws.
            if (field != null && objectFieldVisitor != null) { // notify caller
                objectFieldVisitor.visit(field);
            }
            // The resolved value wins over the embedded default; for a parameter parsed from
            // "x=5", the text "5" is used only when resolveName returns null.
            String newValueText = fieldResolver.resolveName(typed.name, typed.type);
            if (newValueText == null
                    && typed.value != null) {
                newValueText = typed.value; // the embedded default value
            }
            if (newValueText == null) {
                throw new ParamException(MESSAGES[6] + p.getFullText() + MESSAGES[5] + toText());
            }
            return new FixedTextTerm(newValueText);
        });
    }

    private ParamTemplate injectParams(ThrowingFunction<SourceListener, SourceListener, ParamException> injector)
            throws ParamException {
        // The copy is edited in place, so this template keeps its parts.
        ArrayList<SourceListener> newParts = copyParts();
        for (int i = 0; i < newParts.size(); i++) {
            SourceListener oldPart = newParts.get(i);
            // An exception from the injector stops the loop at once, and no new template is built.
            SourceListener newPart = injector.apply(oldPart);
            if (newPart != null) {
                newParts.set(i, newPart);
            }
        }
        compact(newParts);
        return new ParamTemplate(newParts);
    }

    /**
     * First drops empty fixed text, then merges neighbouring fixed text; for example, the parts
     * "a", "", "b", then a parameter become "a", "b", parameter and then "ab", parameter.
     */
    private static void compact(ArrayList<SourceListener> newParts) {
        newParts.removeIf(p ->
                p instanceof FixedTextTerm
             && ((FixedTextTerm) p).text.isEmpty()
        );
        int i = 0;
        // After a merge, i stays put so a third neighbouring text is merged into the same part;
        // the size minus one bound leaves empty and single-part lists untouched.
        while (i < newParts.size() - 1) {
            SourceListener p = newParts.get(i);
            SourceListener next = newParts.get(i + 1);
            if (p instanceof FixedTextTerm && next instanceof FixedTextTerm) {
                String newText = ((FixedTextTerm)p).text + ((FixedTextTerm) next).text;
                newParts.set(i, new FixedTextTerm(newText));
                newParts.remove(i + 1);
            } else {
                i++;
            }
        }
    }

    public static ParamTemplate parse(String text) throws ParamException {
        ImmutableList.Builder<SourceListener> builder = ImmutableList.builder();
        int lastPos = 0;

        for (;;) {
            // Each pass searches for both kinds' tokens from lastPos, the position just after the
            // previous parameter's end token.
            int appStartPos = text.indexOf(ParamKind.APP_PARAM.getStartToken(), lastPos);
            int appEndPos = text.indexOf(ParamKind.APP_PARAM.getEndToken(), lastPos);

            int inputStartPos = text.indexOf(ParamKind.INPUT_PARAM.getStartToken(), lastPos);
            int inputEndPos = text.indexOf(ParamKind.INPUT_PARAM.getEndToken(), lastPos);

            ParamKind kind;
            int startPos = -2, endPos = -2;

            // An input parameter is taken when its start token comes before any app start token,
            // or when no app start token is found.
            if (inputStartPos >= 0 && (appStartPos < 0 || inputStartPos < appStartPos)) {
                kind = ParamKind.INPUT_PARAM;
                startPos = inputStartPos;
                endPos = inputEndPos;
            } else if (appStartPos >= 0 && (inputStartPos < 0 || appStartPos < inputStartPos)) {
                kind = ParamKind.APP_PARAM;
                startPos = appStartPos;
                endPos = appEndPos;
            } else {
                if (inputEndPos >= 0) {
                    throw SqlHelper.throwFieldError(ParamKind.INPUT_PARAM);
                }
                if (appStartPos >= 0) {
                    throw SqlHelper.throwFieldError(ParamKind.APP_PARAM);
                }
                // The remaining text is added even when empty, so parsing an empty string gives
                // one empty fixed text part.
                builder.add(new FixedTextTerm(text.substring(lastPos)));
                break;
            }

            // Start and end markers must both be present and in order
            if (!(startPos < 0 && endPos < 0 || startPos >= 0 && endPos >= 0 && startPos < endPos)) {
                SqlHelper.throwFieldError(kind);
            }

            // Add the text part before the param:
            String prefix = text.substring(lastPos, startPos);
            // Text before a parameter is only added when non-empty, so back-to-back parameters
            // have no empty part between them.
            if (prefix.length() > 0) {
                builder.add(new FixedTextTerm(prefix));
            }

            // Add the param:
            String fullParamText = text.substring(startPos + kind.getStartToken().length(), endPos);
            String name = fullParamText;
            String value = null;
            if (kind.allowsDefaultValue()) {
                // Extract default value:
                int eq = name.indexOf('=');
                if (eq >= 0) {
                    value = name.substring(eq + 1);
                    name = name.substring(0, eq);
                }
            }
            TermForm nameKind = TermForm.LITERAL_VALUE;
            if (kind.allowsIdentifiers() && name.startsWith("")) {
                nameKind = TermForm.IDENTIFIER;
                name = name.substring(1);
            }
            builder.add(new TypedTerm(kind, name, value, nameKind));

            // The next search starts just past this parameter's end token.
            lastPos = endPos + kind.getEndToken().length();
        }

        return new ParamTemplate(builder.build());
    }

}
