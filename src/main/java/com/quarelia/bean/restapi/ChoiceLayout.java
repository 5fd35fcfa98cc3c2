package com.quarelia.bean.restapi;

/**
 * The choice layout choices of the bean model.
 */
public enum ChoiceLayout {
    MULTICOLUMN
}
