package com.quarelia;

import com.quarelia.bean.restapi.BeanOptionMeta;
import com.quarelia.bean.restapi.CellMeta;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.IncludeMeta;
import com.quarelia.bean.restapi.OptionMeta;
import com.quarelia.bean.restapi.RuleMeta;
import com.quarelia.bean.restapi.SectionMeta;
import com.quarelia.bean.restapi.TabLayoutMeta;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Builds text documentation of a bean's options (name, type, default, title,
 * documentation or description or tooltip, visibility rules, choices and bean types)
 * from its metadata.
 */
public class ApiDocFormatter {

    static final int MAX_DESCRIPTION_LENGTH = 2000;

    private static final String[] STRINGS;

    // Decodes the packed string table used by the formatter
    static {
        String[] table = new String[123];
        int count = 0;
        String[] packed = {"", ""};
        char[] firstChunkLengths = {'P', '\u000f'};
        int[] keys = {121, 86};
        for (int part = 0; part < packed.length; part++) {
            String data = packed[part];
            int length = data.length();
            char chunkLength = firstChunkLengths[part];
            int pos = -1;
            if (length > 0) while (true) {
                pos++;
                table[count++] = decode(data.substring(pos, pos + chunkLength), keys[part]);
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                chunkLength = data.charAt(pos);
            }
        }
        STRINGS = table;
    }

    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (key ^ maskFor(index)));
            index++;
        } while (index < length);
        return new String(chars).intern();
    }

    private static int maskFor(int index) {
        switch (index % 7) {
            case 0:
                return 25;
            case 1:
                return 38;
            case 2:
                return 47;
            case 3:
                return 99;
            case 4:
                return 35;
            case 5:
                return 12;
            default:
                return 77;
        }
    }

    public static String generateDoc(String beanTypeName, BeanOptionMeta beanMeta,
                                     Map<String, BeanOptionMeta> allBeanMetas) {
        return buildDoc(beanTypeName, beanMeta, allBeanMetas, null) + getFooter();
    }

    public static String generateLinkedDoc(String beanTypeName, BeanOptionMeta beanMeta,
                                           Map<String, BeanOptionMeta> allBeanMetas) {
        return buildDoc(beanTypeName, beanMeta, allBeanMetas,
                name -> {
                    String targetBean = StringTable.getPrimary(beanTypeName, name);
                    return targetBean != null ? targetBean : name;
                });
    }

    private static String buildDoc(String beanTypeName, BeanOptionMeta beanMeta,
                                   Map<String, BeanOptionMeta> allBeanMetas,
                                   Function<String, String> linkFunction) {
        StringBuilder out = new StringBuilder();

        out.append(STRINGS[85]).append(beanTypeName).append(STRINGS[54]);
        if (hasText(beanMeta.title)) {
            out.append(beanMeta.title).append(STRINGS[52]);
        }
        out.append(STRINGS[119]);

        // Build name→OptionMeta map for layout cell traversal
        Map<String, OptionMeta> optionMap = new LinkedHashMap<>();
        if (beanMeta.options != null) {
            for (OptionMeta o : beanMeta.options) {
                optionMap.put(o.name, o);
            }
        }

        // Determine layout sections
        TabLayoutMeta layout = pickLayout(beanMeta);
        Set<String> rendered = new LinkedHashSet<>();

        if (layout != null && layout.sections != null) {
            for (SectionMeta section : layout.sections) {
                StringBuilder rows = new StringBuilder();
                if (section.includes != null) {
                    for (IncludeMeta include : section.includes) {
                        if (include.cells == null) continue;
                        for (CellMeta cell : include.cells) {
                            if (cell.path == null || cell.path.isEmpty()) continue;
                            if (cell.path.indexOf('/') >= 0) continue; // skip nested paths
                            OptionMeta opt = optionMap.get(cell.path);
                            if (opt == null) continue;
                            if (rendered.contains(cell.path)) continue;
                            if (isExcludedFromDoc(beanTypeName, opt, cell)) { rendered.add(cell.path); continue; }
                            rendered.add(cell.path);
                            rows.append(buildOptionElement(opt, optionMap, allBeanMetas, linkFunction));
                        }
                    }
                }
                if (rows.length() == 0) continue;
                String sectionTitle = hasText(section.title) ? section.title : STRINGS[121];
                out.append(STRINGS[7]).append(sectionTitle).append(STRINGS[122]);
                out.append(STRINGS[87]).append(functionMarker(linkFunction)).append(STRINGS[118]);
                out.append(STRINGS[51]);
                out.append(rows).append('\n');
            }
        }

        // Any options not rendered in a layout section
        List<OptionMeta> unrendered = new ArrayList<>();
        if (beanMeta.options != null) {
            for (OptionMeta o : beanMeta.options) {
                if (rendered.contains(o.name)) continue;
                if (isExcludedFromDoc(beanTypeName, o, null)) continue;
                unrendered.add(o);
            }
        }
        if (!unrendered.isEmpty()) {
            out.append(STRINGS[18]);
            out.append(STRINGS[55]).append(functionMarker(linkFunction)).append(STRINGS[31]);
            out.append(STRINGS[49]);
            for (OptionMeta o : unrendered) {
                out.append(buildOptionElement(o, optionMap, allBeanMetas, linkFunction));
            }
            out.append('\n');
        }

        return out.toString();
    }

    private static String functionMarker(Function<String, String> linkFunction) {
        return linkFunction == null ? STRINGS[47] : STRINGS[100];
    }

    private static String getFooter() {
        StringBuilder footer = new StringBuilder();
        footer.append(STRINGS[53]);
        footer.append(STRINGS[27]);
        footer.append(STRINGS[108]);
        footer.append(STRINGS[89]);
        footer.append(STRINGS[71]);
        footer.append(STRINGS[95]);
        footer.append(STRINGS[74]);
        footer.append(STRINGS[102]);
        footer.append(STRINGS[111]);
        footer.append(STRINGS[33]);
        footer.append(STRINGS[93]);
        footer.append(STRINGS[116]);
        footer.append(STRINGS[34]);
        footer.append(STRINGS[113]);
        footer.append(STRINGS[92]);
        footer.append(STRINGS[72]);
        footer.append(STRINGS[65]);
        footer.append(STRINGS[20]);
        footer.append(STRINGS[28]);
        footer.append(STRINGS[77]);
        footer.append(STRINGS[83]);
        footer.append(STRINGS[2]);
        footer.append(STRINGS[68]);
        footer.append(STRINGS[78]);
        footer.append(STRINGS[75]);
        footer.append(STRINGS[101]);
        footer.append(STRINGS[5]);
        footer.append(STRINGS[109]);
        footer.append(STRINGS[107]);
        footer.append(STRINGS[79]);
        footer.append(STRINGS[14]);
        footer.append(STRINGS[19]);
        footer.append(STRINGS[41]);
        footer.append(STRINGS[46]);
        footer.append(STRINGS[112]);
        footer.append(STRINGS[15]);
        footer.append(STRINGS[30]);
        footer.append(STRINGS[103]);
        footer.append(STRINGS[58]);
        footer.append(STRINGS[84]);
        footer.append(STRINGS[0]);
        footer.append(STRINGS[11]);
        footer.append(STRINGS[66]);
        footer.append(STRINGS[3]);
        footer.append(STRINGS[56]);
        footer.append(STRINGS[22]);
        footer.append(STRINGS[69]);
        footer.append(STRINGS[104]);
        footer.append(STRINGS[42]);
        footer.append(STRINGS[10]);
        footer.append(STRINGS[50]);
        footer.append(STRINGS[114]);
        footer.append(STRINGS[6]);
        footer.append(STRINGS[8]);
        footer.append(STRINGS[21]);
        footer.append(STRINGS[99]);
        footer.append(STRINGS[63]);
        footer.append(STRINGS[61]);
        footer.append(STRINGS[67]);
        footer.append(STRINGS[36]);
        footer.append(STRINGS[76]);
        footer.append(STRINGS[39]);
        footer.append(STRINGS[70]);
        footer.append(STRINGS[43]);
        footer.append(STRINGS[17]);
        footer.append(STRINGS[90]);
        footer.append(STRINGS[98]);
        footer.append(STRINGS[16]);
        footer.append(STRINGS[73]);
        footer.append(STRINGS[115]);
        footer.append(STRINGS[64]);
        footer.append(STRINGS[60]);
        footer.append(STRINGS[80]);
        footer.append(STRINGS[40]);
        footer.append(STRINGS[37]);
        footer.append(STRINGS[4]);
        footer.append(STRINGS[91]);
        footer.append(STRINGS[120]);
        return footer.toString();
    }

    private static String buildOptionElement(OptionMeta opt,
                                             Map<String, OptionMeta> optionMap,
                                             Map<String, BeanOptionMeta> allBeanMetas,
                                             Function<String, String> linkFunction) {
        String title = hasText(opt.titleEng)
                ? "" + opt.titleEng + ""
                : STRINGS[44];

        String defaultVal = defaultValueText(opt);

        String description = extractDescription(opt);

        String visibility = visibilityRulesText(opt, optionMap, linkFunction);

        String choices = "";
        if (hasText(opt.choiceProviderName)) {
            choices = opt.choiceProviderName;
        } else if (opt.choices != null && !opt.choices.isEmpty()) {
            choices = choicesText(opt.choices);
        }

        String beanType = beanTypeText(opt, allBeanMetas);

        String printedName = applyFunction(opt.name, linkFunction);
        FieldType2 printedType = opt.type;
        return STRINGS[110] + printedName + STRINGS[86] + printedType + STRINGS[26] + defaultVal + STRINGS[32]
                + title + STRINGS[32] + description + STRINGS[32] + visibility + STRINGS[32] + choices + STRINGS[32]
                + beanType + STRINGS[29];
    }

    private static String applyFunction(String value, Function<String, String> linkFunction) {
        if (linkFunction == null || value == null) {
            return value;
        }
        String transformed = linkFunction.apply(value);
        return transformed != null ? transformed : value;
    }

    private static String defaultValueText(OptionMeta opt) {
        if (opt.defaultValue == null) return "";
        if (opt.defaultValue instanceof String) {
            String defaultValueStr = ((String) opt.defaultValue)
                    .replace("", STRINGS[45])
                    .replace("\n", " ")
                    .replace("\r", " ");
            return STRINGS[9] + defaultValueStr + STRINGS[13];
        }
        if (opt.defaultValue instanceof Number || opt.defaultValue instanceof Boolean) {
            return "" + opt.defaultValue + "";
        }
        if (opt.defaultValue instanceof Enum<?>) {
            return "" + ((Enum<?>) opt.defaultValue).name() + "";
        }
        return "";
    }

    public static String getDescription(OptionMeta o) {
        return extractDescription(o);
    }

    private static String extractDescription(OptionMeta opt) {
        String rawText = null;
        if (hasText(opt.documentation))     rawText = opt.documentation;
        else if (hasText(opt.description))  rawText = opt.description;
        else if (hasText(opt.tooltip))      rawText = opt.tooltip;
        if (!hasText(rawText)) return "";
        String flat = rawText.replace('\n', ' ').replace('\r', ' ');
        String escaped = flat.replace("", STRINGS[38]).trim();
        if (escaped.length() > MAX_DESCRIPTION_LENGTH) {
            escaped = escaped.substring(0, MAX_DESCRIPTION_LENGTH - 3) + STRINGS[62];
        }
        return escaped;
    }

    private static String visibilityRulesText(OptionMeta opt,
                                              Map<String, OptionMeta> optionMap,
                                              Function<String, String> linkFunction) {
        if (opt.visibilityRules == null || opt.visibilityRules.isEmpty()) {
            return STRINGS[24];
        }
        List<String> parts = new ArrayList<>();
        for (RuleMeta rule : opt.visibilityRules) {
            if (rule == null || rule.optionName == null) continue;
            OptionMeta controlling = optionMap.get(rule.optionName);
            String controlTitle = controlling != null && hasText(controlling.titleEng)
                    ? "" + controlling.titleEng + ""
                    : "" + applyFunction(rule.optionName, linkFunction) + "";
            switch (rule.condition) {
                case IS_TRUE:
                    parts.add(STRINGS[94] + controlTitle + STRINGS[106]);
                    break;
                case NOT_EMPTY:
                    parts.add(STRINGS[35] + controlTitle + STRINGS[25]);
                    break;
                case EQUALS: {
                    String choiceLabel = choiceLabel(controlling, rule.value);
                    parts.add(STRINGS[35] + controlTitle + STRINGS[59] + choiceLabel);
                    break;
                }
                default:
                    parts.add(rule.optionName + " " + rule.condition + " " + rule.value);
            }
        }
        return String.join(STRINGS[1], parts);
    }

    private static String choiceLabel(OptionMeta controlling, Object value) {
        String storedValue = String.valueOf(value);
        if (controlling != null && controlling.choices != null && !controlling.choices.isEmpty()) {
            for (ChoiceMeta c : controlling.choices) {
                if (c != null && storedValue.equals(c.value)) {
                    return BeanDocSupport.choiceText(c, controlling.choices);
                }
            }
        }
        return storedValue;
    }

    private static String choicesText(List<ChoiceMeta> choices) {
        StringBuilder sb = new StringBuilder(STRINGS[57]);
        int count = 0;
        for (ChoiceMeta c : choices) {
            if (count > 0) sb.append(STRINGS[82]);
            if (count++ >= 6) { sb.append(STRINGS[48]); break; }
            String valueText = BeanDocSupport.choiceText(c, choices);
            if (!hasText(valueText)) valueText = c.value;
            sb.append('`').append(escapeText(valueText)).append('`');
            if (hasText(c.title) && !c.title.equals(valueText))
                sb.append(STRINGS[12]).append(escapeText(c.title)).append(')');
        }
        return sb.toString();
    }

    /** Escapes text and flattens newlines and carriage returns to spaces */
    private static String escapeText(String text) {
        if (text == null) return "";
        return text.replace("", STRINGS[45]).replace('\n', ' ').replace('\r', ' ');
    }

    private static String beanTypeText(OptionMeta opt, Map<String, BeanOptionMeta> allBeanMetas) {
        List<String> parts = new ArrayList<>();
        if (hasText(opt.beanTypeName)) {
            parts.add(STRINGS[81] + opt.beanTypeName + STRINGS[117]);
        }
        if (opt.beanChoiceNames != null && !opt.beanChoiceNames.isEmpty()) {
            String choiceNames = String.join(STRINGS[105], opt.beanChoiceNames);
            parts.add(STRINGS[23] + choiceNames + STRINGS[97]);
        }
        if (opt.listItemMeta != null && hasText(opt.listItemMeta.beanTypeName)) {
            parts.add(STRINGS[88] + opt.listItemMeta.beanTypeName + STRINGS[96]);
        }
        return parts.isEmpty() ? "" : String.join(" ", parts);
    }

    public static boolean isExcludedFromDoc(String beanTypeName, OptionMeta opt, CellMeta cell) {
        if (opt.excludeFromAi) return true;
        if (BeanDocSupport.isExcluded(beanTypeName, opt.name)) return true;
        boolean hidden = opt.hidden || (cell != null && cell.hidden);
        if (hidden && !BeanDocSupport.isHiddenShown(beanTypeName, opt.name)) return true;
        return false;
    }

    private static TabLayoutMeta pickLayout(BeanOptionMeta meta) {
        if (meta.layouts == null || meta.layouts.isEmpty()) return null;
        for (TabLayoutMeta l : meta.layouts) {
            if (l.isDefault && !l.isHidden) return l;
        }
        return meta.layouts.get(0);
    }

    static boolean hasText(String s) {
        return s != null && !s.isEmpty();
    }

}
