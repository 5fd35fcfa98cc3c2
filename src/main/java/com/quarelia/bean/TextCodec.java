/*
 * A named provider whose labels are encoded and decoded through a ByteCipher built once from the
 * key; getLabel returns the name unchanged.
 */
package com.quarelia.bean;

import com.quarelia.util.ByteCipher;

import java.util.Objects;

public class TextCodec implements NamedValueProvider {
    private final String name;
    private final ByteCipher cipher;

    public TextCodec(String name, byte[] key) {
        // Both arguments are required, and a null fails here before any cipher is created.
        Objects.requireNonNull(name);
        Objects.requireNonNull(key);

        this.name = name;
        this.cipher = new ByteCipher(key);
    }
    
    @Override
    public String getLabel() {
        return this.name;
    }
    
    /**
     * formatLabel and resolveLabel delegate to the same cipher instance, so both directions use
     * one key.
     */
    @Override
    public String formatLabel(String label) {
        return this.cipher.encode(label);
    }
    
    @Override
    public String resolveLabel(String formatted) {
        return this.cipher.decode(formatted);
    }

}
