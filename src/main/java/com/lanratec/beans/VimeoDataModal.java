/*
 * Holds one video's description, file name, uri and id. The getters rename two fields:
 * getVideoName returns file_name and getVideoURL returns uri.
 */
package com.lanratec.beans;

public class VimeoDataModal {
    private String description, file_name, uri, video_id;

    public VimeoDataModal(String description, String file_name, String uri, String video_id) {
        this.description = description;
        this.file_name = file_name;
        this.uri = uri;
        this.video_id = video_id;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoName() {
        return file_name;
    }

    public String getVideoURL() {
        return uri;
    }

    public String getVideoId() {
        return video_id;
    }
}
