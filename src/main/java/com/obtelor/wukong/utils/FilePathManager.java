/*
 * Resolves where the app keeps files on external storage. A static block fixes five base
 * directories once, when the class loads, from the public external storage root and from the
 * app-specific external files area. The getters add subpaths and either create missing directories
 * through checkFile or wipe and recreate them through deleteFile. Methods that take a fileName
 * create only the parent directory and return a File for the name without creating it. Loading the
 * class calls WKApplication.getInstance(), so the application instance must already exist.
 */
package com.obtelor.wukong.utils;

import android.os.Environment;

import com.obtelor.wukong.WKApplication;

import java.io.File;

public class FilePathManager {

    public static final File externalStorageDirectory;//外部储存目录
    /**
     * App-specific "avatar" directory; Android returns null here when shared storage is
     * unavailable.
     */
    public static final File externalFilesDir;//外部储存目录
    public static final File externalTemporaryDirectory;//外部储存目录
    /**
     * Public-root "avatar" directory, which deleteTemporaryAvatarDirectory empties.
     */
    public static final File avatarTemporaryDirectory;//外部储存目录
    /**
     * Despite its name, this is the app-specific "photo" directory and not a public one.
     */
    public static final File externalStoragePublicDirectory;//外部储存目录

    /** 根目录 */
    private static final String EXTERNAL_STORAGE_ROOT_NAME="upgrade";
    private static final String EXTERNAL_STORAGE_ROOTPICTURE_TEMPORARY_NAME="temporary";
    private static final String EXTERNAL_STORAGE_ROOT_AVATAR="avatar";
    private static final String EXTERNAL_STORAGE_ROOTPICTURE_OUT_NAME2="photo";

    /** 2次目录 */
    private static final String EXTERNAL_STORAGE_DIRECTORY_IMAGE="image";
    private static final String EXTERNAL_STORAGE_DIRECTORY_VIDEO="video";
    private static final String EXTERNAL_STORAGE_DIRECTORY_COMPRESS="compress";//压缩图片
    private static final String EXTERNAL_STORAGE_DIRECTORY_ORIGINAL="original";//原始大小图片

    static{
        /** 以下是恒定不变的路径 */
        externalStorageDirectory= Environment.getExternalStorageDirectory();//  /storage/emulated/0

        // This may be null at class load; getExternalFilesDir(String) retries the lookup later for
        // that reason.
        externalFilesDir = WKApplication.getInstance().getExternalFilesDir(EXTERNAL_STORAGE_ROOT_AVATAR);  // android/data/package/file/avatar

        externalTemporaryDirectory= Environment.getExternalStoragePublicDirectory(EXTERNAL_STORAGE_ROOTPICTURE_TEMPORARY_NAME);
        // /storage/emulated/0/temporary

        avatarTemporaryDirectory= Environment.getExternalStoragePublicDirectory(EXTERNAL_STORAGE_ROOT_AVATAR);
        // /storage/emulated/0/avatar

        externalStoragePublicDirectory= WKApplication.getInstance().getExternalFilesDir(EXTERNAL_STORAGE_ROOTPICTURE_OUT_NAME2);// android/data/package/file/photo
    }

    /** 外部存储 1级目录 */
    public static File getExternalStorageDirectory(){
        // Gives <external storage root>/upgrade, creating it if missing.
        File file= new File(externalStorageDirectory,EXTERNAL_STORAGE_ROOT_NAME);
        checkFile(file);
        return file;
    }

    /** 外部存储 2级目录 */
    public static File getExternalStorageDirectory(String fileName){
        File file= new File(externalStorageDirectory,EXTERNAL_STORAGE_ROOT_NAME);
        checkFile(file);
        // Only the upgrade directory is created; the named child is returned as a path without
        // being created.
        file=new File(file,fileName);
        return file;
    }

    /** 删除头像缓存文件 */
    public static void deleteTemporaryAvatarDirectory(){
        // deleteFile removes the whole avatar tree and then recreates it as an empty directory.
        deleteFile(avatarTemporaryDirectory);
    }

    /** 外部存储 3级目录 compress*/
    public static File getExternalStorageTemporaryAvatarDirectory(){
        File file= new File(avatarTemporaryDirectory,EXTERNAL_STORAGE_DIRECTORY_COMPRESS);
        checkFile(file);
        return file;
    }
    /** 外部存储 3级目录 original*/
    public static File getExternalStorageTemporaryAvatarDirectory_imge(String fileName){
        File file= new File(avatarTemporaryDirectory,EXTERNAL_STORAGE_DIRECTORY_ORIGINAL);
        checkFile(file);
        file=new File(file,fileName);
        return file;
    }

    /** 删除图片缓存文件 */
    public static void deleteTemporaryDirectory(){
        File file = new File(externalTemporaryDirectory,EXTERNAL_STORAGE_DIRECTORY_IMAGE);
        deleteFile(file);
    }

    /** 外部存储 3级目录 compress*/
    public static File getExternalStorageTemporaryDirectory(){
        // The separator joins two levels into one child path, so this gives
        // temporary/image/compress, and mkdirs creates both levels.
        File file= new File(externalTemporaryDirectory,EXTERNAL_STORAGE_DIRECTORY_IMAGE+File.separator+EXTERNAL_STORAGE_DIRECTORY_COMPRESS);
        checkFile(file);
        return file;
    }
    /** 外部存储 3级目录 original*/
    public static File getExternalStorageTemporaryDirectory_imge(String fileName){
        File file= new File(externalTemporaryDirectory,EXTERNAL_STORAGE_DIRECTORY_IMAGE+File.separator+EXTERNAL_STORAGE_DIRECTORY_ORIGINAL);
        checkFile(file);
        file=new File(file,fileName);
        return file;
    }
    /** 视频 3级目录 */
    public static File getExternalStorageTemporaryDirectory_video(String fileName){
        // Creates temporary/video if needed and returns the named file inside it without creating
        // the file.
        File file= new File(externalTemporaryDirectory,EXTERNAL_STORAGE_DIRECTORY_VIDEO);
        checkFile(file);
        file=new File(file,fileName);
        return file;
    }

    /** 外部图片存储 一级目录 */
    public static File getExternalFilesDir( String fileName){
        // Falls back to a fresh lookup when the cached directory was null at class load; if it is
        // still null, new File(null, fileName) treats fileName as a plain path.
        File dir = externalFilesDir != null ? externalFilesDir : WKApplication.getInstance().getExternalFilesDir(EXTERNAL_STORAGE_ROOT_AVATAR);
        if (dir != null)
            checkFile(dir);
        File file=new File(dir,fileName);
        return file;
    }

    /** 外部图片存储，先清空目录 一级目录 */
    public static File getExternalStoragePublicDirectory( String fileName){
        // Every call clears the photo directory, so a file returned by an earlier call is deleted
        // before the new path is handed out.
        File dir = externalStoragePublicDirectory != null ? externalStoragePublicDirectory : WKApplication.getInstance().getExternalFilesDir(EXTERNAL_STORAGE_ROOTPICTURE_OUT_NAME2);
        if (dir != null)
            deleteFile(dir);
        File file=new File(dir,fileName);
        return file;
    }

    /** 删除文件后重建目录 */
    public static void deleteFile(File file){
        // If the path is a plain file, it is deleted and a directory of the same name is created
        // in its place.
        if(file.exists())
            deleteDir(file);
        file.mkdirs();
    }

    /** 目录不存在则创建 */
    public static void checkFile(File file){
        // The result of mkdirs is ignored, so a failed creation shows up only when the directory
        // is later used.
        if(!file.exists())
            file.mkdirs();
    }
    /** 目录不存在则创建 */
    public static void checkFile(String path){
        File file = new File(path);
        if(!file.exists())
            file.mkdirs();
    }

    /** 删除文件目录 */
    public static boolean deleteDir(File dir) {
        // Deletes depth-first and stops at the first child that cannot be removed, leaving part of
        // the tree in place; a null listing, which File.list returns on an I/O error, also gives
        // false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A directory can be deleted only once it is empty, which is why the children are removed
        // first; a plain file is deleted here directly.
        return dir.delete();
    }


}
