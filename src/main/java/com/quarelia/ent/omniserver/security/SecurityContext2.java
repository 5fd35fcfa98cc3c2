package com.quarelia.ent.omniserver.security;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.quarelia.CacheKey;
import com.quarelia.Identity;
import com.quarelia.KeyValueStore;
import com.quarelia.LoggingSetup;
import com.quarelia.UserProfileConfig;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.res.Resource;

import org.apache.logging.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * The server's per-user profile store: each user's {@link UserProfileConfig} (recent files, bookmarks, the
 * auto-saved report variant), keyed by the user's {@link CacheKey}. Profiles are held in a cache and written to
 * one file per user in the profile folder of the data directory on each change; a profile that is not in the
 * cache is read back from its file.
 */
public final class SecurityContext2
{
  public static final Logger logger = LoggingSetup.getLogger(SecurityContext2.class.getPackage().getName());

  /**
   * Whether a key's text form tells its user apart: only where CacheKey has a text form of its own (else all keys
   * share the bean summary, and profiles stay in memory so that no user reads another's file).
   */
  private static final boolean KEYS_HAVE_TEXT = declaresText();

  private static boolean declaresText()
  {
    try
    {
      return CacheKey.class.getMethod("toString").getDeclaringClass() == CacheKey.class;
    }
    catch (final NoSuchMethodException e)
    {
      return false;
    }
  }

  public static final SecurityContext2 INSTANCE = new SecurityContext2();

  /** The store, under the names its callers use. */
  public static final SecurityContext2 profiles = INSTANCE;
  public static final SecurityContext2 context = INSTANCE;
  public static final SecurityContext2 profileStore = INSTANCE;

  /** The log of unrestricted connections that may upload and manage. */
  public static final Auditor auditor = new Auditor();

  /** The profiles in use; those with a file leave the cache after 30 minutes unused, the others stay. */
  private final Cache<CacheKey, CachedValue> cache = (KEYS_HAVE_TEXT
      ? CacheBuilder.newBuilder().expireAfterAccess(30, TimeUnit.MINUTES) : CacheBuilder.newBuilder())
      .removalListener(new CacheRemovalListener(this))
      .build();

  private SecurityContext2()
  {
  }

  /** Changes the user's profile and saves it. */
  public void updateUserConfig(final CacheKey key, final Consumer<UserProfileConfig> change)
  {
    update(key, change);
  }

  /** Changes the user's profile and saves it; nothing without a user. */
  public void update(final CacheKey key, final Consumer<UserProfileConfig> change)
  {
    if (key == null)
      return;
    final CachedValue value = get(key);
    synchronized (value)
    {
      change.accept(value.profile);
      value.modified = true;
      value.save();
    }
  }

  /** Reads from the user's profile (a new profile where none is stored); null without a user. */
  public <T> T read(final CacheKey key, final Function<UserProfileConfig, T> reader)
  {
    if (key == null)
      return null;
    final CachedValue value = get(key);
    synchronized (value)
    {
      return reader.apply(value.profile);
    }
  }

  /** Reads from the user's stored profile; null without a user or where the user has no profile yet. */
  public <T> T lookup(final CacheKey key, final Function<UserProfileConfig, T> reader)
  {
    if (key == null)
      return null;
    CachedValue value = cache.getIfPresent(key);
    if (value == null)
    {
      final File file = fileOf(key);
      if (file == null || !file.isFile())
        return null;
      value = get(key);
    }
    synchronized (value)
    {
      return reader.apply(value.profile);
    }
  }

  private CachedValue get(final CacheKey key)
  {
    try
    {
      return cache.get(key, () -> new CachedValue(fileOf(key), load(fileOf(key))));
    }
    catch (final ExecutionException e)
    {
      throw new IllegalStateException(e.getCause());
    }
  }

  private static UserProfileConfig load(final File file) throws Exception
  {
    if (file == null || !file.isFile())
      return new UserProfileConfig();
    final Document document = new SAXBuilder().build(file);
    return (UserProfileConfig) BeanXml.readBean(new SerializerOptions(), document.getRootElement());
  }

  /** The profile file of a user: the hash of the key's text form in the profile folder; null where keys have none. */
  static File fileOf(final CacheKey key)
  {
    if (!KEYS_HAVE_TEXT)
      return null;
    try
    {
      final byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
      final StringBuilder name = new StringBuilder();
      for (final byte b : digest)
        name.append(String.format("%02x", b & 0xff));
      return new File(new File(KeyValueStore.getDataDir(), "profiles"), name + ".xml");
    }
    catch (final NoSuchAlgorithmException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** Logs the connections that may upload and manage. */
  public static final class Auditor
  {
    public void record(final Identity identity, final String project, final String report, final Resource rights,
        final String adminToken)
    {
      logger.info("connection: " + identity + (project != null ? " " + project : "") + (report != null ? " " + report : "")
          + (rights != null ? " " + rights : "") + (adminToken != null ? " (admin)" : ""));
    }
  }
}
