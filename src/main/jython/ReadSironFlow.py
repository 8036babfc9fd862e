# Run by HEC-DSSVue from the working folder after each simulation of Test's sweeps: writes the
# Run 2 outflow of the Siron model, each value followed by a comma, to the sweep's myOutfile.txt.
from hec.heclib.dss import HecDss

folder = "precip"  # the sweep: sl, cn, co or precip

dss = HecDss.open("C:\\Users\\demo\\Documents\\Siron_model\\Run_2.dss")
tsc = dss.get("//SIRON SUB-BASIN/FLOW/01APR1987/30MIN/RUN:RUN 2/")
dss.close()
out = open("C:\\Users\\demo\\Documents\\Siron_model\\" + folder + "\\myOutfile.txt", "w")
for value in tsc.values:
    out.write(str(value) + ",")
out.close()
