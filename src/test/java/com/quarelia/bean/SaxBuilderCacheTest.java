/*
 * Checks two features of the cached SAX builders. Each thread gets its own builder, and the same
 * thread gets the same one on every call. Parsing with a cached builder neither reads an external
 * entity's file nor fails on a document type definition that cannot be found.
 */
package com.quarelia.bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaxBuilderCacheTest {

    @Test
    void keepsOneBuilderForEachThread() throws InterruptedException {
        final SAXBuilder mine = SaxBuilderCache.getBuilder();
        assertSame(mine, SaxBuilderCache.getBuilder());
        final AtomicReference<SAXBuilder> other = new AtomicReference<>();
        // A second thread asks for its own builder; join makes its result visible before the
        // assertion.
        final Thread thread = new Thread(() -> other.set(SaxBuilderCache.getBuilder()));
        thread.start();
        thread.join();
        assertNotSame(mine, other.get());
    }

    @Test
    void readsNoExternalEntityOrDtd(@TempDir final Path dir) throws Exception {
        final Path secret = Files.writeString(dir.resolve("secret.txt"), "secret");
        // The DTD points at a file that does not exist, while the entity points at a file that
        // does, so either kind of external read would change the outcome.
        final String xml = "<!DOCTYPE r SYSTEM \"" + dir.resolve("missing.dtd").toUri() + "\" [<!ENTITY x SYSTEM \""
                + secret.toUri() + "\">]><r>a&x;b</r>";
        final Document document = SaxBuilderCache.getBuilder().build(new StringReader(xml));
        // Only the text around the entity survives: the file's content was not inserted, and the
        // missing DTD raised no error.
        assertEquals("ab", document.getRootElement().getText());
    }
}
