/*
 * Exports one report page of the current project into an archive file written at a configured
 * resource location. Editor accessory factories give each configurable field a localized title and
 * tooltip, using a string table built once in the static initializer. execute works out the target
 * file from location and outputFileName and copies the item's image to a temporary resource. It
 * then configures a ResourceBuilder from the fields and the project's report store and hands it to
 * ArchiveExporter. The equality, hash and copy methods cover the same six fields on top of the
 * superclass state.
 */
package com.quarelia.ent.actions.files.iox;

import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.ent.actions.IOXFileAction;
import com.quarelia.entity.DiskQuotaDependency;
import com.quarelia.entity.ProjectAttachmentFilter;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.util.Messages;
import com.quarelia.util.LocalizedException2;
import com.quarelia.Project;
import com.quarelia.Output2;
import com.quarelia.ReportStore;
import com.quarelia.ArchiveExporter;
import com.quarelia.ProductRegistry;
import com.quarelia.ResourceBuilder;
import com.quarelia.BrandingResources;
import com.quarelia.ItemInfo;
import com.quarelia.BlockEntry;
import com.quarelia.ent.actions.files.Flags;

import java.io.PrintWriter;
import java.util.Collections;

/**
 * The six public fields are the configuration that execute reads and that isEqualTo, hashCode,
 * copyFieldsFrom and the copy constructor all handle.
 */
@TypeInfo("reportToIor")
public class ReportToIor extends IOXFileSubAction {
    public static final String BEAN_OBJECT_CLASS_DESCRIPTION = "";

    /**
     * Base name only: execute rejects it unless ResourceFileUtils.isSafeName accepts it, then
     * appends the experimental product extension to form the file name.
     */
    public java.lang.String outputFileName;

    /**
     * Loaded through ResourceLoader2.load; when outputFileName is null or this loads to null, the
     * loaded resource itself is used as the target file.
     */
    public java.lang.String location;

    /**
     * Required: execute throws before touching any file when it is null, and the same value both
     * finds the page in the report store and names the export via setName.
     */
    public java.lang.String reportId;

    /**
     * Passed to the builder as its label; unlike location and reportId, its editor binding is
     * required.
     */
    @FieldTagOne
    public java.lang.String password;

    /**
     * When true, branding resources read from the block entry's root resource are handed to the
     * builder; otherwise an empty list is.
     */
    public boolean bundleBrandingResources;

    /**
     * Forwarded to the builder through setWritable.
     */
    public boolean allowDataExportInIor;

    /**
     * Holds 22 slots filled once by the static initializer; accessory titles, tooltips, error
     * messages and the default report id are all read from it by index.
     */
    private static final String[] strings;
    // Decodes the packed, XOR-masked string table: each entry is prefixed by its length.
    static {
        String[] decoded = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\f';
        int position = -1;
        int xorKey = 13;
        boolean secondPart = false;
        if (packed.length() != 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 40;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character after each chunk gives the next chunk's length; when the first part
            // runs out, the loop reloads a second part with its own start length and key, and
            // stops after that part.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u001b';
            position = -1;
            xorKey = 48;
            secondPart = true;
        }
        strings = decoded;
    }

    /**
     * Optional binding carrying only a localized title and tooltip.
     */
    public FieldBinding createEditorAccessory_customName() {
        FieldBinding fb = FieldBinding.createOptional();
        fb.title = Messages.localize(strings[4]);
        fb.tooltip = Messages.localize(strings[2]);
        return fb;
    }

    /**
     * Besides title and tooltip, attaches a Flags binder built from the experimental extension and
     * its translated suffix; the tooltip is a raw table prefix followed by localized text.
     */
    public FieldBinding createEditorAccessory_location() {
        FieldBinding fb = FieldBinding.createOptional();
        fb.title = Messages.localize(strings[0]);
        fb.binder = new Flags("" + ProductRegistry.experimental.extension, Messages.translate(ProductRegistry.experimental.suffix));
        String s = Messages.localize(strings[14]);
        fb.tooltip = strings[18] + s;
        return fb;
    }

    /**
     * Optional binding; its tooltip uses the same raw prefix as the password and flag accessories.
     */
    public FieldBinding createEditorAccessory_reportId() {
        FieldBinding fb = FieldBinding.createOptional();
        fb.title = Messages.localize(strings[1]);
        String s = Messages.localize(strings[17]);
        fb.tooltip = strings[13] + s;
        return fb;
    }

    /**
     * Required binding, whereas the location and reportId bindings are optional.
     */
    public FieldBinding createEditorAccessory_password() {
        FieldBinding fb = FieldBinding.createRequired();
        fb.title = Messages.localize(strings[3]);
        String s = Messages.localize(strings[19]);
        fb.tooltip = strings[13] + s;
        return fb;
    }

    /**
     * Required binding for the branding flag, with a localized title and prefixed tooltip.
     */
    public FieldBinding createEditorAccessory_bundleBrandingResources() {
        FieldBinding fb = FieldBinding.createRequired();
        fb.title = Messages.localize(strings[10]);
        String s = Messages.localize(strings[11]);
        fb.tooltip = strings[13] + s;
        return fb;
    }

    public FieldBinding createEditorAccessory_allowDataExportInIor() {
        FieldBinding fb = FieldBinding.createRequired();
        fb.title = Messages.localize(strings[15]);
        String s = Messages.localize(strings[16]);
        fb.tooltip = strings[13] + s;
        return fb;
    }

    /**
     * Both flags start false, so a new instance exports no branding resources and passes false to
     * setWritable.
     */
    public ReportToIor() {
        this.bundleBrandingResources = false;
        this.allowDataExportInIor = false;
    }

    /**
     * Steps run in a fixed order: validate reportId, resolve and check the target, check the block
     * entry and image, copy the image to a temporary file, look up the page, build and write the
     * archive, then print a confirmation to out.
     */
    @Override
    public void execute(PrintWriter out, PrintWriter err, ItemInfo item) throws Exception {
        String[] result = ModelLoader.getSharedStrings();
        Resource reportCollectionResource = ResourceLoader2.load(this.location);
        String[] sharedStrings = result;
        if (this.reportId == null) {
            throw new LocalizedException2(strings[21]);
        }
        // With either value missing, no file name is derived and the loaded location resource
        // stays the target.
        if (reportCollectionResource != null && this.outputFileName != null) {
            if (!ResourceFileUtils.isSafeName(this.outputFileName)) {
                throw new LocalizedException2(strings[5] + this.outputFileName);
            }
            // For example, an outputFileName of q3 becomes q3 followed by the experimental
            // extension.
            String iorFileName = this.outputFileName + "" + ProductRegistry.experimental.extension;
            resolve: {
                // An existing location acts as a container, so the file name is resolved inside
                // it.
                if (reportCollectionResource.exists()) {
                    reportCollectionResource = reportCollectionResource.resolve(iorFileName);
                    if (sharedStrings != null) {
                        break resolve;
                    }
                    Bean.setStrings(new String[4]);
                }
                // Otherwise the file name is resolved beside the location, in its parent; with no
                // parent the target stays the location itself.
                Resource parentResource = reportCollectionResource.parent();
                if (parentResource != null) {
                    reportCollectionResource = parentResource.resolve(iorFileName);
                }
            }
        }
        // A null target also ends here, with a localized error naming the configured location and
        // the resolved target.
        if (reportCollectionResource == null || !reportCollectionResource.isReadable() || !reportCollectionResource.isWritable()) {
            throw new LocalizedException2(strings[7] + this.location + strings[12] + reportCollectionResource);
        }
        Project project = item.getProject();
        BlockEntry blockEntry = project.getBlockEntry();
        // Any block entry that is not a DiskQuotaDependency stops the action before files are
        // copied.
        if (!(blockEntry instanceof DiskQuotaDependency))
            throw new IllegalStateException();
        Resource chartResource = item.getImage();
        if (chartResource == null) {
            throw new IllegalStateException();
        }
        // The temporary resource is located by a fixed table name; the item's image is copied
        // there with the third argument true, and that path becomes the builder's path and
        // dependency.
        final Resource temporaryFile = ResourceLoader2.locate(strings[8]);
        chartResource.copyTo(temporaryFile, null, true);
        ReportStore reportStore = project.getReportStore();
        DiskQuotaDependency diskQuotaDependency = new DiskQuotaDependency(temporaryFile);

        String reportId = this.reportId;
        Output2 topLevelPage = reportStore.findPage(reportId);
        // A missing page gives a localized error naming the report id and the image path.
        if (topLevelPage == null) {
            throw new LocalizedException2(Messages.format(strings[20],
                    reportId, chartResource.getPath()));
        }
        // Attachments filtered from the block entry for this page are set as the builder's
        // exclusions.
        ResourceBuilder builder = new ResourceBuilder().setExcluded(ProjectAttachmentFilter.filterAttachments(blockEntry, topLevelPage));
        builder = builder.setResources(
                this.bundleBrandingResources
                ? BrandingResources.instance.readResource(blockEntry.getRootResource())
                : Collections.EMPTY_LIST)
                .setOptions(project).setPath(temporaryFile.toPath())
                .setDependency(diskQuotaDependency).setLabel(this.password)
                .setWritable(this.allowDataExportInIor).setName(reportId)
                .setTarget(reportStore);
        ResourceBuilder currentBuilder = builder;
        // The archive is written to the file behind the resolved target resource.
        ArchiveExporter.writeToFile(reportCollectionResource.getFile(), currentBuilder);

        // Confirmation names the written target path, the report id and the source image path.
        out.println(Messages.format(strings[6], reportCollectionResource.getPath(),
                reportId, chartResource.getPath()));
    }

    @Override
    public void addDefaultAction(IOXFileAction parentIOXAction) {
        ReportToIor reportToIor = new ReportToIor();
        reportToIor.reportId = strings[9];
        parentIOXAction.subActions.add(reportToIor);
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy na) {
        if (!super.isEqualTo(obj, na))
            return false;
        ReportToIor typed = (ReportToIor) obj;

        if (outputFileName != typed.outputFileName
                && (outputFileName == null || !outputFileName.equals(typed.outputFileName)))
            return false;

        if (location != typed.location
                && (location == null || !location.equals(typed.location)))
            return false;

        if (reportId != typed.reportId
                && (reportId == null || !reportId.equals(typed.reportId)))
            return false;
        if (password != typed.password
                && (password == null || !password.equals(typed.password)))
            return false;
        if (bundleBrandingResources != typed.bundleBrandingResources)
            return false;
        if (allowDataExportInIor != typed.allowDataExportInIor)
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        if (!super.isEqualTo(obj))
            return false;
        ReportToIor typed = (ReportToIor) obj;

        if (outputFileName != typed.outputFileName
                && (outputFileName == null || !outputFileName.equals(typed.outputFileName)))
            return false;

        if (location != typed.location
                && (location == null || !location.equals(typed.location)))
            return false;

        if (reportId != typed.reportId
                && (reportId == null || !reportId.equals(typed.reportId)))
            return false;
        if (password != typed.password
                && (password == null || !password.equals(typed.password)))
            return false;
        if (bundleBrandingResources != typed.bundleBrandingResources)
            return false;
        if (allowDataExportInIor != typed.allowDataExportInIor)
            return false;

        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();

        hash = hash * 31 + ((outputFileName == null) ? 0 : outputFileName.hashCode());
        hash = hash * 31 + ((location == null) ? 0 : location.hashCode());
        hash = hash * 31 + ((reportId == null) ? 0 : reportId.hashCode());
        hash = hash * 31 + ((password == null) ? 0 : password.hashCode());
        hash = hash * 31 + (bundleBrandingResources ? 1231 : 1237);
        hash = hash * 31 + (allowDataExportInIor ? 1231 : 1237);
        return hash;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ReportToIor typed) {
        super.copyFieldsFrom(typed);
        this.outputFileName = typed.outputFileName;
        this.location = typed.location;
        this.reportId = typed.reportId;
        this.password = typed.password;
        this.bundleBrandingResources = typed.bundleBrandingResources;
        this.allowDataExportInIor = typed.allowDataExportInIor;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportToIor(this, null);
    }

    /**
     * The second argument is not read here; the superclass copy constructor receives null for it,
     * and the six fields are then assigned as in copyFieldsFrom.
     */
    public ReportToIor(ReportToIor typed, ArgumentHolder MARKER) {
        super(typed, null);
        this.outputFileName = typed.outputFileName;
        this.location = typed.location;
        this.reportId = typed.reportId;
        this.password = typed.password;
        this.bundleBrandingResources = typed.bundleBrandingResources;
        this.allowDataExportInIor = typed.allowDataExportInIor;
    }
}
