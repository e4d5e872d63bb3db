package blackboard.servlet.renderer;

import java.io.IOException;
import java.io.StringWriter;

/**
 * A basic {@link Renderer} implementation that provides implementations for some method.
 * This makes it easier for implementors creating a new {@link Renderer}
 */
public abstract class BaseRenderer implements Renderer
{

    @Override
    public String render() throws IOException
    {
        // Buffers the whole output in memory; 4096 is only the initial capacity and grows as
        // needed.
        StringWriter sw = new StringWriter(4096);
        render(sw);
        return sw.toString();
    }

}
