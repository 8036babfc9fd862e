/*
 * Tests Task2 in-process against a project built in a temporary folder. setUp links stub
 * executables and scripts under backslash names, copies the stub DSS and basin files into the
 * project, and constructs Task2 last, because construction backs up the basin. Relative paths such
 * as compute.script, FLOW.txt and the "C:\..." names resolve against the JVM's working directory,
 * not the temporary folder, so those files outlive a test.
 */
package com.data.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * On Linux a path "<dir>\name" that Task2 builds is the file "<last folder of dir>\name" in dir's
 * parent, and a relative "C:\..." path is a file of that name in the working folder.
 */
public class Task2Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The DSS pathname of the rainfall record; in the stub text file it is the line just before
     * that record's values.
     */
    private static final String RAIN = "//SUBBASIN-1/PRECIP-INC/01APR1987/30MIN/RUN:RUN 1/";
    /**
     * BASE may be relative; link makes targets absolute so the links resolve from any folder.
     */
    private static final Path BASE = Paths.get(System.getProperty("basedir", "../.."));

    private String root;
    private String projDir;
    private Task2 t;

    /**
     * Deleting first lets a rerun replace a link left by an earlier run instead of failing on an
     * existing file.
     */
    private static void link(String name, String target) throws IOException {
        Path p = Paths.get(name);
        Files.deleteIfExists(p);
        Files.createSymbolicLink(p, BASE.resolve(target).toAbsolutePath());
    }

    private static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    /**
     * The record's lines run from the line after the pathname up to the first blank line, and the
     * value is the third space-separated field of each.
     */
    private static List<Double> record(Path dss, String pathname) throws IOException {
        List<String> lines = Files.readAllLines(dss);
        List<Double> values = new ArrayList<>();
        for (int i = lines.indexOf(pathname) + 1; i < lines.size() && !lines.get(i).isEmpty(); i++) {
            values.add(Double.valueOf(lines.get(i).split(" ")[2]));
        }
        return values;
    }

    @Before
    public void setUp() throws IOException {
        root = tmp.getRoot().getPath();
        projDir = root + "/Siron";
        Files.createDirectories(Paths.get(root, "hms"));
        Files.createDirectories(Paths.get(root, "vue"));
        // Task2 receives root + "/hms" and appends "\HEC-HMS.cmd", which gives this file in root.
        link(root + "/hms\\HEC-HMS.cmd", "stubs/hec-hms");
        link(root + "/vue\\HEC-DSSVue.exe", "stubs/hec-dssvue");
        link(root + "/vue\\HEC-DSSVue.cmd", "stubs/hec-dssvue");
        // This link sits inside the real vue folder under a name that itself begins "C:\".
        link(root + "/vue/C:\\HEC-DSS\\ModifySiron.py", "src/main/jython/ModifySiron.py");
        link(Task2.getCurrentDirectory() + "\\ReadFlow.py", "src/main/jython/ReadFlow.py");
        // These are copies rather than links, because the tests modify the basin and DSS files.
        Files.copy(BASE.resolve("stubs/siron/Siron.dss"), Paths.get(projDir + "\\Run_1.dss"));
        Files.copy(BASE.resolve("stubs/siron/Siron.basin"), Paths.get(projDir + "\\Siron.basin"));
        t = new Task2("Siron", projDir, root + "/hms", root + "/vue", "Siron.basin");
    }

    @Test
    public void keepsRewritesAndRestoresTheBasinFile() throws IOException {
        // The input mixes \n and \r\n and has no final newline; the expected backup shows every
        // line ending becomes \n, with one newline added at the end.
        String original = "Subbasin: S\n  Curve Number: 70\n  Snyder Tp: 1.96\n  Curve Number: 71\r\nEnd:";
        Path basin = Paths.get(projDir + "\\Siron.basin");
        Files.write(basin, original.getBytes(StandardCharsets.UTF_8));
        // Constructing again backs up the basin just written, so the backup matches kept.
        t = new Task2("Siron", projDir, root + "/hms", root + "/vue", "Siron.basin");
        String kept = "Subbasin: S\n  Curve Number: 70\n  Snyder Tp: 1.96\n  Curve Number: 71\nEnd:\n";
        assertEquals(kept, read(Paths.get(projDir + "\\AwesomeCopy_Siron.basin")));

        // The live file is overwritten so the expected result can only come from the backup.
        Files.write(basin, "edited\n".getBytes(StandardCharsets.UTF_8));
        ArrayList<String> params = new ArrayList<>(Arrays.asList("Snyder Tp", "Curve Number"));
        ArrayList<Double> values = new ArrayList<>(Arrays.asList(2.5, 66.));
        // Only the first "Curve Number" line changes (70 becomes 66.0, while 71 stays), values
        // appear as Double.toString gives them, and both lists are emptied.
        t.modifyParameters(params, values);
        assertEquals("Subbasin: S\n  Curve Number: 66.0\n  Snyder Tp: 2.5\n  Curve Number: 71\nEnd:\n", read(basin));
        assertTrue(params.isEmpty() && values.isEmpty());

        // Copying the backup over the basin is what puts the original content back.
        t.createFileCopy(t.getBasinCopyName(), t.getBasinName());
        assertEquals(kept, read(basin));
    }

    @Test
    public void updateParamRewritesWholeNumbers() throws IOException {
        Path p = Paths.get("C:\\Users\\demo\\Documents\\Siron_model\\Siron.basin");
        Files.write(p, "Snyder Tp: 1.6441\nRecession Factor: 0.25\n Snyder Tp: 1.64820000000001\n"
                .getBytes(StandardCharsets.UTF_8));
        // Every matching line is rewritten, indented ones included, and the whole old value is
        // replaced: 1.64820000000001 becomes 1.6482, not a prefix edit.
        Task2.updateParam(Task2.SNYDER_LAG, 1.6482);
        Task2.updateParam(Task2.RECESSION_CT, 0.0199495);
        assertEquals("Snyder Tp: 1.6482\nRecession Factor: 0.0199495\n Snyder Tp: 1.6482\n", read(p));
    }

    @Test
    public void copyDSSFileCopiesBytesExactly() throws IOException {
        // Seed 7 makes the 3000 random bytes repeatable, and arbitrary bytes would not survive a
        // copy through text decoding.
        byte[] data = new byte[3000];
        new Random(7).nextBytes(data);
        Files.write(Paths.get(root, "in.dss"), data);
        t.copyDSSFile(root + "/in.dss", root + "/out.dss");
        assertArrayEquals(data, Files.readAllBytes(Paths.get(root, "out.dss")));
    }

    @Test
    public void runsTheSimulationScriptThroughHms() throws IOException {
        t.prepareScript("compute.script", "Run 1");
        assertEquals("from hms.model.JythonHms import *\nOpenProject (\"Siron\", \"" + projDir + "\")\n"
                + "Compute (\"Run 1\")\nExit(1)\n", read(Paths.get("compute.script")));
        // The simulation looks for the script at "<current directory>\compute.script", so the link
        // supplies it under that name.
        link(Task2.getCurrentDirectory() + "\\compute.script", "target/test-run/compute.script");

        // System.out is captured to read the simulation's console output, and the finally block
        // restores it even when executeSimulation throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            t.executeSimulation("compute.script");
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Opening project Siron in " + projDir + "\nComputing Run 1\n"));
    }

    @Test
    public void modifyRainfallInputScalesTheRecordBeforeItReturns() throws IOException {
        Path dss = Paths.get(projDir + "\\Run_1.dss");
        List<Double> before = record(dss, RAIN);
        // A change of -25.3 percent scales each value by 1 - 0.253 = 0.747; for example, 2.1
        // becomes 1.5687.
        t.modifyRainfallInput(-25.3, "Run_1.dss", RAIN);
        List<Double> after = record(dss, RAIN);
        // The record has 12 half-hour values, 00:00 through 05:30.
        assertEquals(12, after.size());
        for (int i = 0; i < after.size(); i++) {
            assertEquals(before.get(i) * 0.747, after.get(i), 1e-9);
        }
    }

    @Test
    public void extractsAndReadsTheRunsFlow() throws IOException {
        // Deleting the file first proves that this call writes it.
        Files.deleteIfExists(Paths.get("FLOW.txt"));
        t.generateSimulationResultsFiles("Run 1", "Run_1.dss");
        TimeSeriesData flow = t.getFlowData("FLOW.txt");
        assertEquals(record(Paths.get(projDir + "\\Run_1.dss"), "//SUBBASIN-1/FLOW/01APR1987/30MIN/RUN:RUN 1/"),
                flow.getValues());
        assertEquals("01Apr1987, 00:00", flow.getDateTime().get(0).toString());
        assertEquals("01Apr1987, 05:30", flow.getDateTime().get(11).toString());
        // A missing results file gives null instead of an exception.
        assertNull(t.getFlowData("NOFLOW.txt"));
    }
}
