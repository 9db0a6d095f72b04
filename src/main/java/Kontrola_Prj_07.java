import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Trida provede kontrolu CSV logu v aktualnim adresari. Kontroluje,
 * zda byly zachyceny vsechny hlavni chyby a zda maji chyby popis
 * nalezeneho selhani.
 */
public class Kontrola_Prj_07 {

  public static final String BR = "<br />";
  /**
   * Pocet hlavnich chyb, ktere musi byt nalezeny.
   */
  public static final int POCET_HLAVNICH_CHYB = 7;
  public static final int OK = 0;
  public static final int CHYBA = 1;
  private static int navratovyKod = OK;

  private static final String CSV = ".CSV";

  /**
   * Nacte obsah zadaneho logovaciho souboru po radkach.
   */
  private static List<String> nactiSoubor(String soubor) {
    List<String> radky = new ArrayList<String>();
    try {
      BufferedReader bfr = new BufferedReader(new FileReader(new File(soubor)));
      String radka;
      while ((radka = bfr.readLine()) != null) {
        radky.add(radka);
      }
      bfr.close();
    } catch (IOException e) {
      // On a read failure the lines read so far are returned, so the file may be reported as
      // having no failures.
      e.printStackTrace();
    }
    return radky;
  }

  /**
   * Analyzuj logovaci zaznamy a vrat chyby z tech radku, ktere reportuji chybu.
   * 
   * @param radky
   *            radky jednoho logu
   * @return pouze chybne zaznamy
   */
  private static List<Chyba> getErrors(List<String> radky) {
    List<Chyba> chyby = new ArrayList<Chyba>();
    for (String radka : radky) {
      Chyba err = getError(radka);
      if (err != null) {
        chyby.add(err);
      }
    }
    return chyby;
  }

  // sloupce 24 (prefix), 31 (stav) a 35 (hlaska) radku oddeleneho strednikem
  private static Chyba getError(String radka) {
    // split drops trailing empty fields; every line, header included, must keep at least 36 fields
    // or the indexing throws.
    String[] casti = radka.split(";");
    String prefix = casti[24];
    String status = casti[31];
    String message = casti[35];
    
    Chyba err = null;
    // Any status containing FAILURE counts; other lines are skipped.
    if (status.contains("FAILURE")) {
      err = new Chyba(prefix, message);
    }
    return err;
  }

  private static List<Chyba> nactiVsechnyChyby() {
    List<Chyba> seznamChyb = new ArrayList<Chyba>();
    // prochazej jenom CSV soubory
    File[] soubory = new File(".").listFiles();
    for (File soubor : soubory) {
      if (soubor.getName().toUpperCase().endsWith(CSV)) {
        // The bare name resolves against the working directory, the same one being listed.
        List<String> radky = nactiSoubor(soubor.getName());
        List<Chyba> chyby = getErrors(radky);
        if (chyby.size() == 0) {
          System.err.println("V souboru <code>" + soubor.getName()
              + "</code> neni reportovana zadna chyba - neodevzdavejte jej."
              + BR);
          // A file without failures fails the check, but the remaining files are still read.
          navratovyKod = CHYBA;
        } else {
          seznamChyb.addAll(chyby);
        }
      }
    }
    return seznamChyb;
  }

  private static int vypisChyb(Set<Chyba> seznamChyb) {
    // An empty set yields zero, which main reports as missing main failures.
    if (seznamChyb.size() == 0) {
      return OK;
    }
    System.out.println("Byly nalezeny nasledujici chyby:" + BR);
    int pocetHlavnichChyb = 0;

    List<Chyba> seznam = new ArrayList<Chyba>();
    seznam.addAll(seznamChyb);
    int pocetKomentovanych = 0;
    for (int i = 0; i < seznamChyb.size(); i++) {
      Chyba aktualni = seznam.get(i);
      // The counter ends equal to the number of distinct prefixes.
      System.out.print(++pocetHlavnichChyb + ") ");
      System.out.println(aktualni + BR);
      if (!aktualni.message.equals("null")) {
        pocetKomentovanych++;
      }

    }
    // At least seven distinct prefixes must carry a message other than null.
    if (pocetKomentovanych < POCET_HLAVNICH_CHYB) {
      navratovyKod = CHYBA;
      System.err.println(BR + "U nekterych hlavnich chyb nejsou popisy nalezeneho selhani");
    }
    return pocetHlavnichChyb;
  }

  /**
   * Nacte chyby ze vsech CSV logu, vypise je setridene podle prefixu
   * a ukonci program s navratovym kodem vysledku kontroly.
   */
  public static void main(String[] args) {
    List<Chyba> chyby = nactiVsechnyChyby();

    // Sorts by prefix and drops duplicate prefixes, keeping the record added first.
    Set<Chyba> seznamChyb = new TreeSet<Chyba>(chyby);
    int pocetHlavnichChyb = vypisChyb(seznamChyb);
    if (pocetHlavnichChyb >= POCET_HLAVNICH_CHYB) {
      System.exit(navratovyKod);
    } else {
      navratovyKod = CHYBA;
      System.err.println(BR + "Nebyly nalezeny vsechny hlavni chyby");
      System.exit(navratovyKod);
    }
  }
}
