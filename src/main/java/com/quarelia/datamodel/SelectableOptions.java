package com.quarelia.datamodel;

import java.util.Set;

/**
 * Options of which some are selected.
 * @param <OPTIONINFO> The type of metadata for the options.
 */
public interface SelectableOptions<OPTIONINFO extends OptionInfo> {
    public void setSelected(Set<String> selected);
    public boolean isSelected(String option);
}
