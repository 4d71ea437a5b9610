/*
 * Each public method parses the whole answer string as a JSON object, walks its "data" array in
 * order, and maps each entry to one bean, keeping that order in the returned list. Program entries
 * all go through getPrograms, which getProgramlist and getStudioList (for a studio's nested
 * "programs") share. Every key is read with getString, so a missing key, a missing "data" or text
 * that is not JSON throws JSONException, and no partial list comes back. getString also turns a
 * numeric value into its string form.
 */
package com.lanratec.common;

import com.lanratec.activities.NotificationModel;
import com.lanratec.beans.CourseDataBean;
import com.lanratec.beans.LiveFolderBean;
import com.lanratec.beans.ProgramDataBean;
import com.lanratec.beans.StudioDataBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "data" array of a backend answer into the list its screen shows.
 */
public class ConversionHelper {

    public static List<StudioDataBean> getStudioList(String response) throws JSONException {
        JSONArray data = new JSONObject(response).getJSONArray("data");
        List<StudioDataBean> list = new ArrayList<>();
        // An empty "data" array gives an empty list, never null.
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.getJSONObject(i);
            // optJSONArray yields null when "programs" is absent or is not an array, and the bean
            // then gets null; an empty array gives an empty list instead. For example,
            // {"data":[{"studio_name":"A","studio_embed_link":"L","id":"7"}]} gives one studio
            // with null programs.
            JSONArray programs = obj.optJSONArray("programs");
            list.add(new StudioDataBean(obj.getString("studio_name"), obj.getString("studio_embed_link"),
                    obj.getString("id"), programs == null ? null : getPrograms(programs)));
        }
        return list;
    }

    public static List<CourseDataBean> getCourseList(String response) throws JSONException {
        JSONArray data = new JSONObject(response).getJSONArray("data");
        List<CourseDataBean> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.getJSONObject(i);
            list.add(new CourseDataBean(obj.getString("course_name"), obj.getString("id")));
        }
        return list;
    }

    public static List<LiveFolderBean> getLiveFolderList(String response) throws JSONException {
        JSONArray data = new JSONObject(response).getJSONArray("data");
        List<LiveFolderBean> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.getJSONObject(i);
            list.add(new LiveFolderBean(obj.getString("folder_name"), obj.getString("id")));
        }
        return list;
    }

    public static List<NotificationModel> getNotificationData(String response) throws JSONException {
        JSONArray data = new JSONObject(response).getJSONArray("data");
        List<NotificationModel> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.getJSONObject(i);
            list.add(new NotificationModel(obj.getString("title"), obj.getString("notification")));
        }
        return list;
    }

    public static List<ProgramDataBean> getProgramlist(String response) throws JSONException {
        return getPrograms(new JSONObject(response).getJSONArray("data"));
    }

    /**
     * Reads seven keys per entry in constructor order; one entry lacking any of them aborts the
     * whole list.
     */
    private static List<ProgramDataBean> getPrograms(JSONArray data) throws JSONException {
        List<ProgramDataBean> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.getJSONObject(i);
            list.add(new ProgramDataBean(obj.getString("program_name"), obj.getString("start_date"),
                    obj.getString("end_date"), obj.getString("start_time"), obj.getString("end_time"),
                    obj.getString("live"), obj.getString("id")));
        }
        return list;
    }
}
