package blackboard.servlet.renderinghook;

import blackboard.base.IMultiFactory;
import blackboard.platform.extension.util.ExtensionIFactory;

/**
 * Extension interface for adding html to a page at one of the places named by
 * {@link RenderingHookKey}. {@link RenderingHookUtil} collects the content of all registered
 * hooks for a place.
 */
public interface RenderingHook
{
  /**
   * Extension point
   */
  static final String EXTENSION_POINT = "blackboard.platform.renderingHook";

  /**
   * All hooks registered for {@link #EXTENSION_POINT}; none when no extension is registered.
   */
  static final IMultiFactory<RenderingHook> Factory = ExtensionIFactory.getMultiFactory(RenderingHook.class,
                                                                                       EXTENSION_POINT, true);

  /**
   * @return the place in the page this hook renders into
   */
  RenderingHookKey getKey();

  /**
   * @return the html to add at that place; null adds nothing
   */
  String getContent();
}
