package com.quarelia.bean;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.ValueUtils;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Lookup tables between bean type names and bean classes for one bean group,
 * identified by its prefix.
 *
 * Classes may be declared by class name and bound later. Once resolveAll() has run,
 * snapshots of the tables are used for all lookups.
 */
public class BeanRegistry3 {

    public final String prefix;

    // Aliases map from each alias to the corresponding type name:
    private final Map<String,String> aliases;
    
    // Several classes may share a type name.
    private final Map<String,List<Class>> classesByName;
    private Map<String,List<Class>> snapshotByName;
    
    private final Map<Class,String> nameByClass;
    private Map<Class,String> snapshotNameByClass;
    
    private final Map<String,List<String>> pendingByName; // Lists the class names not actually loaded yet for a given type name
    private final Map<String,String> pendingNames; // Class name -> type name, for classes declared by name and not yet bound
    
    public boolean frozen = false;

    // Message texts, kept encoded and decoded when the class loads.
    private static final String[] MESSAGES;

    static {
        final String[] decoded = new String[30];
        final int count = decode("", '\u0003', 30, decoded, 0);
        decode("", '%', 109, decoded, count);
        MESSAGES = decoded;
    }

    private static int decode(final String packed, final char firstLength, final int seed, final String[] into, int count) {
        int length = firstLength;
        int pos = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            final char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (seed ^ keyAt(i)));
                i++;
            } while (i < chars.length);
            into[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) return count;
            // Each following chunk is preceded by its length:
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static int keyAt(final int index) {
        switch (index % 7) {
            case 0: return 71;
            case 1: return 88;
            case 2: return 76;
            case 3: return 92;
            case 4: return 91;
            case 5: return 72;
            default: return 30;
        }
    }
    
    BeanRegistry3(final String prefix) {
        this.aliases = new HashMap<String,String>();
        this.classesByName = new StrictConcurrentHashMap<String,List<Class>>();
        this.nameByClass = new StrictConcurrentHashMap<Class,String>();
        this.pendingByName = new StrictConcurrentHashMap<String,List<String>>();
        this.pendingNames = new StrictConcurrentHashMap<String,String>();
        this.prefix = prefix;
    }
        
    /**
     * @returns the type name used for beans of this class, not including any prefix.
     */
    String lookupName(final Class forClass) {
        if (snapshotNameByClass != null) {
            return snapshotNameByClass.get(forClass);
        } else {
            bindClass(forClass);
            return nameByClass.get(forClass);
        }
    }
    
    /**
     * @returns the type name used for beans of this class, including any prefix.
     */
    String prefixedName(final Class forClass) {
        String name = this.lookupName(forClass);
        if (!"".equals(this.prefix)) {
            name = this.prefix + "" + name;
        }
        return name;
    }
    
    /**
     * @returns the type name and index to uniquely identify the given class.
     */
    String uniqueName(final Class forClass) {
        final String name = this.lookupName(forClass);
        if (name==null) return null;
        final List<Class> classes = this.getClasses(name);
        if (classes.size()<2) return name;
        return name + classes.indexOf(forClass);
    }
    
    /**
     * @returns true if both beans are of the same type, ignoring any
     *   distinguishing text assigned by uniqueName().
     */
    boolean sameBean(final BeanSerializer a, final BeanSerializer b) {
        final String nameA = nameOf(a);
        final String nameB = nameOf(b);

        // Unregistered beans never match:
        return nameA!=null && nameA.equals(nameB);
    }

    private String nameOf(final BeanSerializer a) {
        return lookupName(a.getClass());
    }

    public Set<String> allNames() {
        final Set<String> result = new HashSet<String>();
        result.addAll(aliases.keySet());
        if (this.snapshotByName!=null) {
            result.addAll(this.snapshotByName.keySet());
        }
        result.addAll(this.classesByName.keySet());
        
        return result;
    }

    public List<Class> getClasses(String name) {
        while (true) {
            final String indirect = aliases.get(name);
            if (indirect!=null) {
                name = indirect;
            } else {
                break;
            }
        }
        
        if (this.snapshotByName!=null) {
            return this.snapshotByName.get(name);
        } else {
            resolvePending(name, null);
            return classesByName.get(name);
        }
    }

    void register(final Class<? extends Bean> beanClass) {
        register(beanClass, null);
    }

    /**
     * Adds this bean class to lookup tables, using its annotation.
     * 
     * @param trace collects problems found; may be null
     */
    private void register(final Class<? extends Bean> beanClass, final TreeSet<String> trace) {
        final TypeInfo anno = beanClass.getAnnotation(TypeInfo.class);
        if (anno==null) throw new IllegalArgumentException();
        if (!ValueUtils.equalObjects(anno.group(), this.prefix)) throw new IllegalStateException();
        doRegister(anno.value().isEmpty() ? anno.name() : anno.value(), beanClass, trace, anno.tags());
    }

    void registerAliased(final String typeName, final Class<? extends BeanSerializer> beanClass, final String... aliases) {
        doRegister(typeName, beanClass, null, aliases);
    }

    public void registerChecked(final String typeName, final Class<? extends Bean> beanClass, final TreeSet<String> trace, final String... aliases) {
        doRegister(typeName, beanClass, trace, aliases);
    }

    void doRegister(final String typeName, final Class<? extends BeanSerializer> beanClass, final TreeSet<String> trace, final String... aliases) {
        if (Modifier.isAbstract(beanClass.getModifiers())) throw new IllegalArgumentException(MESSAGES[26]+beanClass+MESSAGES[0]+typeName);
        
        if (nameByClass.containsKey(beanClass)) {
            if (ValueUtils.equalObjects(nameByClass.get(beanClass), typeName)) {
                // Nothing to change.
                return;
            } else {
                ErrorReporter2.reportWarning(MESSAGES[6]+beanClass);
            }
        }
        
        if (trace==null) checkNotFrozen();
        nameByClass.put(beanClass, typeName);
        checkAnnotationName(beanClass, typeName);
        
        List<Class> typeClasses = classesByName.get(typeName);
        if (typeClasses==null) {
            typeClasses = new ArrayList<Class>();
            classesByName.put(typeName, typeClasses);
        }
        typeClasses.add(beanClass);
        
        if (BeanRegistry4.debugEnabled || trace!=null) FieldScanner.scanFields(beanClass, trace);
        
        if (aliases!=null) {
            for (final String oldName : aliases) {
                this.putAlias(oldName, typeName);
            }
        }
    }

    private void checkNotFrozen() {
        if (this.snapshotNameByClass!=null) {
            ErrorReporter2.reportError(MESSAGES[2]);
        }
        if (this.frozen) {
            ErrorReporter2.reportError(MESSAGES[3]);
        }
    }

    private void checkAnnotationName(final Class<? extends BeanSerializer> beanClass, final String typeName) {
        final TypeInfo anno = beanClass.getAnnotation(TypeInfo.class);
        if (anno==null) return;
        final String annotationTypeName = anno.value().isEmpty() ? anno.name() : anno.value();
        if (!ValueUtils.equalObjects(annotationTypeName, typeName)) {
            ErrorReporter2.reportError(MESSAGES[13]+typeName+MESSAGES[11]+annotationTypeName);
        }
    }
    
    void putAlias(final String oldName, final String typeName) {
        aliases.put(oldName, typeName);
    }
    
    void addAlias(final String typeName, final String className, final String... aliases) {
        this.checkNotFrozen();
        // Declaring the same class twice for the same type name is tolerated:
        if (pendingNames.containsKey(className)) {
            final String oldTypeName = pendingNames.get(className);
            if (ValueUtils.equalObjects(typeName, oldTypeName)) {
                System.err.println(MESSAGES[8]+typeName);
            } else {
                throw new RuntimeException(MESSAGES[5]+typeName+MESSAGES[4]+oldTypeName);
            }
        }
        pendingNames.put(className, typeName);
        
        List<String> classNames = pendingByName.get(typeName);
        if (classNames==null) {
            classNames = new ArrayList<String>();
            pendingByName.put(typeName, classNames);
        }
        classNames.add(className);
        
        if (aliases!=null) {
            for(final String alias : aliases) {
                putAlias(alias, typeName);
            }
        }
    }
    
    private void resolvePending(final String typeName, final TreeSet<String> errors) {
        final List<String> oldNames = pendingByName.get(typeName);
        if (oldNames==null) return;
        List<Class> typeClasses = classesByName.get(typeName);
        if (typeClasses==null) {
            typeClasses = new ArrayList<Class>(oldNames.size());
            classesByName.put(typeName, typeClasses);
        }
        for (final String oldName : oldNames) {
            try {
                typeClasses.add(Class.forName(oldName));
            } catch (final ClassNotFoundException e) {
                if (errors!=null) {
                    e.printStackTrace();
                    errors.add(MESSAGES[22]+oldName+MESSAGES[10]+typeName);
                } else {
                    ErrorReporter2.reportException(MESSAGES[7]+oldName+MESSAGES[27]+typeName, e);
                }
            }
        }
        pendingByName.remove(typeName);
    }
    
    private void bindClass(final Class forClass) {
        bindAlias(forClass, forClass.getName());
    }
    private void loadClass(final String className, final TreeSet<String> trace) {
        try {
            bindAlias(Class.forName(className), className);
        } catch (final ClassNotFoundException e) {
            if (trace!=null) {
                e.printStackTrace();
                trace.add(MESSAGES[23]+className);
            } else {
                ErrorReporter2.reportException(MESSAGES[12]+className, e);
            }
        }
    }

    private void bindAlias(final Class forClass, final String className) {
        final String bindName = pendingNames.get(className);
        if (bindName==null) return;
        nameByClass.put(forClass, bindName);
        pendingNames.remove(className);
        checkAnnotationName(forClass, bindName);
    }
    
    boolean hasPending() {
        if (this.snapshotNameByClass!=null) return false;
        if (pendingNames.size()>0 || pendingByName.size()>0) return true;
        return false;
    }
    
    void resolveAll(final TreeSet<String> trace) {
        // Resolve all the pending names, warning for classes missing:
        for (final String typeName : pendingByName.keySet()) {
            Errors.enforceNoStall();
            resolvePending(typeName, trace);
        }
        
        for (final String className : pendingNames.keySet()) {
            Errors.enforceNoStall();
            loadClass(className, trace);
        }
        
        // In debug mode, dump the bean registry tables:
        if (BeanRegistry4.debugEnabled) {
            System.err.println(MESSAGES[25]);
            for (final String typeName : classesByName.keySet()) {
                final Collection<Class> classes = classesByName.get(typeName);
                final Collection<Class> uniqueClasses = new HashSet(classes);
                if (uniqueClasses.size()==1) {
                    final Class beanClass = uniqueClasses.iterator().next();
                    System.err.println(MESSAGES[15] + typeName + MESSAGES[20] + beanClass.getName());
                } else {
                    System.err.println(MESSAGES[1] + typeName + MESSAGES[16]);
                    for (final Class beanClass : uniqueClasses) {
                        System.err.println(MESSAGES[24] + beanClass.getName());
                    }
                }
            }
            
            System.err.println(MESSAGES[17]);
            for(final Class beanClass : nameByClass.keySet()) {
                final String typeName = nameByClass.get(beanClass);
                System.err.println(MESSAGES[14] + beanClass.getName() + MESSAGES[21] + typeName + "");
            }
        }
        
        // In trace mode, check fields:
        if (trace!=null) {
            for (final Class beanClass : nameByClass.keySet()) {
                FieldScanner.scanFields(beanClass, trace);
            }
        }
        
        // Check type names shared by several classes:
        for (final String typeName : classesByName.keySet()) {
            final List<Class> classes = classesByName.get(typeName);
            if (classes==null || classes.size()<2) continue;
            final Set<Class> uniqueClasses = new HashSet(classes);
            if (uniqueClasses.size() != classes.size()) {
                System.err.println(MESSAGES[28] + typeName);
            }
            for (final Class beanClass : classes) {
                final BeanTypeAnnotation baseClassAnno = (BeanTypeAnnotation) beanClass.getAnnotation(BeanTypeAnnotation.class);
                if (baseClassAnno==null) {
                    ErrorReporter2.reportWarning(MESSAGES[18]+typeName+MESSAGES[29]+classes);
                }
            }
            if (classes.size() > 2) {
                ErrorReporter2.reportWarning(MESSAGES[19]+typeName);
            }
        }
        
        this.snapshotByName = new HashMap<String,List<Class>>(classesByName);
        this.snapshotNameByClass = new HashMap<Class,String>(nameByClass);
    }
    
    public Set<Class> getAllClasses() {
        if (snapshotNameByClass == null) {
            // Not yet snapshotted: the result is empty.
            System.err.println(MESSAGES[9]+this.prefix);
        }
        
        final Set<Class> answer = new TreeSet<Class>(new ClassNameComparator(this));
        if (snapshotNameByClass != null) {
            answer.addAll(snapshotNameByClass.keySet());
        }
        return answer;
    }
}
