/*
 * Holds one program's name, start and end dates and times, live value and id as the strings the
 * JSON gave, with no parsing or checking. It is built by ConversionHelper.getPrograms, either from
 * a program list answer or from a studio's nested "programs" array.
 */
package com.lanratec.beans;

public class ProgramDataBean {
    private String programName, startDate, endDate, startTime, endTime, live, id;

    public ProgramDataBean(String programName, String startDate, String endDate, String startTime, String endTime, String live, String id) {
        this.programName = programName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.live = live;
        this.id = id;
    }

    public String getProgramName() {
        return programName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLive() {
        return live;
    }

    public String getId() {
        return id;
    }
}
