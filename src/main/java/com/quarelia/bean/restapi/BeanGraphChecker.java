/*
 * Walks a Bean class and every Bean class reachable through its fields' converter dependencies,
 * depth first. For each class it builds an instance and requires every field value to start as
 * null. A shared set of visited classes stops the walk from repeating work or looping on cyclic
 * references. Problems surface as exceptions, not as the return value.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BeanGraphChecker {

    /**
     * Returns true on success; any failure is thrown as an exception instead.
     */
    public static boolean checkBean(Class<? extends Bean> o) {
        visit(o, new HashSet<Class>());
        return true;
    }

    private static void visit(Class<? extends Bean> o, Set<Class> done) {
        String[] stringTable = RestApiException.getStringTable();
        // Set.add returns false for a class already visited, which ends recursion on cycles.
        if (!done.add(o)) {
            return;
        }
        // Abstract classes cannot be instantiated, so they are rejected before create is called.
        if (Modifier.isAbstract(o.getModifiers())) {
            throw new UnsupportedOperationException();
        }
        Bean bean = BeanUtils3.create(o);
        for (Field field : (List<Field>) bean.getFields()) {
           // A freshly created bean must have no field values set
           if (bean.getValue(field) != null) {
               // The message names the offending field as DeclaringClass.fieldName.
               throw new IllegalStateException(field.getDeclaringClass().getSimpleName() + "." + field.getName());
           }
           for (BeanType type : ConverterFactory.fieldConverter(field).getAllDependencies()) {
               if (type instanceof BeanClassType) {
                    visit(type.javaType, done);
               }
               if (stringTable == null) {
                    break;
               }
           }
           if (stringTable == null) {
                return;
           }
        }
    }
}
