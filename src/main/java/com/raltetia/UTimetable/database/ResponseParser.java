/*
 * Turns parsed responses into database rows. The JSON methods parse a string with fastjson, copy
 * named keys into one entity object and pass it to the matching DAO, once per array element for
 * exams, scores and schedule entries. parsePlanSummary reads a jsoup HTML document instead. Each
 * entity and DAO is one static instance created when the class loads, so the DAO constructors open
 * the database on the application context at that moment, and each entity is overwritten for every
 * item before its insert call.
 */
package com.raltetia.UTimetable.database;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.raltetia.UTimetable.UI.MyApplication;

public class ResponseParser {
    /**
     * Class loading runs every initializer below, so MyApplication.getAppContext() must already
     * return a context the first time any method here is called.
     */
    private static Student student = new Student();
    private static StudentDao studentDao = new StudentDao(MyApplication.getAppContext());
    private static GradeEntry courseScore = new GradeEntry();
    private static GradeDao courseScoreDao = new GradeDao(MyApplication.getAppContext());
    private static PlanSummary planSummary = new PlanSummary();
    private static AcademicDao planSummaryDao = new AcademicDao(MyApplication.getAppContext());
    private static ExamEntry examInfo = new ExamEntry();
    private static ExamDao examDao = new ExamDao(MyApplication.getAppContext());
    private static CourseEntry classSchedule = new CourseEntry();
    private static CourseDao scheduleDao = new CourseDao(MyApplication.getAppContext());
    private static Avatar avatar = new Avatar();
    private static AvatarDao avatarDao = new AvatarDao(MyApplication.getAppContext());
    private static PlaceholderDao placeholderDao = new PlaceholderDao();
    private static SettingsDao settingsDao = new SettingsDao(MyApplication.getAppContext());
    private static NoteEntry noteEntry = new NoteEntry();
    private static ArchiveDao archiveDao = new ArchiveDao(MyApplication.getAppContext());
    private static Placeholder placeholder = new Placeholder();
    private static DataHolder dataHolder = new DataHolder(MyApplication.getAppContext());

    public static void parsePlanSummary(org.jsoup.nodes.Document doc) {
        // Picks font elements whose style attribute equals font-weight: bold; text() joins the
        // text of all matches with spaces.
        planSummary.setTitle(doc.select("font").select("[style=font-weight: bold]").text());
        // matchesOwn tests only an element's own text against the regex, so these selectors pick
        // font tags whose direct text starts with the given prefix.
        planSummary.setCurrent(doc.select("font:matchesOwn(^当)").text());
        planSummary.setPlanTotal(doc.select("font:matchesOwn(^计划总)").text());
        planSummary.setPlanOther(doc.select("font:matchesOwn(^计划外)").text());
        planSummary.setStatus(doc.select("font:matchesOwn(^在)").text());
        // Only one plan summary row is written per call.
        planSummaryDao.insertAcademic(planSummary);
    }

    /**
     * Requires data to be a JSON object whose items value is an array of objects; each element is
     * cast to JSONObject and becomes one exam row.
     */
    public static void parseExams(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        String items = jsonObject.getString("items");
        for (Object item : JSON.parseArray(items)) {
            JSONObject temp = (JSONObject) item;
            examInfo.setExamRoom(temp.getString("cdmc"));
            examInfo.setCourseName(temp.getString("kcmc"));
            examInfo.setExamName(temp.getString("ksmc"));
            examInfo.setExamTime(temp.getString("kssj"));
            // The same ExamEntry instance is passed on every pass through the loop, with its
            // fields replaced before each insert.
            examDao.insertExam(examInfo);
        }
    }

    /**
     * Same shape as parseExams: each element of items gives one grade row built from kcmc, xf,
     * bfzcj and jd.
     */
    public static void parseCourseScores(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        String items = jsonObject.getString("items");
        for (Object item : JSON.parseArray(items)) {
            JSONObject temp = (JSONObject) item;
            courseScore.setCourseName(temp.getString("kcmc"));
            courseScore.setCredit(temp.getString("xf"));
            courseScore.setGrade(temp.getString("bfzcj"));
            courseScore.setGradePoint(temp.getString("jd"));
            courseScoreDao.insertGrade(courseScore);
        }
    }

    /**
     * Reads a single flat JSON object; a missing key leaves the matching Student field null,
     * because getString returns null for absent keys.
     */
    public static void parseStudentInfo(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        student.setXh(jsonObject.getString("xh"));
        student.setXm(jsonObject.getString("xm"));
        student.setXb(jsonObject.getString("xbm"));
        student.setSr(jsonObject.getString("csrq"));
        student.setSyd(jsonObject.getString("syd"));
        student.setXy(jsonObject.getString("jg_id"));
        student.setBj(jsonObject.getString("bh_id"));
        student.setZy(jsonObject.getString("zyh_id"));
        student.setSf(jsonObject.getString("pyfsdm"));
        student.setRxnf(jsonObject.getString("njdm_id"));
        student.setZzmm(jsonObject.getString("zzmmm"));
        studentDao.insert(student);
    }

    /**
     * The early return makes a response without kbList, or with kbList set to null, write nothing.
     */
    public static void parseSchedule(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject.get("kbList") == null) return;
        String items = jsonObject.getString("kbList");
        for (Object item : JSON.parseArray(items)) {
            JSONObject temp = (JSONObject) item;
            classSchedule.setRoomName(temp.getString("cd_id"));
            classSchedule.setWeekdayName(temp.getString("xqjmc"));
            classSchedule.setSections(temp.getString("jc"));
            classSchedule.setCourseName(temp.getString("kcmc"));
            classSchedule.setTeacher(temp.getString("xm"));
            classSchedule.setCampus(temp.getString("xqmc"));
            classSchedule.setRoomName(temp.getString("cdmc"));
            classSchedule.setWeeks(temp.getString("zcd"));
            // One course row is inserted per kbList element, using the shared classSchedule
            // object.
            scheduleDao.insertCourses(classSchedule);
        }
    }

    /**
     * The image must be non-null; AvatarDao stores nothing when the bytes cannot be decoded as a
     * bitmap.
     */
    public static void saveAvatar(byte[] image, String label) {
        avatar.setImage(image);
        avatar.setLabel(label);
        avatarDao.insert(avatar);
    }
}
