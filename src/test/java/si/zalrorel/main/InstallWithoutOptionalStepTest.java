/*
 * Changes the game folder to home/typed and fires the Install Optifine control before starting. It
 * then expects Close to appear after extraction, with the third status row and Cancel hidden, and
 * the pack, but not the optional step's marker file, in the typed folder.
 */
package si.zalrorel.main;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.control.TextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallWithoutOptionalStepTest {
    @Test
    void closeIsShownAfterExtractionAndKeepsThePackInTheTypedFolder(@TempDir Path home) throws Exception {
        LauncherRun run = new LauncherRun(home, LauncherRun.pack());
        Path typed = home.resolve("typed");
        run.onFx(() -> {
            ((TextField) run.root().lookup(".text-field")).setText(typed.toString());
            return null;
        });
        run.press("Install Optifine");
        run.press("Download & Install");
        run.waitFor(() -> run.button("Close").isVisible());
        assertEquals("Completed", run.onFx(() -> run.status(1).getText()));
        assertFalse(run.onFx(() -> run.status(2).isVisible() || run.button("Cancel").isVisible()));

        run.press("Close");
        run.waitForExit();
        // Checked after the program has ended, so the pack must remain once the window is closed.
        assertTrue(Files.exists(typed.resolve("resourcepacks/Conquest_1.11/assets/pack.txt")));
        assertTrue(Files.exists(typed.resolve("resourcepacks/Conquest_1.11.zip")));
        assertFalse(Files.exists(typed.resolve("optifine-installed.txt")));
    }
}
