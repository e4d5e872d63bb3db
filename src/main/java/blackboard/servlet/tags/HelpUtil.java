package blackboard.servlet.tags;

import blackboard.persist.Id;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.plugin.PlugIn;
import blackboard.platform.plugin.PlugInUtilEx;
import blackboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up page help in the help system. Help for a help key or navigation item handle K lives in
 * the "help" bundle, or in the bundle of the plug-in the page belongs to, which is searched first:
 * <ul>
 * <li>K.instructions holds the page instructions;</li>
 * <li>K.extended holds the extended help.</li>
 * </ul>
 * In a course or organization, an entry with ".course" or ".org" appended wins over the plain one,
 * e.g. K.instructions.org in an organization.
 */
public class HelpUtil
{
  private static final String HELP_BUNDLE = "help";
  private static final String INSTRUCTIONS_SUFFIX = ".instructions";
  private static final String EXTENDED_HELP_SUFFIX = ".extended";

  private HelpUtil()
  {
  }

  /**
   * Finds the page instructions for a help key or navigation item handle.
   *
   * @param key the help key or internal handle
   * @param isCourseOrg true when the page is in a course or organization
   * @param isOrg true when that is an organization
   * @param pluginId the plug-in the page belongs to, or null
   * @return the instructions, or null when the help system has none
   */
  public static String getPageInstructions(String key, boolean isCourseOrg, boolean isOrg, Id pluginId)
  {
    return lookUp(key, INSTRUCTIONS_SUFFIX, isCourseOrg, isOrg, pluginId);
  }

  /**
   * Finds the extended help for a page, by help key first and by internal handle when the help key
   * has none.
   *
   * @param helpKey the help key, or null
   * @param internalHandle the navigation item handle, or null
   * @param isCourseOrg true when the page is in a course or organization
   * @param isOrg true when that is an organization
   * @param pluginId the plug-in the page belongs to, or null
   * @return the extended help, or null when the help system has none
   */
  public static String getExtendedHelp(String helpKey, String internalHandle, boolean isCourseOrg, boolean isOrg,
                                       Id pluginId)
  {
    String help = lookUp(helpKey, EXTENDED_HELP_SUFFIX, isCourseOrg, isOrg, pluginId);
    if (help == null)
    {
      help = lookUp(internalHandle, EXTENDED_HELP_SUFFIX, isCourseOrg, isOrg, pluginId);
    }
    return help;
  }

  /**
   * Page instructions may be given as a help key instead of text. When the given instructions are
   * a help key with instructions for the current course context and plug-in, those instructions
   * are returned; any other text, and null, is returned unchanged.
   *
   * @param instructions the instructions text or help key
   * @return the resolved instructions
   */
  public static String resolvePageLevelInstructions(String instructions)
  {
    if (StringUtil.isEmpty(instructions) || instructions.trim().matches(".*\\s.*"))
    {
      return instructions;
    }

    boolean isCourseOrg = false;
    boolean isOrg = false;
    Context ctx = ContextManagerFactory.getInstance().getContext();
    if (ctx != null && ctx.getCourse() != null)
    {
      isCourseOrg = true;
      isOrg = ctx.getCourse().isOrganization();
    }
    PlugIn plugIn = PlugInUtilEx.getCurrentPlugIn();
    Id pluginId = (plugIn == null) ? null : plugIn.getId();

    String resolved = getPageInstructions(instructions.trim(), isCourseOrg, isOrg, pluginId);
    return (resolved == null) ? instructions : resolved;
  }

  /**
   * Searches the plug-in bundle, then the help bundle, for the context specific entry and then the
   * plain one.
   */
  private static String lookUp(String key, String suffix, boolean isCourseOrg, boolean isOrg, Id pluginId)
  {
    if (StringUtil.isEmpty(key))
    {
      return null;
    }

    List<String> names = new ArrayList<String>();
    String name = key + suffix;
    if (isCourseOrg)
    {
      names.add(name + (isOrg ? ".org" : ".course"));
    }
    names.add(name);

    List<BbResourceBundle> bundles = new ArrayList<BbResourceBundle>();
    if (pluginId != null)
    {
      BbResourceBundle pluginBundle = BundleManagerFactory.getInstance().getPluginBundle(pluginId);
      if (pluginBundle != null)
      {
        bundles.add(pluginBundle);
      }
    }
    bundles.add(BundleManagerFactory.getInstance().getBundle(HELP_BUNDLE));

    for (BbResourceBundle bundle : bundles)
    {
      for (String entry : names)
      {
        if (bundle.getKeys().contains(entry))
        {
          return bundle.getString(entry);
        }
      }
    }
    return null;
  }
}
