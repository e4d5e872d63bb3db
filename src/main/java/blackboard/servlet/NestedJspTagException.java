package blackboard.servlet;

import javax.servlet.jsp.JspTagException;

/**
 * A helper class extending JspTagException that allows wrapping
 * another exception.
 */
public class NestedJspTagException extends JspTagException {
    public NestedJspTagException(String msg) {
        super(msg);
    }

    public NestedJspTagException(Throwable nestedException) {
        // A null argument throws NullPointerException here, because toString() is called before
        // the superclass constructor runs.
        this(nestedException.toString(), nestedException);
    }

    public NestedJspTagException(String msg, Throwable nestedException) {
        super(msg, nestedException);
    }

    /**
     * Returns the nested exception
     *
     * @return nested exception
     */
    public Throwable getNestedException() {
        // Null when built with the message-only constructor.
        return getCause();
    }

    private static final long serialVersionUID = -670055514718244138L;
}
