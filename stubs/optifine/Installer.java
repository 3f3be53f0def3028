// Stand-in for the outside installer that the Launcher's optional third step runs: it can't be had here.
// It refuses a game folder that is not a directory, and otherwise records the install in a small file inside it.
package optifine;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Installer {
    public static void doInstall(File gameFolder) throws IOException {
        if (!gameFolder.isDirectory()) {
            throw new IOException("Not a game folder: " + gameFolder);
        }
        Files.writeString(new File(gameFolder, "optifine-installed.txt").toPath(), "installed\n");
    }
}
