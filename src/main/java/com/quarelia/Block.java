package com.quarelia;

/** An extra output that a Responses API request asks the response to include (InputRequestBody.include). */
public enum Block
{
    REASONING__ENCRYPTED_CONTENT
}
