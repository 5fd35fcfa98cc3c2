package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

class ReportValidator {

    private void validateNode(TabNode node, Set names, Set siblingNames) throws ConfigException {

    	String key = node.name == null ? null : node.name;
        if (key != null) {
            if (names.contains(key)) {
                throw new ConfigException(strings[14] + node.name);
            }
            names.add(key);
            if (siblingNames.contains(key)) {
                throw new ConfigException(strings[2] + node.name);
            }
            siblingNames.add(key);

            if (!node.hasChildren() && node.content == null) {
                throw new ConfigException(strings[18] + key);
            }

            if (node.content != null) {
                validateContent(node);
            }
        }
        if (node.hasChildren() && node.content != null) {
            throw new ConfigException(strings[1] + key);
        }

        if (node.hasChildren()) {
            Set nextSiblingNames = new TreeSet(String.CASE_INSENSITIVE_ORDER);
            for (TabNode child : node.children) {
                validateNode(child, names, nextSiblingNames);
            }
        }
    }

    public String validate(TabNode root) {
        Set names = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        Set siblingNames = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        try {
            validateNode(root, names, siblingNames);
        } catch (ConfigException ex) {
            return ex.getMessage();
        }
        return null;
    }

    private void validateContent(TabNode node) throws ConfigException {
        TabConfig content = node.content;

        content.views.entrySet().stream().forEach(e -> {
            if (e.getValue() != null && !e.getKey().equals(e.getValue().viewId)) {
                throw new ConfigException(strings[4]);
            }
        });

        if (content.reportLayoutType != content.reportDocument.reportLayoutType) {
            throw new ConfigException(strings[24]);
        }
        boolean report = node.content.views.keySet().size() == 0;

        List<ReportDocument> materializedReportDocuments = new ArrayList();
        materializedReportDocuments.add(content.reportDocument);
        materializedReportDocuments.addAll(content.additionalReportDocuments);

        Set allPageViewIds = new HashSet();
        for (ReportDocument reportDocument : materializedReportDocuments) {
            if (!report && reportDocument.pages.size() == 0) {
                throw new ConfigException(strings[5]);
            }
            if (!reportDocument.isMultipage && reportDocument.pages.size() > 1) {
                throw new ConfigException(strings[3]);
            }
            if (reportDocument.reportLayoutType == ReportLayoutType.DOCUMENT) {
                allPageViewIds.addAll(checkUniqueIds(reportDocument.getPageIds(), strings[23]));
            } else {
                allPageViewIds.addAll(checkUniqueIds(reportDocument.getClassicLayoutIds(), strings[16]));
            }
        }
        checkViewIds(content, allPageViewIds, strings[8]);

        if (materializedReportDocuments.size() == 1 && materializedReportDocuments.get(0).pages.size() == 1) {
            if (materializedReportDocuments.get(0).reportLayoutType == ReportLayoutType.CLASSIC) {
                if (content.views.size() > 0) {
                    if (content.layout == null) {
                        throw new ConfigException(strings[11]);
                    }
                }
            }
        }

        if (content.layout == null) {
            return;
        }
        if (materializedReportDocuments.size() == 1 && materializedReportDocuments.get(0).pages.size() == 1 && !com.quarelia.bean.BeanUtils3.areEqual(content.layout, materializedReportDocuments.get(0).pages.get(0).classicLayout)) {
            throw new ConfigException(strings[15]);
        }

        List layoutIds = content.layout.getValues();
        Set pageIds = checkUniqueIds(layoutIds, strings[10]);
        checkViewIds(content, pageIds, strings[0]);
    }

    private Set<Integer> checkUniqueIds(List<Integer> indexes, String message) {
        Set set = new HashSet(indexes);
        if (indexes.size() != set.size()) {
            String indexes2 = joinIds(indexes);
            throw new ConfigException(strings[12] + message + strings[7] + indexes2);
        }
        return set;
    }

    private String joinIds(Collection<Integer> indexes) {
        return indexes.stream().map(i -> String.valueOf(i)).collect(java.util.stream.Collectors.joining(strings[22]));
    }

    private void checkViewIds(TabConfig content, Set<Integer> set, String label) throws ConfigException {
        List<Integer> keys = new ArrayList(content.views.keySet());
        for (int viewId : keys) {
            ViewConfiguration view = content.views.get(viewId);
            if (view == null) {
                continue;
            }
            if (!set.contains(view.viewId)) {
                throw new ConfigException(strings[20] + label + strings[9] + viewId + strings[6] + joinIds(set) + strings[19] + joinIds(keys));
            }
        }
        for (int viewId : set) {
            if (!content.views.containsKey(viewId)) {
                throw new ConfigException(strings[21] + label + strings[9] + viewId + strings[17] + joinIds(set) + strings[13] + joinIds(keys));
            }
        }
    }

    private static final String[] strings;

    // Decodes the packed string table: each segment is preceded by its length.
    static {
        String[] decoded = new String[25];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '%';
        int index = -1;
        int key = 33;
        boolean second = false;
        if (packedLength > 0) while (true) {
            index++;
            String segment = packed.substring(index, index + segmentLength);
            char[] chars = segment.toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 47;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 99;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += segmentLength) < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            if (second) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = '\u0006';
            index = -1;
            key = 35;
            second = true;
        }
        strings = decoded;
    }
}
