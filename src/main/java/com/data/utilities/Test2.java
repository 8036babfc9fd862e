package com.data.utilities;

import java.util.ArrayList;

/**
 * Scenario checks using the default constructor, with the project under the working directory.
 */
public class Test2 {

    public static void testModificareValoriParametri() {
        Task2 t = new Task2();  // se creaza noul task 
        ArrayList<String> param = new ArrayList<>();    // un ArrayList pentru parametri 
        param.add("Curve Number");  // se adauga ce parametru se va schimba 
        param.add("Recession Factor");  // .. mai multi .... 

        ArrayList<Double> values = new ArrayList<>(); // ArrayList pentru a retine 
        // valorile noilor parametri
        values.add(66.);       // valoarea pentru parametrul 1 
        values.add(0.03);

        // se modifica in fisierul Siron.basin noile valori ale parametrilor
        t.modifyParameters(t.getBasinCopyName(), t.getBasinName(), param, values);
        // Refacem copia
        t.createFileCopy(t.getBasinCopyName(), t.getBasinName());
    }

    public static void testModificare1ParametruSiExecutieSimulare() {
        Task2 t = new Task2();
        ArrayList<String> param = new ArrayList<>();
        param.add("Curve Number");

        ArrayList<Double> values = new ArrayList<>();
        values.add(66.);

        t.modifyParameters(t.getBasinCopyName(), t.getBasinName(), param, values);

        t.prepareScript("compute.script", "Run 1");
        t.executeSimulation("compute.script");

        t.createFileCopy(t.getBasinCopyName(), t.getBasinName());
    }

    public static void testCopyGageInput() {

        Task2 t = new Task2();

        // Byte-for-byte copy, so the .dss file keeps its binary layout.
        t.copyDSSFile(t.projDir + "\\Siron.dss",
                t.projDir + "\\AwesomeCopy_" + "Siron.dss");

    }

    public static void testModifyGageInputAndRunSimulation() {
        Task2 t = new Task2();

        // A backup is taken before the rainfall edit so the original can be copied back.
        t.copyDSSFile(t.projDir + "\\Run_1.dss",
                t.projDir + "\\AwesomeCopy_" + "Run_1.dss");

        t.modifyRainfallInput(-25.3, "Run_1.dss",
                "//SUBBASIN-1/PRECIP-INC/01APR1987/30MIN/RUN:RUN 1/");

        t.prepareScript("compute.script", "Run 1");
        t.executeSimulation("compute.script");
    }

    public static void testExtractDSSDataInTxtFiles() {
        Task2 t = new Task2();
        t.generateSimulationResultsFiles("Run 1", "Run_1.dss");
    }

    public static void testRetrieveTimeSeriesData() {
        Task2 t = new Task2();

        t.generateSimulationResultsFiles("Run 2", "Run_2.dss");

        // The parsed results are discarded; these calls only check that each file reads. The names
        // are relative to the working directory, which is also the output directory passed to the
        // script.
        t.getFlowData("FLOW.txt");
        t.getFlowData("BASEFLOW.txt");
        t.getFlowData("OBSERVEDFLOW.txt");
    }

    /**
     * Order matters. Both inputs are backed up before they are edited, the run and extraction use
     * the edited inputs, and both files are restored last so the next run starts from the original
     * data.
     */
    public static void testFullExample() {

        Task2 t = new Task2();

        ArrayList<String> param = new ArrayList<>();    // un ArrayList pentru parametri 
        param.add("Curve Number");  // se adauga ce parametru se va schimba 
        param.add("Recession Factor");  // .. mai multi .... 

        ArrayList<Double> values = new ArrayList<>(); // ArrayList pentru a retine 
        // valorile noilor parametri
        values.add(66.);       // valoarea pentru parametrul 1 
        values.add(0.03);

        // se modifica in fisierul Siron.basin noile valori ale parametrilor
        t.modifyParameters(t.getBasinCopyName(), t.getBasinName(), param, values);

        // Ne facem o copie a fisierului .dss din care vom citi datele de intrare
        t.copyDSSFile(t.projDir + "\\Run_1.dss",
                t.projDir + "\\AwesomeCopy_" + "Run_1.dss");

        // Se scriu noile valori in fisierul .dss original
        t.modifyRainfallInput(50., "Run_1.dss",
                "//SUBBASIN-1/PRECIP-INC/01APR1987/30MIN/RUN:RUN 1/");

        // Rulam simularea
        t.prepareScript("compute.script", "Run 1");
        // This call blocks until the run ends, as the rainfall edit before it did.
        t.executeSimulation("compute.script");

        // Generam fisierele in care sunt scrise rezultatele simularii
        t.generateSimulationResultsFiles("Run 1", "Run_1.dss");

        // Citim din fisierele produse
        t.getFlowData("FLOW.txt");
        t.getFlowData("BASEFLOW.txt");
        t.getFlowData("OBSERVEDFLOW.txt");

        // Dupa ce am generat rezultatele se pot aduce modificarile din fisierul de intrare la loc(precipitatii)
        t.copyDSSFile(t.projDir + "\\AwesomeCopy_Run_1.dss",
                t.projDir + "\\" + "Run_1.dss");

        // refacem si fisierul cu parametrii
        t.createFileCopy(t.getBasinCopyName(), t.getBasinName());
    }

    public static void main(String args[]) {
        testFullExample();
    }

}
