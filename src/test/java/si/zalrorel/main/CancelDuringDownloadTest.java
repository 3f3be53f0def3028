/*
 * Starts an install against a server that trickles the pack out slowly and presses Cancel once the
 * first byte has gone out. It then expects the program to end with neither the downloaded zip nor
 * its extracted folder left in resourcepacks.
 */
package si.zalrorel.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CancelDuringDownloadTest {
    @Test
    void stopsTheDownloadThenDeletesWhatItWrote(@TempDir Path home) throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        LauncherRun run = new LauncherRun(home, exchange -> {
            // A length of 0 asks for a chunked response, so the body can keep coming with no size
            // given up front.
            exchange.sendResponseHeaders(200, 0);
            OutputStream body = exchange.getResponseBody();
            try {
                // a download that takes a minute, one byte every 20 ms
                for (int i = 0; i < 3000; i++) {
                    body.write('x');
                    body.flush();
                    // Counted down after the first flushed byte, so Cancel comes while the
                    // download is under way; later countdowns do nothing.
                    started.countDown();
                    Thread.sleep(20);
                }
            } catch (IOException | InterruptedException gone) {
                // the installer hung up
            }
            exchange.close();
        });
        run.press("Download & Install");
        // Fails if no byte has been sent within 30 seconds.
        assertTrue(started.await(30, TimeUnit.SECONDS));
        run.press("Cancel");
        run.waitForExit();

        assertFalse(Files.exists(run.game.resolve("resourcepacks/Conquest_1.11.zip")));
        assertFalse(Files.exists(run.game.resolve("resourcepacks/Conquest_1.11")));
    }
}
