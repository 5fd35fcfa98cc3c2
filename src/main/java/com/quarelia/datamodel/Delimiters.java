package com.quarelia.datamodel;

public class Delimiters {
    final char open;
    final char close;
    final String pairText;

    public Delimiters(char open, char close, String pairText) {
        this.open = open;
        this.close = close;
        this.pairText = pairText;
        assert pairText == null || pairText.length() == 2;
    }
}
