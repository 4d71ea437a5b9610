/*
 * Holds one live schedule entry as nine strings taken unchanged from the JSON; DashBoardActivity
 * builds these and treats a live value of "1" as a class that is live now. There are no setters,
 * so values are fixed at construction.
 */
package com.lanratec.activities;

public class LiveScheduleData {
    private String programName, live, startTime, endTime, startDate, endDate, embed_link, studio_embed_link, studio_id;

    public LiveScheduleData(String programName, String live, String startTime, String endTime, String startDate,
                            String endDate, String embed_link, String studio_embed_link, String studio_id) {
        this.programName = programName;
        this.live = live;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startDate = startDate;
        this.endDate = endDate;
        this.embed_link = embed_link;
        this.studio_embed_link = studio_embed_link;
        this.studio_id = studio_id;
    }

    public String getProgramName() {
        return programName;
    }

    public String getLive() {
        return live;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Returns the embed_link value, as there is no separate id field; getStudioEmbededLink returns
     * studio_embed_link.
     */
    public String getLiveId() {
        return embed_link;
    }

    public String getStudioEmbededLink() {
        return studio_embed_link;
    }

    public String getStudioId() {
        return studio_id;
    }
}
