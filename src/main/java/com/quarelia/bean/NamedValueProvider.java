/*
 * Supplies a label and turns given labels into formatted or resolved forms.
 */
package com.quarelia.bean;

public interface NamedValueProvider {
    public String getLabel();

    public String formatLabel(String label);

    public String resolveLabel(String label);
}
