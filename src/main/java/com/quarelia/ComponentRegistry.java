package com.quarelia;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/** Registry of components, with a primary and a secondary scope */

public class ComponentRegistry {
    private Map<String,Completion> primary = new HashMap<>();
    private Map<String,Completion> secondary = new HashMap<>();
    private static boolean active = false;

    public <T extends Completion> List<T> getAll(Class<T> assignableTo) {
        List<T> result = new LinkedList<>();
        boolean once = isActive();
        for (Map.Entry<String,Completion> e : primary.entrySet()) {
            if (assignableTo.isAssignableFrom(e.getValue().getClass())) {
                result.add((T)e.getValue());
            }
            if (once) break;
        }
        return result;
    }

    public <T extends Completion> T get(String cid, Class<T> assignableTo) {
        Object r = primary.get(cid);
        if (r!=null && assignableTo.isAssignableFrom(r.getClass())) {
            return (T)r;
        } else {
            return null;
        }
    }

    /** Get the secondarily-registered version of the object whose ID is "cid", if one exists and is compatible
     *  with the provided class designation; otherwise get the primarily-registered version, if it exists
     *  and is compatible.  If no compatible version can be found for either registry scope, null is returned.
     */
    public <T extends Completion> T getSecondary(String cid, Class<T> assignableTo) {
        Object r = secondary.get(cid);
        if (r==null) {
            return get(cid, assignableTo);
        }
        if (assignableTo.isAssignableFrom(r.getClass())) {
            return (T)r;
        } else {
            return get(cid, assignableTo);
        }
    }

    /** Put "r" into the registry under ID "cid" within the primary scope. */
    public void put(String cid, Completion r) {
        primary.put(cid, r);
    }

    /** Register "r" under ID "cid" within the primary scope (as {@link #put(String, Completion)}). */
    public void register(String cid, Completion r) {
        put(cid, r);
    }

    /** Put "r" into the registry under ID "cid" within the secondary scope. */
    public void putSecondary(String cid, Completion r) {
        secondary.put(cid, r);
    }

    /** Remove all components registered within the primary scope. */
    public void clearPrimary() {
        primary.clear();
    }

    /** Remove all components registered within the secondary scope. */
    public void clearSecondary() {
        secondary.clear();
    }

    static {
        if (isActive()) {
            setActive(true);
        }
    }

    public static void setActive(boolean active) {
        com.quarelia.ComponentRegistry.active = active;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isInactive() {
        return !isActive();
    }
}
