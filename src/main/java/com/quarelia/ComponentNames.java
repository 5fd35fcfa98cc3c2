package com.quarelia;

import java.awt.Component;
import java.awt.Window;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import com.quarelia.bean.Bean;
import com.quarelia.util.StringUtil;

public class ComponentNames
{
    private static final String[] strings;
    static final String blank = "";
    public static final String empty = "";
    
    static String cleanName(final String name) {
        String substring = StringUtil.replace(name, ComponentNames.blank, ComponentNames.strings[0]);
        substring = StringUtil.replace(substring, ComponentNames.strings[5], ComponentNames.strings[2]);
        return substring;
    }
    
    static String normalizeKey(String name) {
        name = StringUtil.replace(name, ComponentNames.blank, ComponentNames.strings[3]);
        name = StringUtil.replace(name, ComponentNames.blank, ComponentNames.strings[6]);
        return name;
    }
    
    static boolean isSkippedContainer(final Component component) {
        if (component instanceof MarathonTaggedContainer || component instanceof BaseSource) {
            return true;
        }
        if (component instanceof LabelHolder) {
            return ((LabelHolder)component).isTaggedContainer();
        }
        return component instanceof JTabbedPane || getBorderTitle(component) != null || (component instanceof Window && component != JOptionPane.getRootFrame() && !(component instanceof ComponentProvider2));
    }
    
    
    static Class findPreservedClass(final Class type) {
        final String[] arguments = ComponentNamer.getArguments();
        if (type == null) {
            return null;
        }
        final Class[] interfaces = type.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            if (MarathonPreserveName.class.isAssignableFrom(interfaces[i])) {
                return type;
            }
            if (arguments == null) {
                break;
            }
        }
        return findPreservedClass(type.getSuperclass());
    }

	
    static String getBorderTitle(final Component component) {
        if (!(component instanceof JComponent)) {
            return null;
        }
        final JComponent jcomponent = (JComponent)component;
        return getTitleText(jcomponent.getBorder());
    }
    
	 
    private static String getTitleText(final Border border) {
        if (border instanceof TitledBorder) {
            final String title = ((TitledBorder)border).getTitle();
            if (title == null) {
                return null;
            }
            final String title2 = title.trim();
            if (title2.length() == 0) {
                return null;
            }
            return title2;
        }
        else {
            if (border instanceof CompoundBorder) {
                final CompoundBorder compoundBorder = (CompoundBorder)border;
                final String titleText = getTitleText(compoundBorder.getOutsideBorder());
                final String titleText2 = getTitleText(compoundBorder.getInsideBorder());
                if (titleText == null) {
                    return titleText2;
                }
                if (titleText2 == null) {
                    return titleText;
                }
                return titleText + ComponentNames.blank + titleText2;
            }
            return null;
        }
    }
    
    static String toDisplayName(final Object o) {
        if (o == null) {
            return null;
        }
        String trim = o.toString().trim();
        if (trim.equals(ComponentNames.strings[4])) {
            return null;
        }
        if (trim.endsWith(ComponentNames.strings[1])) {
            trim = trim.substring(0, trim.length() - 3).trim();
        }
        if (trim.endsWith("")) {
            trim = trim.substring(0, trim.length() - 1).trim();
        }
        if (trim.endsWith("")) {
            trim = trim.substring(0, trim.length() - 1).trim();
        }
        if (trim.length() == 0) {
            return null;
        }
        final String simplified = StringUtil.simplify(trim);
        if (simplified.length() > 0) {
            return simplified;
        }
        return trim;
    }
    
    static String getFileBaseName(final String address) {
        try {
            final URL url = new URL(address);
            String s = url.getPath();
            if (s.lastIndexOf(47) != -1) {
                s = s.substring(s.lastIndexOf(47) + 1);
            }
            if (s.lastIndexOf(46) != -1) {
                s = s.substring(0, s.lastIndexOf(46));
            }
            return s;
        }
        catch (MalformedURLException ex) {
            return address;
        }
    }
    
    
	 
    static <T> String registerUniqueName(final String name, final T item, final Map<String, List<T>> nameToItems, final Map<String, T> uniqueNameToItem, final Map<T, String> itemToUniqueName) {
        ComponentNamer.getArguments();
        List<T> list = nameToItems.get(name);
        if (list == null) {
            list = new ArrayList<T>();
            nameToItems.put(name, list);
        }
        list.add(item);
        String numbered = name;
        String uniqueName = name;
        if (list.size() > 1) {
            numbered = name + " " + list.size();
        }
        if (uniqueNameToItem.containsKey(uniqueName)) {
            uniqueName = StringUtil.makeUnique(numbered, uniqueNameToItem.keySet());
        }
        uniqueNameToItem.put(uniqueName, item);
        itemToUniqueName.put(item, uniqueName);
        if (Bean.getRegistryInstance() == null) {
            ComponentNamer.setArguments(new String[5]);
        }
        return uniqueName;
    }
    
    public static List<String> collectAlternatives(final String prefix, final Collection<String> existing) {
        final String[] array = ComponentNamer.getArguments();
        final List<String> alternatives = new ArrayList<String>();
        String candidate = prefix;
        while (existing.contains(candidate)) {
            alternatives.add(candidate);
            candidate = StringUtil.makeUnique(prefix, alternatives);
            if (array == null) {
                break;
            }
        }
        return alternatives;
    }
    
    
    // Decodes the two packed string tables.
    static {
        final String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int offset = -1;
        int seed = 27;
        boolean secondTable = false;
        if (packed.length() == 0) strings = decoded; else while (true) {
            ++offset;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0: {
                        key = 91;
                        break;
                    }
                    case 1: {
                        key = 116;
                        break;
                    }
                    case 2: {
                        key = 4;
                        break;
                    }
                    case 3: {
                        key = 12;
                        break;
                    }
                    case 4: {
                        key = 52;
                        break;
                    }
                    case 5: {
                        key = 88;
                        break;
                    }
                    default: {
                        key = 9;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (seed ^ key));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondTable) {
                strings = decoded;
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0003';
            offset = -1;
            seed = 9;
            secondTable = true;
        }
    }
}
