package com.quarelia.entity;

import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.StringTableException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

@Description("ListDirSchedulerApiAction")
@Permission(Permission2.LIST_DIRECTORY)
@ResourceAnnotation
public class ListDirSchedulerApiAction extends BaseResource {

    private final Resource resources;
    private final SchedulerListHandler listHandler;
    private final HttpRequest2 directory;
    private final PrefixedLogger2 logger;

    protected ListDirSchedulerApiAction(HttpRequest2 peerName, String dirName,
            ProjectSettings settings, SchedulerListHandler listHandler,
            Resource directoryResources, PrefixedLogger2 logger) {
        super(peerName, settings);
        this.resources = directoryResources;
        this.listHandler = listHandler;
        this.directory = peerName.withPathSuffix(dirName);
        this.logger = logger;
    }

    @Override
    protected HttpResponse2 createResponse() throws IOException, FileNotFoundException, StringTableException {
        if(FeatureGate.isApplicable(peerName)) return FeatureGate.parseRequest(peerName);
        return listHandler.create(logger, directory, resources, settings, context);
    }

    @Override
    protected Resource getResourceSource() throws IOException, StringTableException { return resources; }

    @Override
    protected Resource getResourceRoot() { return settings.getResourceRoot(); }

    @Override
    public boolean isCacheable() {return listHandler.cacheable;}

}
