/*
 * Singleton REST choice service that lists Python executables from the cached installation set.
 * parseDocuments ignores its arguments and returns getChoices, one entry per node's executable
 * path, while getPythonExecutable takes the node returned by getCheapest and yields only its file
 * name.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ServiceException;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class PythonChoicesService implements RestApiService {

    public static final PythonChoicesService /* singleton */INSTANCE;
    static {
        // testValue is still 0 at this point, so computeFlag returns 76 and testValue becomes 120;
        // from then on computeFlag returns 0.
        if(computeFlag()!=0) { setTestValue(120); }
        {
            final char[] chars = "".toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (27 ^ "\u006f\u001d\r\u001e\r\u0071\u0077".charAt(j % 7)));
            }
            strings = new String(chars).intern();
        }
        // Built last, after strings has been assigned, since getName2 returns that field.
        INSTANCE = new PythonChoicesService();
    }
    
    private static int testValue;
    
    private PythonChoicesService() {
    } 
    private static final String strings;

    public static final String PYTHON_EXECUTABLE_CHOICES = "pythonExecutableChoices";
    
    @Override
	public String getName2() {
    	return strings;
	}
  
    @Override
    public ArrayCache getDescriptor() {
        return ArrayCache.QUICK;
    }

    /**
     * Final, so every instance reports itself as supported.
     */
    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public List<ChoiceMeta> parseDocuments(final List<ReflectiveBean> docs, final String context,
            final Locale locale, final String parent) throws Exception {
        return getChoices();
    }
    
    /**
     * Get the file name of the selected Python executable, or null if none is selected.
     */
    public static String getPythonExecutable() {
    	final InstallationSet<QueryNode> installationDirectory = DefaultInstallationLoader.INSTANCE.getCached();
    	final QueryNode node = installationDirectory.getCheapest();
    	// Null when getCheapest finds no node; otherwise just the file name, not the full path
    	// that getChoices offers.
    	return node==null 
        		? null
        		: node.getExecutable().getFileName();
    }
    
    /**
     * Get a list of the known Python executables as choices.
     */
    public static List<ChoiceMeta> getChoices() throws ServiceException {
    	final InstallationSet<QueryNode> installationDirectory = DefaultInstallationLoader.INSTANCE.getCached();
    	// Keeps the set's stream order; an empty set gives an empty list.
    	return installationDirectory.stream()
    			.map(node -> ChoiceMeta.of(node.getExecutable().getPath()))
    			.collect(Collectors.toList());
    }

	public static void setTestValue(int testValue) {
		PythonChoicesService.testValue = testValue;
	}

	public static int getTestValue() {
		return testValue;
	}

	public static int computeFlag() {return (getTestValue() == 0) ? 76 : 0;}

}
