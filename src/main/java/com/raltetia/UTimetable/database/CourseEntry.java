/*
 * Holds the fields of one timetable course, which CourseDao.insertCourses reads to fill the course
 * table. The fields are public, so code can set them without the setters.
 */
package com.raltetia.UTimetable.database;

/**
 * One course as parsed. cdId has no setter, so it stays 0 unless set inside this class. CourseDao
 * parses sections into section numbers.
 */
public class CourseEntry {
    private int cdId;
    /**
     * Stored rows carry a rebuilt label such as "1-2节", never this text as is.
     */
    public String sections;
    public String courseName;
    public String teacher;
    /**
     * Stored in column xqjmc, which deleteCourse matches exactly.
     */
    public String weekdayName;
    public String campus;
    /**
     * Stored in column cdmc.
     */
    public String roomName;
    /**
     * Stored in column zcd.
     */
    public String weeks;

    public int getCdId() {
        return cdId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public String getSections() {
        return sections;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setWeekdayName(String weekdayName) {
        this.weekdayName = weekdayName;
    }

    public String getWeekdayName() {
        return weekdayName;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public String getCampus() {
        return campus;
    }

    public void setWeeks(String weeks){this.weeks = weeks;}

    public String getWeeks(){return weeks;}

}
