/*
 * Stand-in for the DFA Reporting API client (not served by the registry): a plain stand-in
 * that lets the project's code run and calls nothing on the network.
 */
package com.google.api.services.dfareporting;

import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.dfareporting.model.DimensionValueList;
import com.google.api.services.dfareporting.model.DimensionValueRequest;
import com.google.api.services.dfareporting.model.File;
import com.google.api.services.dfareporting.model.Report;
import com.google.api.services.dfareporting.model.ReportList;
import com.google.api.services.dfareporting.model.UserProfileList;
import java.io.IOException;

public class Dfareporting {

    private final HttpRequestFactory requestFactory;

    Dfareporting(HttpTransport transport, HttpRequestInitializer initializer) {
        this.requestFactory = transport.createRequestFactory(initializer);
    }

    public HttpRequestFactory getRequestFactory() {
        return requestFactory;
    }

    public UserProfiles userProfiles() {
        return new UserProfiles();
    }

    public Reports reports() {
        return new Reports();
    }

    public DimensionValues dimensionValues() {
        return new DimensionValues();
    }

    /** A request of the service; the stand-in sends none. */
    public abstract static class DfareportingRequest<T> {

        /**
         * This stub always throws IOException, whereas the real client request sends the HTTP call
         * and parses the reply into T.
         */
        public T execute() throws IOException {
            throw new IOException("stand-in: no DFA Reporting service is called");
        }
    }

    public class UserProfiles {

        public List list() {
            return new List();
        }

        public class List extends DfareportingRequest<UserProfileList> {
        }
    }

    public class Reports {

        public CompatibleFields compatibleFields() {
            return new CompatibleFields();
        }

        public Insert insert(Long profileId, Report report) {
            return new Insert();
        }

        public Run run(Long profileId, Long reportId) {
            return new Run();
        }

        public Delete delete(Long profileId, Long reportId) {
            return new Delete();
        }

        public List list(Long profileId) {
            return new List();
        }

        public Files files() {
            return new Files();
        }

        public class CompatibleFields {

            public Query query(Long profileId, Report report) {
                return new Query();
            }

            public class Query extends DfareportingRequest<com.google.api.services.dfareporting.model.CompatibleFields> {
            }
        }

        public class Insert extends DfareportingRequest<Report> {
        }

        public class Delete extends DfareportingRequest<Void> {
        }

        public class Run extends DfareportingRequest<File> {
            private Boolean synchronous;

            public Run setSynchronous(Boolean synchronous) {
                this.synchronous = synchronous;
                return this;
            }
        }

        public class List extends DfareportingRequest<ReportList> {
            /**
             * This stub ignores the page size; the real request sets it as the maxResults query
             * parameter.
             */
            public List setMaxResults(Integer maxResults) {
                return this;
            }

            public List setPageToken(String pageToken) {
                return this;
            }
        }

        public class Files {

            public Get get(Long profileId, Long reportId, Long fileId) {
                return new Get();
            }

            public class Get extends DfareportingRequest<File> {
            }
        }
    }

    public class DimensionValues {

        public Query query(Long profileId, DimensionValueRequest request) {
            return new Query();
        }

        public class Query extends DfareportingRequest<DimensionValueList> {
            public Query setMaxResults(Integer maxResults) {
                return this;
            }

            public Query setPageToken(String pageToken) {
                return this;
            }
        }
    }

    public static final class Builder {

        private final HttpTransport transport;
        private final HttpRequestInitializer initializer;
        private String servicePath;
        private String applicationName;

        /**
         * This stub drops the JSON factory, and the service path and application name set below
         * never reach the built client; the real builder uses all three for its requests.
         */
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) {
            this.transport = transport;
            this.initializer = initializer;
        }

        public Builder setServicePath(String servicePath) {
            this.servicePath = servicePath;
            return this;
        }

        public Builder setApplicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        public Dfareporting build() {
            return new Dfareporting(transport, initializer);
        }
    }
}
