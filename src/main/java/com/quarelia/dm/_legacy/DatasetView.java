/*
 * Editable dataset view for the LEGACY source type whose settings all live in the ServerConfig
 * held in context. applyOptions validates that configuration, and runAction uploads through a
 * LegacyContextInput built from the view, its context and the resolver. createExecutor hands a
 * copy of the context to a new LegacyDataSource2, so later edits to the view do not reach the
 * executor. The modified, valid and reset state are delegated to the context, and the copy,
 * equivalence and hash methods treat context as the view's only added field.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractDatasetView;
import com.quarelia.DataTable;
import com.quarelia.Action3;
import com.quarelia.util.DetailedException;
import com.quarelia.ActionOption;
import com.quarelia.ValueResolver;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.util.ErrorInfo;
import com.quarelia.MessageLog;
import com.quarelia.util.Messages;

public class DatasetView
        extends AbstractDatasetView<DataSourceType2, DatasetView, TransferSettingsPanel>
        implements StatefulEditable {

    /**
     * Two texts decoded once at class load: index 0 is the message key for upload failures in
     * runAction, and index 1 is the error text for a missing server URL in applyOptions.
     */
    private static final String[] lookupStrings;
    // Decodes the obfuscated message strings.
    static {
        String[] result = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int offset = -1;
        int keySeed = 125;
        char nextChunkLength = '!';
        // Chunks are decoded as in the other classes: each length character precedes its chunk,
        // the first length is preset in nextChunkLength, and every chunk is XOR-decoded by
        // position modulo 7 into the next result slot.
        if (encoded.length() > 0) for (;;) {
            offset ++;
            char[] chunk = encoded.substring(offset, offset + nextChunkLength).toCharArray();
            int toDecode = chunk.length;
            int keyOffset = 0;
            do {
                char keyChar;
                switch (keyOffset % 7) {
                    case 0: keyChar = (char)0x08; break;
                    case 1: keyChar = (char)0x71; break;
                    case 2: keyChar = (char)0x52; break;
                    case 3: keyChar = (char)0x7e; break;
                    case 4: keyChar = (char)0x58; break;
                    case 5: keyChar = (char)0x6c; break;
                    default: keyChar = (char)0x39;
                }
                keySeed = (keySeed ^ keyChar);
                chunk[keyOffset] = (char)(chunk[keyOffset] ^ keySeed);
                keySeed = (keySeed ^ keyChar);
                keyOffset ++;
            } while (keyOffset < toDecode);
            String decoded = new String(chunk).intern();
            result[count++] = decoded;
            offset += nextChunkLength;
            if (offset >= encodedLength) {
                break;
            }
            nextChunkLength = encoded.charAt(offset);
        }
        lookupStrings = result;
    }

    public ServerConfig context;

    public DatasetView() {
        // A new view starts with its own default-constructed ServerConfig, so context is non-null
        // unless it is later replaced.
        this.context = new ServerConfig();
    }

    @Override
    public DataSourceType2 getDataset() {
        return DataSourceType2.LEGACY;
    }

    @Override
    public boolean isSearchable() {
        return true;
    }

    @Override
    protected void performChanges(ValueResolver resolver, boolean async) throws DetailedException, com.quarelia.util.ProcessingException {
    }

    @Override
    public void applyOptions(boolean skipInteractions) throws com.quarelia.util.ProcessingException {
        // The upload source is validated before the server URL check and the download source after
        // it, so the first failing check decides which error is thrown.
        this.context.getUploadSourceOrDefault().validate();
        if (context.serverUrl == null) throw new com.quarelia.util.ProcessingException(lookupStrings[1]);
        this.context.getDownloadSourceOrDefault().validate();
    }

    @Override
    protected DataTable runAction(ValueResolver resolver, boolean async, com.quarelia.util.FormatSettings messages) throws com.quarelia.util.ProcessingException, DetailedException {
        // Instantiate a data input stream from the context.
        final MultipartUploader in = new LegacyContextInput(this, context, resolver.getParameterCount(), resolver);
        try {
            // The input reads its parameters through the same resolver that supplies the upload
            // target here.
            return in.upload(resolver.getTargetValue(), messages);
        } catch (final DetailedException ex) {
            throw ex;
        } catch (final Exception ex) {
            throw ErrorInfo.wrap(Messages.get(lookupStrings[0]), null, ex);
        }
    }

    @Override
    protected Action3 createExecutor(ActionOption... externalData) {
        // Because any externalData argument is rejected, the array stored on the result below is
        // always empty.
        if (externalData.length > 0) throw new IllegalArgumentException(); // External data is not accepted here.

        // Build a data source from the context, and return it.
        LegacyDataSource2 result = new LegacyDataSource2();
        // Copying the context keeps the executor independent of later edits to this view.
        result.context = (ServerConfig) this.context.copy();
        result.externalData = externalData;
        return result;
    }

    @Override
    public boolean isRefreshable() { return true; }

    @Override
    public boolean isModified() {
        return context.isModified();
    }

    @Override
    public boolean isValid() {
        return context.isValid();
    }

    @Override
    public void reset() {
        context.reset();
    }

    public DatasetView(DatasetView copyFrom, ArgumentHolder marker) {

        super(copyFrom, null);
        // The copy gets its own ServerConfig built by that class's copy constructor; a null
        // context stays null.
        context = (copyFrom.context == null ? null : new ServerConfig(copyFrom.context, null));
    }

    @MethodAnnotation
    protected void copyValues(DatasetView copyFrom) {

        super.copyValues(copyFrom);
        context = (copyFrom.context == null ? null : new ServerConfig(copyFrom.context, null));
    }

    @Override
    @MethodAnnotation
    public Bean createCopy() {
        return new DatasetView(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean isEquivalentTo(Bean obj, NullResultPolicy filterForNested) {
        if (!super.isEquivalentTo(obj, filterForNested)) return false;
        DatasetView Q = (DatasetView)obj;

        // Identical references, including both null, count as equivalent; otherwise both contexts
        // must be non-null and equivalent under the given policy, or the method returns false.
        if ((context != Q.context)) {
            if (!(context == null || Q.context == null || !BeanUtils3.isEquivalent(context, Q.context, filterForNested))) {

            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEquivalentTo(Bean obj) {
        if (!super.isEquivalentTo(obj)) return false;
        DatasetView Q = (DatasetView)obj;

        if ((context != Q.context)) {
            // This overload compares contexts with ServerConfig.isEquivalentTo directly instead of
            // going through BeanUtils3 with a policy.
            if (!(context == null || Q.context == null || !context.isEquivalentTo((Bean) Q.context))) {

            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // The superclass hash is multiplied by 31 and the context hash is added, with a null
        // context adding 0.
        int result = super.hashCode() * 31;

        result = result + (context == null ? 0 : context.hashCode());

        return result;
    }
}
