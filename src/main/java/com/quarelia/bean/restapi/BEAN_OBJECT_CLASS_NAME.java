package com.quarelia.bean.restapi;

/**
 * The b e a n_ o b j e c t_ c l a s s_ n a m e choices of the bean model.
 */
public enum BEAN_OBJECT_CLASS_NAME {
    TEXT,
    NUMBER
}
