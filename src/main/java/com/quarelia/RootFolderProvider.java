package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@ExtensionPoint(value={PlatformSettings.class, ResultMatcher.class, ResourceFilterOption.class, ReadWriteListCache.class}, singleton=false)
public class RootFolderProvider
implements SourceType<FileLocationOptions> {
    public static final ResourcePath2 rootPath;
    public static final String empty = "";
    public static RootFolderProvider INSTANCE;
    private static final String[] lookupStrings;

    private RootFolderProvider() {
    }

    @Override
    public String getName() {
        return lookupStrings[18];
    }

    @Override
    public List<FileBean> listChildren(ResultMatcher matcher, FileLocationOptions source, Resource home) throws IOException {
        Bean[] beanCache = ResourceBinding.getBeanCache();
        ArrayList<FileBean> result = new ArrayList<FileBean>();
        if (home != null) {
            result.add(this.createSpecialFolderNode(matcher, home, SpecialFolderType.HOME_FOLDER, Messages.translate(lookupStrings[8])));
        }
        if (matcher.isRequired()) {
            result.add(this.createSpecialFolderNode(matcher, matcher.defaultValue(), SpecialFolderType.FOLDER, Messages.translate(lookupStrings[13])));
        }
        if (!matcher.isOptional()) {
            FileBean computer = this.buildFileRootsTree(matcher, null, null, false, false, false);
            computer.icon = SpecialFolderType.ROOT_FOLDER.getIcon();
            result.add(computer);
            String userHomePath = this.getUserHomePath();
            if (userHomePath != null) {
                Resource rootResource = ResourceLoader2.load(userHomePath);
                if (rootResource.exists()) {
                    result.add(this.createSpecialFolderNode(matcher, rootResource, SpecialFolderType.HOME_FOLDER, null));
                }
                if ((rootResource = ResourceLoader2.resolve((Object) userHomePath, (Object) lookupStrings[12])).exists()) {
                    result.add(this.createSpecialFolderNode(matcher, rootResource, SpecialFolderType.DESKTOP_FOLDER, Messages.translate(lookupStrings[23])));
                }
                if ((rootResource = ResourceLoader2.resolve((Object) userHomePath, (Object) lookupStrings[20])).exists()) {
                    result.add(this.createSpecialFolderNode(matcher, rootResource, SpecialFolderType.DOCUMENTS_FOLDER, Messages.translate(lookupStrings[0])));
                }
                if ((rootResource = ResourceLoader2.resolve((Object) userHomePath, (Object) lookupStrings[16])).exists()) {
                    result.add(this.createSpecialFolderNode(matcher, rootResource, SpecialFolderType.DOWNLOAD_FOLDER, Messages.translate(lookupStrings[15])));
                }
            }
            if (beanCache != null) return result;
        }
        if (!(matcher instanceof ResourceFilterOption)) return result;
        if (((ResourceFilterOption)matcher).getCandidates().isEmpty()) return result;
        FileBean node = new FileBean();
        node.name = Messages.translate(lookupStrings[9]);
        node.pathComponents = new ArrayList<String>(rootPath.components);
        node.isFolder = true;
        node.exists = true;
        node.children = new ArrayList<FileBean>();
        result.add(node);
        return result;
    }

    @Override
    public FileBean fetchItems(ItemInfo pathMatchers, ResultMatcher matcher, FileLocationOptions source, Resource path, List<String> pathMatcher, List<String> canEmbed, boolean includes, boolean excludes) throws IOException {
        if (path != null && path.exists()) {
            return this.createFileNode(matcher, path, true, pathMatcher, canEmbed, includes, excludes, false);
        }
        // Without an existing path, fall back to the matcher's default location
        assert matcher.defaultValue() != null;
        return this.createFileNode(matcher, matcher.defaultValue(), true, pathMatcher, canEmbed, includes, excludes, true);
    }

    @Override
    public FileBean fetchItemsWith(ItemInfo pathMatchers, ResultMatcher matcher, FileLocationOptions source, ResourcePath2 relativePath, List<String> pathMatcher, List<String> canEmbed, boolean includes, boolean excludes) throws IOException, ContextException {
        return this.resolveFolderTree(matcher, relativePath, pathMatcher, canEmbed, includes, excludes);
    }

    private FileBean resolveFolderTree(ResultMatcher matcher, ResourcePath2 relativePath, List<String> pathMatcher, List<String> canEmbed, boolean includes, boolean excludes) throws IOException, ContextException {
        Bean[] beanCache = ResourceBinding.getBeanCache();
        if (rootPath.equals(relativePath)) {
            return this.buildComputerTree(matcher, pathMatcher, canEmbed, includes, excludes);
        }
        if (relativePath.isRoot()) {
            if (!matcher.isOptional()) {
                FileBean result = this.buildFileRootsTree(matcher, pathMatcher, canEmbed, true, includes, excludes);
                if (beanCache != null) return result;
            }
            throw new ContextException(lookupStrings[11]);
        }
        Resource path = FileResolver.resolver.resolvePath(relativePath);
        if (path == null) {
            throw new IllegalStateException(lookupStrings[6] + relativePath + lookupStrings[7] + pathMatcher);
        }
        if (matcher.isOptional() && !matcher.matches(path)) {
            throw new ContextException(lookupStrings[22]);
        }
        if (path.isAlias() && path.getParent() != null) {
            path = path.getParent();
            // An alias whose parent is outside the allowed area shows the candidate list instead
            if (matcher.isOptional() && !matcher.matches(path)) {
                if (!(matcher instanceof ResourceFilterOption)) throw new ContextException(lookupStrings[17]);
                return this.buildComputerTree(matcher, pathMatcher, canEmbed, includes, excludes);
            }
        }
        return this.createFileNode(matcher, path, true, pathMatcher, canEmbed, includes, excludes, false);
    }

    private FileBean buildComputerTree(ResultMatcher matcher, List<String> pathMatcher, List<String> canEmbed, boolean includes, boolean excludes) throws IOException, ContextException {
        Bean[] beanCache = ResourceBinding.getBeanCache();
        if (!(matcher instanceof ResourceFilterOption)) {
            throw new ContextException(lookupStrings[19]);
        }
        ResourceFilterOption fileFilter = (ResourceFilterOption)matcher;
        FileBean root = new FileBean();
        root.name = Messages.translate(lookupStrings[1]);
        root.pathComponents = new ArrayList<String>(rootPath.components);
        root.isFolder = true;
        root.exists = true;
        root.children = new ArrayList<FileBean>();
        for (Resource candidate : fileFilter.getCandidates()) {
            Errors.resetContext();
            FileBean fileBean = this.createFileNode(matcher, candidate, false, pathMatcher, canEmbed, includes, excludes, true);
            if (fileBean != null) {
                root.children.add(fileBean);
            }
            if (beanCache == null) break;
        }
        sortChildren(root);
        return root;
    }

    @Override
    public ArrayList<String> getPathComponents(ResultMatcher matcher, ItemInfo pathMatchers, ResourcePath2 relativePath) throws IOException {
        if (matcher.isOptional()) {
            ResourcePath2 item = new ResourcePath2(matcher.defaultValue().getUri().toString());
            return new ArrayList<String>(item.components);
        }
        return null;
    }

    private String getUserHomePath() {
        return System.getProperty(lookupStrings[14]);
    }

    private FileBean buildFileRootsTree(ResultMatcher matcher, List<String> pathMatcher, List<String> canEmbed, boolean addFileRoots, boolean includes, boolean excludes) throws IOException {
        FileBean root;
        Bean[] beanCache = ResourceBinding.getBeanCache();
        if (FeatureFlags2.isAutoUpdate()) {
            root = new FileBean();
            root.name = Messages.translate(lookupStrings[24]);
            root.pathComponents = new ArrayList<String>();
            root.isFolder = true;
            root.exists = true;
            if (!addFileRoots) return root;
            root.children = new ArrayList<FileBean>();
            File[] fileRoots = File.listRoots();
            int count = fileRoots.length;
            int index = 0;
            while (index < count) {
                File fileRoot = fileRoots[index];
                String path = ResourceLoader2.fromFile(fileRoot).getPath();
                ResourcePath2 item = new ResourcePath2(path);
                FileBean node = new FileBean();
                node.name = fileRoot.getPath();
                node.pathComponents = new ArrayList<String>(item.components);
                node.exists = true;
                node.isFolder = true;
                root.children.add(node);
                index++;
                if (beanCache == null) break;
            }
            if (beanCache != null) return root;
        }
        root = this.createFileNode(matcher, ResourceLoader2.load(""), addFileRoots, pathMatcher, canEmbed, includes, excludes, false);
        return root;
    }

    private FileBean createSpecialFolderNode(ResultMatcher matcher, Resource rootResource, SpecialFolderType type, String name) throws IOException {
        FileBean folderBean = this.createFileNode(matcher, rootResource, false, null, null, false, false, false);
        folderBean.icon = type.getIcon();
        if (name == null) return folderBean;
        folderBean.name = name;
        return folderBean;
    }

    private static FileBean createFileNode(ResultMatcher matcher, Resource resource, boolean recursive, List<String> pathMatchers, List<String> canEmbed, boolean includes, boolean excludes, boolean filterItself) throws IOException {
        return RootFolderProvider.createFileNodeWithPath(matcher, resource, resource.getPath(), recursive, pathMatchers, canEmbed, includes, excludes, filterItself);
    }

    public static FileBean createFileNodeWithPath(ResultMatcher matcher, Resource resource, String path, boolean recursive, List<String> pathMatchers, List<String> canEmbed, boolean includes, boolean excludes, boolean filterItself) throws IOException {
        Bean[] beanCache = ResourceBinding.getBeanCache();
        FileBean fileNode = new FileBean();
        ResourcePath2 item = new ResourcePath2(path);
        fileNode.pathComponents = new ArrayList<String>(item.components);
        fileNode.mimeType = resource.getMimeType();
        fileNode.exists = filterItself || resource.exists();
        fileNode.isFolder = resource.isFolder();
        File file = resource.toFile();
        if (file != null) {
            fileNode.lastModified = new Date(file.lastModified());
            if (!fileNode.isFolder) {
                long length = file.length();
                fileNode.size = length;
                fileNode.formattedSize = SizeAndTimeFormatter.getCurrent().formatBytesPlain(length);
            }
        }
        String label = resource.getLabel();
        if (label != null && !label.isEmpty()) {
            fileNode.name = label;
        } else {
            fileNode.name = resource.getPath();
            if (beanCache == null) {
                Bean.prepare(new String[5]);
                fileNode.name = label;
            }
        }
        if (!recursive) return fileNode;
        fileNode.children = new ArrayList<FileBean>();
        if (!resource.isFolder()) return fileNode;
        Resource[] folderChildren = resource.listResources(new ResourceFilter(pathMatchers, canEmbed, includes, excludes), true);
        int count = folderChildren.length;
        int index = 0;
        while (index < count) {
            Resource child = folderChildren[index];
            Errors.resetContext();
            if (matcher.matches(child)) {
                fileNode.children.add(RootFolderProvider.createFileNode(matcher, child, false, pathMatchers, canEmbed, includes, excludes, true));
            }
            index++;
            if (beanCache == null) break;
        }
        RootFolderProvider.sortChildren(fileNode);
        return fileNode;
    }

    public static void sortChildren(FileBean fileBean) {
        Collections.sort(fileBean.children, new FolderFirstComparator2());
    }

    @Override
    public String getSourceId(ResultMatcher matcher, FileLocationOptions source, ItemInfo pathMatchers, ResourcePath2 relativePath) throws IOException {
        if (this.isRestricted(pathMatchers, matcher, relativePath)) return Messages.translate(lookupStrings[4]);
        if (!matcher.isOptional()) return Messages.translate(lookupStrings[3]);
        if (!matcher.isRequired()) return Messages.translate(lookupStrings[5]);
        return Messages.translate(lookupStrings[21]);
    }

    @Override
    public FileBeanRestrictionInfo getAccessInfo(ItemInfo pathMatchers, ResultMatcher matcher, ResourcePath2 relativePath) throws IOException {
        FileBeanRestrictionInfo fileBeanRestrictionInfo = new FileBeanRestrictionInfo();
        fileBeanRestrictionInfo.restrictedAccess = this.isRestricted(pathMatchers, matcher, relativePath);
        if (fileBeanRestrictionInfo.restrictedAccess) {
            fileBeanRestrictionInfo.rootDisplayName = Messages.translate(lookupStrings[2]);
            fileBeanRestrictionInfo.rootFolderPath = new ArrayList<String>(rootPath.components);
        }
        List<String> accessiblePath = this.getAccessiblePath(pathMatchers, matcher, relativePath);
        if (accessiblePath.isEmpty()) return fileBeanRestrictionInfo;
        fileBeanRestrictionInfo.accessibleRelativePath = new ArrayList<String>(accessiblePath);
        return fileBeanRestrictionInfo;
    }

    private List<String> getAccessiblePath(ItemInfo pathMatchers, ResultMatcher matcher, ResourcePath2 relativePath) throws IOException {
        boolean isRoot = RootFolderProvider.rootPath.equals(relativePath);
        boolean restricted = this.isRestricted(pathMatchers, matcher, relativePath);
        ArrayList<String> result = new ArrayList<String>();
        if (restricted && !isRoot && !relativePath.isRoot()) {
            Resource resource = FileResolver.resolver.resolvePath(relativePath);
            if (resource == null) {
                throw new IllegalStateException();
            }
            // Collect folder names upwards while still inside the allowed area
            while (matcher.matches(resource)) {
                if (resource.isFolder()) {
                    result.add(resource.getSimpleName());
                }
                resource = resource.getParent();
                if (resource == null) break;
            }
        }
        Collections.reverse(result);
        return result;
    }

    private boolean isRestricted(ItemInfo pathMatchers, ResultMatcher matcher, ResourcePath2 relativePath) throws IOException {
        Bean[] beanCache = ResourceBinding.getBeanCache();
        boolean restricted = false;
        boolean isRoot = RootFolderProvider.rootPath.equals(relativePath);
        if (isRoot) {
            restricted = true;
            if (beanCache != null) return restricted;
        }
        Resource resource = FileResolver.resolver.resolvePath(relativePath);
        if (resource == null || resource.isAccessibleFrom(matcher.defaultValue())) return restricted;
        return matcher.isOptional() && matcher.matches(resource);
    }

    // Decodes the lookup strings from two packed pools of length-prefixed chunks
    static {
        String[] decoded = new String[25];
        int count = 0;
        String packed = "";
        int length = packed.length();
        int chunkLength = '\t';
        int offset = -1;
        int seed = 59;
        boolean lastPool = false;
        if (length > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 30;
                        break;
                    case 1:
                        key = 27;
                        break;
                    case 2:
                        key = 3;
                        break;
                    case 3:
                        key = 121;
                        break;
                    case 4:
                        key = 62;
                        break;
                    case 5:
                        key = 107;
                        break;
                    default:
                        key = 73;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < length) {
                chunkLength = packed.charAt(offset);
            } else if (!lastPool) {
                lastPool = true;
                packed = "";
                length = packed.length();
                chunkLength = '\u0007';
                offset = -1;
                seed = 24;
            } else {
                break;
            }
        }
        lookupStrings = decoded;
        rootPath = new ResourcePath2(lookupStrings[10]);
        INSTANCE = new RootFolderProvider();
    }
}
