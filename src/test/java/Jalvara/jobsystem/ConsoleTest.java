package Jalvara.jobsystem;

import java.io.File;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the example server on a new folder with Alice online as an operator. */
abstract class ConsoleTest {
    @TempDir File folder;
    Console c;
    UUID alice;

    @BeforeEach
    void start() throws Exception {
        c = new Console(folder);
        c.run("join Alice", "op Alice");
        alice = Console.player("Alice").getUniqueId();
    }
}
