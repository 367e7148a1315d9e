/*
 * Tests the start's update check by serving a made-up update file over HTTP on this machine and
 * calling StrEdit's private static update method by reflection. Each test gets a fresh home with
 * an English program folder and then checks what follows: the update window, one new marker file
 * in the program folder, or an entry in the error file together with the error window. After every
 * test the error file must contain no missing text key, and all frames are disposed so that a
 * leftover window cannot satisfy the next test's lookup.
 */
package de.dravonor.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dravonor.edit.manager.ISMError;
import de.dravonor.edit.mgui.helper.MCon;
import de.dravonor.edit.mgui.helper.MProperty;
import de.dravonor.edit.mgui.helper.UTF8Control;

import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The update check against a server on this machine, reached through the hosts file of stubs/.
 */
class UpdateTest {

  @TempDir
  Path mHome;

  private Path mDir;

  @BeforeEach
  void basics() throws Exception {
    // The input folder is the home itself and the preview is off. user.home is set here, before
    // createPath derives the program folder from it.
    mDir = TestSupport.home(mHome, mHome, "English", false);
    MCon.setOs("linux");
    MCon.createPath();
    MProperty.initProp();
    MCon.reloadLang();
    MCon.setMessagesDefault(ResourceBundle.getBundle("resource/lang/lang_English", new UTF8Control()));
    MCon.setBorderSize();
    ISMError.setMessageUser(true);
  }

  @AfterEach
  void closeWindows() throws Exception {
    assertFalse(TestSupport.errors().contains("missing key"), TestSupport.errors());
    SwingUtilities.invokeAndWait(() -> Stream.of(Frame.getFrames()).forEach(Frame::dispose));
  }

  /** Runs the start's background check with pAnswer served as the update file; null serves nothing. */
  private static void update(final String pAnswer) throws Exception {
    HttpServer server = null;
    if (pAnswer != null) {
      // The server listens on port 80 of the loopback address; a backlog of 0 makes it use the
      // system default.
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
      server.createContext("/updateStrEdit.txt", pExchange -> {
        final byte[] body = pAnswer.getBytes(StandardCharsets.UTF_8);
        // The declared length is the UTF-8 byte count, so the client reads the whole body.
        pExchange.sendResponseHeaders(200, body.length);
        pExchange.getResponseBody().write(body);
        pExchange.close();
      });
      server.start();
    }
    try {
      final Method update = StrEdit.class.getDeclaredMethod("update");
      update.setAccessible(true);
      update.invoke(null);
    } finally {
      // The server is stopped in the finally block, so the port is free for the next test even
      // when the invoked method throws.
      if (server != null) {
        server.stop(0);
      }
    }
  }

  private Set<String> files() throws Exception {
    try (Stream<Path> list = Files.list(mDir)) {
      return list.map(p -> p.getFileName().toString()).collect(Collectors.toSet());
    }
  }

  @Test
  void outdatedVersionOpensTheUpdateWindow() throws Exception {
    update("0.9.0 t\n" + StrEdit.VERSION + " -> 1.1.0: t\n");

    TestSupport.waitFor("the update window", () -> TestSupport.shownFrame("Update available") != null);
  }

  @Test
  void currentVersionWritesTheMarkerAndOpensNothing() throws Exception {
    // This snapshot leaves only the files that the check adds once removeAll runs.
    final Set<String> before = files();

    update("0.9.0 -> 1.0.0: t\n" + StrEdit.VERSION + ": f\n");

    final Set<String> after = files();
    after.removeAll(before);
    assertEquals(1, after.size(), after.toString());
    assertTrue(after.iterator().next().endsWith(".txt"));
    // The half-second pause gives a window that opens asynchronously time to show before its
    // absence is asserted.
    Thread.sleep(500);
    assertNull(TestSupport.shownFrame("Update available"));
    assertNull(TestSupport.shownFrame("Error"));
  }

  @Test
  void unreachableServerLogsTheErrorAndOpensTheErrorWindow() throws Exception {
    // No server is started, so the connection is refused.
    update(null);

    final String errors = TestSupport.errors();
    assertTrue(errors.startsWith("time: "), errors);
    assertTrue(errors.contains("java.net.ConnectException"), errors);
    TestSupport.waitFor("the error window", () -> TestSupport.shownFrame("Error") != null);
    assertNotNull(TestSupport.shownFrame("Error"));
  }
}
