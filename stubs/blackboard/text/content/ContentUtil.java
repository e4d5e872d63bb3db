package blackboard.text.content;

import blackboard.data.content.Content;
import blackboard.data.content.ContentFile;
import blackboard.text.html.EmbeddedObject;
import blackboard.util.TextFormat;
import blackboard.util.UrlUtil;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the platform's ContentUtil: files of content items in pages. Audio and video files
 * (by their extension) are shown with the browser's media elements.
 */
public class ContentUtil
{
  private static final String AUDIO = "mp3 wav ogg m4a";
  private static final String VIDEO = "mp4 webm mov m4v";

  /** @return the page that serves the item's file */
  public static String getContentFileUrl(HttpServletRequest request, Content content, ContentFile file)
  {
    return UrlUtil.getContentFileUrl(request, content, file);
  }

  /** @return whether the file can be shown in the page: an audio or video file */
  public static boolean isValidContentForEmbed(String fileName)
  {
    String ext = extension(fileName);
    return !ext.isEmpty() && (AUDIO.contains(ext) || VIDEO.contains(ext));
  }

  /** @return the media element showing the file */
  public static EmbeddedObject getEmbedForFile(String srcUrl, String fileName)
  {
    String tag = AUDIO.contains(extension(fileName)) ? "audio" : "video";
    return new EmbeddedObject("<" + tag + " controls src=\"" + TextFormat.escape(srcUrl) + "\" title=\""
                              + TextFormat.escape(fileName) + "\"></" + tag + ">");
  }

  private static String extension(String fileName)
  {
    int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
  }
}
