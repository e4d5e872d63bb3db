/*
 * Turns an attribute value into display text. The constructor stores a definition and an object,
 * and render passes them to renderValue. For a property definition, renderValue reads the property
 * from the object and hands it to renderPropertyDefinition. A relationship definition throws
 * UnsupportedOperationException, and any other kind of definition gives null.
 * renderPropertyDefinition shows an enumerated attribute by its label; for other attributes it
 * formats by value type, using the current locale or the message bundles.
 */
package blackboard.servlet.form;

import blackboard.base.FormattedText;
import blackboard.persist.Id;
import blackboard.persist.metadata.AttributeDefinition;
import blackboard.persist.metadata.EnumeratedAttributeDefinition;
import blackboard.persist.metadata.PropertyAttributeDefinition;
import blackboard.persist.metadata.RelationshipAttributeDefinition;
import blackboard.platform.RuntimeBbServiceException;
import blackboard.platform.forms.SelectCourse;
import blackboard.platform.forms.SelectUser;
import blackboard.platform.intl.BundleManagerFactory;
import blackboard.platform.intl.LocaleManagerFactory;
import blackboard.servlet.data.WysiwygText;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;

public class AttributeValueRenderer
{
  public AttributeValueRenderer(AttributeDefinition definition, Object attributeValue)
  {
    _definition = definition;
    _value = attributeValue;
  }

  public String render()
  {
    // The stored value goes in as the entity object, so the definition's property is read from it
    // rather than formatted directly.
    return renderValue(_definition, _value);
  }

  public static String renderValue(AttributeDefinition definition, Object entityObject)
  {
    // A null object returns null before the definition is checked, so even a relationship
    // definition does not throw in that case.
    if (entityObject == null)
      return null;

    String value = null;

    if (definition instanceof PropertyAttributeDefinition)
    {
      PropertyAttributeDefinition propDef = (PropertyAttributeDefinition)definition;
      Object attributeValue = propDef.getValue(entityObject);
      value = renderPropertyDefinition(propDef, attributeValue);
    }
    else if (definition instanceof RelationshipAttributeDefinition)
    {
      // not supported
      throw new UnsupportedOperationException("Unable to render RelationshipAttributeDefinitions.");
    }

    return value;
  }

  public static String renderPropertyDefinition(PropertyAttributeDefinition definition, Object attributeValue)
    throws MissingResourceException, RuntimeBbServiceException
  {
    if (attributeValue == null)
      return null;

    String value = null;

    // if enumerated, use the label as value
    if (definition.isEnumerated())
    {
      // If no enumerated value matches, the result stays null rather than falling back to the raw
      // value.
      EnumeratedAttributeDefinition.EnumeratedValue enumValue = ((EnumeratedAttributeDefinition)definition).fromEnumValue(attributeValue);

      if (null != enumValue)
        value = enumValue.getLabel();
    }

    // otherwise use data type to determine the display format
    else
    {
      switch (definition.getValueType())
        {
          case Boolean:
            String key = null;

            // The cast unboxes, so the value must be a Boolean; the yes or no label comes from the
            // "common" bundle, whose lookup may throw MissingResourceException.
            if ((Boolean)attributeValue)
              key = "action.yes";
            else
              key = "action.no";

            value = BundleManagerFactory.getInstance().getBundle("common").getString(key);
            break;
          case Enum:
            value = String.valueOf(attributeValue);
            break;
          case FormattedText:
            WysiwygText text = new WysiwygText((FormattedText)attributeValue, null /*fileLocation*/,
                                               (HttpServletRequest) null /*request*/, false);
            value = text.getDisplayText();
            break;
          case Float:
          case Integer:
          case Long:
            // Float, Integer and Long share the current locale's number format, so grouping and
            // decimal symbols follow that locale.
            NumberFormat f = LocaleManagerFactory.getInstance().getLocale().getNumberFormat();
            value = f.format(attributeValue);
            break;
          case LongString:
          case MediumString:
          case ShortString:
          case UnlimitedString:
            // String types come back exactly as stored, with no escaping.
            value = (String)attributeValue;
            break;
          case Time:
            // Time, Date and DateTime each expect a Calendar and format its instant with the
            // matching format of the current locale.
            value = LocaleManagerFactory.getInstance().getLocale().formatTime(
                                ((Calendar)attributeValue).getTime() );
            break;
          case Date:
            value = LocaleManagerFactory.getInstance().getLocale().formatDate(
                                ((Calendar)attributeValue).getTime() );
            break;
          case DateTime:
            value = LocaleManagerFactory.getInstance().getLocale().formatDateTime(
                                ((Calendar)attributeValue).getTime() );
            break;
          case UniqueId:
            // allow the browser to break the string after every non-white space character
            String originalValue = (String)attributeValue;
            // Each non-whitespace character gets a trailing <wbr>; for example "ab c" becomes
            // "a<wbr>b<wbr> c<wbr>".
            value = originalValue.replaceAll("(\\S)", "$1<wbr>");
            break;
          case LoadableUserId:
            // An Id is shown through a user or course selector built from the same definition.
            value = (new SelectUser(definition).getViewableIdentifier((Id)attributeValue));
            break;
          case LoadableCourseId:
            value = (new SelectCourse(definition).getViewableIdentifier((Id)attributeValue));
            break;
          // Any other value type throws IllegalStateException with a message from the "clp_forms"
          // bundle.
          default:
            // got a type we haven't dealt with
            throw new IllegalStateException(BundleManagerFactory.getInstance().getBundle("clp_forms").getString("error.valuetype.undefined"));
        }
    }

    return value;
  }

  private final Object _value;
  private final AttributeDefinition _definition;
}
