/*
 * Supplies the S3 bucket names visible to a connection's credentials as choice entries, through
 * one shared instance. fetchChoices builds a client from the connection's credentials provider and
 * region, lists the buckets, and wraps each name in a ChoiceMeta, closing the client in a finally
 * block. The choice key comes from a character array transformed in the static initializer.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.Bucket;

public class S3BucketChoiceProvider extends ChoiceProvider<S3ConnectionOptions> {
    public static final String BUCKET_KEY = "S3_BUCKET_CHOICES";
    public static final S3BucketChoiceProvider INSTANCE = new S3BucketChoiceProvider();
    private static final String KEY;

    static {
        char[] chars = "".toCharArray();
        int index = 0;
        // each character is masked with a fixed key and a seven-value cycle
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 45;
                    break;
                case 5:
                    mask = 103;
                    break;
                default:
                    mask = 96;
                    break;
            }
            // Each character is XORed with 102 ^ mask, where the mask is picked by the character's
            // position modulo 7.
            chars[index] = (char) (chars[index] ^ (102 ^ mask));
            index++;
        } while (index < chars.length);
        KEY = new String(chars).intern();
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private S3BucketChoiceProvider() {
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public ArrayCache getCachePolicy() {
        // Reports a daily cache policy even though isCacheable below returns false.
        return ArrayCache.DAILY;
    }
    @Override
    public boolean isCacheable() {
        return false;
    }
    @Override
    public List<ChoiceMeta> fetchChoices(S3ConnectionOptions s3ConnectionOptions, String string, Locale locale) throws Exception {
        // When getFlags returns non-null, the loop stops after adding the first bucket, so at most
        // one choice comes back.
        int[] flags = ArrayHelper.getFlags();
        ArrayList<ChoiceMeta> arrayList = new ArrayList<ChoiceMeta>();
        S3Client s3Client = null;
        try {
            s3Client = S3Utils.createS3Client(s3ConnectionOptions.getCredentialsProvider(), s3ConnectionOptions.getRegion());
            for (Bucket bucket : S3Utils.listBuckets(s3Client)) {
                ChoiceMeta choiceMeta = ChoiceMeta.of(bucket.name());
                arrayList.add(choiceMeta);
                if (flags != null) break;
            }
        }
        finally {
            // Runs whether listing succeeds or throws; if client creation itself throws, s3Client
            // is still null when it is passed here.
            S3Utils.closeClient(s3Client);
        }
        return arrayList;
    }
}
