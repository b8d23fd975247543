/*
 * Mutable holder of one exam's room, course name, exam name and time, all strings, which
 * ExamDao.insertExam copies into the exam table.
 */
package com.raltetia.UTimetable.database;

public class ExamEntry {
    private String examRoom;
    private String courseName;
    private String examName;
    private String examTime;

    public String getExamRoom() {
        return examRoom;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamRoom(String examRoom) {
        this.examRoom = examRoom;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }
}
