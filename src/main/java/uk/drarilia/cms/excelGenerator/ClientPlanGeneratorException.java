package uk.drarilia.cms.excelGenerator;

/**
 * <p>Title: ClientPlanGeneratorException</p>
 * <p>Description: An exception class for all errors produced by the uk.drarilia.cms.excelGenerator package</p>
 */
public class ClientPlanGeneratorException extends Exception {

    // our variables
    protected int errorno;
    /**
     * errorno and msg are kept apart from Throwable's own message, which is never set here.
     * getMessage and toString read these fields instead.
     */
    protected String msg;

    /**
	 * Constructor that takes the error no and message in parameters
	 * @param errorno the errorno to initialise the exception with
	 * @param msg the message to initialise the exception with
	 */
    public ClientPlanGeneratorException(int errorno, String msg) {
        this.errorno = errorno;
        this.msg = msg;
    }

    /**
     * To string
     * @return the string of this exception
     */
    public String toString() {
        // Example: errorno 3 and msg "bad" give "Error no=3  msg=bad", with two spaces before msg.
        // A null msg prints as "null".
        return new StringBuffer("Error no=").append(errorno).append("  msg=").append(msg).toString();
    }

    /**
	 * Get the message associated with this exception
	 * @return the message associated with this exception
	 */
    public String getMessage() {
        // This overrides Throwable, so callers and loggers see msg. Throwable.getLocalizedMessage
        // delegates here too.
        return msg;
    }

    /**
     * Gets the error code of this exception
     * @return the exception error code
     */
    public int getErrorCode() {
        return errorno;
    }

}
