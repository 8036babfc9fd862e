/*
 * Runs the compiled example programs as separate JVMs inside a fresh temporary folder, then checks
 * what they print and the files they leave behind. Before each test, layOut runs a layout script
 * that fills that folder. start launches any command from the folder, with the folder first on
 * PATH, and returns its combined output; program builds the java command for a main class; read
 * loads a file from the folder.
 */
package com.data.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs Test and Test2 as the README does, in a folder laid out by stubs/hec-layout.
 */
public class ProgramsTest {

    /**
     * TemporaryFolder gives every test its own empty folder and deletes it afterwards, so runs
     * cannot see each other's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * When the basedir property is absent, paths resolve two folders above the working directory.
     */
    private static final Path BASE = Paths.get(System.getProperty("basedir", "../..")).toAbsolutePath();

    private File run;

    /**
     * Output is drained before waitFor, so a child that prints a lot cannot block on a full pipe;
     * redirectErrorStream puts stderr into the same stream.
     */
    private String start(String... command) throws IOException, InterruptedException {
        ProcessBuilder pb = new ProcessBuilder(command).directory(run).redirectErrorStream(true);
        // Putting the run folder ahead of the inherited PATH makes commands placed there win over
        // any of the same name elsewhere.
        pb.environment().put("PATH", run + File.pathSeparator + System.getenv("PATH"));
        Process p = pb.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        InputStream is = p.getInputStream();
        for (int n; (n = is.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Any nonzero exit fails the calling test, and this includes the layout script in layOut.
        assertEquals(0, p.waitFor());
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private String program(String name) throws IOException, InterruptedException {
        // java.home makes the child use the same JVM as the test, with only the compiled classes
        // on its classpath.
        return start(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", BASE.resolve("target/classes").toString(), name);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(run.toPath().resolve(name)), StandardCharsets.UTF_8);
    }

    @Before
    public void layOut() throws IOException, InterruptedException {
        run = tmp.newFolder("run");
        // The script is executed directly, so it must be executable; its output is discarded.
        start(BASE.resolve("stubs/hec-layout").toString());
    }

    @Test
    public void test2RunsTheFullExampleAndRestoresTheBasin() throws Exception {
        // Relative to run, ".." is the temporary root, and the rest is a single file name that
        // contains backslashes.
        String basin = "../run\\Siron\\Siron\\Siron_subbasin.basin";
        String before = read(basin);
        assertTrue(program("com.data.utilities.Test2")
                .contains("Opening project Siron in " + run + "\\Siron\\Siron\nComputing Run 1\n"));
        assertTrue(read("FLOW.txt").startsWith("01Apr1987, 00:00?2.1\n01Apr1987, 00:30?2.1\n01Apr1987, 01:00?2.4\n"));
        assertTrue(read("BASEFLOW.txt").endsWith("01Apr1987, 05:30?1.6\n"));
        assertTrue(read("OBSERVEDFLOW.txt").endsWith("01Apr1987, 05:30?4.3\n"));
        // The program may change the basin file while it runs, but it must leave the file byte for
        // byte as it found it.
        assertEquals(before, read(basin));
    }

    @Test
    public void testRunsTheRainfallSweepFromTheOriginalRainfall() throws Exception {
        assertFalse(program("com.data.utilities.Test").contains("EROARE"));
        // The second run's DSS file must come out identical to the stub, which shows the sweep
        // started from the original rainfall.
        assertEquals(new String(Files.readAllBytes(BASE.resolve("stubs/siron/Siron.dss")), StandardCharsets.UTF_8),
                read("C:\\Users\\demo\\Documents\\Siron_model\\Run_2.dss"));
        // All 20 outputs must hold the same 12 comma-terminated values, so no step may carry a
        // change into the next one.
        for (int i = 1; i <= 20; i++) {
            assertEquals("2.1,2.1,2.4,3.6,6.2,9.8,12.5,11.7,9.3,7.0,5.2,4.1,",
                    read("C:\\Users\\demo\\Documents\\Siron_model\\precip\\myOutfile_" + i + ".txt"));
        }
    }
}
