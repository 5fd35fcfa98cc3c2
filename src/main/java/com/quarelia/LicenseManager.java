/*
 * Answers the application's license questions for LicenseService, mostly by delegating to static
 * helpers and turning any Throwable into false or null. activate reads the stored key, holds
 * SessionGuard with it while LicenseWriter writes the clock properties, restores the key if the
 * write fails, then reads the license back. isLicensed combines two runtime properties with
 * isBlocked, hasValidLicence and isValidNow through LicenseService.isValid. isBlocked and
 * getLicense both branch on isActivated.
 */
package com.quarelia;

import java.io.File;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.SystemChecks;
import com.quarelia.util.res.Resource;

/**
 * Primary component dealing with the access and management of the user and
 * application license.
 */
public class LicenseManager implements LicenseService {

    /**
     * Filled once by the static block below; the methods index entries 0 to 5 as error texts and
     * property names.
     */
    private static final String[] STRINGS;

    // decodes the string table
    static {
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u001a';
        int key = 85;
        boolean lastPart = false;
        int index = -1;
        if (dataLength > 0) while (true) {
            index++;
            char[] chars = data.substring(index, index + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 57;
                        break;
                    case 5:
                        mask = 49;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            index += segmentLength;
            if (index < dataLength) {
                segmentLength = data.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '+';
            key = 50;
            lastPart = true;
            index = -1;
        }
        STRINGS = decoded;
    }

    @Override
    public byte[] readLicenseBytes() throws Exception {
        // Encrypts the clock's properties with the clock's key, then encodes the result.
        return LicenseEncoder.encode(LicenseCodec.encrypt(Clock2.getProperties(), Clock2.getKey()));
    }

    @Override
    public LicenseData activate() throws Exception {
        // read the stored key before writing:
        String keyText = loadKey();

        // Acquired only after the key is read, because the finally block may need that key to
        // restore it.
        SessionGuard.instance.acquire(keyText);
        // Lets the finally block tell normal completion from an exception without catching it; the
        // exception still propagates after the key is restored.
        boolean success = false;
        try {
            PropertyMap props = Clock2.getProperties();
            new LicenseWriter(null, null).write(null, null, null, props);
            success = true;
        } finally {
            if (!success) {
                // restore the previous key:
                saveKey(keyText);
            }
            // Runs on both paths, after any key restore, so the guard is never left held.
            SessionGuard.instance.release();
        }

        // read back:
        LicenseData license = Clock2.readLicense(true);

        // The license is read back only after the guard has been released.
        return license;
    }

    @Override
    public String loadKey() {
        try {
            // run under the lock:
            return ReentrantGate.runGuarded(new ReadKeyAction(this));
        } catch (Throwable t) {
            // Any Throwable is reported and null is returned, so callers such as activate may
            // receive a null key.
            ErrorReporter2.report(STRINGS[1], (Object) t);
        }
        return null;
    }

    @Override
    public void saveKey(final String keyText) {
        try {
            // A null key makes the save a no-op, which also covers activate restoring a key that
            // loadKey failed to read.
            if (keyText == null) {
                return;
            }
            // run under the lock:
            ReentrantGate.runLocked(new SaveKeyTask(this, keyText));
        } catch (Throwable t) {
            ErrorReporter2.report(STRINGS[2], (Object) t);
        }
    }

    @Override
    public LicenseData parseLicense(byte[] bytes) throws CodedException {
        try {
            LicenseData license = LicenseLoader.decryptAndParse(bytes, Clock2.getKey());

            if (license == null) {
                // A null result gets the same code 5718 as every other failure below.
                throw new CodedException(STRINGS[5], 5718);
            }

            LicenseStore.load(license);
            
            return license;
        } catch (CodedException e) {
            // Rethrown as is, so the generic catch below does not wrap it a second time.
            throw e;
        } catch (Exception e) {
            // Only the cause's message is kept, appended to STRINGS[0]; the cause itself is not
            // chained.
            throw new CodedException(STRINGS[0] + e.getMessage(), 5718);
        }
    }

    @Override
    public boolean verifySignature(byte[] signings, Resource signature) {
        // A null signature is rejected before LicenseWriter sees it.
        if (signature == null) return false;
        return LicenseWriter.verify(signings, signature);
    }

    @Override
    public boolean isSupported() {
        try {
            return SystemChecks.isAvailable();
        }
        catch(Throwable t) {
            return false;
        }
    }

    @Override
    public boolean isValidNow() {
        return ResourceHub.isInitialized();
    }

    @Override
    public boolean isBlocked() {
        // Both branches call checkServer, passing whether the license is activated.
        if(!isActivated()) {
            return checkServer(false);
        }
        else {
            return checkServer(true);
        }
    }

    @Override
    public boolean isActivated() {
        try {
            // A null flag counts as not activated and avoids an unboxing failure.
            if (DebugSource.enabled == null) {
                return false;
            }

            boolean result = DebugSource.enabled.booleanValue();
            if (result) {
                return true;
            } else {
                return false;
            }

        } catch (Throwable t) {
            return false;
        }
    }
    
    @Override
    public boolean loadFromFile(File f) {
        return LicenseService.isFileValid(f);
    }

    /**
     * With auto-update off this returns true; otherwise true selects the debug-build check, false
     * the release-build check, and any Throwable gives false.
     */
    private boolean checkServer(final boolean reportRateLimited) {
        if (!FeatureFlags2.isAutoUpdate()) {
            return true;
        }

        try {
            if (reportRateLimited) {
                return DebugSource.isDebugBuild();
            } else {
                return DebugSource.isReleaseBuild();
            }

        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public Resource getLicense() {
        try {
            // Activated gives the public key resource, otherwise the license key resource.
            if (isActivated()) {
                return LicenseConstants.publicKey;
            } else {
                return LicenseConstants.licenseKey;
            }
        } catch (Throwable t) {
            
            return null;
        }
    }

    @Override
    public boolean hasValidLicence() {
        Resource license = getLicense();
        if (license == null) {
            return false;
        }

        // For example, an unusable license with a usable parent is checked through the parent's
        // path; if neither is usable the result is false.
        if (!license.isUsable()) {
            // fall back to the parent when it is usable:
            Resource p = license.getParent();
            if (p == null || !p.isUsable()) {
                return false;
            }
            return loadFromFile(p.getPath());
        }
        return loadFromFile(license.getPath());
    }

    @Override
    public boolean isLicensed() {
        // Both properties default to false when absent.
        boolean licensed = RuntimeEnv.getBooleanProperty(STRINGS[3], false);
        boolean unlicensedOnly = RuntimeEnv.getBooleanProperty(STRINGS[4], false);
        // isBlocked and hasValidLicence are evaluated on every call, before isValid runs.
        return LicenseService.isValid(licensed, isBlocked(), hasValidLicence(), isValidNow(), unlicensedOnly);
    }

    @Override
    public boolean isOfflineMode() {
        // Offline mode is reported from the paid feature flag.
        return FeatureFlags.isPaid();
    }
}
