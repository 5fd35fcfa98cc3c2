/*
 * Encrypts text under a password. A fresh random salt and IV are drawn, and a key is derived from
 * the password and the salt. The text is encrypted in GCM mode, and the salt, IV and ciphertext
 * are Base64-encoded into one formatted string together with the iteration count, key size and tag
 * size. Algorithm names come from a string table that a static block builds when the class loads,
 * so encrypt and deriveKey rely on that block.
 */
package com.quarelia;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.quarelia.util.Locales;

public class PasswordCipher2 {

    private static final int SALT_LENGTH = 16;   // bytes
    private static final int IV_LENGTH = 12;     // bytes (for GCM)
    /**
     * The number of derivation rounds; it is also written into the output string.
     */
    private static final int ITERATIONS = 100_000;
    private static final int KEY_BITS = 256;
    /**
     * The authentication tag length given to GCMParameterSpec; GCM appends this 16-byte tag to the
     * ciphertext.
     */
    private static final int TAG_BITS = 128;

    /**
     * Encrypt plaintext with a key derived from the password.
     * Returns the formatted Base64 components.
     */
    public static String encrypt(String plaintext, String password) throws Exception {
        // The call throws if no strong algorithm is configured, and on some platforms it may block
        // while gathering entropy.
        SecureRandom random = SecureRandom.getInstanceStrong();

        // random salt
        byte[] salt = new byte[SALT_LENGTH];
        random.nextBytes(salt);

        // random IV
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);

        // derive key
        SecretKeySpec secretKey = deriveKey(password.toCharArray(), salt, ITERATIONS, KEY_BITS);

        // encrypt
        Cipher cipher = Cipher.getInstance(strings[0]);
        // Each call uses a new IV, since reusing an IV with the same key breaks GCM.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(TAG_BITS, iv));
        // The output length is the UTF-8 byte count plus the 16-byte tag; for example, 5 ASCII
        // characters give 21 bytes, which become 28 Base64 characters.
        byte[] ciphertext = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));

        // encode components
        String saltB64 = Base64.getEncoder().encodeToString(salt);
        String ivB64 = Base64.getEncoder().encodeToString(iv);
        String ctB64 = Base64.getEncoder().encodeToString(ciphertext);

        // The argument order must match the placeholders in Locales.ENCRYPTED_FORMAT: table entry
        // 2, then the three numbers, then the salt, the IV and the ciphertext.
        return String.format(
            Locales.ENCRYPTED_FORMAT,
            strings[2],
            ITERATIONS,
            KEY_BITS,
            TAG_BITS,
            saltB64,
            ivB64,
            ctB64
        );
    }

    /**
     * Derives the key through a SecretKeyFactory named by table entry 1, producing keyBits bits,
     * and wraps the raw bytes as a key for the algorithm named by entry 3.
     */
    private static SecretKeySpec deriveKey(char[] pwd, byte[] salt, int iterations, int keyBits) throws Exception {
        javax.crypto.spec.PBEKeySpec spec = new javax.crypto.spec.PBEKeySpec(pwd, salt, iterations, keyBits);
        javax.crypto.SecretKeyFactory f = javax.crypto.SecretKeyFactory.getInstance(strings[1]);
        byte[] keyBytes = f.generateSecret(spec).getEncoded();
        return new SecretKeySpec(keyBytes, strings[3]);
    }
    
    /**
     * The table of names read by encrypt and deriveKey; the static block below fills it once.
     */
    private static final String strings[];
    // decodes the string table
    static {
      // Four slots, one for each index (0 to 3) that the methods read.
      String[] decoded = new String[4];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      // The length of the first chunk; each later chunk's length is read from the character that
      // follows the previous chunk.
      char chunkLength = '\u0011';
      int pos = -1;
if (encodedLength == 0) strings = decoded; else outer:
      while (true) {
        int key = 34;
        pos++;
        String chunk = encoded.substring(pos, pos + chunkLength);
        int stage = -1;
        while (true) {
          int currentStage = stage;
          char[] chars = chunk.toCharArray();
          int charCount = chars.length;
          int index = 0;
          int chunkKey = key;
          int decoding = charCount <= 1 ? 0 : 1;
          while (true) {
            if (decoding != 0) {
              if (charCount <= index) {
                String value = new String(chars).intern();
                // Stage -1 marks the first pass and stage 0 the second; finishing the last chunk
                // of the second pass publishes the table and leaves the loop.
                switch (currentStage) {
                  case 0:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < encodedLength) {
                      chunkLength = encoded.charAt(pos);
                      break;
                    }
                    strings = decoded;
                    break outer;
                  default:
                    decoded[count++] = value;
                    if ((pos += chunkLength) < encodedLength) {
                      chunkLength = encoded.charAt(pos);
                      continue outer;
                    }
                    encoded = "";
                    encodedLength = "".length();
                    chunkLength = '\u0086';
                    pos = -1;
                    break;
                }
                // The second pass starts over with key 22 instead of 34.
                key = 22;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
                break;
              }
              decoding = 0;
              continue;
            }
            int mixKey = chunkKey;
            char[] target = chars;
            int at = index;
            while (true) {
              char ch = target[at];
              int salt;
              // Each character is XORed with key ^ salt, where the salt is chosen by position mod
              // 7; for example, position 9 gives 9 % 7 = 2 and salt 113, and with key 34 the mask
              // is 34 ^ 113 = 83.
              switch (index % 7) {
                case 0:
                  salt = 1;
                  break;
                case 1:
                  salt = 75;
                  break;
                case 2:
                  salt = 113;
                  break;
                case 3:
                  salt = 112;
                  break;
                case 4:
                  salt = 15;
                  break;
                case 5:
                  salt = 51;
                  break;
                default:
                  salt = 6;
                  break;
              }
              target[at] = (char) (ch ^ (mixKey ^ salt));
              index++;
              if (chunkKey != 0) {
                decoding = 1;
                break;
              }
              mixKey = chunkKey;
              target = chars;
              at = chunkKey;
            }
          }
        }
      }
    }
}
