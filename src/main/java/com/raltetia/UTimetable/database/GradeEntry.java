/*
 * Mutable holder of one course result as strings (name, grade, grade point, credit) that
 * GradeDao.insertGrade stores as text.
 */
package com.raltetia.UTimetable.database;

public class GradeEntry {
    private String courseName;
    private String grade;
    private String gradePoint;
    private String credit;

    public String getCourseName() {
        return courseName;
    }

    public String getGrade(){return grade;}

    public String getGradePoint() {
        return gradePoint;
    }

    public String getCredit() {
        return credit;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradePoint(String gradePoint) {
        this.gradePoint = gradePoint;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }
}
