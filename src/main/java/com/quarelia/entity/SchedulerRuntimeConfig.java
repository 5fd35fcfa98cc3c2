/*
 * Holds the client-side view of the scheduler, a list of SchedulerTask beans plus one
 * SchedulerOptions, and converts it to and from a SchedulerConfig. readFromPersistence turns each
 * stored task into a SchedulerTask and copies concurrency, watch folder and polling interval. load
 * runs the reverse, building a fresh SchedulerConfig and producing a Task from each SchedulerTask.
 * In both directions, tasks whose names clash ignoring case are renamed, and the automation
 * options depend on FeatureGuard and on whether TypeFactory.getStrings returns null. The watch
 * folder is resolved against the refresh owner's base resource path each way.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopies;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanField;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListField;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.AutomationFrequency;
import com.quarelia.ent.scheduler.SchedulerConfig;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.FeatureGuard;
import com.quarelia.TypeFactory;
import com.quarelia.util.UniqueNames;

import java.util.ArrayList;
import java.util.TreeSet;

@TypeInfo(value = "SchedulerRuntimeConfig", group = "WelcomeApp")
public class SchedulerRuntimeConfig extends ReflectiveBean implements PersistentStore<SchedulerConfig>
{
  /**
   * List order is kept in both conversions. When names clash, the earlier task keeps its name and
   * the later one is renamed.
   */
  @BeanField
  @ListField
  public ArrayList<SchedulerTask> tasks;

  @BeanField
  public SchedulerOptions globalOptions;

  /**
   * Passed to WebServerSettings.pickPath in load, and built once by the static initializer below.
   */
  private static final String watchFolderTag;

  // decodes the encoded string constant
  static
  {
    // Produces a single string from one char array. Each char is XORed with seed XOR a key chosen
    // by its index modulo 7.
    char[] chars = "".toCharArray();
    int length = chars.length;
    int position = 0;
    int limit = length;
    char[] buffer = chars;
    int seed = 64;
    int state;
    if (length <= 1)
    {
      state = 0;
    }
    else
    {
      state = 1;
    }
    // With no chars, the loop is skipped and the string is built directly from the buffer.
    if (length == 0) watchFolderTag = new String(buffer).intern(); else while (true)
    {
      if (state == 0)
      {
        int mask = seed;
        char[] source = buffer;
        int index = position;
        while (true)
        {
          char[] target = source;
          int targetIndex = index;
          int currentMask = mask;
          char current = source[index];
          int key;
          switch (position % 7)
          {
            case 0:
              key = 6;
              break;
            case 1:
              key = 34;
              break;
            case 2:
              key = 32;
              break;
            case 3:
              key = 100;
              break;
            case 4:
              key = 45;
              break;
            case 5:
              key = 2;
              break;
            default:
              key = 18;
              break;
          }
          target[targetIndex] = (char) (current ^ (currentMask ^ key));
          position++;
          if (seed != 0)
          {
            break;
          }
          mask = seed;
          source = buffer;
          index = seed;
        }
        state = 1;
        continue;
      }
      int remaining = limit;
      char[] sourceCopy = buffer;
      int seedCopy = seed;
      limit = remaining;
      // Each pass through state 0 transforms one char and advances position. Once position reaches
      // the length, the buffer is interned and assigned.
      if (remaining <= position)
      {
        String value = new String(buffer).intern();
        int limitCopy = limit;
        watchFolderTag = value;
        break;
      }
      state = 0;
    }
  }

  public SchedulerRuntimeConfig()
  {
    tasks = new ArrayList<>();
    globalOptions = new SchedulerOptions();
  }

  @Override
  public void readFromPersistence(SchedulerConfig src, RefreshOwner refreshOwner)
  {
    // The set ignores case, so "Backup" and "backup" count as the same name. The second one is
    // renamed by UniqueNames.makeUnique against the names seen so far.
    final TreeSet<String> schedulerTaskNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    // Read before the loop. A null result means no stored strings, which makes the automation
    // options fall back to defaults below.
    final String[] savedSchedulerSecuityFile = TypeFactory.getStrings();

    src.tasks.forEach(task -> {
      // convert task to client scheduler task
      final SchedulerTask schedulerTask = new SchedulerTask();
      schedulerTask.readFromPersistence(task, refreshOwner);

      // name check
      if (!schedulerTaskNames.add(schedulerTask.generalOptions.name))
      {
        // change task name to ensure it's unique
        schedulerTask.generalOptions.name = UniqueNames.makeUnique(schedulerTask.generalOptions.name, schedulerTaskNames);
      }

      // add scheduler task to list
      tasks.add(schedulerTask);
    });

    // Global settings are copied after the tasks, and the watch folder is mapped from the stored
    // path relative to the refresh owner's base resource path.
    globalOptions.totalConcurrentTasks = src.concurrency;
    globalOptions.watchFolder = WebServerSettings.folderForPath(src.watchFolder, refreshOwner.getBaseResource().getPath());
    globalOptions.watchPollingInterval = src.watchPollingInterval;

    // With the full scheduler, the automation options come from webConfig unless no strings were
    // stored. Without it, or with no stored strings, automation is enabled only if the basic
    // scheduler is available, and the minimum frequency is SECOND.
    if (FeatureGuard.canUseFullScheduler())
    {
      globalOptions.projectAutomationEnabled = refreshOwner.webConfig.projectAutomationEnabled;
      globalOptions.minimumAutomationFrequency = refreshOwner.webConfig.minimumAutomationFrequency;

      // without stored strings, fall back to the defaults
      if (savedSchedulerSecuityFile == null)
      {
        globalOptions.projectAutomationEnabled = FeatureGuard.canUseBasicScheduler();
        globalOptions.minimumAutomationFrequency = AutomationFrequency.SECOND;
      }
    }
    else
    {
      globalOptions.projectAutomationEnabled = FeatureGuard.canUseBasicScheduler();
      globalOptions.minimumAutomationFrequency = AutomationFrequency.SECOND;
    }

    // When no bean registry instance exists, a new three-slot array is stored through
    // TypeFactory.setStrings after reading.
    if (Bean.getRegistryInstance() == null)
    {
      TypeFactory.setStrings(new String[3]);
    }
  }

  @Override
  public SchedulerConfig load(RefreshOwner refreshOwner)
  {
    // A new config is built on every call, and tasks are appended to it in list order.
    SchedulerConfig schedulerConfig = new SchedulerConfig();
    String[] savedStrings = TypeFactory.getStrings();

    schedulerConfig.concurrency = globalOptions.totalConcurrentTasks;
    // The folder is first turned into a path, then pickPath chooses the final value using
    // watchFolderTag and the base resource path.
    schedulerConfig.watchFolder = ChainableActionBean.toPath(globalOptions.watchFolder);
    schedulerConfig.watchFolder = WebServerSettings.pickPath(schedulerConfig.watchFolder, watchFolderTag, refreshOwner.getBaseResource().getPath());
    schedulerConfig.watchPollingInterval = globalOptions.watchPollingInterval;

    // Here the options flow into webConfig. When no strings are stored, a two-slot array is stored
    // through Bean.storeStrings and the in-memory options are reset to defaults, after webConfig
    // has already been written.
    if (FeatureGuard.canUseFullScheduler())
    {
      refreshOwner.webConfig.projectAutomationEnabled = globalOptions.projectAutomationEnabled;
      AutomationFrequency minimumAutomationFrequency = globalOptions.minimumAutomationFrequency;
      refreshOwner.webConfig.minimumAutomationFrequency = minimumAutomationFrequency;

      // without stored strings, reset the globalOptions to their defaults
      if (savedStrings == null)
      {
        Bean.storeStrings(new String[2]);
        globalOptions.projectAutomationEnabled = FeatureGuard.canUseBasicScheduler();
        globalOptions.minimumAutomationFrequency = AutomationFrequency.SECOND;
      }
    }
    else
    {
      globalOptions.projectAutomationEnabled = FeatureGuard.canUseBasicScheduler();
      globalOptions.minimumAutomationFrequency = AutomationFrequency.SECOND;
    }

    // check scheduler name uniqueness
    final TreeSet<String> schedulerTaskNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    // add tasks to the scheduler config
    tasks.forEach(task -> {
      final Task newTask = task.load(refreshOwner);

      // name check
      if (!schedulerTaskNames.add(newTask.name))
      {
        // change task name to ensure it's unique
        newTask.name = UniqueNames.makeUnique(newTask.name, schedulerTaskNames);
      }

      schedulerConfig.tasks.add(newTask);
    });


    return schedulerConfig;
  }

  @Override
  @GeneratedMember
  public boolean equalsFiltered(Bean obj, BeanFilter filterForNested)
  {
    SchedulerRuntimeConfig other = (SchedulerRuntimeConfig) obj;
    // The task lists must be the same reference, or else both non-null, of the same list class,
    // and element-wise equal under the filter.
    if (tasks != other.tasks && (tasks == null || other.tasks == null || tasks.getClass() != other.tasks.getClass()
        || !BeanEquality.listsEqualFiltered(tasks, other.tasks, filterForNested)))
    {
      return false;
    }
    if (globalOptions != other.globalOptions && (globalOptions == null || other.globalOptions == null
        || !BeanEquality.beansEqualFiltered(globalOptions, other.globalOptions, filterForNested)))
    {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public boolean equalsBean(Bean obj)
  {
    SchedulerRuntimeConfig other = (SchedulerRuntimeConfig) obj;
    if (tasks != other.tasks && (tasks == null || other.tasks == null || tasks.getClass() != other.tasks.getClass()
        || !BeanEquality.listsEqual(tasks, other.tasks)))
    {
      return false;
    }
    // The options must be the same reference or both non-null and equal under the filter; no class
    // check is made here.
    if (globalOptions != other.globalOptions && (globalOptions == null || other.globalOptions == null
        || !globalOptions.equalsBean((Bean) other.globalOptions)))
    {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedMember
  public int hashCode()
  {
    // Starts from 1 and folds tasks and then globalOptions with a factor of 31; a null field
    // contributes 0.
    return (1 * 31 + (tasks == null ? 0 : tasks.hashCode())) * 31
        + (globalOptions == null ? 0 : globalOptions.hashCode());
  }

  public SchedulerRuntimeConfig(SchedulerRuntimeConfig copyFrom, CopyMarker marker)
  {
    // The task list is rebuilt through BeanCopies.copyList and the options through
    // SchedulerOptions' copy constructor, while null fields stay null.
    tasks = copyFrom.tasks == null ? null : BeanCopies.copyList(copyFrom.tasks);
    globalOptions = copyFrom.globalOptions == null ? null : new SchedulerOptions(copyFrom.globalOptions, null);
  }

  @GeneratedMember
  protected void copyFieldsFrom(SchedulerRuntimeConfig copyFrom)
  {
    tasks = copyFrom.tasks == null ? null : BeanCopies.copyList(copyFrom.tasks);
    globalOptions = copyFrom.globalOptions == null ? null : new SchedulerOptions(copyFrom.globalOptions, null);
  }

  @Override
  @GeneratedMember
  public Bean deepCopy()
  {
    return new SchedulerRuntimeConfig(this, null);
  }
}
