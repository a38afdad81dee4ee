/*
 * Runs a verification screen whose layout depends on the "code" extra in the launching Intent. A
 * value of "0" shows an entry form for name, phone, an extra field and a photo. Any other value
 * shows a status page, and its bar button can switch that page into an edit form. A photo is taken
 * with the camera or picked from the gallery, cropped, shown in the upload view and encoded to
 * Base64. Submitting first hands that Base64 to UploadPhoto; its onSuccess callback returns the
 * stored image name and then posts either the first submission (rz_tijiao) or the edit (update)
 * with Volley. The upload view's tag ("" or "fill") and the modify flag are the shared state that
 * decide which submit path runs.
 */
package com.dramelor.ddcb.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.dramelor.ddcb.utils.BitmapToBase64;
import com.dramelor.ddcb.utils.CameraUtil;
import com.dramelor.ddcb.utils.SPUtil;
import com.dramelor.ddcb.utils.ToastUtil;
import com.dramelor.ddcb.utils.UploadPhoto;
import com.dramelor.ddcb.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UploadPhoto.RequestCallback so the result of the photo upload comes back here through
 * onSuccess or onError.
 */
public class RenzhengActivity extends MyAutoLayoutActivity implements View.OnClickListener, UploadPhoto.RequestCallback {

    private TextView title;
    private Button tijiao;
    private LinearLayout third;
    private EditText name, phone, yewuyuan;
    private SimpleDraweeView upload;
    private RelativeLayout title_back;

    /**
     * Passed to CameraUtil.getOutputMediaFileUri; it has the same value, 1, as
     * REQUEST_CODE_CAPTURE_CROP_PHOTO.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    /**
     * Used both for the camera Intent and for the camera permission request; onActivityResult
     * treats any result with code 1 as a finished capture.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    /**
     * Result code of the crop step; only this result puts the photo into the upload view and fills
     * photoBase64.
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    /**
     * File behind the current crop output URI; the crop branch decodes it into a bitmap.
     */
    private File mCurrentFile;
    /**
     * First holds the camera's target, then is replaced by the crop output target;
     * onActivityResult needs it still set when each result arrives.
     */
    private Uri mNewPhotoUri;
    private PopupWindow popupWindow;
    /**
     * imageName is sent as the "image" parameter; it comes from the upload callback or is cut from
     * the existing image URL in edit mode. photoBase64 is filled only after a crop succeeds.
     */
    private String imageName, photoBase64;
    ObjectAnimator shakeAnimName, shakeAnimPhone, shakeAnimImage;
    private LinearLayout yewuyuan_ly;

    /**
     * Intent extra that picks the layout in onCreate and the status text in initrzView.
     */
    private String code;
    private String message;

    private TextView xiugai,rz_tv;

    private ImageView rz_im;

    /**
     * Image URL read from the detail response; it stays null until detail() succeeds, and the edit
     * submit path relies on that.
     */
    private String image_xiugai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the equals check below; if the Intent lacks the "code" extra, code is
        // null and code.equals throws NullPointerException.
        getcode();

        if (code.equals("0"))
        {setContentView(R.layout.activity_renzheng);initrenzhengView();}
        else
        {setContentView(R.layout.activity_rz);initrzView();}

        // Runs after either layout is set because both layouts provide the bar views. The
        // animators it builds capture the current name, phone and upload references, which are
        // still null on the status layout; for that reason onClick calls it again after switching
        // to the form.
        initView();

    }

    private void getcode() {

        code = getIntent().getStringExtra("code");
        message = getIntent().getStringExtra("message");
    }


    /**
     * Requests the camera permission only when it is not granted, always with
     * REQUEST_CODE_CAPTURE_CROP_PHOTO. It does not wait for the user's answer, so the caller goes
     * on to show the picker. The context must be an Activity because of the cast.
     */
    public static void getPhotoqx(Context context, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAPTURE_CROP_PHOTO);
        }
    }

    private void initView() {

        title = (TextView) findViewById(R.id.bar_title);
        title_back = (RelativeLayout) findViewById(R.id.bar_rl);
        title.setText(getResources().getString(R.string.renzheng));
        title_back.setOnClickListener(this);

        // Each animator runs for 100 ms and moves its view horizontally through the listed pixel
        // offsets; for example, the name field moves 0 → -20 → 20 → 0.
        shakeAnimName = ObjectAnimator.ofFloat(name, "translationX", 0, -20, 20, 0).setDuration(100);
        shakeAnimPhone = ObjectAnimator.ofFloat(phone, "translationX", -10, 0, -20, 0).setDuration(100);
        shakeAnimImage = ObjectAnimator.ofFloat(upload, "translationX", 0, -40, 30, 0).setDuration(100);
    }

    private void initrenzhengView(){
        name = (EditText) findViewById(R.id.renzheng_name);
        phone = (EditText) findViewById(R.id.renzheng_phone);
        yewuyuan = (EditText) findViewById(R.id.renzheng_yewuyuan);
        third = (LinearLayout) findViewById(R.id.renzheng_kefu);
        third.setOnClickListener(this);
        // These watchers read tijiao and upload, which are assigned further down. That works
        // because the callbacks only fire on later edits, including the setText calls made in
        // detail().
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Turns the button gray as soon as this field is emptied, and green only when
                // phone is non-empty and the photo tag is "fill". For example, name "A" with an
                // empty phone leaves the colour unchanged.
                if (s.toString().equals(""))
                    tijiao.setBackgroundResource(R.drawable.corners_gray);
                else if (!phone.getText().toString().equals("") && upload.getTag().toString().equals("fill"))
                    tijiao.setBackgroundResource(R.drawable.corners_green);
            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Mirror of the name watcher with the roles of the two fields swapped.
                if (s.toString().equals(""))
                    tijiao.setBackgroundResource(R.drawable.corners_gray);
                else if (!name.getText().toString().equals("") && upload.getTag().toString().equals("fill"))
                    tijiao.setBackgroundResource(R.drawable.corners_green);
            }
        });
        upload = (SimpleDraweeView) findViewById(R.id.renzheng_upload);
        // An empty tag marks "no photo yet". The crop result sets it to "fill", and the watchers,
        // CanSubmit and the submit branch compare against that value.
        upload.setTag("");
        tijiao = (Button) findViewById(R.id.renzheng_tijiao);
        upload.setOnClickListener(this);
        tijiao.setOnClickListener(this);
    }

    private void initrzView()
    {
        // The bar's right button is shown only on the status layout; tapping it switches this
        // screen into edit mode in onClick.
        xiugai=(TextView)findViewById(R.id.bar_rightbtn);
        xiugai.setVisibility(View.VISIBLE);

        xiugai.setText("修改");
        xiugai.setOnClickListener(this);

        rz_tv=(TextView)findViewById(R.id.rz_tv);
        rz_im=(ImageView)findViewById(R.id.rz_im);

        // "1" shows the server message with a wait notice, "2" hides the text and shows the image,
        // and any other value shows the message with a re-upload notice.
        if (code.equals("1"))
        {
            rz_tv.setText(message+"，请耐心等待");

        }
        else if (code.equals("2"))
        {
            rz_tv.setVisibility(View.INVISIBLE);
            rz_im.setVisibility(View.VISIBLE);
        }
        else {

            rz_tv.setText(message+"，请在后台处理后，重新上传");


        }

    }

    /**
     * 0 means a first submission and 1 means editing an existing record; onSuccess and the submit
     * branch choose rz_tijiao or update by this value.
     */
    int modify=0;//认证，修改flag

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_rl:
                finish();
                break;
            case R.id.bar_rightbtn:

                // Set before the form is rebuilt, so that any later submit and upload callback
                // take the update path.
                modify=1;

                // Replacing the content view discards the old views. initrenzhengView and initView
                // rebind the fields, bar and animators to the new ones. The extra-field row is
                // hidden because update() does not send it. The button is made green up front, and
                // detail() fills the fields from the server.
                setContentView(R.layout.activity_renzheng);
                yewuyuan_ly=(LinearLayout)findViewById(R.id.renzheng_yewuyuan_ly);
                yewuyuan_ly.setVisibility(View.GONE);
                initrenzhengView();

                initView();

                tijiao.setBackgroundResource(R.drawable.corners_green);
                detail();
                break;
            case R.id.renzheng_kefu:
                Intent intent = new Intent(RenzhengActivity.this, ThirdKefuActivity.class);
                startActivity(intent);
                break;
            case R.id.renzheng_upload:
                initPopupWindow();
                getPhotoqx(this, REQUEST_CODE_CAPTURE_CROP_PHOTO);//是否有相机权限
                popupWindow.showAtLocation(upload, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                Utils.changeBright(0.7f, RenzhengActivity.this);
                break;
            case R.id.renzheng_tijiao:

                // First submission requires name, phone and a cropped photo; otherwise only the
                // views that fail their checks shake.
                if (modify==0){
                    if (CanSubmit()){
                        UploadPhoto.uploadPhoto(photoBase64,this);
                    } else {
                        if (name.getText().toString().equals(""))
                            shakeAnimName.start();
                        if (phone.getText().toString().equals(""))
                            shakeAnimPhone.start();
                        if (!upload.getTag().equals("fill"))
                            shakeAnimImage.start();
                    }}
                else
                {

                    // In edit mode a new cropped photo is uploaded first. With no new photo and no
                    // image from detail(), the upload view shakes. Otherwise the existing image is
                    // reused without uploading.
                    if(upload.getTag().equals("fill")){
                        UploadPhoto.uploadPhoto(photoBase64,this);
                    }
                    else if (image_xiugai == null) {
                        shakeAnimImage.start();
                    }
                    else {
                        // Takes the text starting 15 characters after the first "Upd". If "Upd" is
                        // at index 20, the name starts at index 35. If "Upd" is absent, indexOf
                        // gives -1 and the name starts at index 14. A start index past the end of
                        // the string throws StringIndexOutOfBoundsException.
                        imageName=image_xiugai.substring(image_xiugai.indexOf("Upd")+15);

                        Log.i("RenzhengActivity",imageName);
                        update();}};

                break;
            case R.id.popu_photo_take:
                popupWindow.dismiss();
                takePhoto();
                Utils.changeBright(1.0f, RenzhengActivity.this);
                break;
            case R.id.popu_photo_select:
                popupWindow.dismiss();
                selectPhoto();
                Utils.changeBright(1.0f, RenzhengActivity.this);
                break;
            case R.id.popu_photo_cancel:
                popupWindow.dismiss();
                Utils.changeBright(1.0f, RenzhengActivity.this);
                break;
        }
    }

    /**
     * A new popup is built on each tap, and its three rows report to this activity's onClick; the
     * popup cases there need popupWindow to be set first.
     */
    private void initPopupWindow() {
        View popview = getLayoutInflater().inflate(R.layout.popu_photo, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        LinearLayout pop_take = (LinearLayout) popview.findViewById(R.id.popu_photo_take);
        LinearLayout pop_select = (LinearLayout) popview.findViewById(R.id.popu_photo_select);
        LinearLayout pop_cancel = (LinearLayout) popview.findViewById(R.id.popu_photo_cancel);
        pop_take.setOnClickListener(this);
        pop_select.setOnClickListener(this);
        pop_cancel.setOnClickListener(this);
    }

    /**
     * Stores the capture target URI before launching the camera, because the capture branch of
     * onActivityResult reads mNewPhotoUri to start cropping.
     */
    public void takePhoto() {
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, TAKE_PHOTO_REQUEST_CODE);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    public void selectPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    /**
     * Called only from onSuccess in first-submission mode, so imageName already holds the uploaded
     * photo's name. Result "true" shows a toast and closes the screen; any other result shows the
     * server message. A response missing "result" or "message" only prints the JSONException.
     */
    private void rz_tijiao() {
        RequestQueue mQueue = MyApplication.mQueue;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyConfig.URL_CERTIFICATIONG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("RenzhengActivity", "rz_tijiao----response"+response);
                try {
                    JSONObject jsAll = new JSONObject(response);
                    String result = jsAll.getString("result");
                    String message = jsAll.getString("message");
                    if (result.equals("true")) {
                        ToastUtil.showToast(RenzhengActivity.this, getResources().getString(R.string.renzheng_toast));
                        finish();
                    } else {
                        ToastUtil.showToast(RenzhengActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("RenzhengActivity", "rz_tijiao----volleyError"+volleyError);
                ToastUtil.showToast(RenzhengActivity.this, "提交失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", SPUtil.getString(RenzhengActivity.this, "token"));
                map.put("image", imageName);
                map.put("phonenumber", phone.getText().toString().trim());
                map.put("name", name.getText().toString().trim());
                map.put("serierno",yewuyuan.getText().toString().trim());
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    /**
     * Pipeline: a camera capture or a gallery pick each start a crop into a fresh output URI, and
     * the crop result shows and encodes the image. Results other than RESULT_OK are ignored in
     * every branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            Log.i("MyInfoActivity", "拍照+resultCode=" + resultCode + " data=" + data);
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    Uri srcUri = mNewPhotoUri;
                    // A fresh URI for the crop output keeps the captured source file separate from
                    // the cropped result.
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(RenzhengActivity.this, TAKE_PHOTO_REQUEST_CODE);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    // Uses the same crop arguments as the gallery branch, so both sources give the
                    // same kind of output.
                    CameraUtil.cropImage(RenzhengActivity.this, srcUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);//拍照调用裁剪
                    Log.i("MyInfoActivity", mNewPhotoUri.getPath());
                }else {
                    ToastUtil.showToast(RenzhengActivity.this,"选择失败");
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            Log.i("MyInfoActivity", "图库+resultCode=" + resultCode + " data=" + data);
            if (resultCode == Activity.RESULT_OK) {
                Uri srcUri ;
                if (data != null && data.getData() != null) {
                    // Resolves the returned content URI to a file path through CameraUtil and
                    // wraps it as a file URI for the crop input.
                    String path = CameraUtil.getPhotoPath(RenzhengActivity.this,data.getData());
                    Log.i("MyInfoActivity", "图库+getPhotoPath=" + path);
                    srcUri = Uri.fromFile(new File(path));
                    Log.i("MyInfoActivity", "srcUri=" + srcUri);
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(RenzhengActivity.this, TAKE_PHOTO_REQUEST_CODE);
                    Log.i("MyInfoActivity", "图库+mNewPhotoUri=" + mNewPhotoUri);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(RenzhengActivity.this, srcUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);//选择图片调用裁剪
                    Log.i("MyInfoActivity", mNewPhotoUri.getPath());
                }else {
                    ToastUtil.showToast(RenzhengActivity.this,"选择失败");
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i("MyInfoActivity", "剪裁 mNewPhotoUri=" + mNewPhotoUri);
                if (mNewPhotoUri != null) {
                    Uri uri = Uri.parse(mNewPhotoUri.toString());
                    // Shows the crop and sets the tag to "fill", which the watchers, CanSubmit and
                    // the edit branch of the submit button check.
                    upload.setImageURI(uri);
                    upload.setTag("fill");
                    //uri转file得到地址，转bitmap，bitmap转base64
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    Log.i("MyInfoActivity", "剪裁 mCurrentFile=" + mCurrentFile);
                    // Decodes the cropped file and stores its uncompressed Base64 as photoBase64,
                    // which the submit button hands to UploadPhoto.
                    Bitmap bitmap = BitmapFactory.decodeFile(mCurrentFile.toString());
                    photoBase64=BitmapToBase64.bitmapToBase64(bitmap);
                    Log.i("MyInfoActivity", "bitmapToBase64="+photoBase64);

                    // The photo is now present, so the button turns green when both text fields
                    // are also filled.
                    if (!name.getText().toString().equals("") && !phone.getText().toString().equals(""))
                        tijiao.setBackgroundResource(R.drawable.corners_green);
                }else {
                    ToastUtil.showToast(RenzhengActivity.this,"剪裁失败");
                }
            }
        }
    }

    /**
     * Decodes the file at the given path and stores a compressed Base64 through
     * BitmapToBase64.comp into photoBase64, replacing any earlier value.
     */
    public void FiletoBase64(String uri){
        //转base64，压缩
        Bitmap bitmap = BitmapFactory.decodeFile(new File(uri).toString());
        photoBase64 = BitmapToBase64.comp(bitmap);
    }

    /**
     * Same as FiletoBase64, except the Base64 comes from BitmapToBase64.bitmapToBase64 without the
     * comp step.
     */
    public void FiletoBase64Uncompressed(String uri){
        //转base64,不压缩
        Bitmap bitmap = BitmapFactory.decodeFile(new File(uri).toString());
        photoBase64 = BitmapToBase64.bitmapToBase64(bitmap);
    }

    /**
     * Upload callback: keeps the server's image name for the "image" parameter, then posts the
     * form or the edit according to modify.
     */
    @Override
    public void onSuccess(String photoName) {
        imageName = photoName;

        if (modify==0)
            rz_tijiao();
        else update();
    }

    /**
     * Checks only the two text fields and ignores the photo tag, unlike CanSubmit.
     */
    void enableSubmitButton() {
        if (!name.getText().toString().equals("") && !phone.getText().toString().equals(""))
            tijiao.setBackgroundResource(R.drawable.corners_green);

    }

    /**
     * All three must hold. For example, name "A", phone "1" and tag "" give false, so the submit
     * branch shakes only the upload view.
     */
    boolean CanSubmit() {
        return !name.getText().toString().equals("") && !phone.getText().toString().equals("") && upload.getTag().toString().equals("fill");
    }

    /**
     * Only reports the failure; the argument is not used, imageName is unchanged and nothing is
     * posted.
     */
    @Override
    public void onError(String photoName) {
        ToastUtil.showToast(RenzhengActivity.this, "图片上传失败");
    }

    /**
     * Fetches the current record for the stored token and fills name and phone, which also
     * triggers their watchers. It also keeps the image URL in image_xiugai so an edit can reuse
     * it. If the request fails or returns no "true", image_xiugai stays null.
     */
    private void detail(){

        RequestQueue requestQueue= MyApplication.mQueue;
        StringRequest request=new StringRequest(Request.Method.POST, MyConfig.URL_DETAIL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("RenzhengActivity","detail --- onResponse:"+response);

                try {
                    JSONObject jsAll=new JSONObject(response);
                    String result = jsAll.getString("result");
                    
                    if (result.equals("true")){
                        
                        JSONObject message=jsAll.getJSONObject("message");
                        
                        name.setText(message.getString("username"));
                        phone.setText(message.getString("phonenumber"));
                        image_xiugai=message.getString("image");
                        Uri uri=Uri.parse(image_xiugai);
                        upload.setImageURI(uri);
                        
                    }
                    
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.i("RenzhengActivity","detail --- onErrorResponse:"+volleyError);

            }
        })

        {@Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String,String> map = new HashMap<String,String>();
            map.put("token", SPUtil.getString(RenzhengActivity.this,"token"));

            return map;
        }};

        requestQueue.add(request);
        
        
    }


    /**
     * Posts name and phone without trimming, unlike rz_tijiao, plus imageName, which must already
     * be set by onSuccess or the edit branch. The server message is always shown, and the screen
     * closes only when the result is "true".
     */
    private void update(){
        RequestQueue requestQueue= MyApplication.mQueue;

        StringRequest request=new StringRequest(Request.Method.POST, MyConfig.URL_UPDATE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.i("RenzhengActivity","detail --- onResponse:"+response);

                try {
                    JSONObject jsAll=new JSONObject(response);

                    String result=jsAll.getString("result");
                    String message=jsAll.getString("message");

                    ToastUtil.showToast(RenzhengActivity.this,message);

                    if (result.equals("true"))
                    {
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast(RenzhengActivity.this, "提交失败");
            }
        })

        {@Override
        protected Map<String, String> getParams() throws AuthFailureError {
            Map<String,String> map = new HashMap<String,String>();

            map.put("token",SPUtil.getString(RenzhengActivity.this,"token"));
            map.put("name",name.getText().toString());
            map.put("phonenumber",phone.getText().toString());
            map.put("image",imageName);

            return map;
        }};

        requestQueue.add(request);
    }



}
