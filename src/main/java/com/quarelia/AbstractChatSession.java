package com.quarelia;

public class AbstractChatSession<INTEGRATION, REQUEST, RESPONSE, MESSAGE, STRUCTURED_RESPONSE>
{
    private ApiRequest2 applyRequestApiRequest2;
    private RESPONSE currentResponse;
    private MESSAGE messageFactory;
    private RESPONSE responseFactory;
    private RESPONSE sendRequest;

    public void applyRequest(ApiRequest2 apiRequest2)
    {
        this.applyRequestApiRequest2 = apiRequest2;
    }

    public RESPONSE getCurrentResponse()
    {
        return currentResponse;
    }

    public MESSAGE getMessageFactory()
    {
        return messageFactory;
    }

    public RESPONSE getResponseFactory()
    {
        return responseFactory;
    }

    public RESPONSE sendRequest(RequestMetrics requestMetrics)
    {
        return sendRequest;
    }
}
