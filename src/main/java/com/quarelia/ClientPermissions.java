package com.quarelia;

/** The permissions of a client of a project (see entity.ClientPermissionsFactory). */
public class ClientPermissions extends Permissions
{
    public ClientPermissions()
    {
    }

    /** A client's permissions with the values of the given ones. */
    public ClientPermissions(ProjectPermissions copyFrom)
    {
        copyValuesFrom(copyFrom);
    }
}
