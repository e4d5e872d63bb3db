package blackboard.platform.resource;

import java.io.Writer;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Stand-in for the platform's Template: a Velocity template of an engine, with the parameters that
 * are put into its context.
 */
public class Template
{
  protected String _templateName;
  private final VelocityEngine _engine;
  private final VelocityContext _context = new VelocityContext();

  /**
   * @param templateName the template's name, as the engine's loader finds it
   * @param engine the engine
   */
  public Template(String templateName, VelocityEngine engine)
  {
    _templateName = templateName;
    _engine = engine;
  }

  /** Puts a value into the template's context under a name. */
  public void setParameter(String name, Object value)
  {
    _context.put(name, value);
  }

  /** Writes the template, merged with its parameters and the default parameters, to the writer. */
  public void evaluate(Writer w)
  {
    addDefaultParameters(_context);
    try
    {
      _engine.getTemplate(_templateName, "UTF-8").merge(_context, w);
    }
    catch (Exception e)
    {
      throw new RuntimeException("Template " + _templateName + " failed", e);
    }
  }

  /** Adds the parameters every template of this kind gets; none here. */
  protected void addDefaultParameters(VelocityContext context)
  {
  }
}
