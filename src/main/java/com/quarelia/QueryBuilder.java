package com.quarelia;

/**
 * The query of a client on a block of an open project: the session, table and block, the mode it runs in and the
 * client's opening message (AbstractDataStore.createQuery; the sibling of BatchBuilder).
 */
public class QueryBuilder
{
    private ProjectSession projectSession;
    private String tableId;
    private String blockName;
    private ModeConfig modeConfig;
    private ClientToServerInitialMsg initMsg;

    public QueryBuilder(ProjectSession projectSession, String tableId, String blockName, ModeConfig modeConfig, ClientToServerInitialMsg initMsg)
    {
        this.projectSession = projectSession;
        this.tableId = tableId;
        this.blockName = blockName;
        this.modeConfig = modeConfig;
        this.initMsg = initMsg;
    }
}
