/*
 * Stores download state in preferences through SPUtils: an error flag, progress, the last speed
 * text, an in-progress flag, the working file path, the finished path and whether settings were
 * shown. Every accessor catches and prints exceptions. On failure a setter drops the write, and a
 * getter falls back to the same default it passes to SPUtils.
 */
package com.tencent.qs.kuaibao.utils;

import com.tencent.qs.kuaibao.R;

public class SPManager {
    /**
     * The key ends with the app_name string, so an app name Foo gives IS_ERRORFoo. It is read at
     * class load, so the application context must be ready before any SPManager method is first
     * called; a failure here happens during class initialization, outside the methods' try blocks.
     */
    private static final String IS_ERROR="IS_ERROR"+ResUtils.getString(R.string.app_name);//是否在自动调起错误记录
    private static final String PROGRESS_INTEGER="PROGRESS_INTEGER";//当前下载进度
    /**
     * Speed is kept as display text defaulting to "0k/s", not as a number.
     */
    private static final String LAST_SPEED="LAST_SPEED";//上一次速度 默认为0
    private static final String IS_DOWNLOAD_ING="IS_DOWNLOAD_ING";//当前是否正在下载中
    private static final String FILE_FOR_GAME_SDK="FILE_FOR_GAME_SDK";//正在下载的file目录
    private static final String COMPELETED_PATH="COMPELETED_PATH";//下载完成的路径
    //之前被打开过的设置界面
    private static final String IS_SHOWED_SETTING="IS_SHOWED_SETTING";//是否打开过 在本次下载中

    /**
     * 是否记录发送事件
     */
    public static void setIsSendFail(boolean isSend){
        try{
            SPUtils.setBoolean(IS_ERROR,isSend);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean getIsSendFail(){
        try{
           return  SPUtils.getBoolean(IS_ERROR,false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setPROGRESS(int progress){
        try{
            SPUtils.setInt(PROGRESS_INTEGER,progress);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns 0 both when nothing was stored and when reading fails, so a stored 0 cannot be told
     * apart from either case.
     */
    public static int getPROGRESS(){
        try{
            return  SPUtils.getInt(PROGRESS_INTEGER,0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static void setLAST_SPEED(String speed){
        try{
            SPUtils.setString(LAST_SPEED,speed);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getLAST_SPEED(){
        try{
            return SPUtils.getString(LAST_SPEED,"0k/s");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "0k/s";
    }

    public static void setIS_DOWNLOAD_ING(boolean b){
        try{
            SPUtils.setBoolean(IS_DOWNLOAD_ING,b);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean getIS_DOWNLOAD_ING(){
        try{
            return SPUtils.getBoolean(IS_DOWNLOAD_ING,false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static void setFileForGameSdk(String file){
        try{
            SPUtils.setString(FILE_FOR_GAME_SDK,file);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An empty string means either that no path was stored or that the read failed.
     */
    public static String getFileForGameSdk(){
        try{
            return SPUtils.getString(FILE_FOR_GAME_SDK,"");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static void setCompeletedPath(String path){
        try{
            SPUtils.setString(COMPELETED_PATH,path);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getCompeletedPath(){
        try{
            return SPUtils.getString(COMPELETED_PATH,"");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Persisted like the other flags, so it stays true until setIsShowedSetting(false) is called.
     */
    public static void setIsShowedSetting(boolean b){
        try{
            SPUtils.setBoolean(IS_SHOWED_SETTING,b);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean getIsShowedSetting(){
        try{
            return SPUtils.getBoolean(IS_SHOWED_SETTING,false);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
