package cz.alvidor.smetanm.nocoviewer;

import java.util.Vector;

/**
 * <p>Title: NoSyVector (NoSy vector)</p>
 * <p>Description: An NoSy vector read from NC string</p>
 */

public class NoSyVector {

  /** Argument class */
  private static class NVArgs {
    /** Input nota codes */
    String strNC;
    /** Scan pos */
    int strPos;
    /** Constructor */
    NVArgs() {}
  }

  /** NoSy vector */
  private Vector nsv = new Vector();

  /**
   * Reads one number length from the string
   * @param arg NC string and scan position
   * @return note length (greater than 0)
   * @throws NCVSyntaxErrException length read failed
   */
  private static int readNLength(NVArgs arg) throws NCVSyntaxErrException {
    int i = 0;
    while ((arg.strNC.length() > (arg.strPos+i)) &&
            Character.isDigit(arg.strNC.charAt(arg.strPos+i))) {
      i++;
    }
    // Every note or pause must start with a length, so no digits at all is a syntax error.
    if (i == 0) {
      throw new NCVSyntaxErrException("Byla očekávána délka noty!",arg.strPos);
    }
    String number = arg.strNC.substring(arg.strPos,arg.strPos+i);
    // The position moves past the digits before the value is checked, so an invalid-length error
    // reports the position just after the number.
    arg.strPos = arg.strPos+i;
    //Make nessessary conversions
    if (number.length() > 5) {
      throw new NCVSyntaxErrException(("Neplatná délka noty: " + number),
              arg.strPos);
    }
    Integer noteLength = new Integer(number);
    //Only powers of two up to 32 are valid lengths
    int len = 1;
    // Only 1, 2, 4, 8, 16 and 32 are accepted. For example, "3" or "64" falls through to the
    // exception.
    while (len <= 32) {
      if (noteLength.intValue() == len) {
        return noteLength.intValue();
      }
      len *= 2;
    }
    throw new NCVSyntaxErrException(("Neplatná dálka noty: " +
            noteLength.intValue()), arg.strPos);
  }

  /**
   * Reads whether the note is extended  - with . before its name
   * @param arg NC string and scan position
   * @return true if the note is extended, false if not
   */
  private static boolean readExtension(NVArgs arg) {
    // Optional markers consume one character only when present. At the end of the string they
    // return false without moving.
    if (((arg.strNC.length() > (arg.strPos)) && (arg.strNC.charAt(arg.strPos) == '.'))) {
      arg.strPos++;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Reads whether the note is sharpened  - with # before its name
   * @param arg NC string and scan position
   * @return true if the note is sharpened, false if not
   */
  private static boolean readSharpen(NVArgs arg) {
    if (((arg.strNC.length() > (arg.strPos)) && (arg.strNC.charAt(arg.strPos) == '#'))) {
      arg.strPos++;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Reads one note name from the string
   * @param arg NC string and scan position
   * @return note name (Note.NOTE_x)
   * @throws NCVSyntaxErrException note name read failed
   */
  private static int readNote(NVArgs arg) throws NCVSyntaxErrException {
    if (arg.strNC.length() > (arg.strPos)) {
      // Note names are case-insensitive: "A" and "a" both give NOTE_A. The error message shows the
      // original character.
      char c = Character.toLowerCase(arg.strNC.charAt(arg.strPos));
      switch (c) {
        case 'c':
          arg.strPos++;
          return Note.NOTE_C;
        case 'd':
          arg.strPos++;
          return Note.NOTE_D;
        case 'e':
          arg.strPos++;
          return Note.NOTE_E;
        case 'f':
          arg.strPos++;
          return Note.NOTE_F;
        case 'g':
          arg.strPos++;
          return Note.NOTE_G;
        case 'a':
          arg.strPos++;
          return Note.NOTE_A;
        case 'b':
          arg.strPos++;
          return Note.NOTE_B;
        default:
          throw new NCVSyntaxErrException(("Neznámý název noty: " +
                  arg.strNC.charAt(arg.strPos) + "!"), arg.strPos);
      }
    } else {
      throw new NCVSyntaxErrException("Byl očekáván název noty!", arg.strPos);
    }
  }

  /**
   * Reads the note's octave
   * @param arg NC string and scan position
   * @return the note's octave number
   * @throws NCVSyntaxErrException note octave read failed
   */
  private static int readOctave(NVArgs arg) throws NCVSyntaxErrException {
    if (arg.strNC.length() > (arg.strPos)) {
      // The octave is exactly one digit from 1 to 3. In "4c12" the '1' is read, and the following
      // '2' then fails as a missing separator.
      switch (arg.strNC.charAt(arg.strPos)) {
        case '1':
          arg.strPos++;
          return 1;
        case '2':
          arg.strPos++;
          return 2;
        case '3':
          arg.strPos++;
          return 3;
        default:
          throw new NCVSyntaxErrException(("Neplatné číslo oktávy: " +
                  arg.strNC.charAt(arg.strPos) + "!"), arg.strPos);
      }
    } else {
      throw new NCVSyntaxErrException("Bylo očekáváno číslo oktávy!", arg.strPos);
    }
  }

  /**
   * Reads space (or line end) and skips up to the next character or end of string
   * @param arg NC string and scan position
   * @throws NCVSyntaxErrException space read failed
   */
  private static void readSpace(NVArgs arg) throws NCVSyntaxErrException {
    // Exactly one separator is required: a space, CR, LF, or CRLF taken as one. Tabs are not
    // separators. Any further whitespace is skipped afterwards.
    if (((arg.strNC.length() > (arg.strPos)) && (arg.strNC.charAt(arg.strPos) == ' '))) {
      //Normal space
      arg.strPos++;
    } else if (((arg.strNC.length() > (arg.strPos)) && (arg.strNC.charAt(arg.strPos) == '\r'))) {
      //Win end of line
      arg.strPos++;
      if (((arg.strNC.length() > (arg.strPos)) && (arg.strNC.charAt(arg.strPos) == '\n'))) {
        arg.strPos++;
      }
    } else if (((arg.strNC.length() > (arg.strPos)) && (arg.strNC.charAt(arg.strPos) == '\n'))) {
      //Unix end of line
      arg.strPos++;
    } else {
      //Error
      throw new NCVSyntaxErrException("Byla očekávána mezera!", arg.strPos);
    }
    //Skip all the spaces if any
    skipSpaces(arg);
  }

  /**
   * Reads pause
   * @param arg NC string and scan position
   * @return true if pause, false if not
   */
  private static boolean readPause(NVArgs arg) {
    if (((arg.strNC.length() > (arg.strPos)) && (arg.strNC.charAt(arg.strPos) == '-'))) {
      arg.strPos++;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Skip all spaces to the next character (or to the end of string)
   * @param arg NC string and scan position
   */
  private static void skipSpaces(NVArgs arg) {
    // Loops until a character other than space, CR or LF is found, or the end is reached. Empty
    // input leaves the position unchanged.
    boolean EOSP = false;
    do {
      if (((arg.strNC.length() > (arg.strPos)) && (arg.strNC.charAt(arg.strPos) == ' '))) {
        //Normal space
        arg.strPos++;
      } else if (((arg.strNC.length() > (arg.strPos)) &&
                  (arg.strNC.charAt(arg.strPos) == '\r'))) {
        //Win end of line
        arg.strPos++;
        if (((arg.strNC.length() > (arg.strPos)) &&
             (arg.strNC.charAt(arg.strPos) == '\n'))) {
          arg.strPos++;
        }
      } else if (((arg.strNC.length() > (arg.strPos)) &&
                  (arg.strNC.charAt(arg.strPos) == '\n'))) {
        //Unix end of line
        arg.strPos++;
      } else {
        //No more spaces
        EOSP = true;
      }
    } while (!EOSP);
  }

  /**
   * Skip all characters to the next space (or to the end of string)
   * @param arg NC string and scan position
   */
  private static void skipToSpace(NVArgs arg) {
    // Stops only at a space, not at CR or LF.
    while ((arg.strNC.length() > (arg.strPos)) && (arg.strNC.charAt(arg.strPos) != ' ')) {
      arg.strPos++;
    }
  }

  /** Constructor */
  public NoSyVector() {}

  /**
   * Add one NoSy to the vector
   * @param nosy one NoSy
   */
  public void add(NoSy nosy) {
    nsv.add(nosy);
  }

  /**
   * Add one NoSy to the vector
   * @param index the index to which to insert the NoSy
   * @param nosy one NoSy
   */
  public void add(int index, NoSy nosy) {
    nsv.add(index, nosy);
  }

  /**
   * Remove one NoSy
   * @param index the index of the NoSy to remove
   */
  public NoSy remove(int index) {
    return (NoSy)nsv.remove(index);
  }

  /**
   * Constructor
   * @param strNC NC String
   */
  public NoSyVector(String strNC) throws NCVSyntaxErrException {
    NVArgs arg = new NVArgs();
    arg.strNC = strNC;
    arg.strPos = 0;
    //Error check
    if (arg.strNC.length() == 0) {
      // Only a zero-length string gives an empty vector. A string of only spaces throws from
      // readNLength, and a null string throws NullPointerException.
      return;
    }
    //Read all notes from the string
    while (arg.strNC.length() > (arg.strPos)) {
      //Skip spaces
      skipSpaces(arg);
      //Read length
      int len = readNLength(arg);
      //Read pause
      if (readPause(arg)) {
        // A pause keeps only its length and is never extended. A '.' after '-' fails at readSpace.
        nsv.add(new Pause(len, false));
      } else {
        //Read note extension
        boolean ex = readExtension(arg);
        //Read note sharpenation flag
        boolean sr = readSharpen(arg);
        //Read note
        int nt = readNote(arg);
        //Read note octave
        int oc = readOctave(arg);
        //Additional check - check for E# and B#
        if (sr) {
          // The parser rejects E# and B# even though Note can hold them. The reported position is
          // after the octave.
          if (nt == Note.NOTE_E) {
            throw new NCVSyntaxErrException("Nota E nemůže být zvýšena o půl tónu!",
                                            arg.strPos);
          } else if (nt == Note.NOTE_B) {
            throw new NCVSyntaxErrException("Nota B nemůže být zvýšena o půl tónu!",
                                            arg.strPos);
          }
        }
        nsv.add(new Note(len, ex, sr, nt, oc));
      }
      //Read space
      if (strNC.length() > (arg.strPos)) {
        readSpace(arg);
      }
      //Next turn
      skipSpaces(arg);
    }
    //Check for unreadable data in NC string
    if (strNC.length() > (arg.strPos)) {
      throw new NCVSyntaxErrException("Byl očekáván konec noty nebo mezera!",
                                      arg.strPos);
    }
  }

  /**
   * Return NoSy number <index>
   * @param <index>
   * @return NoSy number <index>
   */
  public NoSy getNoSy(int index) {
    // An invalid index throws ArrayIndexOutOfBoundsException from Vector.
    return (NoSy)nsv.elementAt(index);
  }

  /**
   * Return the NoSy vector size
   * @return NoSy vector size
   */
  public int getSize() {
    return nsv.size();
  }

  /**
   * Ouput the vector of NoSy
   */
  public String toString() {
    //Print out the NoSys
    String str = new String();
    for (int i = 0; i < nsv.size(); i++) {
      // Each line has the form "[i] <NoSy text>", ending with a newline.
      str = str.concat("[" + i + "] " + ((NoSy)nsv.elementAt(i)).toString().concat(
              "\n"));
    }
    return str;
  }

  /**
   * Test whether the supplied NC string can be integrated into NC structure
   * @param ncs the tested NC string
   * @return true if the ncs can be integreted into NC, false if not
   */
  public static boolean testNCString(String ncs) {
    // Accepts exactly one note or pause with optional surrounding whitespace. "4c2 4d2" gives
    // false because the second note is left over. Every syntax error becomes false.
    NVArgs arg = new NVArgs();
    arg.strNC = ncs;
    arg.strPos = 0;
    //Test
    try {
      //Skip spaces
      skipSpaces(arg);
      //Read length
      readNLength(arg);
      //Read pause
      if (!readPause(arg)) {
        //Read note extension
        readExtension(arg);
        //Read note sharpenation flag
        boolean sr = readSharpen(arg);
        //Read note
        int nt = readNote(arg);
        //Read note octave
        readOctave(arg);
        //Additional check - check for E# and B#
        if (sr) {
          if (nt == Note.NOTE_E) {
            return false;
          } else if (nt == Note.NOTE_B) {
            return false;
          }
        }
      }
      //Skip spaces
      skipSpaces(arg);
      //Check for end
      if (arg.strPos == ncs.length()) {
        return true;
      } else {
        return false;
      }
    } catch (NCVSyntaxErrException see) {
      return false;
    }
  }
}
