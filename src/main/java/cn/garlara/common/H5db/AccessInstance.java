/*
 * Gives callers one entry point to native actions, each done by starting an activity from the
 * stored context: opening local files by extension or by a type name, viewing images, choosing
 * images and taking photos. A single shared instance holds that context, which every getInstance
 * call replaces. It also holds one pending callback of each kind. The starting methods store the
 * callback and the matching getter hands it out later, so a callback stays until the next request
 * of the same kind overwrites it. File actions first check that the file exists, and the photo,
 * video and recording actions check that external storage is mounted; when a check fails they show
 * a short toast and return.
 */
package cn.garlara.common.H5db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cn.garlara.common.activities.AccessPictureActivity;
import cn.garlara.common.activities.ImageChooserActivity;
import cn.garlara.common.activities.ImageViewActivity;
import cn.garlara.common.customnew.FilePathUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 原生功能辅助类
 */

public class AccessInstance {
    private static AccessInstance instance=null;
    /**
     * Static and shared by the singleton: it is the context from the most recent getInstance call
     * and is used for every startActivity and toast, so whatever context was passed last stays
     * referenced until the next call.
     */
    private static Context mContext;
    /**
     * Pending callbacks, each set by the method that starts the related screen and read back
     * through its getter; a new request replaces the previous one.
     */
    private NativeImgCallBack mImgCallBack=null;
    private AccessCallBack mAccessCallBack=null;
    private SeleUsersCallBack mSeleUsersCallBack=null;
    public static boolean isShowScan;

    /**
     * Type names for openFileByType: the caller's string is compared with each constant's name
     * ignoring case, so "image" and "IMAGE" both select IMAGE.
     */
    public enum FILE_TYPE {
       IMAGE,AUDIO,VEDIO,TEXT,OFFICE,WEBSITE,INSTALL,ZIP
    }

    private AccessInstance(Context context){
        mContext=context;
    }

    /**
     * Returns the one shared instance, creating it on the first call; later calls keep the
     * instance but swap in the new context, so the last caller's context is used for all later
     * actions.
     */
    public static AccessInstance getInstance(Context context){
        if(instance==null){
            instance=new AccessInstance(context);
        }else {
            mContext=context;
        }
        return instance;
    }

    public NativeImgCallBack getImgCallBack(){
        return mImgCallBack;
    }
    public AccessCallBack getAccessCallBack(){
        return mAccessCallBack;
    }

    public SeleUsersCallBack getSeleUsersCallBack(){
        return mSeleUsersCallBack;
    }

    /**
     * Chooses the handler from the text after the last dot of the absolute path, compared ignoring
     * case: for "/sdcard/a/Photo.JPG" the suffix is ".JPG" and openImage runs. A path with no dot,
     * or an extension not listed, does nothing after the existence check.
     */
    public void openFile(File file){
        if(!isExists(file)){
            return;
        }
        String absolutePath = file.getAbsolutePath();
        int dotIndex = absolutePath.lastIndexOf(".");
        if(dotIndex<0){
            return;
        }
        String suffix = absolutePath.substring(dotIndex,absolutePath.length());
        if(".gif".equalsIgnoreCase(suffix)||".png".equalsIgnoreCase(suffix)||".jpg".equalsIgnoreCase(suffix)||".jpeg".equalsIgnoreCase(suffix)){
            openImage(absolutePath);
        }else if(".txt".equalsIgnoreCase(suffix)){
            openTxt(absolutePath);
        }else if(".apk".equalsIgnoreCase(suffix)){
            installApk(new File(absolutePath));
        }else if(".zip".equalsIgnoreCase(suffix)||".jar".equalsIgnoreCase(suffix)||".rar".equalsIgnoreCase(suffix)){
            openZip(file);
        }else if(".amr".equalsIgnoreCase(suffix)||".wav".equalsIgnoreCase(suffix)||".mp3".equalsIgnoreCase(suffix)){
            openRecord(mContext,absolutePath);
        }else if(".pdf".equalsIgnoreCase(suffix)){
        }
    }

    public void openFile(String absolutePath){
        openFile(new File(absolutePath));
    }

    private void openZip(File file){

    }

    /**
     * Same dispatch as openFile, but driven by a type name instead of the extension, so the file's
     * own extension is ignored; a name that matches no branch does nothing.
     */
    public void openFileByType(String strType,File file){
        if(!isExists(file)){
            return;
        }

        String absolutePath = file.getAbsolutePath();
        if(FILE_TYPE.IMAGE.toString().equalsIgnoreCase(strType)){
            openImage(absolutePath);
        }else if(FILE_TYPE.TEXT.toString().equalsIgnoreCase(strType)){
            openTxt(absolutePath);
        }else if(FILE_TYPE.INSTALL.toString().equalsIgnoreCase(strType)){
            installApk(new File(absolutePath));
        }else if(FILE_TYPE.ZIP.toString().equalsIgnoreCase(strType)){
            openZip(file);
        }else if(FILE_TYPE.AUDIO.toString().equalsIgnoreCase(strType)){
            openRecord(mContext,absolutePath);
        }else if(FILE_TYPE.WEBSITE.toString().equalsIgnoreCase(strType)){
        }

    }

    public void openFileByType(String strType,String absolutePath){
        openFileByType(strType,new File(absolutePath));
    }

    private void installApk(File file){
        if(!isExists(file)){
            return;
        }
        // Hands the package to whichever activity handles ACTION_VIEW for the APK MIME type;
        // NEW_TASK is set because mContext need not be an activity.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://"+file.getAbsolutePath()), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void openTxt(String absolutePath){
        if(!isExists(new File(absolutePath))){
            return;
        }
        try {
            int mark = absolutePath.lastIndexOf("/");
            int index = absolutePath.lastIndexOf(".");
            absolutePath.substring(mark + 1, index);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wraps a single existing path in a one-element list and shows it as entry 0.
     */
    public void openImage(String absolutePath){
        if(!isExists(new File(absolutePath))){
            return;
        }
        List<String> list=new ArrayList<>();
        list.add(absolutePath);
        openImage(list);
    }

    public void openImage(List<String> list){
        openImageByCurIndex(list,0);
    }

    /**
     * Shows the picture at index large (ImageViewActivity); does nothing when index is past the end of the list.
     */
    public void openImageByCurIndex(List<String> list,int index){
        // With an empty list any index returns here, so nothing is started.
        if(index>=list.size()){
            return;
        }
        String path=list.get(index);
        Intent intent=new Intent(mContext,ImageViewActivity.class);
        intent.putExtra("path",path.startsWith("/")?"file://"+path:path);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void openRecord(Context context,String absolutePath){
        if(!isExists(new File(absolutePath))){
            return;
        }
    }


    /**
     * Stores the callback before starting the chooser so it can be fetched through getImgCallBack;
     * isSingle limits the pick to 1 image, otherwise to 5.
     */
    public void startChooseImage(boolean isSingle,NativeImgCallBack callBack){
        mImgCallBack=callBack;
        Intent intent=new Intent(mContext,ImageChooserActivity.class);
        intent.putExtra("maxCount",isSingle?1:5);
        mContext.startActivity(intent);
    }

    @SuppressLint("SimpleDateFormat")
    public void goVideo(long time,AccessCallBack backCall){
        if(!isSD()){
            return;
        }
    }


    /**
     * 拍摄照片
     */
    @SuppressLint("SimpleDateFormat")
    public void goPicture(AccessCallBack callBack){
        if(!isSD()){
            return;
        }

        mAccessCallBack=callBack;

        // Names the photo after the current time in yyyyMMdd_HHmmss form plus .png, in the default
        // image folder, so two shots within the same second get the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".png";
        File minfile=new File(FilePathUtils.getInstance().getDefaultImagePath(),fileName);
        Intent intent =new Intent();
        intent.setClass(mContext,AccessPictureActivity.class);
        // The capture activity receives the full target path and the type "1".
        intent.putExtra("path",minfile.getAbsolutePath());
        intent.putExtra("type","1");
        mContext.startActivity(intent);
    }

    public void goRecord(Context context,AccessCallBack callBack){
        if(!isSD()){
            return;
        }
        mAccessCallBack=callBack;
    }

    /**
     * 语音识别
     */
    public void goVoiceDiscern(AccessCallBack callBack ,int intent){

    }


    /**
     * 扫描条码
     */
    public void goScan(AccessCallBack callBack){

    }

    /**
     * 扫描条码
     */
    public void goScan(AccessCallBack callBack,boolean isAtuoStop){

    }

    /**
     * 扫描条码  连续扫描
     */
    public void goScanContinue(AccessCallBack callBack, String intent){

    }

    public void goScanContinue(AccessCallBack callBack,String intent,boolean isShowDialog){
        mAccessCallBack=callBack;
    }


    /**
     * 扫描vcard
     * @param type 类型  1-摄像头 其他-图片
     */
    public void goVCardDiscern(String path ,Context context,int type,AccessCallBack callBack){
        // Type 1 takes a new photo and forwards any capture error to the caller's callback; any
        // other type lets the user pick exactly one existing image. Either way the stored callback
        // of that kind is replaced by the wrapper.
        if(type==1){
            //摄像头识别
            goPicture(new AccessCallBack() {
                @Override
                public void error(String msg) {
                    callBack.error(msg);
                }

                @Override
                public void success(String msg) {

                }
            });
        }else {
            startChooseImage(true, new NativeImgCallBack() {
                @Override
                public void resultImgCall(List<String> mResults,boolean isOrigin) {

                }
                @Override
                public void error(String msg) {

                }
            });
        }
    }


    /**
     * 选人
     */
    public void goSelUsers(ArrayList<String> Users,boolean isMulti,SeleUsersCallBack callBack){
        mSeleUsersCallBack=callBack;
    }




    /**
     * Result channel for single-result actions such as taking a photo; success and error each
     * carry one message string.
     */
    public interface AccessCallBack {
        void success(String msg);
        void error(String msg);
    }

    public interface NativeImgCallBack{
        void resultImgCall(List<String> mResults,boolean isOrigin);
        void error(String msg);
    }

    public interface SeleUsersCallBack{
        void success(ArrayList<String> mResults);
        void error(String msg);
    }

    /**
     * Null and missing files are treated alike: a short toast is shown and false returned, and
     * each caller then returns without further action.
     */
    private boolean isExists(File file) {
        if (file == null||!file.exists()) {
            Toast.makeText(mContext, "无文件", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isSD(){
        // Only the MEDIA_MOUNTED state counts as available; any other storage state shows a toast
        // and stops the action.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Toast.makeText(mContext,"无SD卡",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
