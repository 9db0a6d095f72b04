/**
 * Trida shranuje zaznam o jedine nalezene chybe.
 * Ruzne chyby jsou rozlisovany podle prefixu. Trida dokaze
 * radit setridene podle prefixu.
 */
public class Chyba implements Comparable<Chyba> {

  String prefix;
  String message;

  /**
   * @param prefix
   *            text prefixu z logu, v uvozovkach.
   * @param message
   *            hlaska ze zaznamu, v uvozovkach.
   */
  public Chyba(String prefix, String message) {
    this.prefix = odstranUvozovky(prefix);
    this.message = odstranUvozovky(message);
    if (this.message.isEmpty()) {
      // Empty message becomes the text null, counted later as undescribed.
      this.message = "null";  
    }
    
  }

  /**
   * Odstrani prvni znak a vse od posledni uvozovky dale.
   * 
   * @param s
   *            text v uvozovkach
   * @return text bez uvozovek
   */
  private String odstranUvozovky(String s) {
    // Needs a quote after the first character, else substring throws; "E01" gives E01.
    int k = s.lastIndexOf('"');
    return s.substring(1, k);
  }

  /*
   * Vraci cislo ktere udava, ktera chyba je vetsi.
   * 
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(Chyba druha) {
    // Prefix alone decides, so a TreeSet keeps one record per prefix.
    return prefix.compareTo(druha.prefix);
  }
  @Override
  public String toString() {
    return prefix + ": " + message;
  }

}
