/*
 * Opens a stored data model as a ContextBinding. It prepares and registers the model's output
 * block, then resolves that block through its blueprint. If resolution fails with HTTP 401 on a
 * URL used by one of the model's source blocks, the user is asked for credentials. The URL is then
 * rewritten throughout the model and resolution retried. The resolved table is copied when memory
 * allows, otherwise released from the cache. The registry and block summary are refreshed, and the
 * binding is returned with a duplicated checksum. The static ChainedProcessor flag is read at the
 * start and may be set to its opposite at the end.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ArrayFactory;
import com.quarelia.ContextBinding;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.FieldValue;
import com.quarelia.NodeContext;
import com.quarelia.ResourceInfo;
import com.quarelia.UrlMapper;
import com.quarelia.ValueBase;
import com.quarelia.bean.Bean;
import com.quarelia.util.AuthCredentials;
import com.quarelia.util.CacheSupport;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextualException;
import com.quarelia.util.CredentialDialog;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.JvmMemory;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.AppState;
import com.quarelia.util.UrlUtil;

import java.awt.Component;
import java.net.URL;
import java.util.Collection;

final class ModelErrors implements ResourceInfo {

    @Override
    public ModelErrors self() {
        return this;
    }

    @Override
    public ContextBinding open(FieldValue value, TaskNode progress, Component component, FormatSettings settings) throws Exception {
        // open always asks for fingerprinting by passing true for fingerprintAsNeeded.
        return openModel(value, progress, component, settings, true);
    }

    @Override
    public ContextBinding openModel(FieldValue value, TaskNode progress, Component component, FormatSettings settings, boolean fingerprintAsNeeded) throws Exception {

        // Captured before evaluation; it decides below whether a successfully copied table is also
        // released, and which value the flag is set to at the end.
        final boolean multiMode0 = ChainedProcessor.isActive();

        final ModelIndex modelRegistry = new ModelIndex();

        // result
        DataTable node = null;

        // The value must be a StoredModelValue; any other FieldValue fails the cast with a
        // ClassCastException.
        final DataModel src = ((StoredModelValue) value).storedModel;

        // register own model with target name
        final BlockBase block = src.findOutput();
        // Preparing and registering under the output block's name makes later registry lookups and
        // the final refreshAll use that same target name.
        ModelPreparer.prepare(src, block.name, fingerprintAsNeeded);
        modelRegistry.registerModel(src, block.name);

        FingerprintRecord f = null;

        // evaluate, again after credentials were entered
        BlockBlueprint evaluator = null;
        // Loops until resolve returns a record. The only retry is the labelled continue after
        // credentials were accepted; every other failure leaves through throw.
        recompute:
        while (f == null) {
            try {
                evaluator = null;

                // get model target result
                if (block != null) {
                    evaluator = src.getBlueprint(block);
                }

                // cannot evaluate
                if (evaluator == null) {
                    // With no output block or no blueprint for it, the coded exception from
                    // newAccessException is thrown instead of resolving.
                    throw newAccessException();
                }

                f = evaluator.resolve(progress);
            } catch (ContextualException x) {
                // Only a ContextualException caused by a ResourceException with code 401 can
                // trigger the prompt; e.g. a 403 or a different cause is rethrown unchanged.
                if (x.getCause() instanceof ResourceException) {
                    final ResourceException rx = (ResourceException) x.getCause();

                    // authentication required
                    if (rx.code == HttpStatus2.CODE_401_UNAUTHORIZED.code) {
                        // A true result means the URL was replaced by a credentialed one, so the
                        // next pass resolves against it; false falls through to rethrow the
                        // original exception.
                        if (promptForDownload(component, src, rx.url)) {
                            continue recompute;
                        }
                    }
                }
                throw x;
            }
        }

        // the bean-node
        node = f.getNode();

        // get fingerprint result
        ValueBase fieldValue = null;
        // fieldValue stays null when there is no fingerprint or no checksum. The checksum is
        // duplicated so the binding holds its own copy.
        final DataFingerprint df = f.getFingerprint();
        if (df != null) {
            if (df.checksum != null) {
                fieldValue = (ValueBase) df.checksum.duplicate();
            }
        }

        // If the estimated size can be allocated, the table is copied. In multi mode the
        // evaluator's cache context is also evicted and the copy released. Otherwise the cache is
        // evicted and the uncopied table is released.
        if (JvmMemory.canAllocate(ArrayFactory.estimateSize(node), false, false)) {
            node = ArrayFactory.copyOf(node);
            if (multiMode0) {
                CacheSupport.instance.contextFor(evaluator).evict();
                node = ArrayFactory.release((DataTable2) node, (NodeContext) null);
            }
        }
        else {
            CacheSupport.instance.contextFor(evaluator).evict();
            node = ArrayFactory.release((DataTable2) node, (NodeContext) null);
        }

        // update model registry
        modelRegistry.refreshAll(src, block.name);

        // update data summary
        block.updateDataSummary(f.getState());

        // Tags the resulting table with the source value it was opened from.
        node.setFormat(value);

        final ContextBinding result = new ContextBinding(node, null, fieldValue);
        // When a bean registry exists the method returns here, leaving the ChainedProcessor flag
        // as it was read at the start.
        if (Bean.getRegistryInstance() != null) {
            return result;
        }

        // Sets the flag to the opposite of the value captured at entry, so consecutive calls
        // without a registry alternate it.
        ChainedProcessor.setActive(!multiMode0);

        return result;
    }

    /**
     * Package-visible factory for the exception thrown when the output block cannot be evaluated;
     * its key is encodedStrings[2].
     */
    final static LocalizedException2 newAccessException() {
        return new CodedException(encodedStrings[2]);
    }

    /**
     * Returns false without prompting when there is no component, the app is not interactive, the
     * cache is empty, or the URL is not used by the model. Returns true only after the user
     * entered credentials and the URL was replaced.
     */
    private boolean promptForDownload(Component component, DataModel ms, URL url) {

        if (component == null) {
            return false;
        }

        if (!AppState.isInteractive()) {
            return false;
        }

        if (CacheSupport.instance.isEmpty()) {
            return false;
        }

        if (!containsUrl(ms, url)) {
            return false;
        }

        // prompt for credentials
        final AuthCredentials credentials = UrlUtil.getCredentials(url);
        // The dialog is prefilled with any credentials already in the URL; its title and message
        // come from encodedStrings[1] and [0], with the URL appended for display. A null result
        // means the user cancelled.
        final AuthCredentials entered = CredentialDialog.requestWithCredentials(component,
                Messages.get(encodedStrings[1]),
                Messages.get(encodedStrings[0]) + "\n" + UrlUtil.toDisplayString(url),
                credentials,
                null);
        if (entered == null) {
            return false;
        }

        // set credentials
        final URL newUrl = UrlUtil.withCredentials(url, entered);

        // replace URL
        replaceUrl(ms, url, newUrl);

        return true;
    }

    /**
     * Recurses into child models and checks each source block's UrlMapper URLs. In multi mode the
     * loop stops after the first source block with a UrlMapper that does not match. For example,
     * with blocks [A no match, B match] it returns false.
     */
    private boolean containsUrl(DataModel ms, URL url) {
        final boolean multiMode = ChainedProcessor.isActive();

        for (final Object item : ms.blockList) {
            final BlockBase m = (BlockBase) item;

            // composite model
            if (m instanceof ChildModelBlock) {
                if (containsUrl(((ChildModelBlock) m).childModel, url)) {
                    return true;
                }
            }

            // source model
            if (!(m instanceof SourceBlock)) {
                continue;
            }
            final FieldValue binding = ((SourceBlock) m).source;
            if (!(binding instanceof UrlMapper)) {
                continue;
            }
            final Collection urls = ((UrlMapper) binding).getUrls();
            if (urls.contains(url)) {
                return true;
            }

            if (multiMode) {
                break;
            }
        }

        return false;
    }

    /**
     * Recurses into child models and maps oldUrl to newUrl on each UrlMapper that contains it.
     * Unless ChainedProcessor reports disabled, the loop stops after the first source block with a
     * UrlMapper.
     */
    private void replaceUrl(DataModel ms, URL oldUrl, URL newUrl) {
        final boolean multiMode = ChainedProcessor.isDisabled();

        for (final Object item : ms.blockList) {
            final BlockBase m = (BlockBase) item;

            // composite model
            if (m instanceof ChildModelBlock) {
                replaceUrl(((ChildModelBlock) m).childModel, oldUrl, newUrl);
            }

            // source model
            if (!(m instanceof SourceBlock)) {
                continue;
            }
            final FieldValue binding = ((SourceBlock) m).source;
            if (!(binding instanceof UrlMapper)) {
                continue;
            }
            final Collection urls = ((UrlMapper) binding).getUrls();
            if (urls.contains(oldUrl)) {
                ((UrlMapper) binding).mapUrl(oldUrl, newUrl);
            }

            if (!multiMode) {
                break;
            }
        }
    }

    /**
     * Three strings used as message keys: indexes 0 and 1 for the credential dialog text and 2 for
     * the access exception.
     */
    private static final String[] encodedStrings;

    static {
        String[] strings = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first part's length is fixed at 80; later lengths are read from the character after
        // each part.
        int partLength = 80;
        int pos = -1;
        if (packed.length() > 0) do {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            // each character is xor-ed with the seed and a key picked by its position
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 67;
                        break;
                    case 4:
                        key = 10;
                        break;
                    case 5:
                        key = 45;
                        break;
                    default:
                        key = 35;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (83 ^ key));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            // the character after each part holds the length of the next part
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
            }
        } while (pos < packedLength);
        encodedStrings = strings;
    }

}
