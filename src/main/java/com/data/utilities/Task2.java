package com.data.utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Drives one model project. It keeps a copy of the basin file, rewrites parameters, writes a run
 * script and launches external tools. All paths are built with backslashes, so this class expects
 * Windows.
 */
public class Task2 {

    String projName;
    String projDir;
    String hmsDir;
    String vueDir;
    String basinName;

    public static final String SNYDER_LAG = "Snyder Tp: ";
    public static final String CURVE_NO = "Curve Number: ";
    public static final String RECESSION_CT = "Recession Factor: ";

    public Task2(String projName, String projDir, String hmsDir, String vueDir, String basinName) {
        this.projName = projName;
        this.projDir = projDir;
        this.hmsDir = hmsDir;
        this.vueDir = vueDir;
        this.basinName = basinName;

        // Every construction overwrites the copy with the current basin file. The copy therefore
        // holds the state at that moment, and createFileCopy(copy, basin) later returns the basin
        // file to it.
        createFileCopy(getBasinName(), getBasinCopyName());
    }

    /*
     Se dau directorul HEC-HMS, directorul HEC-DSSVue si numele fisierului basin
     */
    public Task2(String hmsDir, String vueDir, String basinName) {
        this("Siron",
                getCurrentDirectory() + "\\Siron\\Siron",
                hmsDir,
                vueDir,
                basinName);
    }

    /*
     Se dau doar directorul HEC-HMS si directorul HEC-DSSVue
     */
    public Task2(String hmsPath, String vueDir) {
        this("Siron",
                getCurrentDirectory() + "\\Siron\\Siron",
                hmsPath,
                vueDir,
                "Siron_subbasin.basin");
    }

    public Task2() {
        this("Siron",
                getCurrentDirectory() + "\\Siron\\Siron",
                "C:\\HEC-HMS",
                "C:\\HEC-HMS\\HEC-DSSVue 2.0.1",
                "Siron_subbasin.basin");
    }

    /*
     Modifica datele de intrare(precipitatiile) din fisierul .dss
     prin scriptul ModifySiron.py rulat cu HEC-DSSVue.
     */
    public void modifyRainfallInput(double perc,
                                    String inputFileName,
                                    String record) {
        // The process is awaited, so the .dss file is written before the caller's next step runs.
        ProcessBuilder pb = new ProcessBuilder(vueDir + "\\" + "HEC-DSSVue.exe",
                "C:\\HEC-DSS\\ModifySiron.py",
                String.valueOf(perc),
                projDir + "\\" + inputFileName,
                record);
        pb.directory(new File(vueDir));
        try {
            pb.start().waitFor();
        } catch (IOException | InterruptedException ex) {
            Logger.getLogger(Task2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /* 
     Copiaza toate datele din fisierul de input intr-un fisier nou
     */
    public void createFileCopy(String inputFileName, String outputFileName) {
        try {

            // The input is opened before the output, so a missing input file leaves the output
            // untouched. Every line is rewritten ending in '\n', whatever separator the input
            // used.
            BufferedReader br = new BufferedReader(new FileReader(inputFileName));
            BufferedWriter bw = new BufferedWriter(new FileWriter(outputFileName));

            String line;

            // se citeste fisierul de input linie cu linie si se scriu datele
            // in fisierul de output 
            while ((line = br.readLine()) != null) {

                bw.write(line + '\n');
            }

            // inchidem fisierele 
            br.close();
            bw.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /*
     Modifica parametrul/parametrii specificati in fisierul de input cu valoarea
     specificata.
     Va modifica valoarea numai din campurile cautate
     */
    public void modifyParameters(String inputFileName,
                                 String outputFileName,
                                 ArrayList<String> parameter,
                                 ArrayList<Double> value) {
        try {
            // Reads from one file and writes to another. Passing the same name for both would
            // truncate the input before it is read.
            BufferedReader br = new BufferedReader(new FileReader(inputFileName));
            BufferedWriter bw = new BufferedWriter(new FileWriter(outputFileName));

            String line;
            String s;

            // se citeste fisierul de input linie cu linie si se scriu datele
            // in fisierul de output 
            while ((line = br.readLine()) != null) {
                // contor pentru determinarea pozitiei valorii de 
                // inlocuit in vectorul "value"
                int k = 0;
                // Set when this line was replaced, so that it is not also written unchanged.
                boolean wrote = false;
                // cat timp mai sunt parametri de modificat
                if (!parameter.isEmpty()) {
                    // caut in linia curenta fiecare parametru
                    // pentru a vedea daca exista 
                    for (String param : parameter) {
                        int i;

                        // Plain substring match anywhere in the line, and the first listed
                        // parameter found wins. Everything after the name is replaced by ":
                        // value", e.g. "  Curve Number: 70" with 66.0 becomes "  Curve Number:
                        // 66.0".
                        i = line.indexOf(param);

                        if (i >= 0) {

                            // pastram in "s" stringul ramas fara
                            // valoarea modificata
                            s = line.substring(0, i + param.length());
                            // concatenam cu valoarea parametrului
                            // setat
                            s = s.concat(": " + value.get(k) + "\n");
                            // scriem in fisierul de output
                            bw.write(s);

                            // eliminam parametrul modificat
                            parameter.remove(k);
                            // k pairs each parameter with its value, so both lists must be the
                            // same length and in the same order. Removing the pair means each
                            // parameter changes only on the first line containing it, and the
                            // caller's lists are emptied as matches occur. The break stops
                            // iteration right after the list is changed.
                            value.remove(k);

                            wrote = true;
                            break;
                        }
                        k++;
                    }
                }

                if (!wrote) // ciclu normal 

                {
                    bw.write(line + '\n');
                }

            }

            // inchidem fisierele
            br.close();
            bw.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites every occurrence in the file at this fixed path, in place. The pattern keeps the
     * name and replaces the whole number after it, all its digits and decimals. Example:
     * "Curve Number: 70.5" with 59.24 becomes "Curve Number: 59.24". paramName is used as a
     * regular expression.
     */
    public static void updateParam(String paramName, double value) throws IOException {
        Path p = Paths.get("C:\\Users\\demo\\Documents\\Siron_model\\Siron.basin");
        Charset charset = StandardCharsets.UTF_8;

        String content = new String(Files.readAllBytes(p), charset);
        System.out.println(paramName + "\\d*(\\.\\d*)?");
        System.out.println(paramName + String.valueOf(value));

        content = content.replaceAll(paramName + "\\d*(\\.\\d*)?", (paramName + String.valueOf(value)));
        Files.write(p, content.getBytes(charset));
        System.out.println("####################");
    }

    public void modifyParameters(ArrayList<String> parameter,
                                 ArrayList<Double> value) {
        // Always starts from the saved copy and writes over the basin file, so edits from earlier
        // calls are not kept.
        modifyParameters(getBasinCopyName(), getBasinName(), parameter, value);
    }

    public void executeSimulation(String scriptName) {
        // Stdout is read until the process closes it, so this call blocks until the run ends. The
        // script path is taken from the working directory, which is where prepareScript writes a
        // relative script name.
        try {ProcessBuilder pb = new ProcessBuilder(hmsDir + "\\" + "HEC-HMS.cmd", "-s",
                    getCurrentDirectory() + "\\" + scriptName);
            pb.directory(new File(hmsDir));
            Process process = pb.start();

            // Get input streams
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            //read the output from the command
            String s = null;
            while ((s = br.readLine()) != null) {
                System.out.println(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getCurrentDirectory() {
        // The JVM working directory, so default project paths depend on where the program is
        // launched.
        return System.getProperty("user.dir");
    }

    public void prepareScript(String scriptName, String simulationName) {
        try {
            // Overwrites the script on each call. projName, projDir and simulationName are placed
            // between double quotes, so they must not contain a double quote.
            BufferedWriter bw = new BufferedWriter(new FileWriter(scriptName));

            bw.write("from hms.model.JythonHms import *\n");
            bw.write("OpenProject (\"" + projName + "\", " + "\""
                    + projDir + "\")\n");
            bw.write("Compute (\"" + simulationName + "\")\n");
            bw.write("Exit(1)\n");

            bw.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public String getBasinName() {
        return projDir + "\\" + basinName;
    }

    public String getBasinCopyName() {
        // Example: basinName "Siron.basin" gives "<projDir>\AwesomeCopy_Siron.basin", next to the
        // basin file.
        return projDir + "\\" + "AwesomeCopy_" + basinName;
    }

    public TimeSeriesData getFlowData(String inputFile) {

        ArrayList<DateTime> dt = new ArrayList<>();
        ArrayList<Double> values = new ArrayList<>();

        try (BufferedReader br = new BufferedReader(new FileReader(inputFile))) {
            String line;

            while ((line = br.readLine()) != null) {
                // Each line must be "<date>?<value>". An empty or one-token line throws
                // NoSuchElementException and a non-numeric value throws NumberFormatException;
                // neither is caught here, and the reader is closed. null is returned only on an
                // IOException.
                StringTokenizer st = new StringTokenizer(line, "?");
                dt.add(new DateTime(st.nextToken()));
                values.add(Double.valueOf(st.nextToken()));
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return new TimeSeriesData(dt, values);
    }

    public void copyDSSFile(String inputFile, String outputFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {

            fis = new FileInputStream(inputFile);
            fos = new FileOutputStream(outputFile);

            byte[] buffer = new byte[1024];
            int noOfBytes;

            // read bytes from source file and write to destination file
            while ((noOfBytes = fis.read(buffer, 0, buffer.length)) > 0) {
                fos.write(buffer, 0, noOfBytes);
            }

        } catch (FileNotFoundException ex) {
            System.out.println("File not found" + ex);
        } catch (IOException e) {
            System.out.println("Error while reading/writing");
        } finally {
            try {
                // close the files
                fis.close();
                fos.close();
            } catch (Exception e) {
                System.out.println("Error while closing files");
            }
        }
    }

    public void generateSimulationResultsFiles(String simName, String dssFileName) {

        // The script gets the run name, the .dss path and the working directory as its output
        // directory. Reading stdout until it closes makes this call block until the script ends.
        ProcessBuilder pb = new ProcessBuilder(vueDir + "\\" + "HEC-DSSVue.cmd",
                getCurrentDirectory() + "\\ReadFlow.py",
                simName,
                projDir + "\\" + dssFileName,
                getCurrentDirectory());
        pb.directory(new File(vueDir));
        try {
            Process p = pb.start();
            InputStream is = p.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String s = null;
            while ((s = br.readLine()) != null) {

                System.out.println(s);
            }
        } catch (IOException ex) {
            Logger.getLogger(Task2.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
