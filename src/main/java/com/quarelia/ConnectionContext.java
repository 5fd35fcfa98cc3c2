package com.quarelia;

import com.quarelia.ResourceValue;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A client's session on a project: reads and updates the project state, runs its jobs and holds its
 * services.
 */
public interface ConnectionContext
{
    void apply(ResourceValue action, boolean wait);
    void applyChanges(java.util.List<ClientChangeset> changesets);
    <T, E extends Exception> T compute(com.quarelia.util.Task5<T, E> task, boolean wait) throws E;
    ResultMatcher getActiveState();
    ArrayList<ServerStateRevision> getArchivedItems();
    com.quarelia.util.PairEntry<ProjectModel3, ArrayList<ServerStateRevision>> getChangeMap();
    com.quarelia.util.PairEntry<ProjectModel3, ArrayList<ServerStateRevision>> getDeltaMap();
    String getJobSummary();
    ResultCallback2 getJobs();
    ArrayList<ServerStateRevision> getPendingItems();
    ProjectModel3 getProject();
    BlockEntry getProjectConfig();

    /** The project's workspace: its entry in the project cache, whose folder holds the project's files (as {@link #getProjectConfig()}). */
    default BlockEntry getWorkspace() {
        return getProjectConfig();
    }
    /** The handler of the project's repository, under which its embedded entries are kept: the project's entry ({@link #getProjectConfig()}). */
    default RepositoryHandler getHandler() {
        return getProjectConfig();
    }
    long getRevision();
    ChangesetApplier<ProjectModel3> getRevisions();
    <D extends SessionService> D getService(Class<D> key);
    Long getStartTime();
    String getStatusText();
    boolean isAccessBlocked();
    boolean isClosed();
    boolean isEditBlocked();
    boolean isProjectBlocked(ProjectModel3 project);

    /**
     * Whether the project stores keep snapshots of their changes for tracing: so in the server's debug mode.
     */
    public static boolean isTracingEnabled()
    {
        return AppContext2.debugMode;
    }
    Boolean isUnchanged();
    boolean isWriteBlocked();
    void loadProject(String filePath) throws com.quarelia.util.ValidationError;
    void log(String message);
    ChangeBatch<ProjectModel3> open(String path, boolean createNew) throws com.quarelia.util.ValidationError;
    <T> T query(Function<ProjectModel3, T> function);
    <T> T read(Function<ProjectModel3, T> function);
    <D extends SessionService> D register(D service);
    com.quarelia.bean.restapi.InitialResponse request(ClientToServerInitialMsg msg);
    void resetState();
    <T, E extends Exception> T runChecked(com.quarelia.util.ThrowingSupplier2<T, E> supplier) throws E;
    RejectionReason2 subscribe(Consumer<ProjectModel3> listener);
    void update(StateHandler<ProjectModel3> mutator);

    /** Updates the project with a change that does not need the session. */
    default void update(Consumer<ProjectModel3> mutator) {
        withProject(mutator);
    }
    void withProject(Consumer<ProjectModel3> consumer);

    /** Reads a value of the project's settings (as {@link #read(Function)}). */
    default <T> T readConfig(Function<ProjectModel3, T> function) {
        return read(function);
    }

    /** Changes the project's settings (as {@link #update(Consumer)}). */
    default void updateConfig(Consumer<ProjectModel3> mutator) {
        update(mutator);
    }
}
