package blackboard.servlet.data.ngui;

import blackboard.data.ReceiptOptions;
import blackboard.platform.servlet.InlineReceiptUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;

/**
 * Outcome of a flyout form submit, serialized to JSON through its getters. The error and return
 * data maps stay null until the first add, so readers must expect null.
 */
public class FlyoutFormResult
{
  private Map<String, String> _validationErrors;
  private Map<String, String> _returnData;
  private boolean _success;
  private String _redirectUrl;
  private String _receiptMessage;

  /**
   * Add a validation error. Note that the "fieldName" parameter is the HTML name attribute of
   * the element where the validation error is to be displayed.
   * @param fieldName
   * @param message
   *
   */
  public void addValidationError(String fieldName, String message)
  {
    if (_validationErrors == null)
    {
      _validationErrors = new HashMap<String, String>();
    }
    // A repeated field name replaces the earlier message, keeping only the last error for each
    // field.
    _validationErrors.put(fieldName, message);
  }

  public Map<String, String> getValidationErrors()
  {
    return _validationErrors;
  }

  /**
   * Add key/value pair as return data. This can be used for any arbitrary key/value pair that can
   * be retrieved from the FlyoutFormResult object in the view layer.
   * @param key
   * @param value
   *
   */
  public void addReturnData(String key, String value)
  {
    if (_returnData == null)
    {
      _returnData = new HashMap<String, String>();
    }
    _returnData.put(key, value);
  }

  public Map<String, String> getReturnData()
  {
    return _returnData;
  }

  public void setSuccess(boolean success)
  {
    _success = success;
  }

  public boolean getSuccess()
  {
    return _success;
  }

  public void setReceiptMessage(String receiptMessage)
  {
    _receiptMessage = receiptMessage;
    // This also posts an inline receipt on the current request as a side effect, so calling it
    // twice adds two receipts.
    InlineReceiptUtil.addReceiptToRequest(new ReceiptOptions(receiptMessage));
  }

  public String getReceiptMessage()
  {
    return _receiptMessage;
  }

  public String getRedirectUrl()
  {
    return _redirectUrl;
  }

  public void setRedirectUrl(String redirectUrl)
  {
    _redirectUrl = redirectUrl;
  }

  /**
   * Use this method to serialize the results in the jsp
   * @param response - reference to HttpServletResponse object
   *
   */
  public void writeToResponse(HttpServletResponse response)
      throws IOException
  {
    // Write the flyout data
    response.setContentType("text/x-json");
    // Set the encoding before getWriter, because a writer that already exists keeps its earlier
    // encoding.
    response.setCharacterEncoding("UTF-8");
    JSON result = JSONSerializer.toJSON(this);
    result.write(response.getWriter());
  }
}
