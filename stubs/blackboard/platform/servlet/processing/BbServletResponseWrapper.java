/*
 * Keeps output in memory instead of sending it: writer characters and stream bytes go to separate
 * buffers, and getContents returns the characters, then the bytes decoded in the response's
 * encoding or UTF-8.
 */
package blackboard.platform.servlet.processing;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Stand-in for the platform's BbServletResponseWrapper: a response that keeps what is written to it,
 * for the caller to read back, instead of sending it.
 */
public class BbServletResponseWrapper extends HttpServletResponseWrapper
{
  private final CharArrayWriter _chars = new CharArrayWriter();
  private final ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
  private PrintWriter _writer;
  private ServletOutputStream _stream;

  /** @param response the response wrapped */
  public BbServletResponseWrapper(HttpServletResponse response)
  {
    super(response);
  }

  @Override
  public PrintWriter getWriter()
  {
    if (_writer == null)
    {
      _writer = new PrintWriter(_chars);
    }
    return _writer;
  }

  @Override
  public ServletOutputStream getOutputStream()
  {
    if (_stream == null)
    {
      _stream = new ServletOutputStream()
      {
        @Override
        public void write(int b)
        {
          _bytes.write(b);
        }

        @Override
        public boolean isReady()
        {
          return true;
        }

        @Override
        public void setWriteListener(WriteListener listener)
        {
        }
      };
    }
    return _stream;
  }

  @Override
  public void flushBuffer()
  {
    if (_writer != null)
    {
      _writer.flush();
    }
  }

  @Override
  public void resetBuffer()
  {
    _chars.reset();
    _bytes.reset();
  }

  /** @return all that was written, characters and bytes */
  public String getContents()
  {
    if (_writer != null)
    {
      _writer.flush();
    }
    String bytes;
    try
    {
      bytes = _bytes.toString(getCharacterEncoding() == null ? "UTF-8" : getCharacterEncoding());
    }
    catch (UnsupportedEncodingException e)
    {
      bytes = _bytes.toString();
    }
    return _chars.toString() + bytes;
  }
}
