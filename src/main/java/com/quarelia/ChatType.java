package com.quarelia;

public enum ChatType
{
    DATA_QNA, CUSTOM_SQL, WORKFLOW, REPORT, AI_DECISION_FORMULAS, WORKFLOW_AI_DECISIONS, SUPPORT, BLOCK, WORKFLOW_AI_REQUEST_BLOCK, WORKFLOW_AI_INSIGHTS_BLOCK;

    private AbstractAiIntegration getIntegration;
    private String name;
    private boolean blocked;
    private boolean enabled;
    private boolean present;
    private boolean valid;

    public AbstractAiIntegration getIntegration(AiSettings2 aiSettings2)
    {
        return getIntegration;
    }

    public String getName()
    {
        return name;
    }

    public boolean isBlocked()
    {
        return blocked;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isPresent()
    {
        return present;
    }

    public boolean isValid()
    {
        return valid;
    }
}
