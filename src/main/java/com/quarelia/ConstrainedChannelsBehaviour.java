package com.quarelia;

/**
 * What happens when both the tool call channel and the final output channel of a request follow a schema
 * (AiModelProfile.constrainedChannelsBehaviour; RequestInterceptor treats an unset profile value as INDEPENDENT).
 */
public enum ConstrainedChannelsBehaviour
{
    INDEPENDENT,
    FINAL_OUTPUT_ONLY;
}
