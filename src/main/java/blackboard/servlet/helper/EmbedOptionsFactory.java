package blackboard.servlet.helper;

import blackboard.platform.filesystem.MultipartRequest;
import blackboard.platform.log.LogServiceFactory;
import blackboard.servlet.data.ngui.EmbedOptions;
import blackboard.servlet.data.ngui.EmbedOptions.Alignment;
import blackboard.servlet.data.ngui.EmbedOptions.Controls;
import blackboard.servlet.data.ngui.EmbedOptions.Placement;
import blackboard.servlet.data.ngui.EmbedOptions.Quality;
import blackboard.util.StringUtil;
import blackboard.util.XSSUtil;

/**
 * Helper class to build an {@link EmbedOptions} object using raw values
 */
public class EmbedOptionsFactory
{
  /*
   * Convenience method in case the embed options values are coming from a MultipartRequest object.
   * Gets the raw strings for each of the EmbedOptions values and pass them to the method below.
   */
  public static EmbedOptions generateEmbedOptions(MultipartRequest request, String baseElementName, int index)
  {
    EmbedOptions result = null;

    // A negative index yields null without reading the request, so callers must handle a null
    // result.
    if (index >= 0)
    {
      // Store the values in an EmbedOptionsInput object, then use that object to generate an EmbedOptions object
      EmbedOptionsInput input = new EmbedOptionsInput();

      // Get values from the multipart request
      input.setAlignmentStr(request.getParameter(baseElementName + "align" + index));
      // Each parameter name is the base name, the field key and the index joined with no
      // separator, e.g. base "file", index 2 gives "filealign2".
      input.setPlacementStr(request.getParameter(baseElementName + "placement" + index));
      input.setAltTextStr(request.getParameter(baseElementName + "alttext" + index));
      input.setIsNewWindow(request.getParameter(baseElementName + "newwin" + index));
      input.setWidth(request.getParameter(baseElementName + "width" + index));
      input.setHeight(request.getParameter(baseElementName + "height" + index));
      input.setIsLoop(request.getParameter(baseElementName + "loop" + index));
      input.setIsAutoplay(request.getParameter(baseElementName + "autostart" + index));
      input.setControls(request.getParameter(baseElementName + "controls" + index));
      input.setQuality(request.getParameter(baseElementName + "quality" + index));
      input.setUrl(request.getParameter(baseElementName + "url" + index));
      input.setBorder(request.getParameter(baseElementName + "border" + index));

      // Absent parameters stay null here and are treated as unset or false by the overload below.
      result = generateEmbedOptions(input);
    }

    return result;
  }

  /*
   * Given an EmbedOptionsInput object with the raw strings for the values, build an EmbedOptions object.
   */
  public static EmbedOptions generateEmbedOptions(EmbedOptionsInput input)
  {
    EmbedOptions result = null;

    // Create the EmbedOptions object
    result = new EmbedOptions();

    // Set the values on the EmbedOptions object

    // Alignment
    String alignment = input.getAlignmentStr();
    // valueOf needs the exact constant name and throws IllegalArgumentException on any other
    // non-empty text; unlike width and height this is not caught, so a bad alignment fails the
    // whole build.
    if (StringUtil.notEmpty(alignment)) { result.setAlignment(Alignment.valueOf(alignment)); }

    // Placement
    String placement = input.getPlacementStr();
    if (StringUtil.notEmpty(placement)) { result.setPlacement(Placement.valueOf(placement)); }

    // Alt text
    result.setAltText(XSSUtil.filter(input.getAltTextStr()));

    // New window
    result.setNewWindow(Boolean.parseBoolean(input.getIsNewWindow()));

    // Width
    String width = input.getWidth();
    // Empty or null width leaves the EmbedOptions default; a non-numeric or out-of-int-range value
    // is logged and also leaves the default.
    if (StringUtil.notEmpty(width))
    {
      try
      {
        // Integer.valueOf does not trim, so " 100" is rejected and only logged.
        result.setWidth(Integer.valueOf(width));
      }
      catch (NumberFormatException e)
      {
        // Do not let this break the flow
        LogServiceFactory.getInstance().logError("Not a valid width: " + width, e);
      }
    }

    // Height
    String height = input.getHeight();
    if (StringUtil.notEmpty(height))
    {
      try
      {
        result.setHeight(Integer.valueOf(height));
      }
      catch (NumberFormatException e)
      {
        // Do not let this break the flow
        LogServiceFactory.getInstance().logError("Not a valid height: " + height, e);
      }
    }

    // Loop
    result.setLoop(Boolean.parseBoolean(input.getIsLoop()));

    // Autoplay
    result.setAutoplay(Boolean.parseBoolean(input.getIsAutoplay()));

    // Controls
    String controls = input.getControls();
    // Same rule as alignment: an unknown controls name throws and is not caught.
    if (StringUtil.notEmpty(controls)) { result.setControls(Controls.valueOf(controls)); }

    // Quality
    String quality = input.getQuality();
    // Same rule as alignment: an unknown quality name throws and is not caught.
    if (StringUtil.notEmpty(quality)) { result.setQuality(Quality.valueOf(quality)); }

    // URL
    result.setUrl(XSSUtil.filter(input.getUrl()));

    // Border
    String border = input.getBorder();
    if (StringUtil.notEmpty(border))
    {
      try
      {
        // parseInt accepts a sign, so "-3" is stored as a border of -3.
        result.setBorder(Integer.parseInt(border));
      }
      catch (NumberFormatException e)
      {
        // Do not let this break the flow
        LogServiceFactory.getInstance().logError("Not a valid border: " + border, e);
      }
    }

    return result;
  }
}
