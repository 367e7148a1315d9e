package de.dravonor.edit.mgui.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Loads the language bundles from their .properties files as UTF-8.
 */
public class UTF8Control extends ResourceBundle.Control {

  @Override
  public ResourceBundle newBundle(final String pBaseName, final Locale pLocale, final String pFormat, final ClassLoader pLoader,
      final boolean pReload) throws IOException {
    final String resourceName = toResourceName(toBundleName(pBaseName, pLocale), "properties");
    final InputStream stream = pLoader.getResourceAsStream(resourceName);
    // A missing file gives null, so getBundle goes on with the next candidate.
    if (stream == null) {
      return null;
    }
    try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
      return new PropertyResourceBundle(reader);
    }
  }
}
