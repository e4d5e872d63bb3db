package blackboard.servlet.data;

import blackboard.data.ReceiptOptions;
import blackboard.platform.intl.BbResourceBundle;
import blackboard.platform.validation.ConstraintViolation;
import blackboard.platform.validation.ConstraintViolationListener;

/**
 * The <code>ReceiptOptionsViolationListener</code> is a custom constraint violation listener that is used to
 * pass errors discovered during object validation onto the ReceiptOptions object.
 */
public class ReceiptOptionsViolationListener implements ConstraintViolationListener
{
  private final ReceiptOptions _options;
  private final BbResourceBundle _bundle;

  /**
   * Constructor
   *
   * @param options receives the error messages
   * @param bundle resolves the violation messages
   */
  public ReceiptOptionsViolationListener(ReceiptOptions options, BbResourceBundle bundle)
  {
    _options = options;
    _bundle = bundle;
  }

  /**
   * {@inheritDoc}
   */
  public void onConstraintViolation(ConstraintViolation violation)
  {
    // The violation message is a bundle key resolved with its params; the second argument is
    // passed as null.
    _options.addErrorMessage(
            _bundle.getString(violation.getMessage(), (Object[]) violation.getMessageParams()), null);
  }
}
