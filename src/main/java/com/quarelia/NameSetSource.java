/*
 * Supplies the set of names for a given attribute.
 */
package com.quarelia;

import java.util.Set;

@Deprecated
public interface NameSetSource {
    Set<String> getNames(String attribute);
}
