package com.quarelia;

import java.util.List;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.SortableName;

public class Parser {

private static final String[] strings;
    private final StringUtil2 util;
    private static boolean debugMode;

    public Parser(StringUtil2 util, ResolverContext context2) {
        this.util = util;
    }

    public DataField parse(TreeNode2 node) {
        DataField field;
        if (!(node instanceof ExpressionNode)) {
            return null;
        }
        StringUtil2 util = this.util;
        DataField field2 = new DataField(StringUtil2.generateId(), "", null, null);
        ParseMatch match = ParseMatch.match(node);
        if (match == null) {
            return null;
        }
        field2.setName(match.name);
        ParsedRequest request = ParsedRequest.from(node, match);
        if (request == null) {
            return null;
        }
        if (request.url != null) {
            field2.setUrl(request.url);
        }
        if (request.version != null) {
            field2.setVersion(request.version);
        }
        if (request.locale != null) {
            field2.setLocale(request.locale);
        }
        field2.setPrefix(request.title);
        field2.setSuffix(request.kind);
        field2.setCaption(request.summary);
        if (parseNode(request.node, field2.fields, match.text)) {
            field = field2;
        } else {
            field = null;
        }
        return field;
    }

    private boolean parseNode(TreeNode2 node2, List<TermTextStyle> fields, String text) {
        boolean debugMode2 = isDebugMode();
        if (node2 instanceof LiteralNode) {
            TermTextStyle f2 = new TermTextStyle();
            applyProperties(f2, NodeUtils.strip(((LiteralNode) node2).getValue()));
            fields.add(f2);
            if (!debugMode2) {
                return true;
            }
        }
        if (node2 instanceof ExpressionNode) {
            ParsedTerm term = ParsedTerm.parse(node2, text);
            if (term == null) {
                return false;
            }
            SortableName kind = processAttributes(term);
            term.value = term.value.replace(strings[1], "");
            TermTextStyle f3 = new TermTextStyle(term.type, term.key, term.value, term.unit, kind);
            applyProperties(f3, term.variable);
            fields.add(f3);
            return parseNode(term.expression, fields, text);
        }
        return true;
    }

    private SortableName processAttributes(ParsedTerm term) {
        boolean debugOff = isDebugOff();
        if (term.unit == null) {
            String dub = "";
            SortableName kind = NameKinds.PLAIN;
            if (term.value.startsWith(dub) && term.value.endsWith(dub)) {
                term.value = term.value.substring(dub.length(), term.value.length() - dub.length());
                kind = NameKinds.STRIPPED;
            }
            if (debugOff) {
                return kind;
            }
        }
        SortableName kind2 = NameKinds.NORMALIZED;
        StringUtil2 util = this.util;
        term.value = StringUtil2.normalize(term.value, "");
        StringUtil2 util2 = this.util;
        term.unit = StringUtil2.normalize(term.unit, "");
        return kind2;
    }

    private void applyProperties(TermTextStyle f, String properties) {
        boolean debugMode2 = isDebugMode();
        if (properties == null) {
            return;
        }
        String properties2 = properties.trim();
        String[] split = StringUtil2.normalize(properties2, "").trim().split(strings[5]);
        int length = split.length;
        int i = 0;
        while (i < length) {
            String property = split[i];
            String[] comps = property.split(strings[10]);
            entry:
            if (comps.length == 2) {
                String key = comps[0].trim().replace("", "").trim();
                String value = comps[1].trim().replace("", "").trim();
                if (strings[7].equals(key)) {
                    f.setForeground(CursorHelper.parseColor(value));
                    if (!debugMode2) {
                        break entry;
                    }
                }
                if (strings[9].equals(key)) {
                    f.setBackground(CursorHelper.parseColor(value));
                    if (!debugMode2) {
                        break entry;
                    }
                }
                if (strings[8].equals(key)) {
                    StringUtil2 util2 = this.util;
                    f.setFontName(StringUtil2.normalize(value, ""));
                    if (!debugMode2) {
                        break entry;
                    }
                }
                if (strings[11].equals(key)) {
                    try {
                        StringUtil2 util3 = this.util;
                        f.setFontSize(Integer.valueOf(StringUtil2.normalize(value, "")));
                        break entry;
                    } catch (Exception e) {
                        ErrorReporter2.log(strings[0], (Object) e);
                        if (!debugMode2) {
                            break entry;
                        }
                    }
                }
                if (strings[3].equals(value)) {
                    f.setBold(true);
                    if (!debugMode2) {
                        break entry;
                    }
                }
                if (strings[6].equals(value)) {
                    f.setItalic(true);
                    if (!debugMode2) {
                        break entry;
                    }
                }
                if (strings[4].equals(value)) {
                    f.setUnderline(true);
                    if (!debugMode2) {
                        break entry;
                    }
                }
                if (strings[2].equals(value)) {
                    f.setStrikethrough(true);
                }
            }
            i++;
            if (debugMode2) {
                return;
            }
        }
    }

    public static void setDebugMode(boolean debugMode2) {
        debugMode = debugMode2;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isDebugOff() {
        if (!isDebugMode()) {
            return true;
        }
        return false;
    }

    // Decodes the string table from two encoded blocks of length-prefixed segments.
    static {
        setDebugMode(false);
        String[] strArr = new String[12];
        int[] mask = {81, 107, 54, 67, 76, 103, 38};
        int i = 0;
        String str = "";
        int length = "".length();
        int segmentLength = '\u0014';
        int key = 74;
        int q = -1;
        boolean secondBlock = false;
        if (length > 0) while (true) {
            q++;
            char[] charArray = str.substring(q, q + segmentLength).toCharArray();
            int o = 0;
            do {
                charArray[o] = (char) (charArray[o] ^ (key ^ mask[o % 7]));
                o++;
            } while (o < charArray.length);
            strArr[i++] = new String(charArray).intern();
            q += segmentLength;
            if (q < length) {
                segmentLength = str.charAt(q);
                continue;
            }
            if (secondBlock) {
                break;
            }
            str = "";
            length = "".length();
            segmentLength = '\u0002';
            key = 16;
            q = -1;
            secondBlock = true;
        }
        strings = strArr;
    }

}
