"""Stand-in for HEC-HMS's scripting module: no hydrology, it only prints what it is asked to do."""
import sys


def OpenProject(name, folder):
    print("Opening project %s in %s" % (name, folder))


def Compute(run):
    print("Computing %s" % run)


def Exit(code):
    print("Exit %d" % code)
    sys.exit(code)
