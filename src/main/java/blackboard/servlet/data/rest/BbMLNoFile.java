/*
 * Restricts BbML to text without file references: each constructor passes no file location to the
 * parent, the file and web location getters throw on every call, and setParts adds a no-file check
 * of the structure once the parent has applied the parts.
 */
package blackboard.servlet.data.rest;

import blackboard.base.FormattedText;
import blackboard.platform.rest.data.BbMLPart;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;

/**
 * BbML wrapper for text that must not contain file links; the file and web
 * locations are not applicable to these objects.
 */
public class BbMLNoFile extends BbML {

  public BbMLNoFile(FormattedText description)
  {
    super(description, null);
  }

  public BbMLNoFile(String displayText, String rawText)
  {
    super(displayText, rawText, null);
  }

  public BbMLNoFile()
  {
    super();
  }

  @Override
  @JsonIgnore
  public String getFileLocation()
  {
    throw new UnsupportedOperationException("The file location is not applicable to BbMLNoFile objects");
  }

  @Override
  @JsonIgnore
  public String getWebLocation()
  {
    throw new UnsupportedOperationException("The web location is not applicable to BbMLNoFile objects");
  }

  @Override
  public void setParts(List<BbMLPart> parts) throws JsonProcessingException
  {
    super.setParts(parts);

    // The check runs after super has stored the parts and, for version 2 or higher with the
    // feature on, rebuilt the raw text from them.
    if (_structure != null)
    {
      _structure.validateAsNoFile();
    }
  }
}
