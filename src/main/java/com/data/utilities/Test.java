/*
 * Drives batch runs of the hydrologic model. Each generator method sweeps one input (Snyder lag,
 * curve number, recession factor or rainfall percent) through N steps. For each step it rewrites
 * the basin file or the rainfall record, writes and runs a compute script, runs a flow-export
 * script, then renames the export's myOutfile.txt to a numbered file. Basin edits in the sweeps go
 * through Task2.updateParam, which always writes one fixed basin path. The earlier test methods
 * edit through modifyParameters instead.
 */
package com.data.utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Test {

    /**
     * The Task2 constructor has already copied the basin file to the copy name, so
     * modifyParameters reads that copy and writes the edited basin. createFileCopy then restores
     * the original. Matched entries are removed from both lists, so param and values shrink during
     * the call.
     */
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

    /**
     * The restore at the end runs only after executeSimulation returns, which happens once the HMS
     * output stream has been read to its end.
     */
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

    

    /**
     * Runs "Run 2" on the basin as it stands; the constructor still writes its copy of Siron.basin
     * first.
     */
    public static void testSimulare() { // pt modeling HMS 
        Task2 t = new Task2("Siron_model",
                            "C:\\Users\\demo\\Documents\\Siron_model",
                            "C:\\HEC-HMS",
                            "C:\\HEC-DSS",
                            "Siron.basin");
        t.prepareScript("compute.script", "Run 2");
        t.executeSimulation("compute.script");
    }
    
    
    // pt SL
    public static void genereazaFisiereSL() throws IOException, InterruptedException {

        // Output files are numbered 1 to N, one per step.
        int N=200;  // nr fisiere pe care le construim
        Task2 t;
        // instantiez modelul HMS 
        t = new Task2("Siron_model",
                        "C:\\Users\\demo\\Documents\\Siron_model",
                        "C:\\HEC-HMS",
                        "C:\\HEC-DSS",
                        "Siron.basin");
        
        // Step i uses 1.64 + 0.0041 * (i - 1), so step 200 is about 2.4559, up to floating-point
        // drift from the repeated addition.
        double sl_value=1.64;
        
        for (int i = 1; i <= N; i++)
        {
            
            // Every step first resets all three parameters to baseline values, then writes the
            // swept one last so it wins. Each call reads and rewrites the whole fixed basin file:
            // "Snyder Tp: 1.96" with 1.64 becomes "Snyder Tp: 1.64".
            Task2.updateParam(Task2.CURVE_NO, 59.24);
            Task2.updateParam(Task2.RECESSION_CT, 0.25);
            
            Task2.updateParam(Task2.SNYDER_LAG,1.96);
            Task2.updateParam(Task2.SNYDER_LAG,sl_value);
            
            
            
            System.out.println("Creez fisier pt sl="+sl_value);
            
            
           
            // The script is rewritten each step, and executeSimulation blocks until HMS closes its
            // output.
            t.prepareScript("compute.script", "Run 2");
            t.executeSimulation("compute.script");
            // Awaited, so that its myOutfile.txt is written before the rename. The relative script
            // name is resolved against the JVM working directory.
            Runtime.getRuntime().exec("C:\\HEC-DSS\\HEC-DSSVue.exe ReadSironFlow.py").waitFor();   

            // All sweeps rename the same export name, so the move must happen before the next
            // step's export.
            File file = new File("C:\\Users\\demo\\Documents\\Siron_model\\sl\\myOutfile.txt"); // source
            File file2 = new File("C:\\Users\\demo\\Documents\\Siron_model\\sl\\myOutfile_"+i+".txt"); // destination

            // A numbered file left from an earlier batch stops the loop with an exception instead
            // of being overwritten.
            if(file2.exists())
               throw new IOException("file exists");

            // Rename file
            boolean success = file.renameTo(file2);
            // A failed rename is only printed. The loop goes on, leaving that number without a
            // file.
            if (!success) {
                System.out.println("ERAORE! Fisierul nu a putut fi redenumit!");
            }
            
            sl_value+=0.0041;
            System.out.println("NEXT is "+sl_value);
        }
        
        
    }

    // pt CN
    public static void genereazaFisiereCN() throws IOException, InterruptedException {

        int N=200;  // nr fisiere pe care le construim
        Task2 t;
        // instantiez modelul HMS 
        t = new Task2("Siron_model",
                        "C:\\Users\\demo\\Documents\\Siron_model",
                        "C:\\HEC-HMS",
                        "C:\\HEC-DSS",
                        "Siron.basin");
        
        // Step i uses 50 + 0.11 * (i - 1), so step 200 writes about 71.89.
        double cn_value=50;
        
        for (int i = 1; i <= N; i++)
        {
            
            Task2.updateParam(Task2.CURVE_NO, 59.24);
            Task2.updateParam(Task2.RECESSION_CT, 0.25);
            
            Task2.updateParam(Task2.SNYDER_LAG,1.96);
            // Written after the baseline resets, so this value is the one the run sees.
            Task2.updateParam(Task2.CURVE_NO,cn_value);
            
            System.out.println("Creez fisier pt cn="+cn_value);
            
            
           
            t.prepareScript("compute.script", "Run 2");
            t.executeSimulation("compute.script");
            Runtime.getRuntime().exec("C:\\HEC-DSS\\HEC-DSSVue.exe ReadSironFlow.py").waitFor();   

            File file = new File("C:\\Users\\demo\\Documents\\Siron_model\\cn\\myOutfile.txt"); // source
            File file2 = new File("C:\\Users\\demo\\Documents\\Siron_model\\cn\\myOutfile_"+i+".txt"); // destination

            if(file2.exists())
               throw new IOException("file exists");

            // Rename file
            boolean success = file.renameTo(file2);
            if (!success) {
                System.out.println("ERAORE! Fisierul nu a putut fi redenumit!");
            }
            
            cn_value+=0.11;
            System.out.println("NEXT is "+cn_value);
        }
        
        
    }

    // pt RC
    public static void genereazaFisiereRC() throws IOException, InterruptedException {

        int N=200;  // nr fisiere pe care le construim
        Task2 t;
        // instantiez modelul HMS 
        t = new Task2("Siron_model",
                        "C:\\Users\\demo\\Documents\\Siron_model",
                        "C:\\HEC-HMS",
                        "C:\\HEC-DSS",
                        "Siron.basin");
        
        // Step i uses 0.01 + 0.00495 * (i - 1), so step 200 writes about 0.99505.
        double rc_value=0.01;
        
        for (int i = 1; i <= N; i++)
        {
            
            Task2.updateParam(Task2.CURVE_NO, 59.24);
            Task2.updateParam(Task2.RECESSION_CT, 0.25);
            
            Task2.updateParam(Task2.SNYDER_LAG,1.96);
            // Overrides the 0.25 baseline set three calls earlier.
            Task2.updateParam(Task2.RECESSION_CT,rc_value);
            
            System.out.println("Creez fisier pt cn="+rc_value);
            
            
           
            t.prepareScript("compute.script", "Run 2");
            t.executeSimulation("compute.script");
            Runtime.getRuntime().exec("C:\\HEC-DSS\\HEC-DSSVue.exe ReadSironFlow.py").waitFor();   

            // Recession-factor outputs go to the co folder.
            File file = new File("C:\\Users\\demo\\Documents\\Siron_model\\co\\myOutfile.txt"); // source
            File file2 = new File("C:\\Users\\demo\\Documents\\Siron_model\\co\\myOutfile_"+i+".txt"); // destination

            if(file2.exists())
               throw new IOException("file exists");

            // Rename file
            boolean success = file.renameTo(file2);
            if (!success) {
                System.out.println("EROARE! Fisierul nu a putut fi redenumit!");
            }
            
            rc_value+=0.00495;
            System.out.println("NEXT is RC"+rc_value);
        }
        
        
    }

    //  pt modificare precipitatii
    public static void genereazaFisierePRECIP() throws IOException, InterruptedException {

        // Twenty steps of 5 from -50 cover -50 through +45 percent; step 20 is -50 + 95.
        int N=20;  // nr fisiere pe care le construim
        double percent = -50;
        
        Task2 t;
        // instantiez modelul HMS 
        t = new Task2("Siron_model",
                        "C:\\Users\\demo\\Documents\\Siron_model",
                        "C:\\HEC-HMS",
                        "C:\\HEC-DSS",
                        "Siron.basin");
        
        // Each step scales the original rainfall: Run_2.dss is kept here and put back after each run.
        t.copyDSSFile(t.projDir + "\\Run_2.dss", t.projDir + "\\AwesomeCopy_Run_2.dss");
       
        for (int i = 1; i <= N; i++)
        {
            
            // The rainfall record in Run_2.dss is changed before every run. The call returns
            // once the viewer finishes.
            t.modifyRainfallInput(percent,"Run_2.dss",
               "//SIRON SUB-BASIN/PRECIP-INC/01APR1987/30MIN/RUN:RUN 2/");
            
            t.prepareScript("compute.script", "Run 2");
            t.executeSimulation("compute.script");
            Runtime.getRuntime().exec("C:\\HEC-DSS\\HEC-DSSVue.exe ReadSironFlow.py").waitFor();   
            // Restoring after every run keeps the percentages from compounding. Without it, step
            // 2's -45 would scale the already halved rainfall.
            t.copyDSSFile(t.projDir + "\\AwesomeCopy_Run_2.dss", t.projDir + "\\Run_2.dss");

            File file = new File("C:\\Users\\demo\\Documents\\Siron_model\\precip\\myOutfile.txt"); // source
            File file2 = new File("C:\\Users\\demo\\Documents\\Siron_model\\precip\\myOutfile_"+i+".txt"); // destination

            if(file2.exists())
               throw new IOException("file exists");

            // Rename file
            boolean success = file.renameTo(file2);
            if (!success) {
                System.out.println("EROARE! Fisierul nu a putut fi redenumit!");
            }
            
            percent+=5;
            System.out.println("NEXT percent "+percent);
        }
        
        
    }

    /**
     * Only the rainfall sweep runs; an IO or interrupt failure is printed and ends it.
     */
    public static void main(String args[]) {
        try {
            genereazaFisierePRECIP();
        } catch (IOException | InterruptedException ex) {
            ex.printStackTrace();
        }
    }

   
}
