package blackboard.platform.rest.data;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the platform's BbMLStructure: markup split into its parts, texts and links to
 * uploaded files ("bbupload:NAME" up to the next quote, space or angle bracket), with the version
 * of the structure format.
 */
public class BbMLStructure
{
  private static final String UPLOAD = "bbupload:";
  private static final Pattern UPLOAD_LINK = Pattern.compile(Pattern.quote(UPLOAD) + "([^\"'\\s<>]+)");

  private int _version;
  private List<BbMLPart> _parts;

  /** An empty structure, version 0. */
  public BbMLStructure()
  {
  }

  /** @param rawText markup to split into parts; the structure is of version 2 */
  public BbMLStructure(String rawText)
  {
    _version = 2;
    _parts = new ArrayList<BbMLPart>();
    if (rawText == null)
    {
      return;
    }
    Matcher m = UPLOAD_LINK.matcher(rawText);
    int start = 0;
    while (m.find())
    {
      if (m.start() > start)
      {
        _parts.add(new BbMLPart(BbMLPart.TEXT, rawText.substring(start, m.start())));
      }
      _parts.add(new BbMLPart(BbMLPart.FILE, m.group(1)));
      start = m.end();
    }
    if (start < rawText.length())
    {
      _parts.add(new BbMLPart(BbMLPart.TEXT, rawText.substring(start)));
    }
  }

  /** @return the version of the structure format, 0 when not set */
  public int getVersion()
  {
    return _version;
  }

  /** @param version the version of the structure format; null sets 0 */
  public void setVersion(Integer version)
  {
    _version = version == null ? 0 : version;
  }

  /** @return the parts, or null */
  public List<BbMLPart> getParts()
  {
    return _parts;
  }

  /** @param parts the parts */
  public void setParts(List<BbMLPart> parts)
  {
    _parts = parts;
  }

  /**
   * @return the parts joined back into markup
   * @throws JsonProcessingException for a part of an unknown kind
   */
  public String getAsRawText() throws JsonProcessingException
  {
    StringBuilder sb = new StringBuilder();
    for (BbMLPart part : _parts)
    {
      if (BbMLPart.FILE.equals(part.getType()))
      {
        sb.append(UPLOAD).append(part.getValue());
      }
      else if (BbMLPart.TEXT.equals(part.getType()))
      {
        sb.append(part.getValue() == null ? "" : part.getValue());
      }
      else
      {
        throw new JsonProcessingException("Unknown kind of part: " + part.getType())
        {
          private static final long serialVersionUID = 1L;
        };
      }
    }
    return sb.toString();
  }

  /** @throws IllegalArgumentException when a part links a file */
  public void validateAsNoFile()
  {
    if (_parts != null)
    {
      for (BbMLPart part : _parts)
      {
        if (BbMLPart.FILE.equals(part.getType()) || (part.getValue() != null && part.getValue().contains(UPLOAD)))
        {
          throw new IllegalArgumentException("File links are not allowed here");
        }
      }
    }
  }
}
