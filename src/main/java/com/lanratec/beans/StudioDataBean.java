/*
 * Holds one studio's name, link and id plus its programs, built by getStudioList from
 * "studio_name", "studio_embed_link" and "id". Every field is set once in the constructor.
 */
package com.lanratec.beans;

import java.util.List;

public class StudioDataBean {
    private String studioName, studioURL, studioId;
    private List<ProgramDataBean> programDataBeans;

    /**
     * programDataBeans is null when the studio has no program list.
     */
    public StudioDataBean(String studioName, String studioURL, String studioId, List<ProgramDataBean> programDataBeans) {
        this.studioName = studioName;
        this.studioURL = studioURL;
        this.studioId = studioId;
        this.programDataBeans = programDataBeans;
    }

    public String getStudioName() {
        return studioName;
    }

    public String getStudioURL() {
        return studioURL;
    }

    public String getStudioId() {
        return studioId;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show in the bean.
     */
    public List<ProgramDataBean> getProgramDataBeans() {
        return programDataBeans;
    }
}
