/*
 * Shows the user's profile (nickname, sex, age bracket, avatar and phone) and lets the user edit
 * all but the phone. Starting values come from SPUtil preferences. Each edit updates the screen at
 * once, then posts a Volley form request carrying the stored token, and the new value is written
 * back to preferences only when the server answers "true". Sex and age are picked in a bottom
 * PopupWindow with a WheelView. The wheel's current choice lives in the shared fields info and
 * index, which the sure button and the request bodies read later. The avatar moves from camera or
 * gallery to a crop screen and then to a Base64 upload, with each step chained through
 * onActivityResult by request code.
 */
package com.dramelor.ddcb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dramelor.ddcb.MyApplication;
import com.dramelor.ddcb.R;
import com.dramelor.ddcb.config.MyConfig;
import com.dramelor.ddcb.model.AgeInfo;
import com.dramelor.ddcb.model.UserInfo;
import com.dramelor.ddcb.ui.WheelView;
import com.dramelor.ddcb.utils.BitmapToBase64;
import com.dramelor.ddcb.utils.CameraUtil;
import com.dramelor.ddcb.utils.KeyBoardUtils;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;
import com.dramelor.ddcb.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch serves the page rows, the title bar and the buttons of both popup layouts,
 * because each of them registers this activity as its listener.
 */
public class MyInforActivity extends MyAutoLayoutActivity implements View.OnClickListener {

    /**
     * title_left_tv and title_right appear only while the nickname is being edited; whether
     * title_left_im is visible is how the back bar tells browsing from editing.
     */
    private TextView title,title_right,title_left_tv,sex,age,name,phone;
    private RelativeLayout title_back,rl_age,rl_icon,rl_name,rl_phone,rl_sex;
    private ImageView title_left_im;
    private EditText et_name;
    private SimpleDraweeView icon;
    private PopupWindow popupWindow;
    /**
     * Text of the wheel item now selected. It is reset each time a wheel popup is built and
     * overwritten on every scroll, then shown on the sure button and saved by changesex or
     * changeage.
     */
    private String info="";
    /**
     * index is the wheel position sent as sexid or ageid. num is 1 for the sex popup and 2 for the
     * age popup, and it decides which row the sure button updates.
     */
    private int index,num;
    /**
     * Display labels only; the server receives the position of the chosen label, so this order
     * must match the server's sex ids.
     */
    String[] SEXES = new String[]{"男", "女"};
    /**
     * The order of these brackets fixes the ageid sent for each label.
     */
    String[] AGES = new String[]{"50后", "60后", "70后", "80后", "90后", "00后"};
    /**
     * TAKE_PHOTO_REQUEST_CODE is passed to CameraUtil.getOutputMediaFileUri when output files are
     * made. The three REQUEST_CODE values differ from one another so onActivityResult can tell
     * camera, gallery and crop results apart. The capture code is also used as the camera
     * permission request code.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    /**
     * File written by the crop screen; it is decoded after the crop returns.
     */
    private File mCurrentFile;
    /**
     * First the camera's output target, then replaced by the crop's output target. After a
     * successful upload it is saved as the "photo" preference.
     */
    private Uri mNewPhotoUri;
    /**
     * Filled after cropping and read by changephoto's getParams only when Volley builds the
     * request body.
     */
    private String photoBase64;
    private UserInfo userInfo;

    private ArrayList<AgeInfo> list_age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_infor);
        // Only local preferences fill the screen here; no request is sent on creation.
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.bar_title);
        title.setText(getResources().getString(R.string.myinfor));
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        title_right = (TextView) findViewById(R.id.bar_rightbtn);
        title_left_tv = (TextView) findViewById(R.id.bar_lefttv);
        title_left_im = (ImageView) findViewById(R.id.bar_leftbtn);
        rl_icon = (RelativeLayout) findViewById(R.id.my_info_rl_icon);
        rl_name = (RelativeLayout) findViewById(R.id.my_info_rl_name);
        et_name = (EditText) findViewById(R.id.myinfor_ed_name);
        rl_sex = (RelativeLayout) findViewById(R.id.my_info_rl_sex);
        rl_age = (RelativeLayout) findViewById(R.id.my_info_rl_age);
        rl_phone = (RelativeLayout) findViewById(R.id.my_info_rl_phone);
        icon = (SimpleDraweeView) findViewById(R.id.my_info_icon);
        name = (TextView) findViewById(R.id.my_info_name);
        sex = (TextView) findViewById(R.id.my_info_sex);
        age = (TextView) findViewById(R.id.my_info_age);
        phone = (TextView) findViewById(R.id.my_info_phone);

        // rl_phone gets no listener, so the phone row cannot be tapped to edit.
        title_back.setOnClickListener(this);
        title_right.setOnClickListener(this);
        rl_icon.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_age.setOnClickListener(this);
        name.setText(SPUtil.getString(this,"nickname"));
        phone.setText(SPUtil.getString(this, "phonenumber"));
        sex.setText(SPUtil.getString(this,"sex"));
        // A stored age of "0" is shown as the first bracket, so "0" displays "50后", while a stored
        // "80后" is shown as it is.
        if (SPUtil.getString(this,"age").equals("0")){
            age.setText("50后");
        }else {
            age.setText(SPUtil.getString(this, "age"));
        }
        if (!SPUtil.getString(this, "photo").equals(MyConfig.URL_NO_FACE)) {
            Uri uri = Uri.parse(SPUtil.getString(this, "photo"));//toURI
            icon.setImageURI(uri);
        }else {
            Uri uri = Uri.parse("res://com.dramelor.ddcb/" + R.drawable.touxiang);//toURI
            icon.setImageURI(uri);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Cancel on the wheel popup closes it without touching the row or sending anything.
            case R.id.myinfo_pop_cancel:
                popupWindow.dismiss();
                Utils.changeBright(1f, this);//改变屏幕背景效果
                break;
            case R.id.myinfo_pop_sure:
                popupWindow.dismiss();
                Utils.changeBright(1f, this);//改变屏幕背景效果
                // For example, after the sex popup (num 1) with "女" selected, the sex row shows
                // "女" and changesex posts it; any other num is treated as age.
                if (num==1){
                    sex.setText(info);
                    changesex();
                }else{
                    age.setText(info);
                    changeage();
                }
                break;
            case R.id.my_info_rl_icon:
                // The photo popup is built and shown right away. The permission check does not
                // wait for the user's answer, so the popup opens even while the camera permission
                // is still being requested.
                initPopupWindow();
                getPhotoqx(this, REQUEST_CODE_CAPTURE_CROP_PHOTO);
                popupWindow.showAtLocation(rl_icon, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                Utils.changeBright(0.7f, this);//改变屏幕背景效果
                break;
            case R.id.my_info_rl_name:
                // Switches into nickname edit mode: the keyboard opens on et_name, the label is
                // hidden behind the edit box, and the title bar turns into "取消" and "完成".
                KeyBoardUtils.openKeybord(et_name, this);
                name.setVisibility(View.INVISIBLE);
                title_left_im.setVisibility(View.INVISIBLE);
                title_left_tv.setVisibility(View.VISIBLE);
                title_left_tv.setText("取消");
                title_right.setVisibility(View.VISIBLE);
                et_name.setVisibility(View.VISIBLE);
                title_right.setText("完成");
                // Other rows are disabled only if et_name already has focus at this moment; the
                // done and cancel paths enable them again.
                if (et_name.hasFocus()){
                    rl_icon.setClickable(false);
                    rl_sex.setClickable(false);
                    rl_age.setClickable(false);
                }
                break;
            case R.id.my_info_rl_sex:
                initPopupWindow(SEXES, 1);
                popupWindow.showAtLocation(rl_sex, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                Utils.changeBright(0.7f, this);//改变屏幕背景效果
                break;
            case R.id.my_info_rl_age:
                initPopupWindow(AGES, 2);
                popupWindow.showAtLocation(rl_age, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                Utils.changeBright(0.7f, this);//改变屏幕背景效果
                break;
            case R.id.bar_rl:
                // A visible left icon means the page is in browse mode, so the page returns the
                // shown nickname to the caller with CHANGEINFO_SUCCEED and closes. Otherwise this
                // tap cancels editing: views and rows are restored, nothing is sent, and the text
                // typed into et_name stays in the box.
                if (title_left_im.getVisibility()==View.VISIBLE) {
                    Intent intent = new Intent(MyInforActivity.this, MainActivity.class);
                    intent.putExtra("nickname",name.getText().toString().trim());
                    this.setResult(MyConfig.CHANGEINFO_SUCCEED,intent);
                    finish();
                }else{
                    rl_icon.setClickable(true);
                    rl_sex.setClickable(true);
                    rl_age.setClickable(true);
                    KeyBoardUtils.closeKeybord(et_name,this);
                    et_name.setVisibility(View.INVISIBLE);
                    title_right.setVisibility(View.INVISIBLE);
                    name.setVisibility(View.VISIBLE);
                    title_left_tv.setVisibility(View.INVISIBLE);
                    title_left_im.setVisibility(View.VISIBLE);
                }
                    break;
            case R.id.bar_rightbtn:
                rl_icon.setClickable(true);
                rl_sex.setClickable(true);
                rl_age.setClickable(true);
                KeyBoardUtils.closeKeybord(et_name, this);
                Log.i("MyInfoActivity","et_name="+et_name.getText().toString());
                title_right.setVisibility(View.INVISIBLE);
                et_name.setVisibility(View.INVISIBLE);
                name.setVisibility(View.VISIBLE);
                // An empty box leaves the label and the server unchanged; any other text,
                // including only spaces, is shown and sent.
                if (!et_name.getText().toString().equals("")){
                    name.setText(et_name.getText().toString());
                    changename();
                }
                title_left_tv.setVisibility(View.INVISIBLE);
                title_left_im.setVisibility(View.VISIBLE);
                break;
            case R.id.popu_photo_take:
                popupWindow.dismiss();
                // The popup's dismiss listener also resets the brightness, so brightness is back
                // to normal before the camera opens.
                takePhoto();//拍照
                Utils.changeBright(1f, this);//改变屏幕背景效果
                break;
            case R.id.popu_photo_select:
                popupWindow.dismiss();
                selectPhoto();//图库选照片
                Utils.changeBright(1f, this);//改变屏幕背景效果
                break;
            case R.id.popu_photo_cancel:
                popupWindow.dismiss();
                Utils.changeBright(1f, this);//改变屏幕背景效果
                break;
            default:
                break;
        }
    }
    // 检查 拍照 权限
    public static void getPhotoqx(Context context, int requestCode) {
        // Asks for CAMERA only when it is not yet granted. The context is cast to Activity, so the
        // caller must pass an Activity.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    (Activity) context, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_CAPTURE_CROP_PHOTO);
        }
    }
    //指定滚列条
    private void initPopupWindow(String[] items,int num) {
        // A new popup replaces popupWindow on every call, so the onClick cases always act on the
        // popup most recently shown.
        this.num = num;
        //使用layoutInflater.inflate()方法获得View对象
        View popview = getLayoutInflater().inflate(R.layout.myinfo_pop, null);
        //创建PopupWindow对象
        popupWindow = new PopupWindow(popview, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
          //设置PopupWindow得焦点
        popupWindow.setFocusable(true);
        //点击空白范围时不关闭
        popupWindow.setOutsideTouchable(false);
        //设置pop关闭监听，用于改变背景透明度,
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeBright(1f, MyInforActivity.this);//改变屏幕背景效果
            }
        });

        TextView pop_cancel = (TextView) popview.findViewById(R.id.myinfo_pop_cancel);
        TextView pop_sure = (TextView) popview.findViewById(R.id.myinfo_pop_sure);
        WheelView wheelView = (WheelView) popview.findViewById(R.id.myinfo_pop_wv);
        wheelView.setOffset(1);//设置偏移量
        wheelView.setItems(Arrays.asList(items));//设置可用选项列
        // Resetting index and info from the new wheel keeps a choice made in an earlier popup from
        // carrying into this one if the user taps sure without scrolling. Before any scroll index
        // holds getSeletedIndex()+1; after a scroll it holds the index that the listener reports.
        index = wheelView.getSeletedIndex()+1;//获取选中的角标
        info = wheelView.getSeletedItem();//获取选中的值

        Log.i("MyInfoActivity","index="+index+" info="+info);

        //是业务需要监听并处理滚动事件
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.i("MyInfoActivity","selectedIndex="+selectedIndex+" item="+item);
                // Every scroll overwrites the shared selection, so the sure button always uses the
                // last item scrolled to.
                info = item;
                index = selectedIndex;
            }
        });

        //添加点击事件
        pop_cancel.setOnClickListener(this);
        // Both buttons come back to onClick and are told apart by their view ids.
        pop_sure.setOnClickListener(this);
    }
    // 初始化 拍照 图库 popupWindow
    private void initPopupWindow() {
        //使用layoutInflater.inflate()方法获得View对象
        View popview = getLayoutInflater().inflate(R.layout.popu_photo, null);
        //创建PopupWindow对象
        popupWindow = new PopupWindow(popview, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow得焦点
        popupWindow.setFocusable(true);
        //点击空白范围时不关闭
        popupWindow.setOutsideTouchable(false);
        //设置pop关闭监听，用于改变背景透明度,
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeBright(1f, MyInforActivity.this);//改变屏幕背景效果
            }
        });

        // This popup has no wheel, so num, info and index keep their values from any earlier wheel
        // popup.
        LinearLayout pop_take = (LinearLayout) popview.findViewById(R.id.popu_photo_take);
        LinearLayout pop_select = (LinearLayout) popview.findViewById(R.id.popu_photo_select);
        LinearLayout pop_cancel = (LinearLayout) popview.findViewById(R.id.popu_photo_cancel);

        //添加点击事件
        pop_take.setOnClickListener(this);
        pop_select.setOnClickListener(this);
        pop_cancel.setOnClickListener(this);
    }
    //拍照
    public void takePhoto() {
        // The camera's target URI is kept in mNewPhotoUri, because the camera result itself is not
        // read for the image; onActivityResult uses the stored URI instead.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, TAKE_PHOTO_REQUEST_CODE);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }
    //图库
    public void selectPhoto() {
        // The picked image comes back as data.getData() under REQUEST_CODE_PICK_CROP_PHOTO.
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }
    //页面跳转后回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照得到的照片
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            Log.i("MyInfoActivity", "拍照+resultCode=" + resultCode + " data=" + data);
            // Results other than RESULT_OK, such as the user backing out, are ignored without a
            // message.
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // The camera file becomes the crop source, and a new URI is made for the crop
                    // output so the crop does not write over its own input; mCurrentFile tracks
                    // that output.
                    Uri srcUri = mNewPhotoUri;
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(MyInforActivity.this, TAKE_PHOTO_REQUEST_CODE);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    //剪切
                    CameraUtil.cropImage(this, srcUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                    Log.i("MyInfoActivity", mNewPhotoUri.getPath());
                } else {
                    ToastUtil.showToast(MyInforActivity.this, "选择失败");
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            //图库得到的照片
            Log.i("MyInfoActivity", "图库+resultCode=" + resultCode + " data=" + data);
            if (resultCode == Activity.RESULT_OK) {
                // The gallery URI is turned into a file path and then a file URI before cropping.
                // The crop output again goes to a fresh file from getOutputMediaFileUri.
                if (data != null && data.getData() != null) {
                    String photoPath = CameraUtil.getPhotoPath(this, data.getData());
                    Log.i("MyInfoActivity", "图库+getPhotoPath=" + photoPath);
                    Uri srcUri = Uri.fromFile(new File(photoPath));
                    Log.i("MyInfoActivity", "srcUri="+srcUri);
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, TAKE_PHOTO_REQUEST_CODE);
                    Log.i("MyInfoActivity", "图库+mNewPhotoUri="+mNewPhotoUri);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    //剪切
                    CameraUtil.cropImage(this, srcUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                    Log.i("MyInfoActivity", mNewPhotoUri.getPath());
                } else {
                    ToastUtil.showToast(MyInforActivity.this, "选择失败");
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {//剪切成功后返回的数据回调
            //剪切
            if (resultCode == Activity.RESULT_OK) {
                Log.i("MyInfoActivity","剪裁 mNewPhotoUri="+mNewPhotoUri);
                // After cropping, the output file is decoded, Base64-encoded and previewed at
                // once, and then uploaded. The preview appears before the server answers, and the
                // preference changes only if the upload succeeds.
                if (mNewPhotoUri != null) {
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    Log.i("MyInfoActivity","剪裁 mCurrentFile="+mCurrentFile);
                    Bitmap bit= BitmapFactory.decodeFile(mCurrentFile.toString());
                    photoBase64 = BitmapToBase64.bitmapToBase64(bit);
                    Log.i("MyInfoActivity","bitmapToBase64="+photoBase64);

                    Uri uri = Uri.parse(mNewPhotoUri.toString());//toURI
                    Log.i("test",uri+"");
                    icon.setImageURI(uri);
                    changephoto();
                } else {
                    ToastUtil.showToast(MyInforActivity.this, "剪裁失败");
                }
            }
        }
    }
    /**
     *修改会员头像
     * */
    private void changephoto(){
        // Uses the app-wide Volley queue kept in MyApplication.mQueue; the responses arrive on the
        // main thread, so the listeners touch views directly.
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_PERSON_CHANGEPHOTO, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("MyInfoActivity","changephoto---s"+s);
                JSONObject jsAll;
                try {
                    jsAll = new JSONObject(s);
                    String result = jsAll.getString("result");
                    // Only a "true" result saves the local URI of the cropped file as the photo
                    // preference, which initView later shows.
                    if (result.equals("true")) {
                    jsAll.getString("message");
                    SPUtil.put(MyInforActivity.this,"photo",mNewPhotoUri+"");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("MyInfoActivity","changephoto---volleyError："+volleyError);
                // The toast is the only reaction to a failure; the icon keeps showing the new
                // preview.
                ToastUtil.showToast(MyInforActivity.this, "头像上传失败");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // This runs when Volley builds the body, so it sends whatever photoBase64 holds at
                // that moment.
                Map<String,String> map = new HashMap<>();
                map.put("photo",photoBase64);
                map.put("token",SPUtil.getString(MyInforActivity.this,"token"));
                return map;
            }
        };
        mQueue.add(request);
    }
    /**
     *修改会员姓名
     */
    private void changename() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_CHANGE_NAME, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("MyInfoActivity", "changename---s"+s);
                JSONObject jsAll;
                try {
                    jsAll = new JSONObject(s);
                    String result = jsAll.getString("result");
                    if (result.equals("true")) {
                        jsAll.getString("message");
                        // The nickname saved is the one in et_name when the response arrives, not
                        // the one captured when the request was sent.
                        SPUtil.put(MyInforActivity.this,"nickname",et_name.getText().toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only logged; the label keeps the new name although the preference still holds
                // the old one.
                Log.i("MyInfoActivity", "ChangeName---volleyError："+volleyError);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("nickname", et_name.getText().toString());
                map.put("token",SPUtil.getString(MyInforActivity.this,"token"));
                return map;
            }
        };
        mQueue.add(request);
    }
    /**
     *修改会员性别
     */
    private void changesex(){
        final String sexname = info;//请求回来之前 info 可能已被年龄滚轮改掉
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_CHANGE_SEX, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("MyInfoActivity","changesex---s"+s);
                JSONObject jsAll;
                try {
                    jsAll = new JSONObject(s);
                    String result = jsAll.getString("result");
                    if (result.equals("true")) {
                        jsAll.getString("message");
                        // sexname captured earlier is saved, so a later scroll on an age wheel
                        // cannot change what is stored.
                        SPUtil.put(MyInforActivity.this,"sex",sexname);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("MyInfoActivity","changesex---volleyError："+volleyError);
                // On failure the row goes back to the last value the server confirmed, read from
                // preferences.
                sex.setText(SPUtil.getString(MyInforActivity.this,"sex"));
                ToastUtil.showToast(MyInforActivity.this, "修改失败");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                // The body carries the wheel position as the sex id, not the text. index is read
                // when the body is built, not when sure was tapped.
                map.put("sexid",index+"");
                map.put("token",SPUtil.getString(MyInforActivity.this,"token"));
                return map;
            }
        };
        mQueue.add(request);
    }
    /**
     *修改会员年龄
     */
    private void changeage() {
        final String agename = info;//请求回来之前 info 可能已被性别滚轮改掉
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_CHANGE_AGE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject jsAll;
                try {
                    jsAll = new JSONObject(s);
                    Log.i("MyInfoActivity", "ChangeAge---onResponse："+s);
                    String result = jsAll.getString("result");
                    // org.json's getString throws when "message" is missing, and this call comes
                    // before the result check, so such a reply saves nothing even when result is
                    // "true".
                    jsAll.getString("message");
                    if (result.equals("true")) {
                        SPUtil.put(MyInforActivity.this,"age",agename);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only logged; the age row keeps the chosen label.
                Log.i("MyInfoActivity", "ChangeAge---volleyError："+volleyError);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                // The age id is the wheel position at body-build time, which follows the AGES
                // order.
                map.put("ageid", index+"");
                map.put("token",SPUtil.getString(MyInforActivity.this,"token"));
                return map;
            }
        };
        mQueue.add(request);
    }
    /**
     * Posts only the token to URL_PERSON_DETAIL and fills the labels and avatar from the "message"
     * object of the reply.
     */
    private void getUserInfo() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest request = new StringRequest(Request.Method.POST, MyConfig.URL_PERSON_DETAIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i("MyInfoActivity","getUserInfo---onResponse:"+s);
                JSONObject jsAll;
                try {
                    jsAll = new JSONObject(s);
                    String result = jsAll.getString("result");
                    // A new UserInfo is made for every response, even when the result is not
                    // "true".
                    userInfo = new UserInfo();
                    if (result.equals("true")) {
                        JSONObject message = jsAll.getJSONObject("message");
                        userInfo.setPhonenumber(message.getString("phonenumber"));
                        userInfo.setNickname(message.getString("nickname"));
                        userInfo.setImage(message.getString("image"));
                        // The age row shows whatever the server sends under "age_id".
                        userInfo.setAgename(message.getString("age_id"));
                        userInfo.setSexname(message.getString("sex"));

                        name.setText(userInfo.getNickname());
                        phone.setText(userInfo.getPhonenumber());
                        sex.setText(userInfo.getSexname());
                        age.setText(userInfo.getAgename());
                    }
                    // This check runs whatever the result was. The literal name
                    // "no_face_photo.gif" marks the placeholder, and it leaves the current avatar
                    // in place.
                    if (!userInfo.getImage().equals("no_face_photo.gif")) {
                        Uri uri = Uri.parse(userInfo.getImage());//toURI
                        icon.setImageURI(uri);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("MyInfoActivity","Code---volleyError:"+volleyError);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("token",SPUtil.getString(MyInforActivity.this,"token"));
                return map;
            }
        };
        mQueue.add(request);
    }
}
