/*
 * Static bean helpers: one rethrows an IOException as a RuntimeException with a decoded message,
 * one builds a Serializer reflectively, and one reports whether a bean holds an encrypted field.
 * That last check hands one AtomicBoolean to the filter and reads it after the visit returns.
 */
package com.quarelia.bean;

import com.quarelia.util.ErrorLogger;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class BeanUtils2 {

	public static final String xmlosPrefix = "_xmlos_";
	
	private static final String decodedText = decrypt("");

    /**
     * Always throws, so a call never returns normally; the return type lets callers write throw
     * wrapIoException(e).
     */
    static RuntimeException wrapIoException(IOException e){
        throw new RuntimeException(decodedText, e);
    }
    
	static Serializer newInstance(Class<? extends Serializer> c) {
        try {
			return c.newInstance();
		} catch (Throwable e) {
			// Throwable is caught, so errors thrown by the constructor are wrapped by ErrorLogger
			// as well.
			throw ErrorLogger.wrap(e);
		}
    }
	

	public static boolean containsEncryptedField(Object bean) {
		
		final AtomicBoolean encrypted = new AtomicBoolean(false);
		AnnotatedFieldFilter filter = new AnnotatedFieldFilter(encrypted);

		BeanVisitor.visit(bean, filter);
		
		return encrypted.get();
	}

	/**
	 * Reverses the XOR encoding of embedded text.
	 */
	private static String decrypt(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0: mask = 85; break;
			case 1: mask = 77; break;
			case 2: mask = 97; break;
			case 3: mask = 43; break;
			case 4: mask = 99; break;
			case 5: mask = 120; break;
			default: mask = 66; break;
			}
			// Each char is XORed with 13 ^ mask, and the mask cycles every 7 positions; for
			// example, index 8 uses the case 1 mask.
			chars[i] = (char) (chars[i] ^ (13 ^ mask));
		}
		return new String(chars).intern();
	}
}
