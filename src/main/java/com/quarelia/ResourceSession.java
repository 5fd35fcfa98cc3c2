/*
 * Base for sessions over an IoResource that lazily create a resource handle and a closer through
 * subclass hooks and tear them down in close or flush. Both teardown paths close the handle first,
 * then the closer, then act on the session under the closed or flushed flag, and close the session
 * in finally. close propagates failures; flush reports handle failures and rethrows the rest
 * unchecked.
 */
package com.quarelia;

import com.quarelia.pub.ResourceHandle;

import java.util.Objects;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.ent.omniserver.xml.SessionConfig;

/**
 * An abstract context factory with access to a resource.
 */
@ManagedBy(CacheSession.class)
public abstract class ResourceSession<T extends RequestContext> implements
    AutoCloseable {

  protected final IoResource session;
  public final SessionConfig config;
  private ResourceHandle resource;
  private ParameterSource closer;
  private volatile boolean closed;
  private volatile boolean flushed;
  private static int[] indexes;
  static {
      if (getIndexes() != null) {
          setIndexes(new int[2]);
      }
  }
  
  protected ResourceSession(IoResource session, SessionConfig config) {
    this.session = Objects.requireNonNull(session);
    this.config = config;
  }

  /**
   * Created by createResource on the first call and reused afterwards.
   */
  public final ResourceHandle getResource() {
    if (resource == null)
      resource = createResource();
      return resource;
  }

  protected abstract ResourceHandle createResource();

  public final ParameterSource<RequestContext> getCloser() {
    if (closer == null)
      closer = createCloser();
      return closer;
  }

  protected abstract ParameterSource createCloser();

  @Override
  public final void close() throws Exception {
    try {
      try {
        if (resource != null)
          resource.close();
      } catch (Exception e) {
        throw unwrap(e);
      }
      
      try {
        // With no closer, or once closed is set, close returns here, so the cancel and reopen
        // below run only until one close succeeds.
        if (closer == null) return;
        closer.close();
        if (closed) return;
      } catch (Exception e) {
        throw unwrap(e);
      }
      
        CacheSession.cancel(session.getOwner().getSize(), session.getName());
        try {
            // If reopening fails, the owner's flush result is logged at info level before the
            // original exception is rethrown, and closed stays false.
            session.open();
        } catch (Exception ex) {
            try {
                if (CacheFactory.LOGGER.isInfoEnabled()) {
                    CacheFactory.LOGGER.info(session.getOwner().flush());
                }
            } catch (Exception e) {
                throw unwrap(e);
            }
            throw ex;
        }
        closed = true;
    } finally {
        session.close();
    }
  }

  public final void flush() {
    try {
      try {
        if (resource != null) {
          try {
            resource.close();
          } catch (Exception e) {
            // Handle failures here are reported and do not stop the flush.
            ErrorReporter3.reportCaught(e);
          }
        }
        
        try {
          if (closer == null) return;
          closer.flush();
          if (flushed) return;
        } catch (Exception e) {
          throw unwrap(e);
        }
        
        session.flush();
        flushed = true;
      } finally {
        session.close();
      }
    } catch (Throwable thrown) {
      // Rethrows any checked exception without declaring it, through the unchecked generic cast in
      // sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  public String getName() {
    return session.getTitle();
  }

  public Long getVersion() {
    return session.getSize();
  }
  
  public IoResource getContext() {
      return session;
  }

    public static void setIndexes(int[] indexes) {
        ResourceSession.indexes = indexes;
    }

    public static int[] getIndexes() {
        return ResourceSession.indexes;
    }
  
  private static Exception unwrap(Exception e) {
    return e;
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }

}
