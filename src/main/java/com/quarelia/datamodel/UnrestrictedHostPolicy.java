/*
 * Fixed TableData2 reporting the unrestricted-host environment, null rather than empty headers and
 * values, and a total of 5 × 1024 = 5120.
 */
package com.quarelia.datamodel;

import java.util.List;

import com.quarelia.ExecutionEnvironment;

class UnrestrictedHostPolicy implements TableData2 {

    @Override
    public ExecutionEnvironment getRows() {
        return ExecutionEnvironment.HOST_UNRESTRICTED;
    }

    @Override
    public List<String> getHeaders() {
        return null;
    }

    @Override
    public List<String> getValues() {
        return null;
    }

    @Override
    public double getTotal() {
        return 5 * 1024;
    }

}
