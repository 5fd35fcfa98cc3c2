/*
 * Abstract resolver of ItemInfo from a BlockEntry, with a global instance slot and a static token.
 * Resolving a Project delegates to the same method with the project's config.
 */
package com.quarelia;

public abstract class ServiceProvider {
    public static ServiceProvider instance = null;

    public abstract ItemInfo resolve(BlockEntry def)
            throws ProjectNotFoundException, CancelledException, ProjectSecurityException2, ProjectSecurityException;

    public final ItemInfo resolve(Project project) throws ProjectNotFoundException, CancelledException,
            ProjectSecurityException2, ProjectSecurityException
    {
        return resolve(project.getProjectConfig());
    }

    /**
     * Made non-null during class initialization, so getToken returns non-null unless null is
     * passed to setToken.
     */
    private static String token;

    public static void setToken(String token) {
        ServiceProvider.token = token;
    }

    public static String getToken() {
        return token;
    }
    
    static {
        // Ensure token is non-null
        if (getToken() == null) setToken("");
    }
}
