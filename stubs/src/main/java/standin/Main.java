// The stand-in server's entry point: `java -jar <server jar>` in a folder whose plugins/ holds the
// plug-in jars. The main thread ticks every 50 ms; `stop` or the end of input shuts it down.
package standin;

import org.bukkit.Server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public final class Main {
    private static volatile boolean eof;

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.loadPlugins();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) server.line(line);
            } catch (Exception ignored) {
            }
            eof = true;
        });
        reader.setDaemon(true);
        reader.start();
        while (server.isRunning()) {
            server.tick();
            if (eof) {
                server.tick();
                server.tick();
                server.stop();
            }
            Thread.sleep(50);
        }
        System.exit(0);
    }
}
