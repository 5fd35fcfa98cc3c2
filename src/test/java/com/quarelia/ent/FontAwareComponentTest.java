/*
 * Loads an ApiKeyMechanism holding one stored key into a FontAwareComponent with
 * readFromPersistence. It writes the keys into a fresh mechanism with writeToPersistence, then
 * checks that the bcrypt hash is identical. A gensalt hash differs on every call, so equality
 * shows the saved hash is the stored one rather than a new hash.
 */
package com.quarelia.ent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.mindrot.jbcrypt.BCrypt;

import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKey;
import com.quarelia.ent.omniserver.security.folder.apikey.xml.ApiKeyMechanism;

class FontAwareComponentTest {

    @Test
    void aStoredKeyIsSavedAgainUnchanged() {
        final ApiKey stored = new ApiKey();
        stored.name = "reports";
        stored.keyId = "id1";
        stored.hashedKey = BCrypt.hashpw("key", BCrypt.gensalt());
        final ApiKeyMechanism loaded = new ApiKeyMechanism();
        loaded.keys.add(stored);
        final FontAwareComponent keys = new FontAwareComponent();
        keys.readFromPersistence(loaded, null);

        final ApiKeyMechanism saved = new ApiKeyMechanism();
        keys.writeToPersistence(saved, null);

        assertEquals(stored.hashedKey, saved.keys.get(0).hashedKey);
    }
}
