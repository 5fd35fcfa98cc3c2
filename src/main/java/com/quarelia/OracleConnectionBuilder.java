package com.quarelia;

/**
 * The connection builder of Oracle data bases (OracleDatabase.createBuilder).
 */
public class OracleConnectionBuilder extends ConnectionBuilder
{
}
