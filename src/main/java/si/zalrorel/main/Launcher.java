/*
 * JavaFX installer that downloads a resource pack zip into the Minecraft folder's resourcepacks
 * directory, extracts it next to the zip, and can also run the Optifine installer. main resolves
 * default paths and creates the thread list before launch; start builds a folder-selection scene
 * and an installing scene. The install button switches scenes and starts up to three worker
 * threads chained by join, each reporting its status through Platform.runLater. The static folder
 * and file fields are shared by the UI handlers and the workers, and initPaths must run whenever
 * gameFolder changes. Cancel interrupts and joins the workers, then deletes the zip and the
 * extraction folder.
 */
package si.zalrorel.main;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

import optifine.Installer;

public class Launcher extends Application {
    /**
     * Lowercased once so initPaths can pick the default game folder with plain substring checks.
     */
    private static final String OS_TYPE = System.getProperty("os.name").toLowerCase();
    /**
     * Can be overridden with the conquest.url system property; initPaths takes names from the part
     * after the last slash and cuts its last four characters for the folder name, so the URL
     * should end in something like "/name.zip".
     */
    private static String conquestUrl = System.getProperty("conquest.url", "http://packs.example/texturepacks/Conquest_1.11.zip");

    /**
     * These paths are recomputed by initPaths; the worker threads read them after the install
     * handler has set them.
     */
    private static File gameFolder;
    private static File downloadFolder;
    private static File unzipFolder;
    private static File downloadFile;

    /**
     * Created in main before launch, so the cancel handler can read its size even before any
     * install was started.
     */
    private static ArrayList<Thread> threads;

    @Override
    public void start(Stage primaryStage) {
        primaryStage.setTitle("Alamutar Conquest Installer");
        primaryStage.setWidth(600);
        primaryStage.setHeight(420);
        primaryStage.setMaxWidth(800);
        primaryStage.setMaxHeight(600);
        primaryStage.setMinWidth(450);
        primaryStage.setMinHeight(300);

        // Worker threads change these texts only through Platform.runLater, because JavaFX nodes
        // must be changed on the application thread.
        Text downloadConquest = new Text("Downloading Conquest resource pack...");
        Text downloadConquestStatus = new Text("Waiting");
        Text extractConquest = new Text("Extracting Conquest resource pack...");
        Text extractConquestStatus = new Text("Waiting");
        Text installOptifine = new Text("Installing Optifine...");
        Text installOptifineStatus = new Text("Waiting");

        Button close = new Button("Close");
        close.setVisible(false);

        GridPane installingPane = new GridPane();
        installingPane.setAlignment(Pos.CENTER);
        installingPane.setHgap(45);
        installingPane.setVgap(25);
        installingPane.setPadding(new Insets(25, 25, 25, 25));
        installingPane.add(downloadConquest, 0, 0);
        installingPane.add(downloadConquestStatus, 1, 0);
        installingPane.add(extractConquest, 0, 1);
        installingPane.add(extractConquestStatus, 1, 1);
        installingPane.add(installOptifine, 0, 2);
        installingPane.add(installOptifineStatus, 1, 2);

        Scene installingScene = new Scene(installingPane);

        Label installFolderLabel = new Label("Minecraft directory:");

        TextField installFolderField = new TextField();
        installFolderField.setText(gameFolder.getPath());
        installFolderField.setPrefWidth(400);

        DirectoryChooser directoryChooser = new DirectoryChooser();
        directoryChooser.setTitle("Minecraft Directory Select");
        directoryChooser.setInitialDirectory(gameFolder);

        Button browse = new Button("Browse");

        CheckBox installOptifineBox = new CheckBox(" Install Optifine (required for connected textures)");
        // fire() toggles the box, so Optifine starts selected.
        installOptifineBox.fire();

        Button cancel = new Button("Cancel");
        Button install = new Button("Download & Install");
        install.setMinWidth(150);

        HBox hbox = new HBox();
        HBox.setMargin(install, new Insets(0, 10, 0, 0));
        hbox.getChildren().addAll(install, cancel);

        Label installCompleted = new Label("Completed!");
        installCompleted.setTextFill(Color.GREEN);
        installCompleted.setVisible(false);

        GridPane grid = new GridPane();
        grid.setAlignment(Pos.CENTER);
        grid.setHgap(10);
        grid.setVgap(10);
        grid.setPadding(new Insets(25, 25, 25, 25));

        grid.add(installFolderLabel, 0, 0);
        grid.add(installFolderField, 0, 1);
        grid.add(browse, 1, 1);
        grid.add(installOptifineBox, 0, 2);
        // Row 6 sits below the button row, which is at row 5.
        grid.add(installCompleted, 0, 6);
        grid.add(hbox, 0, 5);

        Scene scene = new Scene(grid);
        close.setOnAction(e -> Platform.exit());

        cancel.setOnAction(e -> {
            // Cleanup runs only once workers exist and the installing scene is showing; from the
            // first scene, cancel just exits.
            if (threads.size() > 0 && primaryStage.getScene().equals(installingScene)) {
                for (Thread thread : threads) {
                    thread.interrupt();
                }
                // wait until every worker has stopped before cleaning up
                for (Thread thread : threads)
                    try {
                        // Ignoring the exception keeps the loop going, so the remaining threads
                        // are still joined.
                        thread.join();
                    } catch (InterruptedException ignored) {
                    }
                // Removes the zip even if the download had already completed, then the extraction
                // folder recursively.
                downloadFile.delete();
                deleteDir(unzipFolder);
            }
            Platform.exit();
        });

        install.setOnAction((ActionEvent e) -> {
            try {
                // The text field wins over any earlier browse choice; initPaths then recomputes
                // the pack paths and creates missing folders.
                gameFolder = new File(installFolderField.getText());
                initPaths();
                // JavaFX moves cancel out of the first scene's hbox, since a node has one parent;
                // close shares the same cell and stays hidden until the last step ends.
                installingPane.add(cancel, 1, 5);
                installingPane.add(close, 1, 5);
                primaryStage.setScene(installingScene);
                Thread t1 = new Thread(() -> {
                    try {
                        Platform.runLater(() -> downloadConquestStatus.setText("Downloading"));
                        downloadFile(downloadFile, conquestUrl);
                        Platform.runLater(() -> {
                            downloadConquest.setFill(Color.GRAY);
                            downloadConquestStatus.setFill(Color.GREEN);
                            downloadConquestStatus.setText("Completed");
                        });
                    } catch (Exception e1) {
                        Platform.runLater(() -> {
                            downloadConquestStatus.setFill(Color.RED);
                            downloadConquestStatus.setText("Error");
                        });
                        e1.printStackTrace();
                    }
                });
                t1.start();
                threads.add(t1);
                Thread t2 = new Thread(() -> {
                    try {
                        // Waits for the download; an interrupt here throws InterruptedException,
                        // which the catch below shows as Error.
                        t1.join();
                        Platform.runLater(() -> extractConquestStatus.setText("Extracting"));
                        unzipFile(downloadFile, unzipFolder);
                        Platform.runLater(() -> {
                            extractConquest.setFill(Color.GRAY);
                            extractConquestStatus.setFill(Color.GREEN);
                            extractConquestStatus.setText("Completed");
                            // Without Optifine, extraction is the last step, so it swaps cancel
                            // for close.
                            if (!installOptifineBox.isSelected()) {
                                cancel.setVisible(false);
                                close.setVisible(true);
                            }
                        });
                    } catch (Exception e1) {
                        Platform.runLater(() -> {
                            extractConquestStatus.setFill(Color.RED);
                            extractConquestStatus.setText("Error");
                        });
                        e1.printStackTrace();
                    }
                });
                t2.start();
                threads.add(t2);
                // The box is read once, at install time; t3 waits on t2 the same way t2 waits on
                // t1.
                if (installOptifineBox.isSelected()) {
                    Thread t3 = new Thread(() -> {
                        try {
                            t2.join();
                            Platform.runLater(() -> installOptifineStatus.setText("Installing"));
                            Installer.doInstall(gameFolder);
                            Platform.runLater(() -> {
                                cancel.setVisible(false);
                                close.setVisible(true);
                                installOptifine.setFill(Color.GRAY);
                                installOptifineStatus.setFill(Color.GREEN);
                                installOptifineStatus.setText("Completed");
                            });
                        } catch (Exception e1) {
                            Platform.runLater(() -> {
                                installOptifineStatus.setFill(Color.RED);
                                installOptifineStatus.setText("Error");
                            });
                            e1.printStackTrace();
                        }
                    });
                    t3.start();
                    threads.add(t3);
                } else {
                    // Hides the Optifine row, since that step will not run.
                    installOptifine.setVisible(false);
                    installOptifineStatus.setVisible(false);
                }
            } catch (Exception e1) {
                // Covers setup failures before or while the threads start, such as in initPaths.
                e1.printStackTrace();
            }
        });

        browse.setOnAction(e -> {
            File selectedFile = directoryChooser.showDialog(primaryStage);
            if (selectedFile != null) {
                installFolderField.setText(selectedFile.getPath());
                gameFolder = selectedFile;
                initPaths();
                // The next dialog opens at the chosen folder.
                directoryChooser.setInitialDirectory(gameFolder);
            }
        });

        primaryStage.setScene(scene);
        primaryStage.show();
    }

    public static void main(String[] args) {
        // Must run before launch, because start reads gameFolder to fill the field and the
        // chooser.
        initPaths();
        threads = new ArrayList<>();
        launch(args);
    }

    private static void initPaths() {
        // A default is filled in only when no folder is set yet; for an OS name matching none of
        // the three checks, gameFolder stays null and checkPath throws NullPointerException.
        if (gameFolder == null) {
            if (OS_TYPE.contains("win")) {
                gameFolder = new File(System.getenv("APPDATA") + "/.minecraft/");
            } else if (OS_TYPE.contains("mac")) {
                gameFolder = new File(System.getProperty("user.home") + "/Library/Application Support/minecraft/");
            } else if (OS_TYPE.contains("nux") || OS_TYPE.contains("nix")) {
                gameFolder = new File(System.getProperty("user.home") + "/.minecraft/");
            }
        }
        checkPath(gameFolder);
        downloadFolder = new File(gameFolder.getPath(), "resourcepacks");
        checkPath(downloadFolder);
        // For ".../texturepacks/Conquest_1.11.zip", lastIndexOf finds the final slash and
        // substring keeps "/Conquest_1.11.zip", which File resolves under resourcepacks.
        downloadFile = new File(downloadFolder.getPath(), conquestUrl.substring(conquestUrl.lastIndexOf("/")));
        // The same slice without its last four characters gives "/Conquest_1.11", the folder the
        // zip is extracted into.
        unzipFolder = new File(downloadFolder.getPath(), conquestUrl.substring(conquestUrl.lastIndexOf("/"), conquestUrl.length() - 4));
    }

    /**
     * Creates the folder and any missing parents; the mkdirs result is not checked.
     */
    private static void checkPath(File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Copies the stream in 1 KB chunks and checks the interrupt flag after each read, because a
     * blocking stream read does not stop on Thread.interrupt; try-with-resources closes both
     * streams, leaving any partial file for cancel to delete.
     */
    private static void downloadFile(File destFile, String fileUrl) throws IOException {
        URL site = new URL(fileUrl);
        try (InputStream in = site.openStream(); FileOutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                // Thread.interrupted also clears the flag, and the thrown InterruptedIOException
                // reaches t1's catch.
                if (Thread.interrupted())
                    throw new InterruptedIOException("download cancelled");
                out.write(buffer, 0, len);
            }
        }
    }

    private static void unzipFile(File zipFile, File destFolder) throws IOException {
        byte[] buffer = new byte[1024];

        // The destination is created before reading, so directory entries and files have a root to
        // go under.
        checkPath(destFolder);
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry ze = zis.getNextEntry();

            while (ze != null) {
                // As in downloadFile, cancellation is noticed only between entries, not within a
                // large entry.
                if (Thread.interrupted())
                    throw new InterruptedIOException("extraction cancelled");

                String fileName = ze.getName();
                // The entry name is joined to the folder path as text, so names with ".." segments
                // are resolved only by the canonical check below.
                File newFile = new File(destFolder.toPath() + File.separator + fileName);

                // skip entries that would land outside the target folder
                if (!newFile.getCanonicalPath().startsWith(destFolder.getCanonicalPath() + File.separator)) {
                    // For example "../other.txt" canonicalizes to the resourcepacks folder itself,
                    // fails the prefix test and is skipped without writing.
                    ze = zis.getNextEntry();
                    continue;
                }

                if (ze.isDirectory()) {
                    if (!newFile.exists())
                        newFile.mkdirs();
                } else {
                    // Parent folders are made here because a zip may list a file before, or
                    // without, its directory entry.
                    new File(newFile.getParent()).mkdirs();
                    try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newFile))) {
                        int len;
                        // zis.read returns only the current entry's bytes and -1 at its end, so
                        // each file gets exactly its own data.
                        while ((len = zis.read(buffer)) > 0)
                            out.write(buffer, 0, len);
                    }
                }
                ze = zis.getNextEntry();
            }

            // Runs once after the last entry; closing the stream by try-with-resources releases
            // the file.
            zis.closeEntry();
        }
    }

    /**
     * Deletes depth-first: children are removed before their folder, since File.delete fails on a
     * non-empty directory; listFiles returns null for a plain file or a missing path, which ends
     * the recursion there.
     */
    void deleteDir(File file) {
        File[] contents = file.listFiles();
        if (contents != null) {
            for (File f : contents) {
                deleteDir(f);
            }
        }
        file.delete();
    }
}
