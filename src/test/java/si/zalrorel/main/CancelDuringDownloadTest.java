package si.zalrorel.main;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CancelDuringDownloadTest {
    @Test
    void waitsForTheWorkersThenDeletesWhatTheyWrote(@TempDir Path home) throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch sent = new CountDownLatch(1);
        HttpHandler pack = LauncherRun.pack();
        LauncherRun run = new LauncherRun(home, exchange -> {
            asked.countDown();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            sent.countDown();
            pack.handle(exchange);
        });
        run.press("Download & Install");
        assertTrue(asked.await(30, TimeUnit.SECONDS));
        run.press("Cancel");
        run.waitForExit();

        assertEquals(0, sent.getCount(), "the program ended before its download did");
        assertFalse(Files.exists(run.game.resolve("resourcepacks/Conquest_1.11.zip")));
        assertFalse(Files.exists(run.game.resolve("resourcepacks/Conquest_1.11")));
    }
}
