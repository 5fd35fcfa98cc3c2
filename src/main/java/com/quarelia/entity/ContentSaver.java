package com.quarelia.entity;

import com.quarelia.ChangeBatch;
import com.quarelia.ConfigFileReader;
import com.quarelia.FileExtensions;
import com.quarelia.ChangesetHelper;
import com.quarelia.NotFoundException;
import com.quarelia.ProjectModel3;
import com.quarelia.Project;
import com.quarelia.CancelledException;
import com.quarelia.MessageException;
import com.quarelia.bean.ModuleConfig;
import com.quarelia.pub.DisplayOptions;
import com.quarelia.pub.EditorFactory;
import com.quarelia.ObjectRepository;
import com.quarelia.util.ApiError;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.IOException;

class ContentSaver {

    private static final String SIDE_FILE_SUFFIX;
    private static final String[] strings;

    // Decodes the packed string table
    static {
        String[] decoded = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0005';
        int offset = -1;
        int seed = 112;
        boolean secondPart = false;
        if (packed.length() != 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 64;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 40;
                        break;
                    case 3:
                        key = 58;
                        break;
                    case 4:
                        key = 87;
                        break;
                    case 5:
                        key = 123;
                        break;
                    default:
                        key = 67;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the remaining strings are packed separately, with another seed
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0002';
            offset = -1;
            seed = 76;
            secondPart = true;
        }
        strings = decoded;
        SIDE_FILE_SUFFIX = strings[0];
    }

    static HttpResponse2 saveFile(ItemSync sync, String filename, HttpRequest2 request, String copyTemplateName) {
        try {
            final ChangeBatch<ProjectModel3> change;
            try {
                change = sync.report.getProject().open(filename, copyTemplateName != null);
            } catch (MessageException e) {
                throw new HttpException(HttpStatus2.CODE_409_CONFLICT, e.getMessage());
            } catch (NotFoundException e) {
                throw new HttpException(request.notFound(Messages.get(strings[10])));
            } catch (ApiError e) {
                throw new HttpException(HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, e.getDetail(), false));
            }

            if (copyTemplateName == null) {
                return commitChange(sync, change);
            }
            return saveExisting(sync, request, copyTemplateName, change.model);

        } catch (HttpException e) {
            return e.code;
        }
    }

    private static HttpResponse2 commitChange(ItemSync event, ChangeBatch<ProjectModel3> change) throws HttpException {
        event.report.getProject().update((project, s) -> {
            if (!ValueUtils.equalObjects(s, change.description)) {
                throw new HttpException(HttpStatus2.CODE_409_CONFLICT, Messages.get(strings[7]));
            }
            project.replaceWith(change.model);
        });

        return HttpResponse2.htmlText(strings[9]);
    }

    private static HttpResponse2 saveExisting(ItemSync sync, HttpRequest2 request, String filename, ProjectModel3 model) throws HttpException {
        Project topProject = sync.report.getProject();
        final Resource existingFile = sync.report.getImage();
        if (existingFile == null) {
            throw new HttpException(request.badRequest());
        }

        final Resource newFile = copyTo(request, filename, existingFile);

        try {
            topProject.flush();
            copyContents(model, existingFile, newFile);
            replaceFile(existingFile, newFile);
            return HttpResponse2.htmlText(newFile.getPath());
        } catch (Exception exception) {
            ChangesetHelper.logger.error(strings[6], exception);
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[2], false);
        }
    }

    private static void copyContents(ProjectModel3 model, Resource existingFile, Resource newFile) throws IOException, CancelledException, Exception {
        DisplayOptions options = new DisplayOptions();
        options.expanded = false;
        options.dirty = true;
        EditorFactory factory = EditorFactory.create(null, new ConfigFileReader(existingFile), null, options);
        ObjectRepository.current.dispatch(model);
        MimeTypes.createExporter(factory, model, null).writer.save(new ConfigFileReader(newFile), null, null, false, ModuleConfig.ENCRYPT_SECRETS);
    }

    // Moves the side file of the existing file, if any, next to the new file
    private static void replaceFile(Resource existingFile, Resource newFile) throws IOException {
        Resource existingCache = existingFile.resolve(existingFile.getPath() + SIDE_FILE_SUFFIX);
        Resource newCache = newFile.resolve(newFile.getPath() + SIDE_FILE_SUFFIX);

        if (existingCache.exists()) {
            existingCache.moveTo(newCache, null, false, FileRemover.INSTANCE);
        }
    }

    private static Resource copyTo(HttpRequest2 request, String filename, Resource existingFile) throws HttpException {
        String safeName = filename.trim();
        if (!safeName.toLowerCase(Locales.DEFAULT_LOCALE).endsWith("" + FileExtensions.legacy.extension)) {
            safeName += FileExtensions.legacy.extension;
        }

        if (!ResourceFileUtils.isSafeName(safeName)) throw new HttpException(request.badRequest());

        Resource newFile;
        try {
            Resource parent = existingFile.getParent().getDirectory();
            newFile = parent.child(safeName);
            if (newFile.exists() || newFile.resolve(newFile.getPath() + strings[8]).exists()) {
                int index = 1;
                String name = newFile.getBaseName();
                while (newFile.exists() || newFile.resolve(newFile.getPath() + SIDE_FILE_SUFFIX).exists()) {
                    index++;
                    if (index > 1000)
                        throw new HttpException(request.rejected(strings[5]));
                    newFile = parent.child(name + strings[1] + index + strings[4] + FileExtensions.legacy.extension);
                }
            }
            if (!parent.equals(newFile.getParent())) {
                throw new HttpException(request.badRequest());
            }
            if (!newFile.isChildOf(parent)) {
                throw new HttpException(request.badRequest());
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new HttpException(HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[3], false));
        }
        return newFile;
    }
}
