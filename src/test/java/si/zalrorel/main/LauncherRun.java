/*
 * Starts the program on its own thread, serves the pack from a loopback HTTP server, and drives
 * the JavaFX window from the test thread. Every window access is queued with Platform.runLater,
 * which runs tasks in the order posted. As a result, an onFx or waitFor issued after a press sees
 * the press already handled.
 */
package si.zalrorel.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.Window;

/** Runs the real Launcher.main with user.home in a temp folder and the pack served from loopback. */
class LauncherRun {
    final Path game;
    private final Thread main = new Thread(() -> Launcher.main(new String[0]));

    LauncherRun(Path home, HttpHandler pack) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build conquest.url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/texturepacks/Conquest_1.11.zip", pack);
        server.start();
        // Both properties are set before the program's thread starts, so they are in place for
        // anything it reads at startup.
        System.setProperty("user.home", home.toString());
        System.setProperty("conquest.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/texturepacks/Conquest_1.11.zip");
        game = home.resolve(".minecraft");
        main.start();
        // The constructor returns only once the first window is showing.
        waitFor(() -> !Window.getWindows().isEmpty() && Window.getWindows().get(0).isShowing());
    }

    /** A zip with one file of the pack and one entry that aims outside the folder it is extracted to. */
    static HttpHandler pack() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/pack.txt"));
            zip.write("pack".getBytes());
            zip.putNextEntry(new ZipEntry("../outside.txt"));
            zip.write("outside".getBytes());
        }
        // The zip is built once, and the same bytes answer every request.
        byte[] body = bytes.toByteArray();
        return exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        };
    }

    Parent root() {
        return Window.getWindows().get(0).getScene().getRoot();
    }

    ButtonBase button(String text) {
        for (Node node : root().lookupAll("*")) {
            // Matches by substring and returns the first hit in lookup order, so a label must pick
            // out a single button.
            if (node instanceof ButtonBase && ((ButtonBase) node).getText().contains(text)) {
                return (ButtonBase) node;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The status of an install step, on the installing screen. */
    Text status(int row) {
        // Expects the root to be a Pane with the status texts at odd child indices: row 0 is child
        // 1, and row 2 is child 5.
        return (Text) ((Pane) root()).getChildren().get(2 * row + 1);
    }

    void press(String text) {
        // Returns before the button has been handled.
        Platform.runLater(() -> button(text).fire());
    }

    <T> T onFx(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        // Waits up to 10 seconds; an exception from the call reaches the test wrapped in
        // ExecutionException.
        return task.get(10, TimeUnit.SECONDS);
    }

    void waitFor(Callable<Boolean> check) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (true) {
            try {
                if (onFx(check)) {
                    return;
                }
            } catch (IllegalStateException toolkitNotStarted) {
                // the window is not up yet
            }
            // Polls every 50 ms for up to 30 seconds, counted from the first check.
            assertTrue(System.nanoTime() < end, "timed out");
            Thread.sleep(50);
        }
    }

    void waitForExit() throws InterruptedException {
        main.join(30_000);
        assertFalse(main.isAlive(), "the program did not end");
    }
}
