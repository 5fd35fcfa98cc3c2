/*
 * Turns a configured report into a downloadable export. The project's disk-backed store is copied
 * into a new resource and the report page is looked up. A ResourceBuilder then feeds an
 * ArchiveExporter stream supplier, which is sent as a 200 response with an attachment name. The
 * constructor stores the config and ItemSync context that buildResponse reads, and STRINGS
 * supplies the error texts, log message and resource name used along the way.
 */
package com.quarelia.entity;

import com.quarelia.ArchiveExporter;
import com.quarelia.BlockEntry;
import com.quarelia.Output2;
import com.quarelia.Project;
import com.quarelia.ProductRegistry;
import com.quarelia.ProjectModel3;
import com.quarelia.ResourceBuilder;
import com.quarelia.BrandingResources;
import com.quarelia.util.ApiException2;
import com.quarelia.util.Constants;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.TextUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;

/**
 * Builds the HTTP response that exports a report.
 * <p>
 * Copies the project store into a new resource, packages the configured
 * report from it and returns the result as an attachment.
 */
public class ReportResponder {

    private ReportConfig3 config;
    private ItemSync context;

    public ReportResponder(ReportConfig3 config, ItemSync context) {
        this.config = config;
        this.context = context;

        // A five-slot array of null beans is installed only when no registry is present, so an
        // existing registry is left as it is.
        if (com.quarelia.bean.Bean.getRegistry() == null) {
            BeanRegistry.setBeans(new com.quarelia.bean.Bean[5]);
        }
    }

    /**
     * Builds the export response for the configured report.
     */
    HttpResponse2 buildResponse() {
        Project project = context.report.getProject();
        BlockEntry blkstore = project.getEntry();

        // Only a DiskQuotaDependency exposes a location that can be copied. Any other store type
        // is reported on standard error and answered with 503 instead of an exception.
        if (!(blkstore instanceof DiskQuotaDependency)) {
            System.err.println(STRINGS[4] + blkstore.getClass().getName());
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, STRINGS[0], false);
        }

        Resource store = ((DiskQuotaDependency) blkstore).getLocation();
        try {
            Resource tmpres = ResourceLoader2.create(STRINGS[1]);

            // Copy the store content
            store.copyTo(tmpres, null, true);

            com.quarelia.ReportStore store2 = project.getReportStore();
            // The copied resource is wrapped so the builder exports from the copy, while the
            // original store is only read.
            DiskQuotaDependency tmpstore = new DiskQuotaDependency(tmpres);
            String path = config.reportId;

            Output2 page = store2.findPage(path);
            // A missing page throws ApiException2 with 404, and the catch below handles only
            // IOException.
            if (page == null) {
                throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, STRINGS[7]);
            }

            // The attachments to exclude are worked out from the original store, not the copy, for
            // the requested page.
            ResourceBuilder builder = new ResourceBuilder()
                    .setExcluded(ProjectAttachmentFilter.filterAttachments(blkstore, page));

            // Branding resources are read from the project entry only when the config asks for
            // them; otherwise an empty list is passed.
            List way = config.bundleBrandingResources
                    ? BrandingResources.instance.readResource(project.getEntry().getResource())
                    : Collections.EMPTY_LIST;

            Supplier supp = ArchiveExporter.createStreamSupplier(builder
                    .setResources(way)
                    .setOptions(project)
                    .setPath(tmpres.toPath())
                    .setView(tmpstore)
                    .setLabel(config.password)
                    .setWritable(config.allowDataExportInIor)
                    .setDescription(config.description)
                    .setName(path)
                    .setTarget(store2));
            // The supplier produces the archive stream, so the response is created without a
            // content length.
            HttpResponse2 resp = HttpResponse2.ofStreamNoLength(HttpStatus2.CODE_200_OK, supp, false, null, Constants.DEFAULT_CHARSET);

            // The name defaults to the report id plus the experimental extension. A configured
            // name replaces the id only after it is trimmed and passes isSafeName: " q3 " becomes
            // "q3" plus the extension, while a rejected name keeps the id-based default.
            String fname = path + "" + ProductRegistry.experimental.extension;
            if (!TextUtils.isNullOrEmpty(config.fileName)) {
                String ext = config.fileName.trim();
                if (ResourceFileUtils.isSafeName(ext)) {
                    fname = ext + "" + ProductRegistry.experimental.extension;
                }
            }

            return resp.withAttachmentName(fname);

        } catch (IOException ex) {
            // Copy and export-setup failures are logged at ERROR and turned into an error response
            // built from three localized messages.
            context.config.getLogger().log(Level.ERROR, STRINGS[6], ex);
            return context.config.responses.build(Messages.get(STRINGS[5]), Messages.get(STRINGS[2]), Messages.get(STRINGS[3]));
        }
    }

    private static final String[] STRINGS;

    static {
        // Parts are length-prefixed. The first part's length comes from partLength, and after each
        // part the next character gives the following part's length, which position++ then skips.
        String[] values = new String[8];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u001c';
        int position = -1;
        // If the first block is empty, decoding is skipped and all eight slots stay null.
        if (encodedLength == 0) { STRINGS = values; } else
        decoding:
        while (true) {
            int key = 124;
            position++;
            String part = encoded.substring(position, position + partLength);
            int mode = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int charIndex = 0;
                do {
                    int mask;
                    switch (charIndex % 7) {
                        case 0:
                            mask = 110;
                            break;
                        case 1:
                            mask = 39;
                            break;
                        case 2:
                            mask = 74;
                            break;
                        case 3:
                            mask = 101;
                            break;
                        case 4:
                            mask = 9;
                            break;
                        case 5:
                            mask = 80;
                            break;
                        default:
                            mask = 17;
                            break;
                    }
                    chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                    charIndex++;
                } while (charIndex < chars.length);
                values[count++] = new String(chars).intern();
                position += partLength;
                // Mode -1 reads the first block with key 124. When that block runs out, the second
                // block is loaded with key 107, and mode 0 stores the table after that block's
                // last part.
                if (mode == 0) {
                    if (position >= encodedLength) {
                        STRINGS = values;
                        break decoding;
                    }
                    partLength = encoded.charAt(position);
                } else {
                    if (position < encodedLength) {
                        partLength = encoded.charAt(position);
                        continue decoding;
                    }
                    // Continue with the second encoded block
                    encoded = "";
                    encodedLength = "".length();
                    partLength = '$';
                    position = -1;
                }
                key = 107;
                position++;
                part = encoded.substring(position, position + partLength);
                mode = 0;
            }
        }
    }
}
