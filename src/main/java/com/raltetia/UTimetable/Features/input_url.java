package com.raltetia.UTimetable.Features;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.raltetia.UTimetable.R;
import com.raltetia.UTimetable.UI.BaseActivity;
import com.raltetia.UTimetable.UI.MyApplication;
import com.raltetia.UTimetable.util.ToastUtil;
import com.raltetia.UTimetable.database.AppDatabaseHelper;
import com.raltetia.UTimetable.database.Link;
import com.raltetia.UTimetable.database.LinkDao;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class input_url extends BaseActivity {

    /**
     * SchoolItemClickListener writes a picked school's address here, and saveUrl reads back
     * whatever text the field holds.
     */
    EditText urlInput;
    private Button saveButton;
    /**
     * Holds the first stored address found by loadSavedUrl. It stays null when the table is empty,
     * and then initViews falls back to defaultUrlPrefix.
     */
    private String savedUrl;
    private String url;
    private String defaultUrlPrefix="http://";
    private ListView schoolList;
    /**
     * The adapter shows these entries in this order, and SchoolItemClickListener indexes this
     * array by row position. Single uppercase letters are section headers, and the last entry
     * opens the apply screen.
     */
    String[] schoolNames={"A","安徽农业大学","安徽信息工程学院","B","滨州医学院","保定学院","C","常熟理工学院","G","广西大学","广西大学行健文理学院","H","河南财经政法大学","河北环境工程学院","湖北工程学院新技术学院","贺州学院","河北师范大学","湖北中医药大学","淮南师范学院","华南农业大学珠江学院","河北环境工程学院","河北政法职业学院","湖北师范大学","华中师范大学","J","济南大学","嘉兴学院南湖学院","江西中医药大学","N","南京城市职业学院","南宁职业技术学院","Q","青岛滨海学院","S","山东政法大学","石家庄学院","三江学院","W","无锡太湖学院","X","西安邮电大学","西南政法大学","信阳师范学院","Y","延安大学","Z","浙江工商大学","浙江财经大学","中国医科大学","中国矿业大学徐海学院","中国矿业大学","申请配适"};
    /**
     * Used with contains to recognise header rows: any one-letter entry from A to Z matches.
     */
    String alphabet="ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Maps a school name to its platform address, keyed by the exact name shown in the list.
     */
    Map<String,String> schoolUrls=new HashMap<String, String>();
    /**
     * When a child started with request code 0 returns RESULT_OK, this screen passes RESULT_OK to
     * its own caller and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_url);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // These entries must be in place before initViews attaches the list listener, since taps
        // look names up here.
        schoolUrls.put("安徽农业大学","http://newjwxt.ahau.edu.cn/jwglxt");
        schoolUrls.put("安徽信息工程学院","http://teach.aiit.edu.cn");
        schoolUrls.put("滨州医学院","http://jwgl.bzmc.edu.cn/jwglxt");
        schoolUrls.put("保定学院","http://jwgl.bdu.edu.cn");
        schoolUrls.put("常熟理工学院","http://jwxt.cslg.edu.cn/jwglxt");
        schoolUrls.put("广西大学","http://jwxt2018.gxu.edu.cn/jwglxt");
        schoolUrls.put("广西大学行健文理学院","http://210.36.24.21:9017/jwglxt");
        schoolUrls.put("河南财经政法大学","http://xk.huel.edu.cn/jwglxt");
        schoolUrls.put("河北环境工程学院","http://jw.hebuee.edu.cn");
        schoolUrls.put("湖北工程学院新技术学院","http://jwglxt.hbeutc.cn:20000/jwglxt");
        schoolUrls.put("贺州学院","http://jwglxt.hzu.gx.cn/jwglxt");
        schoolUrls.put("河北师范大学","http://jwgl.hebtu.edu.cn");
        schoolUrls.put("湖北中医药大学","http://jwxt.hbtcm.edu.cn/jwglxt");
        schoolUrls.put("淮南师范学院","http://211.70.176.173/jwglxt");
        schoolUrls.put("华南农业大学珠江学院","http://jwxt.wmu.edu.cn");
        schoolUrls.put("河北政法职业学院","http://jwxt.helc.edu.cn");
        schoolUrls.put("湖北师范大学","http://jwxt.hbnu.edu.cn");
        schoolUrls.put("华中师范大学","http://xk.ccnu.edu.cn");
        schoolUrls.put("济南大学","http://jwgl7.ujn.edu.cn/jwglxt");
        schoolUrls.put("嘉兴学院南湖学院","http://jwzx.zjxu.edu.cn/jwglxt");
        schoolUrls.put("江西中医药大学","http://jwxt.jxutcm.edu.cn/jwglxt");
        schoolUrls.put("南京城市职业学院","http://jw.ncc.edu.cn/jwglxt");
        schoolUrls.put("南宁职业技术学院","http://jwxt.ncvt.net:8088/jwglxt");
        schoolUrls.put("南京工业大学","https://jwgl.njtech.edu.cn");
        schoolUrls.put("青岛滨海学院","http://jwgl.qdbhu.edu.cn/jwglxt");
        schoolUrls.put("青岛科技大学","http://211.87.157.53/jwglxt");
        schoolUrls.put("山东政法大学","http://114.214.79.176/jwglxt");
        schoolUrls.put("石家庄学院","http://jwgl.sjzc.edu.cn/jwglxt");
        schoolUrls.put("三江学院","http://jw.sju.edu.cn/jwglxt");
        schoolUrls.put("四川轻化工大学","http://61.139.105.138");
        schoolUrls.put("无锡太湖学院","http://jwcnew.thxy.org/jwglxt");
        schoolUrls.put("温州医科大学","http://jwxt.wmu.edu.cn");
        schoolUrls.put("武昌首义学院","http://syjw.wsyu.edu.cn");
        schoolUrls.put("武汉轻工大学","http://jwglxt.whpu.edu.cn");
        schoolUrls.put("西安邮电大学","http://www.zfjw.xupt.edu.cn/jwglxt");
        schoolUrls.put("西南政法大学","http://njwxt.swupl.edu.cn/jwglxt");
        schoolUrls.put("信阳师范学院","http://210.43.24.137/jwglxt");
        schoolUrls.put("西南民族大学","http://jwxt.swun.edu.cn/jwglxt");
        schoolUrls.put("徐州医科大学","http://222.193.95.102");
        schoolUrls.put("西昌学院","https://jwxt.xcc.edu.cn");
        schoolUrls.put("延安大学","http://jwglxt.yau.edu.cn/jwglxt");
        schoolUrls.put("浙江工商大学","http://124.160.64.163/jwglxt");
        schoolUrls.put("浙江财经大学","http://fzjh.zufe.edu.cn/jwglxt");
        schoolUrls.put("浙江工业大学","http://www.gdjw.zjut.edu.cn/jwglxt");
        schoolUrls.put("中国医科大学","http://jw.cmu.edu.cn/jwglxt");
        schoolUrls.put("中国矿业大学","http://jwxt.cumt.edu.cn/jwglxt");
        schoolUrls.put("中国矿业大学徐海学院","http://xhjw.cumt.edu.cn:8080/jwglxt");
        schoolUrls.put("浙江农林大学","http://jwxt.cumt.edu.cn/jwglxt");
        // loadSavedUrl must run before initViews, because initViews reads savedUrl to choose the
        // initial text.
        loadSavedUrl();
        initViews();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, just closes the screen without setting a
        // result.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void initViews(){
        urlInput=findViewById(R.id.url_input);
        //数据库中没有保存的网址时使用默认前缀
        if(savedUrl !=null){
            urlInput.setText(savedUrl);
        }else{
            urlInput.setText(defaultUrlPrefix);
        }
        saveButton =findViewById(R.id.save_button);
        saveButton.setOnClickListener(new SaveClickListener(this));
        schoolList=findViewById(R.id.school_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, schoolNames);
        schoolList.setAdapter(adapter);
        schoolList.setOnItemClickListener(new SchoolItemClickListener(this));
    }

    @SuppressLint("SetTextI18n")
    private void loadSavedUrl(){
        AppDatabaseHelper dbHelper=new AppDatabaseHelper(MyApplication.getAppContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Reads every row and column of the url table, but only the first row's url column is
        // used.
        Cursor cursor = db.query("url",null,null,null,null,null,null);
        try {
            // On an empty table moveToFirst returns false, so savedUrl stays null.
            if(cursor.moveToFirst() && cursor.getCount() > 0){
                savedUrl = cursor.getString(cursor.getColumnIndex("url"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed even when reading throws. The exception is only printed, and
            // savedUrl keeps whatever value it had.
            if(db.isOpen()){
                db.close();
            }
        }
    }
    /**
     * Existing links are deleted before the new one is inserted, so the picked school's address
     * replaces any earlier one. The toast then names the school. The caller is responsible for
     * updating the text field.
     */
    public void saveSchoolUrl(String url,String name) {
       Link link=new Link();
       LinkDao linkDao=new LinkDao(this);
       link.setUrl(url);
       linkDao.deleteAll();
       linkDao.insert(link);
       ToastUtil.show(name+"教学综合信息服务平台配适完成！");
    }
    public void saveUrl(){
        url=urlInput.getText().toString();
        if(url.length()>10) {
            Link link = new Link();
            LinkDao linkDao=new LinkDao(this);
            link.setUrl(url);
            linkDao.deleteAll();
            linkDao.insert(link);
            ToastUtil.show("网址前缀："+url+"保存成功！");
        }else{
            ToastUtil.show("请输入正确网址后再保存！");
        }
    }
}
