package standin.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: boots the app on the phone stand-in and plays the steps file named by -Dsteps
 * (README: mvn -q test -Dtest=Start -Dsteps=FILE).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "examples/login.steps");
        new Phone(System.out).play(Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8));
    }
}
