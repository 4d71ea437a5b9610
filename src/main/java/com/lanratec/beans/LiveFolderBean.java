/*
 * Holds one live folder's name and id, read by getLiveFolderList from "folder_name" and "id". Both
 * are set once in the constructor and have no setters.
 */
package com.lanratec.beans;

public class LiveFolderBean {
    private String folderName, liveFolderId;

    public LiveFolderBean(String folderName, String liveFolderId) {
        this.folderName = folderName;
        this.liveFolderId = liveFolderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getLiveFolderId() {
        return liveFolderId;
    }
}
