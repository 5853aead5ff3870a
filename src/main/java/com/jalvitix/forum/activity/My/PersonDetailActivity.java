/*
 * Shows the current user's profile, taken from the application-wide user entity, and lets the user
 * change gender, nickname, birthday and avatar, or open other screens for phone and signature.
 * Gender, nickname and birthday edits go through updateUserinfo, which sends the change to the
 * server and, on success, updates this screen's entity, the application's entity, the stored
 * database row and, for some fields, posts a bus event. The avatar change chains activity results:
 * gallery (2020) or camera (2040) leads to the system crop (2030), which starts UpLoadService. The
 * upload's outcome comes back through onEvent handlers on the application bus. That bus
 * registration is made in init and removed in onDestroy.
 */
package com.jalvitix.forum.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.entity.home.BaseSettingEntity;
import com.jalvitix.forum.event.ChangeNickNameEvent;
import com.jalvitix.forum.event.GenderEvent;
import com.jalvitix.forum.event.PhoneEvent;
import com.jalvitix.forum.event.SignatureEvent;
import com.jalvitix.forum.event.upload.UploadUserAvatarFailedEvent;
import com.jalvitix.forum.event.upload.UploadUserAvatarSuccessEvent;
import com.jalvitix.forum.service.UpLoadService;
import com.jalvitix.forum.util.FileUtils;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.SharedPreferencesUtil;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.Custom2ItemDialog;
import com.jalvitix.forum.wedgit.DialogAddPersonRemark;
import com.jalvitix.forum.wedgit.DialogChangePersonAvatar;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description：个人中心
 */
public class PersonDetailActivity extends BaseActivity {

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in init; every id here must exist
     * in activity_person_detail.
     */
    @Bind(R.id.img_head)
    SimpleDraweeView img_head;

    @Bind(R.id.tv_phone_num)
    TextView tv_phone;

    @Bind(R.id.tv_gender)
    TextView tv_gender;

    @Bind(R.id.tv_signature)
    TextView tv_signature;

    @Bind(R.id.tv_level)
    TextView tv_level;

    @Bind(R.id.tv_jinbi)
    TextView tv_jinbi;

    @Bind(R.id.tv_weiwang)
    TextView tv_weiwang;

    @Bind(R.id.tv_birthday)
    TextView tv_birthday;


    @Bind(R.id.tv_nickname)
    TextView tv_nickname;

    @Bind(R.id.tv_username)
    TextView tv_username;

    @Bind(R.id.tv_jinbi_lalbel)
    TextView tv_jinbi_lalbel;

    @Bind(R.id.tv_weiwang_label)
    TextView tv_weiwang_label;



    @Bind(R.id.jinbi_view)
    RelativeLayout jinbi_view;

    @Bind(R.id.weiwang_view)
    RelativeLayout weiwang_view;




    @Bind(R.id.rl_change_avatar)
    RelativeLayout rl_change_avatar;


    /**
     * Set from MyApplication's user entity in initUserInfo and reassigned each time that method
     * runs; updateUserinfo writes each change both here and to the application's entity.
     */
    UserDataEntity account;
    /**
     * One API instance serves every profile update made from this screen.
     */
    UserApi<ResultEntity> updateUserinfoApi;

    /**
     * 头像文件
     */
    private File mFaceFile;
    /**
     * Output location handed to the crop activity as EXTRA_OUTPUT in startPhotoZoom.
     */
    private Uri mFaceUri;

    /**
     * 上传头像的进度条
     */
    private ProgressDialog dialog;

    /**
     * Created once in init and reused; its button listeners are set again each time the avatar row
     * is clicked, replacing the previous ones.
     */
    private DialogChangePersonAvatar changerPersonAvatarDialog;

    /**
     * Face URL saved just before an upload starts, so the success handler can evict the old image
     * from Fresco's caches as well as the new one.
     */
    private String old_faceUrl="";


    @Override
    protected void setAppTheme() {
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or the required-view lookups find
        // nothing.
        setContentView(R.layout.activity_person_detail);
        setSlidrCanBack();

        ButterKnife.bind(this);
        // Initialised here before openCamera and onActivityResult read and write the "temppath"
        // entry.
        SharedPreferencesUtil.init(this);
        // Registration lets the onEvent methods below receive events; it is undone in onDestroy.
        MyApplication.getBus().register(this);

        updateUserinfoApi=new UserApi<>();


        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("正在上传头像...");

        changerPersonAvatarDialog=new DialogChangePersonAvatar(mContext);

        // Runs last because it needs the bound views and mContext.
        initUserInfo();
    }

    private void initUserInfo() {
        account=MyApplication.getInstance().getUserDataEntity();
        // The string concatenation keeps Uri.parse from getting null; a null face URL becomes the
        // text "null".
        img_head.setImageURI(Uri.parse(""+account.getFaceurl()));
        tv_phone.setText(account.getPhone());
        // A null or empty phone shows a prompt in orange; otherwise the number is shown in black.
        if (account.getPhone()==null||account.getPhone().equals(""))
        {
            tv_phone.setText("安全等级低马上绑定手机");
            tv_phone.setTextColor(ContextCompat.getColor(mContext, R.color.orange_ff7a40));
        }else
        {
            tv_phone.setText(account.getPhone());
            tv_phone.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        // As with the face URL, null values here display as "null". createDatePickerDialog treats
        // a "null" birthday as missing.
        tv_signature.setText(""+account.getSign());
        tv_username.setText(""+account.getUsername());
        tv_level.setText(""+account.getLevel());
        tv_birthday.setText(""+account.getBirthday());
        // Unlike the fields above, a null nickname shows as empty text.
        if (account.getNickname()==null)
        {
            tv_nickname.setText("");
        }else
        {
            tv_nickname.setText(account.getNickname());
        }


        // Each of the money and reputation rows shows only when base settings exist and give a
        // non-empty display name. The label comes from settings and the value from the user
        // entity.
        BaseSettingEntity.DataEntity settingEntity= MyApplication.getInstance().getBaseSettingEntity();
        if (settingEntity!=null&&!StringUtils.isEmpty(settingEntity.getMoney_name()))
        {
            jinbi_view.setVisibility(View.VISIBLE);
            tv_jinbi_lalbel.setText(""+settingEntity.getMoney_name());
            tv_jinbi.setText(""+account.getMoney());
        }else
        {
            jinbi_view.setVisibility(View.GONE);
        }
        if (settingEntity!=null&&!StringUtils.isEmpty(settingEntity.getRvrc_name()))
        {
            weiwang_view.setVisibility(View.VISIBLE);
            tv_weiwang_label.setText(""+settingEntity.getRvrc_name());
            tv_weiwang.setText(""+account.getRvrc());
        }else
        {
            weiwang_view.setVisibility(View.GONE);
        }



        setGender();

    }

    /**
     * Maps the numeric gender to text: 1 and 2 get their own labels, and any other value,
     * including the 0 sent for "保密", falls to the last branch.
     */
    private void setGender() {
        if (account.getGender()==1)
        {
            tv_gender.setText("男");
        }else if (account.getGender()==2)
        {
            tv_gender.setText("女");
        }else
        {
            tv_gender.setText("保密");
        }
    }

    /**
     * Reached through the binder's listeners for all seven ids; the switch below picks the action
     * by the clicked view's id.
     */
    @OnClick({R.id.rl_finish,R.id.rl_change_avatar,R.id.gender_view,R.id.signature_view,R.id.birthday_view,R.id.phone_view,R.id.nickname_view})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_change_avatar: //更换头像
                // A user who is not logged in is sent to LoginActivity instead of seeing the
                // avatar dialog.
                if (MyApplication.getInstance().isLogin())
                {
                    changerPersonAvatarDialog.show();
                    changerPersonAvatarDialog.getBtnOpenPhoneGallery().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /**从手机相册中选择图片*/
                            changerPersonAvatarDialog.dismiss();
                            go2SelectPhonePhoto();
                        }
                    });
                    changerPersonAvatarDialog.getBtnTakePicture().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /**从相机中获取图片*/
                            changerPersonAvatarDialog.dismiss();
                            openCamera();
                        }
                    });

                }else
                {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivity(loginIntent);
                }

                break;
            case R.id.nickname_view: //修改昵称
                // A fresh dialog is made per click. A nickname that is empty after trimming is
                // rejected with a toast, and the dialog stays open.
                final DialogAddPersonRemark dialogAddPersonRemark=new DialogAddPersonRemark(mContext);
                dialogAddPersonRemark.show();
                dialogAddPersonRemark.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String nickname=dialogAddPersonRemark.getEditText().getText().toString().trim();
                        if (StringUtils.isEmpty(nickname))
                        {
                            Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
                        }else
                        {
                            dialogAddPersonRemark.dismiss();
                            updateUserinfo(5,nickname);
                        }

                    }
                });
                break;
            case R.id.phone_view: //绑定手机

                // The new phone number comes back through the PhoneEvent handler below, not
                // through an activity result.
                Intent bindPhoneIntent = new Intent(mContext, BindPhoneActivity.class);
                mContext.startActivity(bindPhoneIntent);
            break;
            case R.id.gender_view: //更换性别
                // This local dialog shadows the upload progress field of the same name inside this
                // case.
                final Custom2ItemDialog dialog=new Custom2ItemDialog(mContext,R.style.DialogTheme);
                dialog.setTextForThree("男","女","保密");
                dialog.show();
                dialog.getItemFirst().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gender codes sent are "1", "2" and "0" for the first, second and third
                        // items, matching the labels passed to setTextForThree and the mapping in
                        // setGender.
                        updateUserinfo(2,"1");
                        dialog.dismiss();
                    }
                });
                dialog.getItemSecond().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserinfo(2,"2");
                        dialog.dismiss();
                    }
                });
                dialog.getItemThree().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserinfo(2,"0");
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.signature_view: //更换签名

                // The current signature is passed in; the update comes back as a SignatureEvent,
                // which reloads every field through initUserInfo.
                Intent signatureIntent = new Intent(mContext, SignatureActivity.class);
                signatureIntent.putExtra("signature",account.getSign());
                mContext.startActivity(signatureIntent);

                break;
            case R.id.birthday_view: //更换生日

                // DatePickerDialog reports a zero-based month, so one is added back, and month and
                // day are zero-padded; for example 1990, 4, 7 becomes "1990-05-07", sent as update
                // type 4.
                createDatePickerDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        try
                        {
                            String date=year+"-";

                            if (monthOfYear+1<10)
                            {
                                date=date+"0"+(monthOfYear+1)+"-";
                            }else
                            {
                                date=date+(monthOfYear+1)+"-";
                            }

                            if (dayOfMonth<10)
                            {
                                date=date+"0"+dayOfMonth;
                            }else
                            {
                                date=date+dayOfMonth;
                            }
                            updateUserinfo(4,date);

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                });


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled pick or crop, ends here without action.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2020: //从相册选择图片
                //取得返回的相应图片数据
                Uri uri =data.getData();

                // A picked image goes straight to the cropper, whose result returns under 2030.
                startPhotoZoom(uri);
                break;
            // The crop result means the cropped image was written to the file chosen in
            // startPhotoZoom. The old URL is saved, the progress dialog is shown, and the service
            // is started with type 4. The dialog is dismissed by the success or failure event, or
            // here if starting the service throws.
            case 2030: //裁剪完成
                if (resultCode == RESULT_OK) {
                    old_faceUrl=""+MyApplication.getInstance().getUserDataEntity().getFaceurl();
                    dialog.show();
                    try
                    {
                        Intent intent = new Intent(mContext, UpLoadService.class);
                        intent.putExtra("type",4);
                        startService(intent);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            case 2040: //拍照返回
                if (resultCode == RESULT_OK) {
                    Uri imageUri;
                    // Some camera apps return the image URI in the result Intent. When none is
                    // returned, the path that openCamera saved under "temppath" is used instead.
                    if (data != null && data.getData() != null) {
                        LogUtils.e("onActivityResult", "2040==>不为null");
                        imageUri = data.getData();
                    } else {
                        LogUtils.e("onActivityResult", "2040==>为null");
                        String path = SharedPreferencesUtil.getString("temppath","");
                        imageUri=  Uri.fromFile(new File(path));
                    }
                    Log.e("onActivityResult", "camera===>>" + imageUri.toString());
                    startPhotoZoom(imageUri);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Sends one profile change to the server, where type selects the field: 1 phone, 2 gender, 3
     * signature, 4 birthday, 5 nickname. A ret of 0 means success, and the value is then applied
     * locally. Any other ret shows the server's text, and a transport error shows the generic
     * failure string. Nothing local changes on failure.
     */
    private void updateUserinfo(final int type, final String value)
    {
        updateUserinfoApi.request_update_userinfo(type, value, new QfResultCallback<ResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                String result=getString(R.string.http_request_failed);
                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                if (response.getRet()==0)
                {
                    Toast.makeText(mContext,"修改成功",Toast.LENGTH_SHORT).show();

                    switch (type)
                    {
                        case 1: //修改手机
                            account.setPhone(value);
                            MyApplication.getInstance().getUserDataEntity().setPhone(value);
                            tv_phone.setText(account.getPhone());
                            // Each case updates the stored UserDataEntity row matched by uid, so
                            // the saved user agrees with the in-memory copies.
                            new Update(UserDataEntity.class).set("phone = ? ", value).where("uid = ? ", account.getUid()).execute();
                            break;
                        case 2: //修改性别
                            // The gender value arrives as a string and is parsed back to an
                            // integer for the entity.
                            account.setGender(Integer.valueOf(value));
                            MyApplication.getInstance().getUserDataEntity().setGender(Integer.valueOf(value));
                            setGender();

                            // Posted after both entities are updated, so subscribers reading the
                            // user entity see the new gender.
                            MyApplication.getBus().post(new GenderEvent());

                            new Update(UserDataEntity.class).set("gender = ? ", value).where("uid = ? ", account.getUid()).execute();
                            break;
                        case 3: //修改签名

                            account.setSign(value);
                            tv_signature.setText(account.getSign());
                            MyApplication.getInstance().getUserDataEntity().setSign(value);

                            new Update(UserDataEntity.class).set("sign = ? ", value).where("uid = ? ", account.getUid()).execute();

                            break;
                        case 4:  //修改生日
                            account.setBirthday(value);
                            tv_birthday.setText(account.getBirthday());
                            MyApplication.getInstance().getUserDataEntity().setBirthday(value);

                            new Update(UserDataEntity.class).set("birthday = ? ", value).where("uid = ? ", account.getUid()).execute();

                            break;
                        case 5: //修改昵称
                            account.setNickname(value);
                            tv_nickname.setText(value);
                            MyApplication.getInstance().getUserDataEntity().setNickname(value);

                            new Update(UserDataEntity.class).set("nickname = ?", value).where("uid = ?", account.getUid()).execute();
                            // Other screens are notified only after the database row holds the new
                            // nickname.
                            MyApplication.getBus().post(new ChangeNickNameEvent());
                            break;
                    }
                }else
                {
                    String result=response.getText();
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 创建日期选择对话框
     * @param onDateSetListener
     */
    private void createDatePickerDialog(DatePickerDialog.OnDateSetListener onDateSetListener)
    {

        // The picker's start date comes from the displayed birthday text, which may be an ISO
        // timestamp, a plain date, empty or "null".
        String date = tv_birthday.getText().toString();

        try {
            // For example, "1990-05-20T08:00:00" becomes "1990-05-20".
            String dateTemp = translateTimeOnlyData(date);
            // An empty or "null" birthday falls back to today, formatted as yyyy-MM-dd.
            if (TextUtils.isEmpty(dateTemp) || "null".equals(dateTemp)) {
                dateTemp = data2String(new Date());
            }

            // Fixed offsets assume yyyy-MM-dd: "1990-05-20" gives 1990, 05, 20. Other shapes
            // throw, and the catch below drops the dialog.
            String year = dateTemp.substring(0, 4);
            String month = dateTemp.substring(5, 7);
            String day = dateTemp.substring(8, 10);

            // The month is made zero-based for DatePickerDialog; onDateSet adds the one back. Any
            // parse failure is caught below and no dialog appears.
            showDatePickerDetailDialog(onDateSetListener, Integer.parseInt(year),
                    Integer.parseInt(month) - 1, Integer.parseInt(day));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats in yyyy-MM-dd using the default locale and time zone; returns "" if formatting
     * throws.
     */
    private static String data2String(Date date) {
        String s = "";
        try {
            String parser = "yyyy-MM-dd";
            DateFormat sdf = new SimpleDateFormat(parser);
            s = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
    /**
     * Keeps only the text before the first "T" and returns text without a "T" unchanged.
     */
    private static String translateTimeOnlyData(String time) {
        try {
            if (time.contains("T")) {
                time = time.substring(0, time.indexOf("T"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 显示日期选择对话框
     * @param onDateSetListener
     * @param year
     * @param month
     * @param day
     */
    private void showDatePickerDetailDialog(DatePickerDialog.OnDateSetListener onDateSetListener, int year, int month,
                                            int day) {
        // The caller's listener receives the picked date when the user confirms.
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                onDateSetListener, year, month, day);
        datePickerDialog.show();
    }



    /**
     * Back finishes this activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public void onEvent(SignatureEvent event)
    {
        // Reloads every displayed field from the application's user entity, not only the
        // signature.
        initUserInfo();
    }

    public void onEvent(PhoneEvent event)
    {
        // Only the phone text is refreshed from the application's entity; the prompt text and
        // colour logic of initUserInfo is not rerun.
        tv_phone.setText(MyApplication.getInstance().getUserDataEntity().getPhone());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so no handler runs after the activity is destroyed.
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(UploadUserAvatarSuccessEvent event)
    {
        // The new URL may equal the old one when the server reuses the address, so both are
        // evicted before reloading; otherwise Fresco could serve the cached old image.
        String faceUrl=""+MyApplication.getInstance().getUserDataEntity().getFaceurl();
        clearImageCacheByUrl(old_faceUrl);
        clearImageCacheByUrl(faceUrl);
        img_head.setImageURI(Uri.parse(faceUrl));
        dialog.dismiss();
        LogUtils.e("UploadUserAvatarSuccessEvent", "faceUrl===>" + faceUrl);
        Toast.makeText(this,"上传头像成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * 清除图片在内存中的缓存以及磁盘缓存
     * @param imageUrl
     */
    private void clearImageCacheByUrl(String imageUrl)
    {
        // Evicts the URI from Fresco's memory cache and disk cache, then calls evictFromCache,
        // which covers both.
        ImagePipeline imagePipeline=Fresco.getImagePipeline();
        Uri uri=Uri.parse(imageUrl);
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    /**
     * The progress dialog is dismissed only if it is still showing. The reason is concatenated
     * with "" so a null shows as text.
     */
    public void onEvent(UploadUserAvatarFailedEvent event)
    {
        String failReason=event.getFailReason();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LogUtils.e("PersonDetailActivity", "uploadUserAvatarFailed===>" + failReason);
        Toast.makeText(this,""+failReason,Toast.LENGTH_SHORT).show();
    }

    private void go2SelectPhonePhoto()
    {
        // Picks from the device's external image store; the chosen image returns under request
        // code 2020.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 2020);
    }

    /**
     * Needs mounted external storage and an app that handles ACTION_IMAGE_CAPTURE. The temp file
     * path is saved under "temppath" before launching, and the camera is asked to write there
     * through EXTRA_OUTPUT. Any exception is only printed.
     */
    private void openCamera()
    {
        try
        {
            if (android.os.Environment.getExternalStorageState()
                    .equals(android.os.Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    String mTmpFile=FileUtils.createTmpFile(this).getAbsolutePath();
                    LogUtils.e("openCamera", "mTmpFile==>" + mTmpFile);
                    SharedPreferencesUtil.putString("temppath",mTmpFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(mTmpFile)));
                    startActivityForResult(intent, 2040);

                } else {
                    Toast.makeText(this,"没有系统相机",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this,"SD卡不存在或者无法使用!",Toast.LENGTH_SHORT).show();
            }

        }catch(Exception e){
            e.printStackTrace();

        }
    }

    /**
     * 功能 : 利用系统裁剪进行图像截取
     * 步骤 :
     * 1. 取得SDCard是否存在
     * 2. 指定裁剪档案保存位置
     * 3. 裁剪后保存到档案中
     * */

    public void startPhotoZoom(Uri uri) {
        // 1. 取得SDCard是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this,"SD卡不存在或者无法使用!",Toast.LENGTH_SHORT).show();
            return;
        }
        // A null URI is only logged; the crop intent is still built and started.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }

        // Starts the system crop with a 1:1 ratio and a 500x500 output. Because return-data is
        // false, the image is written to mFaceUri instead of being returned in the result Intent,
        // and the result arrives under 2030.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX",500);
        intent.putExtra("outputY", 500);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true); // no face detection
        // ============================================
        // 2. 裁剪后保存到档案中
        File tempDir = new File(AppConfig.TEMP);
        // The temp directory is created first so the avatar file below can be created inside it.
        if(!tempDir.exists())tempDir.mkdirs();
        mFaceFile = new File(AppConfig.PERSON_AVATAR_IMAGE_PATH);
        try {
            // An existing avatar file is deleted and not re-created here, while a missing one is
            // created empty; an IOException is only printed.
            if (mFaceFile.exists()) mFaceFile.delete();
            else mFaceFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This URI is where the cropper writes, and it is what the upload step after 2030 relies
        // on.
        mFaceUri = Uri.fromFile(mFaceFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFaceUri);
        // 3. 启动intent
        startActivityForResult(intent, 2030);
    }



}
