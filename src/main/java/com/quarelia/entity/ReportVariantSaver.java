/*
 * Saves a report's variant for one request, either as a new named variant or as the caller's
 * single auto-save variant, depending on the request's create context. In both paths the variant
 * is first written through a file opened in the report workspace directory and then moved
 * atomically into the workspace resource. New variants are also registered in a shared metadata
 * store, keyed by report name and then by variant id. Guava striped locks, shared by every
 * instance, serialize writers that use the same lock key.
 */
package com.quarelia.entity;

import com.google.common.util.concurrent.Striped;
import com.quarelia.AllReportVariantMetaStore;
import com.quarelia.BasicIdentity;
import com.quarelia.CacheKey;
import com.quarelia.Output2;
import com.quarelia.Identity;
import com.quarelia.ObjectRepository;
import com.quarelia.OpenIDConnectIdentity;
import com.quarelia.ReportVariant;
import com.quarelia.ReportVariantRequest;
import com.quarelia.ReportVariantResponse;
import com.quarelia.ReportVariantStorage;
import com.quarelia.SecureLocalIdentity;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.ent.omniserver.security.SecurityContext2;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;

import java.util.HashMap;
import java.util.concurrent.locks.Lock;

class ReportVariantSaver {

    /**
     * Ten stripes bound the memory used by locks; distinct keys that hash to the same stripe also
     * block each other.
     */
    private static final int stripeCount = 10;
    /**
     * Shared by every saver, so locking only works across requests because the keys are built from
     * fixed table entries plus ids.
     */
    private static final Striped<Lock> lockStripes = Striped.lock(stripeCount);

    private final ItemSync context;
    private final String reportName;

    /**
     * Holds the fourteen text constants used for messages and lock keys, filled once in the static
     * initializer.
     */
    private static final String[] strings;

    // Unpacks the encoded string table: two packed sources, each split into length-prefixed chunks.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 5;
        int position = -1;
        int seed = 95;
        boolean lastPart = false;
        // Each pass takes one chunk, then reads the next chunk's length from the character right
        // after it; for example, position 0 to 4 is the first five-character chunk, and the
        // character at 5 gives the next length, so the next chunk starts at 6.
        if (packed.length() != 0) while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), seed);
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // After the first source is used up, the loop switches once to the second source with
            // its own first-chunk length and seed, and stops when that one ends.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 16;
            position = -1;
            seed = 81;
            lastPart = true;
        }
        strings = decoded;
    }

    /**
     * XORs each character with the seed combined with a mask that repeats every seven positions;
     * for example, index 8 uses mask 1, so with seed 95 the key is 95 ^ 1 = 94.
     */
    private static String decode(String chunk, int seed) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 13;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 55;
                    break;
                default:
                    mask = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        } while (index < chars.length);
        // Interning makes each decoded value share the canonical string instance.
        return new String(chars).intern();
    }

    ReportVariantSaver(ItemSync context, String reportName) {
        this.context = context;
        this.reportName = reportName;
    }

    /**
     * Creates the workspace on first use, rejects a null body or a request without a changeset
     * with 400, then routes by createCtx; any other context value throws rather than returning a
     * response.
     */
    HttpResponse2 handle(HttpRequest2 request) throws Exception {
        Resource resource = FileHelper.resolveWorkspace(context);

        if (!resource.exists()) {
            resource.create();
        }

        String body = request.getBodyText();
        if (body == null) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[4], false);
        }

        // The trailing body is parsed into the request type; parse may yield null, which the next
        // check treats as a bad request.
        ReportVariantRequest variantRequest = RestApi.parse(FileHelper.getSettings(), request, ReportVariantRequest.class, true, body);

        if (variantRequest == null || variantRequest.changeset == null) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_400_BAD_REQUEST, strings[1], false);
        }

        switch (variantRequest.createCtx) {
            case USER_TRIGGERED:
                return saveNewVariant(request, variantRequest, resource);
            case AUTO_SAVE_FOR_IDENTITY:
                return handleUserProfile(request, variantRequest, resource);
            default:
                throw new IllegalStateException(strings[5] + variantRequest.createCtx);
        }
    }

    private HttpResponse2 handleUserProfile(HttpRequest2 request, ReportVariantRequest variantRequest, Resource resource) throws Exception {
        // With no security context both the key and the identity stay null, so the support check
        // below rejects the request.
        CacheKey cacheKey = context.security != null ? context.security.toSecurityInfo() : null;
        Identity identity = context.security != null ? context.security.getIdentity() : null;

        if (!isSupportedSource(identity)) {
            // Reads the identity again only to label the debug message; without security it falls
            // back to a fixed table entry.
            String label = context.security != null ? context.security.getIdentity().getUserId() : strings[7];
            FileHelper.logger.debug(strings[8] + label + strings[6]);
            return request.badRequestWithMessage(strings[2]);
        }

        Output2 dashboard = context.report.getWorkspace().getDashboard(reportName);
        if (dashboard == null) {
            return request.badRequestWithMessage(strings[11] + reportName);
        }
        // Auto-save is allowed only when the dashboard exists and its sharing settings let viewers
        // continue where they left off.
        if (!dashboard.sharingSettings.viewersContinueWhereTheyLeftoff) {
            return request.badRequestWithMessage(strings[3]);
        }

        // Assigns the profile's auto-save id only the first time, picking a code whose suffixed
        // file does not yet exist, so later auto-saves reuse that id and overwrite the same file.
        SecurityContext2.profiles.update(cacheKey, profile -> {
            if (profile.userAutoSaveReportVariantId == null) {
                try {
                    profile.userAutoSaveReportVariantId = CodeGenerator.generateUniqueCode(s -> !resource.child(FileHelper.withSuffix(s)).exists());
                } catch (Exception e) {
                    throw ErrorLogger.wrap(e);
                }
            }
        });
        String variantId = SecurityContext2.profiles.read(cacheKey, profile -> profile.userAutoSaveReportVariantId);

        Resource variantFile = null;
        // The lock key includes the variant id, so concurrent auto-saves for the same profile id
        // run one at a time.
        Lock lock = lockStripes.get(strings[0] + variantId);
        lock.lock();
        try {
            String fileName = FileHelper.withSuffix(variantId);
            variantFile = FileHelper.openResource(context.report.getWorkspace().getDirectory(), fileName);
            ReportVariantStorage diskObject = createVariantDraft(variantRequest);
            ConnectionDetails4.save(variantFile, diskObject);
            // The draft is written in the workspace directory first and then moved into place, so
            // readers see either the old file or the complete new one.
            FileHelper.atomicMove(variantFile.toFile().toPath(), resource.child(fileName).toFile().toPath());

            ReportVariantResponse response = new ReportVariantResponse();
            response.customName = variantRequest.customVariantName;
            response.variantId = variantId;
            response.forUserProfile = true;

            return RestApi.respond(FileHelper.getSettings(), request, response);
        } finally {
            lock.unlock();
            FileHelper.closeIfOpen(variantFile);
        }
    }

    /**
     * Accepts only the three listed identity kinds and their subclasses; null and every other kind
     * return false.
     */
    protected boolean isSupportedSource(Identity identity) {
        if (identity == null) {
            return false;
        }
        if (identity instanceof SecureLocalIdentity) {
            return true;
        }
        if (identity instanceof BasicIdentity) {
            return true;
        }
        if (identity instanceof OpenIDConnectIdentity) {
            return true;
        }
        return false;
    }

    /**
     * One fixed key serializes all new-variant saves, while a second fixed key guards the
     * read-modify-write of the metadata store.
     */
    private HttpResponse2 saveNewVariant(HttpRequest2 request, ReportVariantRequest variantRequest, Resource resource) throws Exception {
        Lock lock = lockStripes.get(strings[9]);
        Lock metaLock = lockStripes.get(strings[13]);
        lock.lock();
        Resource variantFile = null, metaFile = null;
        try {
            // Runs under the outer lock, so no other new-variant save can pick the same unused
            // prefixed name between the existence check and the write.
            String variantId = CodeGenerator.generateUniqueCode(s -> !resource.child(FileHelper.withPrefix(s)).exists());
            String fileName = FileHelper.withPrefix(variantId);
            variantFile = FileHelper.openResource(context.report.getWorkspace().getDirectory(), fileName);
            metaFile = FileHelper.openResource(context.report.getWorkspace().getDirectory(), strings[10]);

            ReportVariantStorage diskObject = createVariantDraft(variantRequest);
            ConnectionDetails4.save(variantFile, diskObject);

            // Taken while the outer lock is held; Guava lock stripes are reentrant, so this still
            // succeeds if both keys map to the same stripe.
            metaLock.lock();
            try {
                AllReportVariantMetaStore store = FileHelper.loadConfig(resource);
                // Creates the per-report map on a report's first variant; an id already present
                // there aborts the save with an exception.
                HashMap<String, ReportVariant> idToVariantMapping = store.reportNameToVariantMetaMapping.computeIfAbsent(reportName, k -> new HashMap<>());
                if (idToVariantMapping.containsKey(variantId)) {
                    throw new IllegalStateException();
                }
                ReportVariant variant = new ReportVariant();
                variant.createTimestamp = System.currentTimeMillis();
                // Reads the identity without a null check, so this path expects a security context
                // to be present.
                variant.creator = context.security.getIdentity();
                variant.customName = variantRequest.customVariantName;
                variant.fileNameOnDisk = fileName;
                idToVariantMapping.put(variantId, variant);

                MetaStoreWriter.save(metaFile, store);

                // Metadata is saved to the opened file, then moved over the store file before the
                // variant file itself is moved into place.
                FileHelper.atomicMove(metaFile.toFile().toPath(), resource.child(strings[12]).toFile().toPath());
            } finally {
                metaLock.unlock();
            }

            FileHelper.atomicMove(variantFile.toFile().toPath(), resource.child(fileName).toFile().toPath());

            ReportVariantResponse response = new ReportVariantResponse();
            response.customName = variantRequest.customVariantName;
            response.variantId = variantId;

            return RestApi.respond(FileHelper.getSettings(), request, response);
        } finally {
            lock.unlock();
            FileHelper.closeIfOpen(variantFile);
            FileHelper.closeIfOpen(metaFile);
        }
    }

    /**
     * Builds the stored object from the request's name and changeset; the changeset is dispatched
     * to the current repository before DataTableFixer adjusts it.
     */
    protected ReportVariantStorage createVariantDraft(ReportVariantRequest variantRequest) {
        String id = com.quarelia.util.IdGenerator.next().toString();
        ReportVariantStorage diskObject = new ReportVariantStorage();
        diskObject.customName = variantRequest.customVariantName;
        diskObject.changeset = variantRequest.changeset;

        ObjectRepository.current.dispatch(diskObject.changeset);
        DataTableFixer.fix(diskObject.changeset);

        if (id == null) {
            Bean.validate(new String[3]);
        }

        return diskObject;
    }
}
