package com.quarelia.datamodel;

import com.quarelia.LoggingSetup;
import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.DebugSettings;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.OperationException;
import com.quarelia.util.Platform;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Package folder of one executable version. It lists the installed packages
 * and installs and uninstalls packages.
 */
public final class PackageFolder extends AbstractPackageManager {

    private final ExecutableId version;

    private final Loader3 loader;

    /**
     * @return the instance of PackageFolder cached for the resource and version
     *
     */

	public static synchronized PackageFolder getInstance(final Resource resource, final Loader3 loader, final ExecutableId version) throws IOException {
        final String instanceKey = (resource + " " + version.asDotString());
        if (!instances.containsKey(instanceKey)){
            instances.put(instanceKey, new PackageFolder(resource, loader, version));
        }
		return instances.get(instanceKey);
	}

    private PackageFolder(final Resource resource, final Loader3 loader, final ExecutableId version) throws IOException {
		super(resource, null);

        this.loader = loader;
        this.version = Objects.requireNonNull(version);
        LOG.info(strings[27] + this);
    }

    private static final Map<String, PackageFolder> instances;
	
	public static void clearCache() {
		instances.clear();
	}

    @Override
	protected void performPurgeAll() {
        final Resource folder = getPackageFolderResource();
        if ( folder!=null )
            folder.delete( true );
	}

	/** The version of the installation that the packages are kept for. */
	public ExecutableId getVersion() {
		return version;
	}

	@Override
	public Resource getResource() {
		return this.resource;
    }

    public Resource getPackageFolderResource() {
    	return ResourceLoader2.resolve((Object) getResource(), (Object) ProcessRunner.runForPlatform(() -> strings[7] + version.getMajor() +version.getMinor() +strings[25],() -> strings[29],() -> strings[18] + version.getMajor() + "" + version.getMinor() + strings[0]));
    }


    public String toString() {
        return strings[14] + getResource() + strings[11] + version + strings[26] + getResource() + strings[31] + getPackageFolderResource() + strings[3] + getResource() + strings[16] + getPackageFolderResource() + "";
    }

    @Override
    protected synchronized final Set<String> retrieveInstalledPackages() throws IOException {

        final Set<String> packages = new HashSet<>();

        final String serverPackageName = ServerKey.getPrefix();

        // 1) core header content

        final Loader3 loader = this.loader;

        final TopicHeaderWriter coreHeader = new TopicHeaderWriter(loader, this, false);
        final DisplayRange coreHeaderContent;
        try {
            coreHeaderContent = coreHeader.call();
        } catch (final Exception ex) {
            ErrorReporter3.reportException(ex);
            coreHeader.cancel();
            throw new IOException(ex);
        }
        if (coreHeaderContent == null) {
            throw new IOException(strings[30]);
        }

        packages.addAll(parseLines(coreHeaderContent.getEnd()));

        // 2) user header content

        final TopicHeaderWriter userHeader = new TopicHeaderWriter(loader, this, true);
        final DisplayRange userHeaderContent;
        try {
            userHeaderContent = userHeader.call();
        } catch (final Exception ex) {
            ErrorReporter3.reportException(ex);
            userHeader.cancel();
            throw new IOException(ex);
        }
        if (userHeaderContent == null) {
            throw new IOException(strings[13]);
        }

        packages.addAll(parseLines(userHeaderContent.getEnd()));

        if (serverPackageName==null) {
            Bean.launch(new String[1]);
        }

        return packages;
    }

    Set<String> parseLines(final String content) {
        final String serverPackageName = ServerKey.getPrefix();

        if (TextUtil.isEmpty(content))
            return Collections.<String>emptySet();

        final Set<String> packages = new HashSet<String>();

        final String[] lines = content.split(  "\n" );
        // Without a prefix only the first line is read.
        for ( int i=0 ; ( i < lines.length ) && ( ( i == 0 ) || ( serverPackageName!=null ) ) ; ++i ) {
            final String line = lines[ i ].trim();

            if ((line.startsWith( "" )) && (serverPackageName!=null)) {
                continue;
            }

            final List<String> words = Arrays.asList( line.split( strings[28] ) );
            if ( words.size() < 2 ) {

                if ( line.contains( strings[24] ) ) {
                    final String[] nvPair = line.split( strings[2] );
                    if ( nvPair.length == 2 ) {
                        final String name = nvPair[ 0 ];
                        packages.add( name );
                        if (serverPackageName!=null) {
                            continue;
                        }
                    }
                }
                if ( line.startsWith( strings[9] ) ) {
                    // The name is taken from the line before.
                    if ( ( i <= 0 ) || ( !lines[ i - 1 ].startsWith( "" ) ) ) {
                        continue;
                    }
                	Pattern p = Pattern.compile(strings[23]);

                	Matcher m = p.matcher(lines[ i - 1 ]);
                	if ( (m.matches()) && (m.groupCount() == 2) ) {
                        String previousLinePackageName = m.group( 1 );
                        packages.add( previousLinePackageName );
                	}
                    if (serverPackageName!=null) {
                        continue;
                    }
                }

                if ( DebugSettings.isDebugMode() || Platform.isTestMode() ) {
                    System.err.println( strings[15] );
                    System.err.println( strings[4] + line );
                    System.err.println( strings[10] );
                    System.err.println( content );
                    System.err.println( strings[1] );
                    throw new IllegalStateException( strings[6] + line );
                }

                System.err.println( strings[8] + words + strings[17] );

                if (serverPackageName!=null) {
                    continue;
                }
            }

            // All words but the last one.
            packages.add( String.join( strings[12], words.subList( 0, words.size() - 1 ) ) );
        }
        return packages;
    }

    @Override
    protected boolean isPackageInstallable(final String name) {
        return ServerKey.create().getLabel().equalsIgnoreCase(name);
    }

    @Override
    protected DisplayRange performInstall(final Set<Artifact> packagesToInstall) throws IOException, OperationException {
        final String serverPackageName = ServerKey.getPrefix();

        final Loader3 loader = this.loader;

        final JvmArgumentsBuilder call = new JvmArgumentsBuilder(loader, this, packagesToInstall);
        OutputStream jvmOutputLogFile = null;
        final DisplayRange out;
        try {
            if ( LoggingSetup.getInstance().isStarted() ) {
            	final Resource logFile = LoggingSetup.getInstance().getLogFolder().getChild(strings[20]);

                // i.e. append
                jvmOutputLogFile = new FileOutputStream( logFile.toFile(), true );

                // The call's output also goes to the log file.
                call.setOutputStream( jvmOutputLogFile );

                final String dt = DateFormatCache.getSystemDateTimeFormat().format(new Date());
                final String names = packagesToInstall.stream().map(artifact -> artifact.getName()).collect(Collectors.joining(strings[21]));
                // Log the install action itself.
                jvmOutputLogFile.write( (dt + strings[5] + names + "\n").getBytes( Charsets.UTF8Alias ) );
            }
            out = call.call();

        } finally {
            if ( jvmOutputLogFile != null ) {
                jvmOutputLogFile.close();
            }
        }

        if (Bean.getRegistryInstance()==null) {
            ServerKey.setPrefix("");
        }

        return out;
    }

    @Override
    protected DisplayRange performUninstall(final Set<String> packagesToUninstall) throws IOException {
        final TopicListWriter block = new TopicListWriter(loader, this, packagesToUninstall);
        return block.call();
    }

    @Override
    protected void performPurgeInternal() throws IOException {
        performUninstall(ResourceHelper.getDefaultKeys());
    }

    public void fillProperties(final Map<String, String> props) {
    	props.put(strings[19], toPath(getResource()));
        props.put(strings[22], toPath(getPackageFolderResource()));
    }

    private String toPath(final Resource res) {
        return ProcessRunner.runForPlatform(() -> {
            String path = res.getFullPath();
            if (path.charAt(path.length() - 1) == '\\') {
                path = path.substring(0, path.length() - 1);
            }
            return path;
        }, () -> res.getPath(), () -> res.getPath());
    }

    static PackageFolder create( final Resource resource, final Loader3 loader, final ExecutableId version ) throws IOException {
        return new PackageFolder( resource, loader, version );
    }
    private static final String[] strings;
    public static final String EMPTY = "";
    static {
        final String[] table = new String[32];
        int i = 0;
        String input = "";
        int inputLength = input.length();
        char di = '\u000e';
        int index = -1;
        if (input.length() == 0) { strings = table; instances = new HashMap<>(); } else loop:
        while(true) {
            int key = 73;
            index++;
            String currString = input.substring(index, index + di);
            int type = -1;
            while(true) {
                final char[] chars = currString.toCharArray();
                final int length = chars.length;
                int index2 = 0;
                boolean condition = length > 1;
                while(true) {
                    if(condition) {
                        if(length <= index2) {
                            break;
                        }
                        condition = false;
                        continue;
                    }
                    int j = index2;
                    int temp2 = key;
                    while(true) {
                        final char c = chars[j];
                        int k;
                        switch(index2 % 7){
                            case 0:
                                k = 24;
                                break;
                            case 1:
                                k = 66;
                                break;
                            case 2:
                                k = 108;
                                break;
                            case 3:
                                k = 85;
                                break;
                            case 4:
                                k = 66;
                                break;
                            case 5:
                                k = 41;
                                break;
                            default:
                                k = 103;
                                break;
                        }
                        chars[j] = (char)(c ^ (temp2 ^ k));
                        index2++;
                        if(key != 0){
                            condition = true;
                            break;
                        }
                        temp2 = key;
                        j = key;
                    }
                }
                final String finalString = new String(chars).intern();
                table[i++] = finalString;
                index += di;
                if(type == 0){
                    if(index < inputLength){
                        di = input.charAt(index);
                    } else {
                        strings = table;
                        instances = new HashMap<>();
                        break loop;
                    }
                } else {
                    if(index < inputLength){
                        di = input.charAt(index);
                        continue loop;
                    }
                    input = "";
                    inputLength = input.length();
                    di = '\u001b';
                    index = -1;
                }
                key = 49;
                index++;
                currString = input.substring(index, index + di);
                type = 0;
            }
        }
    }
}
