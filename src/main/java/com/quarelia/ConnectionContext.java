package com.quarelia;

import com.quarelia.ResourceValue;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.function.Function;

public interface ConnectionContext<T>
{
    RejectionReason2 tracingEnabled = null;
    void apply(ResourceValue resourceValue, boolean flag);
    void applyChanges(java.util.List list);
    void applyProjectState(KeyedResult keyedResult, ProjectModel3 projectModel3);
    T compute(com.quarelia.util.Task5 task5, boolean flag);
    ResultMatcher getActiveState();
    ArrayList<ServerStateRevision> getArchivedItems();
    com.quarelia.util.PairEntry<ProjectModel3, ArrayList<ServerStateRevision>> getChangeMap();
    com.quarelia.util.PairEntry<ProjectModel3, ArrayList<ServerStateRevision>> getDeltaMap();
    String getJobSummary();
    ResultCallback2 getJobs();
    ArrayList<ServerStateRevision> getPendingItems();
    ProjectModel3 getProject();
    BlockEntry getProjectConfig();
    long getRevision();
    ChangesetApplier<ProjectModel3> getRevisions();
    D getService(Class classValue);
    Long getStartTime();
    String getStatusText();
    boolean isAccessBlocked();
    boolean isClosed();
    boolean isEditBlocked();
    boolean isProjectBlocked(ProjectModel3 projectModel3);

    public static RejectionReason2 isTracingEnabled()
    {
        return tracingEnabled;
    }
    Boolean isUnchanged();
    boolean isWriteBlocked();
    void loadProject(String text);
    void log(String text);
    ChangeBatch<ProjectModel3> open(String text, boolean flag);
    T query(Function function);
    T read(Function function);
    D register(D d);
    com.quarelia.bean.restapi.InitialResponse request(ClientToServerInitialMsg clientToServerInitialMsg);
    void resetState();
    T runChecked(com.quarelia.util.ThrowingSupplier2 throwingSupplier2);
    RejectionReason2 subscribe(Consumer consumer);
    void update(StateHandler stateHandler);
    void withProject(Consumer consumer);
}
