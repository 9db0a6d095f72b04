/*
 * Runs the checker as a separate java process whose working directory is a temporary folder
 * holding semicolon-separated CSV logs. It then compares the checker's standard output lines,
 * standard error text and exit code against expected values. Each test builds rows with radek,
 * often through chyby, and writes them with zapis. It then calls spust, which waits for the
 * process to exit before reading the captured files.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Spousti kontrolu jako uzivatel: samostatny proces java v adresari
 * s CSV logy, ktere test zapise.
 */
public class Kontrola_Prj_07Test {

  /**
   * JUnit supplies a fresh empty directory for each test method, so logs written by one test never
   * reach another.
   */
  @TempDir
  Path adresar;

  /**
   * Vysledek jednoho behu kontroly.
   */
  record Beh(int kod, List<String> vystup, String chyby) {
  }

  /**
   * @return radek logu s 36 poli v uvozovkach, prefix ve sloupci 24,
   *         stav ve sloupci 31 a hlaska ve sloupci 35
   */
  private static String radek(String prefix, String stav, String hlaska) {
    // Each field starts as a quoted placeholder such as "x5", and only indexes 24, 31 and 35 are
    // then overwritten. So radek("E01", "FAILURE", "popis 1") yields 36 quoted fields joined by
    // semicolons.
    String[] pole = new String[36];
    for (int i = 0; i < pole.length; i++) {
      pole[i] = "\"x" + i + "\"";
    }
    pole[24] = "\"" + prefix + "\"";
    pole[31] = "\"" + stav + "\"";
    pole[35] = "\"" + hlaska + "\"";
    return String.join(";", pole);
  }

  /**
   * @return radky s chybami E01 az E0n, kazda s popisem
   */
  private static List<String> chyby(int n) {
    List<String> radky = new ArrayList<String>();
    for (int i = 1; i <= n; i++) {
      // For n = 3 this gives E01, E02 and E03 with descriptions popis 1 to popis 3, each with
      // status FAILURE.
      radky.add(radek("E0" + i, "FAILURE", "popis " + i));
    }
    return radky;
  }

  private void zapis(String soubor, List<String> radky) throws IOException {
    Files.write(adresar.resolve(soubor), radky);
  }

  private Beh spust() throws Exception {
    File vystup = adresar.resolve("vystup.txt").toFile();
    File chyby = adresar.resolve("chyby.txt").toFile();
    // Using the test JVM's own java binary and class path lets the child load the checker class,
    // while the working directory points it at the temp folder with the logs.
    Process proces = new ProcessBuilder(
        Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path"), "Kontrola_Prj_07")
        .directory(adresar.toFile())
        .redirectOutput(vystup).redirectError(chyby).start();
    // The child writes the redirect files, so the test must wait for it to exit before reading
    // them.
    int kod = proces.waitFor();
    return new Beh(kod, Files.readAllLines(vystup.toPath()),
        Files.readString(chyby.toPath()));
  }

  @Test
  public void vypiseRuzneChybySetridenePodlePrefixu() throws Exception {
    List<String> radky = new ArrayList<String>();
    // Besides seven plain errors, the log adds a header row, an E08 whose status only contains
    // FAILURE, an E99 success and a second E03 with another description. The expected output lists
    // E01 to E08 once each in prefix order, keeps the first E03 description and omits E99.
    radky.add(radek("Prefix", "Status", "Message"));
    radky.add(radek("E08", "TEST FAILURE", "popis 8"));
    radky.add(radek("E99", "SUCCESS", "v poradku"));
    radky.addAll(chyby(7));
    radky.add(radek("E03", "FAILURE: opakovana", "jiny popis"));
    zapis("log.csv", radky);

    Beh beh = spust();

    List<String> ocekavany = new ArrayList<String>();
    ocekavany.add("Byly nalezeny nasledujici chyby:<br />");
    for (int i = 1; i <= 8; i++) {
      ocekavany.add(i + ") E0" + i + ": popis " + i + "<br />");
    }
    assertEquals(ocekavany, beh.vystup());
    assertEquals("", beh.chyby());
    assertEquals(Kontrola_Prj_07.OK, beh.kod());
  }

  @Test
  public void souborBezChybyNeprojde() throws Exception {
    zapis("a.csv", chyby(7));
    // The upper-case extension is still read as a log. The expected output is the heading plus the
    // seven errors from a.csv, and the error text names only b.CSV.
    zapis("b.CSV", List.of(radek("E99", "SUCCESS", "v poradku")));

    Beh beh = spust();

    assertTrue(beh.chyby().contains("<code>b.CSV</code> neni reportovana zadna chyba"));
    assertFalse(beh.chyby().contains("a.csv"));
    assertEquals(8, beh.vystup().size());
    assertEquals(Kontrola_Prj_07.CHYBA, beh.kod());
  }

  @Test
  public void maloChybNeprojde() throws Exception {
    // Six distinct errors are too few for the run to pass.
    zapis("log.csv", chyby(6));

    Beh beh = spust();

    assertTrue(beh.chyby().contains("Nebyly nalezeny vsechny hlavni chyby"));
    assertEquals(Kontrola_Prj_07.CHYBA, beh.kod());
  }

  @Test
  public void chybaBezPopisuNeprojde() throws Exception {
    List<String> radky = chyby(6);
    // An empty description is expected to print as null. With seven errors present, only the
    // missing-description message should appear.
    radky.add(radek("E07", "FAILURE", ""));
    zapis("log.csv", radky);

    Beh beh = spust();

    assertEquals("7) E07: null<br />", beh.vystup().get(7));
    assertTrue(beh.chyby().contains("U nekterych hlavnich chyb nejsou popisy"));
    assertFalse(beh.chyby().contains("Nebyly nalezeny"));
    assertEquals(Kontrola_Prj_07.CHYBA, beh.kod());
  }
}
