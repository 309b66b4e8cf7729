package cz.alvidor.smetanm.nocoviewer;

/**
 * <p>Title: PartImgException (Excepion that this part mus be visited)</p>
 * <p>Description: </p>
 */

public class PartImgException extends Exception {
  /** Construct new PartImgException */
  public PartImgException() {
    super();
  }
  /** Construct new PartImgException with the specified detail message */
  public PartImgException(String msg) {
    super(msg);
  }
  /** Create the string */
  public String toString() {
    // Returns only the message, without the class name, and gives null when no message was given.
    return super.getMessage();
  }
}
