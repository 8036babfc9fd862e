"""Stand-in for HEC-DSSVue's hec.heclib.dss, over a plain-text stand-in for a .dss file.

Each record is its pathname on a line, then a line a value, "<date> <time> <value>"
(for example "01APR1987 0030 12.5"). Times (tsc.times) are minutes since 31 Dec 1899, 00:00."""
import os
from datetime import datetime, timedelta

BASE = datetime(1899, 12, 31)


class TimeSeriesContainer(object):

    def __init__(self, fullName, times, values):
        self.fullName = fullName
        self.times = times
        self.values = values


class HecDss(object):

    def __init__(self, path):
        self.path = path
        self.records = {}
        with open(path) as f:
            for line in f:
                line = line.strip()
                if line.startswith("/"):
                    record = self.records[line] = TimeSeriesContainer(line, [], [])
                elif line:
                    date, time, value = line.split()
                    t = datetime.strptime(date + time, "%d%b%Y%H%M") - BASE
                    record.times.append(int(t.total_seconds()) // 60)
                    record.values.append(float(value))

    @staticmethod
    def open(path):
        return HecDss(path)

    def get(self, pathname):
        record = self.records[pathname]
        return TimeSeriesContainer(pathname, list(record.times), list(record.values))

    def put(self, tsc):
        self.records[tsc.fullName] = tsc
        # Written whole to a new file, then renamed over the old one: a reader never sees half a file.
        tmp = "%s.%d.tmp" % (self.path, os.getpid())
        with open(tmp, "w") as f:
            for record in self.records.values():
                f.write(record.fullName + "\n")
                for t, v in zip(record.times, record.values):
                    f.write("%s %r\n" % ((BASE + timedelta(minutes=t)).strftime("%d%b%Y %H%M").upper(), v))
                f.write("\n")
        os.replace(tmp, self.path)

    def getCatalogedPathnames(self):
        return list(self.records)

    def close(self):
        pass
