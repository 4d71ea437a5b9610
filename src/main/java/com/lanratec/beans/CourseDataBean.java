/*
 * Holds one course's display name and id, as getCourseList reads them from "course_name" and "id".
 * Both are set once in the constructor and never changed.
 */
package com.lanratec.beans;

public class CourseDataBean {
    private String courseName, courseId;

    public CourseDataBean(String courseName, String courseId) {
        this.courseName = courseName;
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseId() {
        return courseId;
    }
}
