package si.zalrorel.main;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallWithoutOptionalStepTest {
    @Test
    void closeIsShownAfterExtractionAndKeepsThePack(@TempDir Path home) throws Exception {
        LauncherRun run = new LauncherRun(home, LauncherRun.pack());
        run.press("Install Optifine");
        run.press("Download & Install");
        run.waitFor(() -> run.button("Close").isVisible());
        assertEquals("Completed", run.onFx(() -> run.status(1).getText()));
        assertFalse(run.onFx(() -> run.status(2).isVisible() || run.button("Cancel").isVisible()));

        run.press("Close");
        run.waitForExit();
        assertTrue(Files.exists(run.game.resolve("resourcepacks/Conquest_1.11/assets/pack.txt")));
        assertTrue(Files.exists(run.game.resolve("resourcepacks/Conquest_1.11.zip")));
        assertFalse(Files.exists(run.game.resolve("optifine-installed.txt")));
    }
}
