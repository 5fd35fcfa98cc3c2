package com.quarelia.dm._legacy;

import com.quarelia.util.CompletionListener;
import com.quarelia.ViewActionRegistry;
import com.quarelia.BlockInterface;
import com.quarelia.DataTable;
import com.quarelia.DelegatingExportTask;
import com.quarelia.ExportTask;
import com.quarelia.FeatureGuard;
import com.quarelia.FilterException;
import com.quarelia.ParameterBase;
import com.quarelia.ResolverBase;
import com.quarelia.ScalableImageIcon;
import com.quarelia.DataQuery;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.AuthTokens;
import com.quarelia.util.CacheListener;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;
import com.quarelia.util.res.Resource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PublishBlock extends BlockBase implements StatefulEditable, AggregateBlock {
        public String publisherDefinitionNameInternal;
        public ExportTask publisher;

        public long lastPublishTime = Long.MIN_VALUE;

        @Alias("")
        public long[] blueprintMd5OfInputAtLastProduction;

        @Alias("externalFactors")
        public DataFingerprint fingerprintAtLastProduction;

        public boolean publishAutomatically = false;
        public boolean autoPublishIfEmpty = false;
        public boolean publishIfEmpty = true;

        public transient Exception lastException = null;

        // Errors of the last publish and of the publisher's validation, shown by the block's panel
        public transient CompletionListener publishError = null;
        public transient CompletionListener validationError = null;

        // Set once automatic publishing was turned off for this block
        public transient boolean autoPublishDisabled = false;
        public transient CacheListener[] pendingTasks = null;

        public transient boolean published = false;

        public transient boolean dirty = false;

        public transient boolean suspended = false;

        public PublishBlock() {
        }

        public PublishBlock(DataQuery def) {
                this.publisherDefinitionNameInternal = def.getName();
                this.publisher = def.newPublisher(true);
        }

        public DataQuery getPublisherDefinition() {
                return ViewActionRegistry.lookup(this.publisherDefinitionNameInternal);
        }

        @Override
        public String getDetail() {
                String name = this.publisherDefinitionNameInternal;
                return lookupStrings[2] + name;
        }

        @Override
        public String getTypeName() {
                return Messages.get(lookupStrings[4]);
        }

        @Override
        public String getLabel() {
                if (getPublisherDefinition() == null) return getDisplayName();
                return this.getPublisherDefinition().getLabel();
        }

        @Override
        public String getDisplayName() {
                if (this.publisher != null) {
                        String n = this.publisher.getName();
                        if (n != null && n.trim().length() > 0) return TextUtil.normalize(n);
                }
                return this.getPublisherDefinition().getId();
        }

        @Override
        public String getClassSimpleName() {
                return super.getClassSimpleName() + lookupStrings[1] + this.publisherDefinitionNameInternal;
        }

        @Override
        public String getBlockType() {
                if (this.publisher instanceof DelegatingExportTask) {
                        return Messages.get(lookupStrings[3]);
                }
                return this.getPublisherDefinition().getType();
        }

        @Override
        public ScalableImageIcon getConfiguration() {
                ScalableImageIcon s = null;
                DataQuery def = this.getPublisherDefinition();
                if (def != null && IconLoader.loadImage(def.getIconName()) != null) {
                        s = new ScalableImageIcon(IconLoader.loadImage(def.getIconName()));
                }
                return s;
        }

        @Override
        public int getInputCount() {
                return 1;
        }

        @Override
        public int getOutputCount() {
                return 1;
        }

        @Override
        public boolean isPreviewable() {
                return false;
        }

        @Override
        public void doExecute() throws ContextException {
                if (this.publisher == null) throw new CodedException(lookupStrings[0]);

                this.publisher.setEnabled(false);
        }

        @Override
        public BlockBase copyBlock() {
                PublishBlock copy = (PublishBlock)super.copyBlock();

                copy.lastPublishTime = Long.MIN_VALUE;
                copy.blueprintMd5OfInputAtLastProduction = null;
                copy.fingerprintAtLastProduction = null;
                copy.lastException = null;

                copy.published = false;

                copy.dirty = false;

                copy.suspended = false;

                copy.autoPublishIfEmpty = false;
                if (published) {
                        copy.publishIfEmpty = true;
                } else {
                        copy.publishIfEmpty = autoPublishIfEmpty;
                }

                return copy;
        }

        public boolean isStale(BlockBlueprint preInputTree, DataFingerprint extFactors) {
                // stale when the input blueprint or the external factors differ from the last production;
                // the external factors are only compared when the blueprint still matches
                return !BlockBlueprint.checkHashes(
                        preInputTree,
                        this.blueprintMd5OfInputAtLastProduction,
                        /*out*/null
                ) || !DataFingerprint.areEquivalent(
                        this.fingerprintAtLastProduction,
                        extFactors,
                        preInputTree
                );
        }

        public boolean shouldPublish(BlockBlueprint tree, DataFingerprint extFactors) {
                if (this.suspended) {
                        return false;
                }
                if (this.lastException != null) {
                        // the last run failed, so it is not retried automatically.
                        return false;
                }
                if (this.published) {
                        return true;
                }
                if (!FeatureGuard.canUseFullScheduler()) {
                        return false;
                }
                if (!this.publishAutomatically) {
                        // not enabled for automatic publishing.
                        return false;
                }
                return this.isStale(tree, extFactors);
        }

        public void publish(
                final DataTable view,
                final TaskNode p,
                final ResourceHandle r)
                        throws Exception {

                boolean willPublish = (
                        this.publishIfEmpty ||
                        view.getRowCount() != 0
                );
                if (willPublish) {
                        AuthTokens.runWithTimeout(
                                new PublishTask(this, p, view, r),
                                this.urlRelativeTimeoutOverride
                        );
                }
        }

        @Override
        public Resource getDataSource() {
                return (this.publisher == null) ? null : this.publisher.getResource();
        }

        @Override
        public boolean isTerminal() {
                if (this.publisher instanceof DelegatingExportTask) {
                        return false;
                }
                if (this.publisher == null) return true;
                if (this.getPublisherDefinition() == null) return true;
                return super.isTerminal();
        }

        @Override
        public boolean isPublishable(ResolverBase resolver) throws FilterException {
                boolean delegate = super.isPublishable(resolver);
                if (this.publisher == null || !this.publisher.accepts(resolver)) {
                        return delegate;
                }
                delegate = true;
                return delegate;
        }

        @Override
        public void reset() {
                super.reset();
                if (this.publisher == null) return;
                if (!(this.publisher instanceof StatefulEditable)) return;
                ((StatefulEditable)this.publisher).reset();
        }

        @Override
        public boolean isModified() {
                if (super.isModified()) return true;
                if (this.publisher == null) return false;
                if (!(this.publisher instanceof StatefulEditable)) return false;
                return ((StatefulEditable)this.publisher).isModified();
        }

        @Override
        public boolean isValid() {
                if (super.isValid()) return true;
                if (this.publisher == null) return false;
                if (!(this.publisher instanceof StatefulEditable)) return false;
                return ((StatefulEditable)this.publisher).isValid();
        }

        @Override
        public boolean isSshTunnelled() {
                if (this.getPublisherDefinition() == null) return false;
                return this.getPublisherDefinition().requiresTunnel();
        }

        @Override
        public boolean isRemote() {
                if (this.getPublisherDefinition() == null) return false;
                return this.getPublisherDefinition().isRemoteHost();
        }

        /**
         * Delegates to the publisher when it is a {@link BlockInterface}.
         */
        @Override
        public List<ParameterBase> getInputDataSources() {
                if (publisher instanceof BlockInterface) {
                        return ((BlockInterface) publisher).getItems();
                }
                return Collections.emptyList();
        }

        /**
         * Delegates to the publisher when it is a {@link BlockInterface}.
         */
        @Override
        public void afterLoad() {
                if (publisher instanceof BlockInterface) {
                        ((BlockInterface) publisher).refresh();
                }
        }

        @Override
        @MethodAnnotation
        public boolean isEqualNested(Bean obj, NullResultPolicy f) {
                if (!super.isEqualNested(obj, f)) return false;
                PublishBlock that = (PublishBlock)obj;
                if (this.publisherDefinitionNameInternal != that.publisherDefinitionNameInternal){
                        if (this.publisherDefinitionNameInternal == null || !this.publisherDefinitionNameInternal.equals(that.publisherDefinitionNameInternal)) return false;
                }
                if (this.publisher != that.publisher){
                        if (this.publisher == null || that.publisher == null || this.publisher.getClass() != that.publisher.getClass() || !BeanUtils3.equalsWithFilter(this.publisher, that.publisher, f)) return false;
                }
                if (this.lastPublishTime != that.lastPublishTime) return false;
                if (this.blueprintMd5OfInputAtLastProduction != that.blueprintMd5OfInputAtLastProduction){
                        if (this.blueprintMd5OfInputAtLastProduction == null || that.blueprintMd5OfInputAtLastProduction == null || !BeanUtils3.equalsWithFilter(this.blueprintMd5OfInputAtLastProduction, that.blueprintMd5OfInputAtLastProduction, f)) return false;
                }
                if (this.fingerprintAtLastProduction != that.fingerprintAtLastProduction){
                        if (this.fingerprintAtLastProduction == null || that.fingerprintAtLastProduction == null || this.fingerprintAtLastProduction.getClass() != that.fingerprintAtLastProduction.getClass() || !BeanUtils3.equalsWithFilter(this.fingerprintAtLastProduction, that.fingerprintAtLastProduction, f)) return false;
                }
                if (this.publishAutomatically != that.publishAutomatically) return false;
                if (this.autoPublishIfEmpty != that.autoPublishIfEmpty) return false;
                if (this.publishIfEmpty != that.publishIfEmpty) return false;
                return true;
        }

        @Override
        @MethodAnnotation
        public boolean isEqual(Bean obj) {
                if (!super.isEqual(obj)) return false;
                PublishBlock that = (PublishBlock)obj;
                if (this.publisherDefinitionNameInternal != that.publisherDefinitionNameInternal){
                        if (this.publisherDefinitionNameInternal == null || !this.publisherDefinitionNameInternal.equals(that.publisherDefinitionNameInternal)) return false;
                }
                if (this.publisher != that.publisher){
                        if (this.publisher == null || that.publisher == null || this.publisher.getClass() != that.publisher.getClass() || !this.publisher.isEqual(that.publisher)) return false;
                }
                if (this.lastPublishTime != that.lastPublishTime) return false;
                if (this.blueprintMd5OfInputAtLastProduction != that.blueprintMd5OfInputAtLastProduction){
                        if (this.blueprintMd5OfInputAtLastProduction == null || that.blueprintMd5OfInputAtLastProduction == null || !BeanUtils3.equalsDeep(this.blueprintMd5OfInputAtLastProduction, that.blueprintMd5OfInputAtLastProduction)) return false;
                }
                if (this.fingerprintAtLastProduction != that.fingerprintAtLastProduction){
                        if (this.fingerprintAtLastProduction == null || that.fingerprintAtLastProduction == null || this.fingerprintAtLastProduction.getClass() != that.fingerprintAtLastProduction.getClass() || !this.fingerprintAtLastProduction.isEqual((Bean)that.fingerprintAtLastProduction)) return false;
                }
                if (this.publishAutomatically != that.publishAutomatically) return false;
                if (this.autoPublishIfEmpty != that.autoPublishIfEmpty) return false;
                if (this.publishIfEmpty != that.publishIfEmpty) return false;
                return true;
        }

        @Override
        @MethodAnnotation
        public int hashCode() {
                int result = super.hashCode();
                result = 31 * result + (this.publisherDefinitionNameInternal == null ? 0 : this.publisherDefinitionNameInternal.hashCode());
                result = 31 * result + (this.publisher == null ? 0 : this.publisher.hashCode());
                result = 31 * result + (int)(this.lastPublishTime ^ (this.lastPublishTime >>> 32));
                result = 31 * result + Arrays.hashCode(this.blueprintMd5OfInputAtLastProduction);
                result = 31 * result + (this.fingerprintAtLastProduction == null ? 0 : this.fingerprintAtLastProduction.hashCode());
                result = 31 * result + (this.publishAutomatically ? 1231 : 1237);
                result = 31 * result + (this.autoPublishIfEmpty ? 1231 : 1237);
                result = 31 * result + (this.publishIfEmpty ? 1231 : 1237);
                return result;
        }

        private static final String[] lookupStrings;

        static {
                // Decodes the packed string table: each segment is prefixed by its length
                // and XOR-masked; the second packed source uses a different key.
                String[] decoded = new String[5];
                int count = 0;
                String packed = "";
                int packedLength = packed.length();
                char segmentLength = '!';
                int pos = -1;
                int key = 78;
                boolean secondSource = false;
                if (packedLength > 0) while (true) {
                        pos++;
                        char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
                        int index = 0;
                        do {
                                int mask;
                                switch (index % 7) {
                                        case 0:
                                                mask = 31;
                                                break;
                                        case 1:
                                                mask = 46;
                                                break;
                                        case 2:
                                                mask = 22;
                                                break;
                                        case 3:
                                                mask = 23;
                                                break;
                                        case 4:
                                                mask = 14;
                                                break;
                                        case 5:
                                                mask = 106;
                                                break;
                                        default:
                                                mask = 2;
                                                break;
                                }
                                chars[index] = (char) (chars[index] ^ (key ^ mask));
                                index++;
                        } while (index < chars.length);
                        decoded[count++] = new String(chars).intern();
                        if ((pos += segmentLength) < packedLength) {
                                segmentLength = packed.charAt(pos);
                                continue;
                        }
                        if (secondSource) {
                                break;
                        }
                        packed = "";
                        packedLength = packed.length();
                        segmentLength = '\u0006';
                        pos = -1;
                        key = 107;
                        secondSource = true;
                }
                lookupStrings = decoded;
        }

}
