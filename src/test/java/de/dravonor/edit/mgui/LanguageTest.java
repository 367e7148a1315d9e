/*
 * Checks the German translation both in the running program and in the properties files. The first
 * test starts the program in German and opens the credits, update, error and original windows to
 * see that each builds without a missing key. The second compares the key sets of the bundled
 * language files.
 */
package de.dravonor.edit.mgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dravonor.edit.StrEdit;
import de.dravonor.edit.TestSupport;
import de.dravonor.edit.mgui.comp.MEditorPane;
import de.dravonor.edit.mgui.helper.MCon;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageTest {

  @TempDir
  Path mHome;

  private static Set<Object> keys(final String pLang) throws Exception {
    final Properties props = new Properties();
    // Each file is read from the classpath as UTF-8, and only its keys are returned.
    props.load(new InputStreamReader(LanguageTest.class.getResourceAsStream("/resource/lang/lang_" + pLang + ".properties"),
        StandardCharsets.UTF_8));
    return props.keySet();
  }

  @Test
  void germanStartShowsGermanTextsAndFallsBackToEnglish() throws Exception {
    TestSupport.home(mHome, mHome, "German", false);

    StrEdit.initBasics();

    // The editor is recognised by its German window title.
    TestSupport.waitFor("the editor", () -> TestSupport.shownFrame("StrEdit - Struktur-Editor") != null);
    assertEquals("Verarbeiten", MCon.getText("mbu.Process"));
    // German has no mta.skip; the English text comes instead.
    assertEquals("none", MCon.getText("mta.skip"));
    SwingUtilities.invokeAndWait(() -> {
      new MFCredits();
      new MFUpdate();
      new MFError();
      // The original window is kept in MCon.sFrameOriginal so the test can wait for it to show.
      MCon.sFrameOriginal = new MFOriginal();
    });
    TestSupport.waitFor("the original window", MCon.sFrameOriginal::isShowing);
    final MEditorPane original = TestSupport.find(MCon.sFrameOriginal, MEditorPane.class, ".mep.original");
    assertTrue(original.getText().contains("mod-site.example/structure-editor/"));
    assertFalse(TestSupport.errors().contains("missing key"), TestSupport.errors());
  }

  @Test
  void translationsHoldEveryEnglishKeyButTheSkipMarker() throws Exception {
    final Set<Object> english = keys("English");
    // Removing the key from the key set also removes it from the English Properties, which is used
    // only here.
    english.remove("mta.skip");
    assertEquals(english, keys("German"));
    assertEquals(english, keys("Portuguese"));
  }
}
