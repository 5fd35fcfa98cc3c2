package com.quarelia;

import java.io.File;
import com.quarelia.util.TextUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.bean.Bean;

public class ProcessLauncher3 {

	/** The final, complete command line */
    protected String commandLine = null;
    
    /** The final, complete list of command parts */
    protected String[] commandArray = null;
    
    /** Whether to emit verbose output */
    protected boolean verbose = false;

    private static Bean[] beanCache;

    private static final String[] strings;

    static {
        String[] decoded = new String[37];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        setBeanCache(new Bean[2]);

        // Decode the string table, chunk by chunk, from two packed parts
        int chunkLength = 'x';
        int pos = -1;
        int key = 87;
        boolean lastPart = false;
        if (packedLength > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 17;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 121;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0002';
            pos = -1;
            key = 105;
        }
        strings = decoded;
    }
    
    public ProcessLauncher3(
            String launcherExeBasename, boolean useConsoleWrapper, boolean verbose, boolean verbosePP,
            int heapSizeMb, String mainClass, List<String> jvmArgs, List<String> programArgs ) throws Exception {
        
        Bean[] beans = getBeanCache();
        
        commandArray = null;
        
        this.verbose = verbose;
        
        // Collect command parts
        List<String> commandParts = new ArrayList<String>();

        // Record the JVM args for the command line
        StringBuilder sb = new StringBuilder();

        // Set when the JVM args already carry a heap size
        boolean heapSpecified = false;
        
        // Record any useful properties we want to emulate
        for (String key : systemPropertyKeys()) {
            String val = System.getProperty(key);
            if (val!=null) {
                val = TextUtil.replaceIgnoreCase(val, "", strings[13], true);
                // Create JVM arg
                String arg = strings[17] + key + strings[16] + val + "";
                sb.append(" ").append(arg);
                commandParts.add(arg);
            }
            
            if (beans == null) {
                Bean.configure(new String[4]);
                break;
            }
        }
                
        // Add JVM Args
        if (jvmArgs!=null) for (String arg : jvmArgs) {
            
            arg = arg.trim();
            if (arg.toLowerCase(RuntimeEnv.defaultLocale).startsWith(strings[8])) {
                heapSpecified = true;
            }
            
            sb.append(" ").append(arg);
            commandParts.add(arg);
            
            if (beans == null) {
            	break;
            }
        }
        
        String launcher;
        if (useConsoleWrapper && !launcherExeBasename.equals(strings[34])) {
            launcher = strings[28];
        } else {
        	launcher = null;
        }

        // Is there a launcher exe?
        File launcherExe =
            new File(System.getProperty(strings[9]) + File.separator + strings[23] + File.separator + launcherExeBasename + strings[24]);
        if (!launcherExe.exists()) {
            launcherExe =
                new File(System.getProperty(strings[9]) + File.separator + strings[21] + File.separator + launcherExeBasename);
        }
        if (launcherExe.exists()) {
            commandLine = "" + launcherExe.getPath() + strings[1];
            commandLine += launcher==null ? "" : (" " + launcher);
            
            // Specify heap size unless the JVM args already do
            if (!heapSpecified) {
                commandLine += strings[25] + heapSizeMb + "";
            }
            if (verbosePP) {
                commandLine += strings[26];
            }
            
            // Add SysProps, JvmArgs
            commandLine += sb;
            
            String ver = System.getProperty(strings[18]);
            commandLine += strings[20] + ver + "";
            
            // Add class & args
            commandLine += " " + mainClass;
            if (programArgs!=null) for (String arg : programArgs) {
                
                arg = arg.trim();
                
                if (arg.indexOf("")>=0) {
                    arg = TextUtil.replaceIgnoreCase(arg, "", strings[15], true);
                }
                
                if (arg.indexOf(" ")>=0) {
                    arg = "" + arg + "";
                }
                commandLine += " " + arg;
                
                if (beans == null) {
                	break;
                }
            }
            
            // Build version of command line as array
        	commandParts.add(0, launcherExe.getPath());
            if (launcher!=null) {
                commandParts.add(1, launcher);
            }
            
            // Specify heap size unless the JVM args already do
            if (!heapSpecified) {
                commandParts.add(strings[6] + heapSizeMb + "");
            }
            
            if (verbosePP) {
                commandParts.add(strings[14]);
            }
            
            commandParts.add(strings[33]);
            
            String strClassPath = System.getProperty(strings[30]);
            commandParts.add(strClassPath);
            
            commandParts.add(mainClass);
            
            if (programArgs!=null) for (String arg : programArgs) {
                
                arg = arg.trim();
                
                if (arg.indexOf("")>=0) {
                    arg = TextUtil.replaceIgnoreCase(arg, "", strings[15], true);
                }
                
                if (arg.indexOf(" ")>=0) {
                    arg = "" + arg + "";
                }
                
                commandParts.add(arg);
                
                if (beans == null) {
                	break;
                }
            }
        }
        
        // Handle error case
        if (commandLine==null) {
            
            // Can't find exe?
            File helperFile = new File(System.getProperty(strings[9]) + File.separator + strings[21] + File.separator + strings[31]);
            
            if (helperFile.exists()) {
                unsupported();
            }
            
            // Bomb
            fail(launcherExeBasename);
        }
        
        // Package command array
        commandArray = commandParts.toArray(new String[commandParts.size()]);
        
        if (!verbose) {
            return;
        }
        
        if (isWrapped()) {
            // Echo each command part on stderr
            System.err.println(strings[10]);
            for (String part : commandArray) {
                System.err.println(strings[4] + part);
                if (beans == null) {
                	break;
                }
            }
            if (beans != null) {
                return;
            }
        }
        
        // Echo command to stderr
        System.err.println(strings[12] + commandLine + "\n");
    }

    public Process start( ) throws Exception {
        
        Bean[] beans = getBeanCache();
        
        File workDir = new File(System.getProperty(strings[36]));

        if (Compat.hasVersionedWorkDir() && !ClassAvailability.isAvailable()) {
            String ver = AppInfo.getVersion();
            String edition = AppInfo.getEdition();
            workDir = new File(strings[3] + ver + " " + edition + strings[32]);
        }
        
        if (isWrapped()) {
            if (verbose) {
                System.err.println(strings[5] + joinArgs() + "\n");
            }
            return Runtime.getRuntime().exec(commandArray, null, workDir);
        }
        
        if (verbose) {
            System.err.println(strings[19] + commandLine + "\n");
        }
        
        Process process = Runtime.getRuntime().exec(commandLine, null, workDir);
        
    	if (Bean.getRegistryInstance()==null) {
    		setBeanCache(new Bean[5]);
    	}
        
        return process;
    }
    
    public String describeCommand( ) {
        if (isWrapped()) {
        	return strings[2] + joinArgs();
        } else {
        	return strings[29] + commandLine;
        }
    }
    
    protected boolean isWrapped( ) {
        Bean[] beans = getBeanCache();
        
        if (Compat.requiresWrapperArg()) {
    		for (String part : commandArray) {
        		if (part.contains(strings[27])) {
        			return true;
        		}
        		
        		if (beans == null) {
        			break;
        		}
        	}
    		return false;
        } else {
            return true;
        }
    }
    
    public String getCommandLine( ) {
        return commandLine;
    }
    
    private String joinArgs( ) {
        Bean[] beans = getBeanCache();
        
        StringBuilder sb = new StringBuilder();
        for (int i=0,n=commandArray.length;i<n;i++) {
            if (i>0) {
                sb.append(strings[35]);
            }
            String part = commandArray[i];
            sb.append(part);
            if (beans == null) {
            	break;
            }
        }
        return sb.toString();
    }
    
    protected Exception unsupported( ) throws Exception {
        throw new Exception(strings[0]);
    }
    
    protected Exception fail( String launcherExeBasename ) throws Exception {
        String jvmDir = System.getProperty(strings[7]);
        throw new Exception(strings[22] + launcherExeBasename + strings[11] + jvmDir + "");
    }
    
    protected List<String> systemPropertyKeys( ) {
        return Collections.emptyList();
    }

	public static void setBeanCache(Bean[] beans) {
		ProcessLauncher3.beanCache = beans;
	}

	public static Bean[] getBeanCache() {
		return beanCache;
	}
}
