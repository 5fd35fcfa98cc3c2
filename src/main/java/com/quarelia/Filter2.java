/*
 * A ParentContext that decides, for each ChangeEvent2, whether to accept it.
 */
package com.quarelia;

public interface Filter2 extends ParentContext {

    boolean accepts(ChangeEvent2 changeEvent3);

}
