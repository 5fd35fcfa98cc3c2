/*
 * Immutable holder of four strings, set once in the constructor and read through public final
 * fields.
 */
package com.quarelia.datamodel;

public class StringQuad {

    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public StringQuad(String first, String second, String third, String fourth) {

        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;

    }

}
