/*
 * Serves a 404 with no body and expects both the download row and the extraction row to read
 * Error. The test does not wait for the program to exit.
 */
package si.zalrorel.main;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MissingPackTest {
    @Test
    void downloadAndExtractionSayErrorWhenNothingIsThere(@TempDir Path home) throws Exception {
        LauncherRun run = new LauncherRun(home, exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        run.press("Download & Install");
        run.waitFor(() -> run.status(0).getText().equals("Error") && run.status(1).getText().equals("Error"));
    }
}
