package com.quarelia.bean;

import com.quarelia.util.StrictConcurrentHashMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cached results of {@link #isCloneableBean(Class)}.
 * <p>
 * A bean class is {@link #isCloneableBean(Class) cloneable} if it implements {@link java.lang.Cloneable}
 * and every non-static field declared in its class hierarchy below {@link Bean} is one of the safe fields.
 */
class CloneSafety {

    public static boolean isCloneableBean(Class<? extends Bean> c) {
        Boolean b = cacheByClass.get(c);
        if (b == null) {
            b = computeCloneable(c);
            cacheByClass.put(c, b);
        }
        return b;
    }

    private static boolean computeCloneable(Class<? extends Bean> c) {
        if (!Cloneable.class.isAssignableFrom(c)) {
            return false;
        }
        Set<Field> safeFields = new HashSet<Field>(BeanUtils3.getField(c));
        for (Class cc = c; cc != null && cc != Bean.class; cc = cc.getSuperclass()) {
            for (Field f : cc.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || safeFields.contains(f)) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Results of {@link #computeCloneable(Class)} by bean class.
     */
    private static final ConcurrentHashMap<Class,Boolean> cacheByClass = new StrictConcurrentHashMap<Class,Boolean>();

}
