package cz.alvidor.smetanm.nocoviewer;

/**
 * Modeluje jednoduchou položku rozbalovací nabídky (JComboBox) obsahující celé
 * číslo, které se v ní zobrazuje textově.
 * Třída je použita na zadávání parametrů třídě PartAttribs.
 * Hodnota je dána ve tvaru num/denom. Pokud je zadán popis, zobrazuje se
 * místo čísla.
 */
public class IntItem {
  /**
   * The value is kept as num/denom and, unlike Fraction, is not reduced. When desc is not null, it
   * is displayed instead of the number.
   */
  private  int num, denom;
  private String desc;

  public IntItem(int p_num) {
    num = p_num;
    denom = 1;
    desc = null;
  }

  public IntItem(int p_num, String p_desc) {
    num = p_num;
    denom = 1;
    desc = p_desc;
  }

  public IntItem(int p_num, int p_denom) {
    num = p_num;
    denom = p_denom;
    desc = null;
  }

  public IntItem(int p_num, int p_denom, String p_desc) {
    num = p_num;
    denom = p_denom;
    desc = p_desc;
  }

  public String toString() {
    if (desc != null)
      return desc;
    else if (denom == 1)
      return new String("" + num);
    else
      return new String("" + num + "/" + denom);
  }

  /**
   * Integer division truncates: 3/4 gives 0, so this only suits items with denominator 1.
   */
  public int getValue() {
    return num / denom;
  }

  public int getNum() {
    return num;
  }

  public int getDenom() {
    return denom;
  }

  public String getDesc() {
    return desc;
  }

}
