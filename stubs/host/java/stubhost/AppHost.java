// Start command's host: starts the server stand-in and the app under Robolectric, prints the screen,
// then takes typed steps from standard input until it ends:
//   tap ID | type ID TEXT | item ID POSITION | menu N | swipe ID DIRECTION | back | wait SECONDS | restart
//   | pick FILE | photo FILE | notification N
// Each step prints the screen again and writes target/host/screen.png. The app's preferences are kept
// in target/host/data between runs, so a second start finds what the first one saved.
package stubhost;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;
import stubserver.StubServer;

public class AppHost {
    static final File SAVED = new File("target/host/data");

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("stub.port", "8089"));
        System.setProperty(StubServer.URL_PROPERTY, "http://127.0.0.1:" + port + "/");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer server = new StubServer(Store.load(new File("stubs/server/seed.json")));
        server.start(port);
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws IOException {
            File data = RuntimeEnvironment.getApplication().getDataDir();
            copy(SAVED, data);
            Host host = new Host();
            host.launch();
            show(host);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                String[] w = line.trim().split("\\s+", 3);
                if (w[0].isEmpty()) continue;
                System.out.println("> " + line.trim());
                try {
                    switch (w[0]) {
                        case "tap": host.tap(w[1]); break;
                        case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                        case "item": host.item(w[1], Integer.parseInt(w[2])); break;
                        case "menu": host.menu(Integer.parseInt(w[1])); break;
                        case "swipe": host.swipe(w[1], w.length > 2 ? w[2] : "left"); break;
                        case "back": host.back(); break;
                        case "wait": host.waitSeconds(Double.parseDouble(w[1])); break;
                        case "restart": host.restart(); break;
                        case "pick": host.pick(new File(w[1])); break;
                        case "photo": host.photo(new File(w[1])); break;
                        case "notification": host.notification(Integer.parseInt(w[1])); break;
                        default: System.out.println("steps: tap ID | type ID TEXT | item ID POSITION | menu N | swipe ID left|right|up|down | back | wait SECONDS | restart | pick FILE | photo FILE | notification N");
                    }
                } catch (AssertionError | RuntimeException | IOException e) {
                    System.out.println("! " + e.getMessage());
                }
                show(host);
            }
            copy(data, SAVED);
        }

        private static void show(Host host) throws IOException {
            System.out.print(host.screenText());
            host.screenshot(new File("target/host/screen.png"));
        }

        /** Copies the preferences folder of one app data directory to another. */
        private static void copy(File from, File to) throws IOException {
            Path source = from.toPath().resolve("shared_prefs");
            if (!Files.isDirectory(source)) return;
            Path target = to.toPath().resolve("shared_prefs");
            Files.createDirectories(target);
            try (Stream<Path> files = Files.list(source)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Files.copy(f, target.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
