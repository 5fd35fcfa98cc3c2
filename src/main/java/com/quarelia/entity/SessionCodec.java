/*
 * Turns a ReflectiveBean into a URL-safe text token and back. encode serializes the bean, gzips
 * the bytes, encrypts them with a shared ByteCipher and Base64url-encodes the result; decode2
 * reverses these steps in the opposite order. Both methods return null for null input and wrap any
 * IOException through ErrorLogger.
 */
package com.quarelia.entity;

import com.quarelia.ByteArrayInput;
import com.quarelia.ByteArrayOutput;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.ModuleConfig;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ByteCipher;
import com.quarelia.util.ErrorLogger;

import java.io.IOException;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SessionCodec {
    private static final ByteCipher codec = new ByteCipher(new byte[]{});

    public static String encode(ReflectiveBean reflectiveBean) {
        try {
            if (reflectiveBean == null) {
                return null;
            }
            ByteArrayOutput output = new ByteArrayOutput(10240);
            // The gzip stream must close before output is read below, because closing writes the
            // gzip trailer; that is why encryption comes after the try-with-resources block.
            try (GZIPOutputStream gzipStream = new GZIPOutputStream(output, 10240)) {
                SerializerOptions serializerOptions = new SerializerOptions();
                serializerOptions.handlers.secretsMode = ModuleConfig.CLEAR_SECRETS;
                gzipStream.write(BeanXml.beanToBytes(serializerOptions, reflectiveBean, false));
            }
            byte[] encrypted = codec.encrypt(output.toByteArray());
            return Base64.getUrlEncoder().encodeToString(encrypted);
        }
        catch (IOException iOException) {
            throw ErrorLogger.wrap(iOException);
        }
    }

    /**
     * encoded must be URL-safe Base64 as produced by encode. Malformed Base64 makes the decoder
     * throw IllegalArgumentException, which is not an IOException and so is not wrapped here.
     */
    public static ReflectiveBean decode2(String encoded, String nameValue) {
        try {
            if (encoded == null) {
                return null;
            }
            SerializerOptions serializerOptions = new SerializerOptions();
            serializerOptions.nameValue = nameValue;
            byte[] bytes = Base64.getUrlDecoder().decode(encoded);
            byte[] decrypted = codec.decrypt(bytes);
            ByteArrayInput input = new ByteArrayInput(decrypted);
            // The cast expects the stream to hold a ReflectiveBean; any other bean type fails with
            // ClassCastException.
            return (ReflectiveBean) BeanXml.readBeanStream(serializerOptions, new GZIPInputStream(input));
        }
        catch (IOException iOException) {
            throw ErrorLogger.wrap(iOException);
        }
    }
}
