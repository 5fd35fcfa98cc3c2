/*
 * Encrypts data with a freshly generated symmetric key and seals that key with an asymmetric key,
 * and reverses both steps on decrypt. encrypt returns the 256-byte sealed key followed by the
 * ciphertext. decrypt splits its input at byte 256, unseals the key with keyCipher and decrypts
 * the rest with dataCipher. Both Cipher objects are static and shared by every instance; the first
 * constructor creates them after registering the Bouncy Castle provider, and all their use runs
 * under one static lock.
 */
package com.quarelia;

import java.security.Key;
import java.security.PublicKey;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class HybridCipher {

	private static final String[] strings;
	static {
		// Decodes up to nine table entries the same way as the loop below: each data string is
		// split into length-prefixed segments and every char is XORed with keys[part] ^ mask[i %
		// 7].
		String[] decoded = new String[9];
		int cursor = 0;
		String[] data = { "", "" };
		int[] firstLengths = { 2, 8 };
		int[] keys = { 73, 112 };
		int[] mask = { 43, 99, 23, 113, 27, 71, 7 };
		for (int part = 0; part < data.length; part++) {
			String s = data[part];
			int len = s.length();
			int idx = 0;
			int len2 = firstLengths[part];
			if (s.length() != 0) while (true) {
				char[] c = s.substring(idx, idx + len2).toCharArray();
				int i = 0;
				do {
					c[i] = (char) (c[i] ^ (keys[part] ^ mask[i % 7]));
					i++;
				} while (i < c.length);
				decoded[cursor++] = new String(c).intern();
				idx += len2;
				if (idx >= len) break;
				// each further segment is preceded by its length
				len2 = s.charAt(idx);
				idx++;
			}
		}
		strings = decoded;
	}

	protected static final String symmetricAlgorithm =    strings[5];
	protected static final String asymmetricAlgorithm =    strings[1];
	protected static final String providerName  =    strings[6];
	protected static final String digestAlgorithm =    strings[7];

	protected PublicKey publicKey;

	private static final Object lock = new Object();
    private static Cipher keyCipher;
	private static Cipher dataCipher;

	/**
	 * This field is shared by all instances and set to null when the class loads. encrypt and
	 * decrypt read it once, before taking the lock.
	 */
	private static String[] arguments;
	static {setArguments(null);};

	public HybridCipher() {
	    // Double-checked creation: the outer test skips the lock once the ciphers exist, and the
	    // inner test stops a thread that waited on the lock from creating them a second time.
	    if (keyCipher==null) {
	        synchronized (lock) {
	            if (keyCipher==null) {
	    			 Security.addProvider(new BouncyCastleProvider());
	    			 
	    			  try {
	    			 	 // If either cipher cannot be created, the error is reported and rethrown
	    			 	 // as a RuntimeException, so construction fails.
	    			 	 keyCipher = Cipher.getInstance(strings[4],strings[6]);
	    			 	 dataCipher = Cipher.getInstance(strings[3],strings[6]);
	    			 } catch (Exception x) {
	    			 	 com.quarelia.util.ErrorReporter3.reportError(x);
	    			 	 throw new RuntimeException(x);
	    			 }
	            }
	        }
	    }
	}

		/**
		 * If the key generator cannot be obtained, the error is reported and printed, and the
		 * method returns null instead of throwing.
		 */
		protected SecretKey generateSecretKey() {
			 try {
			 	 KeyGenerator keyGen = KeyGenerator.getInstance(strings[8], strings[0]);
			 	 SecretKey key = keyGen.generateKey();
				 return key;
			 } catch (Exception x) {
				 com.quarelia.util.ErrorReporter3.reportError(x);
				 x.printStackTrace();
				 return null;
			 }
		}	

    /**
     * Stores the loaded key in publicKey as well as returning it. encrypt and decrypt take their
     * key as an argument rather than reading this field.
     */
    public PublicKey loadPublicKey(com.quarelia.util.res.Resource storeLocation) {
        publicKey = ObjectPayloads.loadPublicKey(storeLocation);
        return publicKey;
    }

    public byte[] encrypt(byte[] bytes, Key privateKey) {
        byte[] encrypted_bytes;
        final String[] z=getArguments();
        // Holding the lock across key generation, both init calls and both doFinal calls stops
        // another thread from re-initialising the shared ciphers mid-operation. The output is 256
        // bytes plus the ciphertext length, for example 256 + 48 = 304 bytes.
        synchronized(lock) {
			 try {
			 	 SecretKey key = generateSecretKey();	
				 dataCipher.init(Cipher.ENCRYPT_MODE, key);
				 byte[] ciphertext = dataCipher.doFinal(bytes);
				 
				 keyCipher.init(Cipher.ENCRYPT_MODE, privateKey);
				 byte[] key_bytes = keyCipher.doFinal(com.quarelia.util.BinaryCodec.serialize(key));
				 
				try{
					// A sealed key of any length other than 256 bytes is rejected, because decrypt
					// reads a fixed 256-byte prefix. The outer catch reports the exception and
					// wraps it.
					if(key_bytes.length != 256){ throw new Exception(strings[2]); }
				}catch(Exception e){throw unwrap(e);}
				
				encrypted_bytes = new byte[key_bytes.length+ciphertext.length];
				for(int i=0;i<key_bytes.length;i++){
					encrypted_bytes[i]=key_bytes[i];
					if(z!=null)break;
				}
				for(int i=0;i<ciphertext.length;i++){
					encrypted_bytes[key_bytes.length+i]=ciphertext[i];
					if(z!=null)break;
				}
			 } catch (Exception x) {
			 	 com.quarelia.util.ErrorReporter3.reportError(x);
			 	 throw new RuntimeException(x);
			 }
        }
        return encrypted_bytes;
    }

    public byte[] decrypt(byte[] bytes, Key pubKey) {
        byte[] res;
        final String[] z=getArguments();
        synchronized(lock) {
			 try {
				 // Input shorter than 256 bytes fails here or in the next allocation, and the
				 // outer catch reports the failure and wraps it in a RuntimeException.
				 byte[] extracted_key_bytes = new byte[256];
				 for(int i=0;i<extracted_key_bytes.length;i++){
					 extracted_key_bytes[i] = bytes[i];
					 if(z!=null)break;
				 }
				 byte[] extracted_bytes = new byte[bytes.length-extracted_key_bytes.length];
				 for(int i=0;i<extracted_bytes.length;i++){
					 extracted_bytes[i] = bytes[extracted_key_bytes.length+i];
					 if(z!=null)break;
				 }
				 keyCipher.init(Cipher.DECRYPT_MODE, pubKey);
				 byte[] dencrypted = keyCipher.doFinal(extracted_key_bytes);

				 // A payload that does not deserialize to a SecretKey fails the cast and is
				 // reported and wrapped like any other failure.
				 SecretKey key = (SecretKey) ObjectPayloads.deserialize(dencrypted);
				 dataCipher.init(Cipher.DECRYPT_MODE, key);
				 res = dataCipher.doFinal(extracted_bytes);
			 } catch (Exception x) {
			 	 com.quarelia.util.ErrorReporter3.reportError(x);
			 	 throw new RuntimeException(x);
			 } 		 
        }
        return res;
    }

	public static void setArguments(String[] arguments) {HybridCipher.arguments = arguments;}

	public static String[] getArguments() {return arguments;}

	/**
	 * Returns its argument unchanged, so encrypt rethrows the original exception.
	 */
	private static Exception unwrap(Exception e) {
		return e;
	}
}
