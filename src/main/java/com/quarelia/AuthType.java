/*
 * Lists two auth types, USERNAME_AND_PWD and TOKEN, with no data.
 */
package com.quarelia;

public enum AuthType
{
    USERNAME_AND_PWD, TOKEN;
}
