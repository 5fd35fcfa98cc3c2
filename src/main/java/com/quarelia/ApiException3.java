package com.quarelia;

/**
 * Thrown where a streamed response reports an error; it carries the HTTP status of the error.
 */
public class ApiException3 extends RuntimeException
{
    private final int status;

    public ApiException3(int status, String message)
    {
        super(message);
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }
}
