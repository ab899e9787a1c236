package cn.garlara.common.beans;

import java.util.List;

/**
 * Wraps a list of reportInfo objects, and the getter returns the stored list itself rather than a
 * copy.
 */
public class reportParent {

    private List<reportInfo> report;

    public List<reportInfo> getReport() {
        return report;
    }



    public void setReport(List<reportInfo> report) {
        this.report = report;
    }


}
