package com.quarelia.bean;

import com.quarelia.util.BuildInfo;
import com.quarelia.util.Platform;
import com.quarelia.util.ErrorReporter2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.function.BiFunction;

/**
 * Validation utility that checks exposure consistency between
 * JS beans, internal JSON, public JSON and the public API.
 */
public class BeanVisibility {

    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = '*';
        int pos = -1;
        boolean lastPart = false;
        if (packedLength > 0) while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, pos + segmentLength), 111);
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            segmentLength = '$';
            pos = -1;
        }
        strings = decoded;
    }

    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 86;
                    break;
                case 4:
                    mask = 117;
                    break;
                case 5:
                    mask = 8;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Determines whether bean-options validation should run.
     */
    public static boolean isEnabled() {
        return BuildInfo.isDevMode() || Platform.isTestMode();
    }


    /**
     * Builds a fully-resolved {@link ExposureSettings} by applying
     * INHERIT_OR_DEFAULT rules where needed.
     *
     * @param bean BeanOptions annotation (may be null)
     * @return resolved exposure settings
     */
    static ExposureSettings resolveSettings(BeanOptions bean) {
        ExposureSettings r = new ExposureSettings();

        if (bean != null) {
            // Apply explicit values from annotation.
            r.jsBeans     = bean.serialization();
            r.internalJson = bean.deserialization();
            r.publicJson  = bean.naming();
            r.publicApi   = bean.exposure();

            // An exclusion carries over to the related layer left at INHERIT_OR_DEFAULT.
            if (r.jsBeans == Visibility.EXCLUDE
                    && r.internalJson == Visibility.INHERIT_OR_DEFAULT) {
                r.internalJson = Visibility.EXCLUDE;
            }
            if (r.publicJson == Visibility.EXCLUDE
                    && r.publicApi == Visibility.INHERIT_OR_DEFAULT) {
                r.publicApi = Visibility.EXCLUDE;
            }
        }
        return r;
    }

    /**
     * Checks for field-level visibility downgrades across exposure layers.
     *
     * @param from source exposure layer
     * @param to comparison layer
     * @param subject metadata for the report
     * @param rep reporter (strict or collecting)
     */
    static void reportFieldDiffs(
            ExposureSettings from,
            ExposureSettings to,
            Object subject,
            Reporter rep
    ) {
        reportFields(from, to, strings[9], subject, rep);
    }

    /**
     * Iterates the fields in the source layer and reports cases where a field
     * is INCLUDED in "from" but EXCLUDED in "to".
     */
    static void reportFields(
            ExposureSettings from,
            ExposureSettings to,
            String layerTag,
            Object subject,
            Reporter rep
    ) {
    	boolean ITERATE = BeanUtils3.getField(); 
        for (Field f : from.getFields()) {
            Visibility vFrom = from.getVisibility(f);
            Visibility vTo   = to.getVisibility(f);

            if (vFrom == Visibility.INCLUDE && vTo == Visibility.EXCLUDE) {
                rep.report(subject + strings[4] + layerTag + strings[10] + f.getName());
            }
            
            if(ITERATE) {
            	break;
            }
        }
    }

    /**
     * Reports type-level visibility downgrades:
     *  - JS bean EXCLUDE but internal JSON INCLUDE.
     *  - Public JSON EXCLUDE but public API INCLUDE.
     */
    static void reportBeanIssues(ExposureSettings s, Object subject, Reporter rep) {
        // JS bean hidden but JSON-visible
        if (s.jsBeans == Visibility.EXCLUDE && s.internalJson == Visibility.INCLUDE) {
            rep.report(subject + strings[0]);
        }
        // Public JSON hidden but API-visible
        if (s.publicJson == Visibility.EXCLUDE && s.publicApi == Visibility.INCLUDE) {
            rep.report(subject + strings[7]);
        }
    }

    /**
     * Runs the validation failing on the first problem; if that fails, runs it
     * again collecting all messages and reports them.
     *
     * @param fn validation function returning ExposureSettings
     * @param subject subject class or method
     * @return resolved ExposureSettings
     */
    static ExposureSettings applyWithErrorCapture(
            BiFunction<PrintWriter, Reporter, ExposureSettings> fn,
            Object subject
    ) {
        AssertionError first = null;
        try {
            // First attempt: fail immediately on any exposure violation.
            return fn.apply(null, msg -> { throw new AssertionError(msg); });
        } catch (AssertionError ex) {
            first = ex;
        }

        // Second attempt: collect all messages and report them.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ExposureSettings settings;
        try {
            settings = fn.apply(pw, m -> pw.println(strings[2] + m));
        } catch (Throwable t) {
            pw.close();
            ErrorReporter2.report(
                    strings[8] + subject + strings[1] + first.getMessage() + strings[6] + sw.toString(),
                    first,
                    true
            );
            throw t;
        }
        pw.close();
        ErrorReporter2.report(
                strings[5] + subject + strings[1] + first.getMessage() + strings[3] + sw.toString(),
                first,
                true
        );
        return settings;
    }
}
