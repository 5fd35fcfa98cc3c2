/*
 * Hands out one JDOM SAXBuilder per thread, held through a soft reference so the garbage collector
 * may drop it under memory pressure. A replacement is built on the next call, with loading of
 * external entities and DTDs turned off.
 */
package com.quarelia.bean;

import com.quarelia.SeeAlso;

import java.lang.ref.SoftReference;

import org.jdom2.input.SAXBuilder;

@SeeAlso("java.lang.ThreadLocal()")
public class SaxBuilderCache {

    private static final ThreadLocal<SoftReference<SAXBuilder>> cache = new ThreadLocal<SoftReference<SAXBuilder>>();

    public static SAXBuilder getBuilder() {
        SoftReference<SAXBuilder> ref = cache.get();
        // A missing entry or a cleared soft reference both give null, which leads into the rebuild
        // below.
        SAXBuilder builder = ref==null ? null : ref.get();

        if (builder==null) {
            builder = new SAXBuilder();
            // Do not resolve external entities or DTDs
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            ref = new SoftReference<SAXBuilder>(builder);
            // Storing the new reference in the ThreadLocal means later calls on this thread reuse
            // the same builder; other threads each build their own.
            cache.set(ref);
        }

        return builder;
    }

}
