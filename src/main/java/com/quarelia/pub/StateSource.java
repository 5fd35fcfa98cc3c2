/*
 * Declares two boolean states, isFlagF and isFlagG, that each implementer must report.
 */
package com.quarelia.pub;

public interface StateSource {

    boolean isFlagF();

    boolean isFlagG();
}
