# Run by HEC-DSSVue for Task2.modifyRainfallInput: ModifySiron.py <percent> <dss file> <pathname>
# Multiplies every value of the record by (1 + percent/100) and writes the record back.
import sys
from hec.heclib.dss import HecDss

factor = 1 + float(sys.argv[1]) / 100.0
dss = HecDss.open(sys.argv[2])
tsc = dss.get(sys.argv[3])
tsc.values = [v * factor for v in tsc.values]
dss.put(tsc)
dss.close()
