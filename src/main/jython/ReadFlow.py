# Run by HEC-DSSVue for Task2.generateSimulationResultsFiles: ReadFlow.py <run name> <dss file> <output folder>
# Writes the run's outflow, baseflow and observed flow, a "<date and time>?<value>" line a value.
import os
import sys
from datetime import datetime, timedelta
from hec.heclib.dss import HecDss

MONTHS = ["Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"]
BASE = datetime(1899, 12, 31)

run, dssFile, outDir = sys.argv[1:4]
dss = HecDss.open(dssFile)
pathnames = dss.getCatalogedPathnames()
for part, fileName in [("FLOW", "FLOW.txt"), ("FLOW-BASE", "BASEFLOW.txt"), ("FLOW-OBSERVED", "OBSERVEDFLOW.txt")]:
    # pathname /A/B/C/D/E/F/: C is the kind of data, F the run
    pathname = [p for p in pathnames if p.split("/")[3] == part and p.split("/")[6] == "RUN:" + run.upper()][0]
    tsc = dss.get(pathname)
    out = open(os.path.join(outDir, fileName), "w")
    for minutes, value in zip(tsc.times, tsc.values):
        t = BASE + timedelta(minutes=minutes)
        out.write("%02d%s%d, %02d:%02d?%s\n" % (t.day, MONTHS[t.month - 1], t.year, t.hour, t.minute, value))
    out.close()
dss.close()
