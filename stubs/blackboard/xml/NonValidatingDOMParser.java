package blackboard.xml;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Stand-in for the platform's NonValidatingDOMParser: parses XML into a DOM document without
 * checking it against a DTD or schema, and without loading external entities.
 */
public class NonValidatingDOMParser
{
  /** @return the parsed document */
  public static Document doParse(InputSource source) throws IOException, SAXException
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setValidating(false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.setExpandEntityReferences(false);
      return factory.newDocumentBuilder().parse(source);
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
  }
}
