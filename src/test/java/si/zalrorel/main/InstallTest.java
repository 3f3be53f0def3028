/*
 * Runs a full install with the default settings. It checks that all three status rows end at
 * Completed and that the pack is both kept as a zip and extracted. It also checks that the zip's
 * ../outside.txt entry is not written beside the extracted folder and that the optional step left
 * its marker file.
 */
package si.zalrorel.main;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallTest {
    @Test
    void installsThePackAndRunsTheOptionalStep(@TempDir Path home) throws Exception {
        LauncherRun run = new LauncherRun(home, LauncherRun.pack());
        // With user.home pointed at the temp folder, the folder field is expected to start at
        // home/.minecraft.
        assertEquals(run.game.toString(), run.onFx(() -> ((TextField) run.root().lookup(".text-field")).getText()));

        AtomicBoolean changedOffFxThread = new AtomicBoolean();
        // Registered on the JavaFX thread before the install starts, so the listener is in place
        // when the window switches scenes. It then hooks every Text on the new root, and a text
        // change made from any other thread sets the flag.
        run.onFx(() -> {
            ((Stage) Window.getWindows().get(0)).sceneProperty().addListener((p, old, installing) -> {
                for (Node node : ((Parent) installing.getRoot()).getChildrenUnmodifiable())
                    if (node instanceof Text)
                        ((Text) node).textProperty().addListener((q, a, b) -> {
                            if (!Platform.isFxApplicationThread())
                                changedOffFxThread.set(true);
                        });
            });
            return null;
        });

        run.press("Download & Install");
        run.waitFor(() -> run.button("Close").isVisible());
        assertFalse(changedOffFxThread.get(), "a worker changed the window off the JavaFX thread");
        assertEquals(List.of("Completed", "Completed", "Completed"),
                run.onFx(() -> List.of(run.status(0).getText(), run.status(1).getText(), run.status(2).getText())));
        Path packs = run.game.resolve("resourcepacks");
        assertTrue(Files.isRegularFile(packs.resolve("Conquest_1.11.zip")));
        assertEquals("pack", Files.readString(packs.resolve("Conquest_1.11/assets/pack.txt")));
        // ../outside.txt resolved against Conquest_1.11 would be resourcepacks/outside.txt, so its
        // absence shows the entry was not written there.
        assertFalse(Files.exists(packs.resolve("outside.txt")));
        assertTrue(Files.exists(run.game.resolve("optifine-installed.txt")));

        run.press("Close");
        run.waitForExit();
    }
}
