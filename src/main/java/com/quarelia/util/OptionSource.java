/*
 * Package-private contract for a source that supplies a Chain value and can be cleared.
 */
package com.quarelia.util;

interface OptionSource {

 Chain getValue();

 void clear();

}
