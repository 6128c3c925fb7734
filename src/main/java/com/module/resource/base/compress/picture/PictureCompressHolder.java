/*
 * Compresses a list of pictures into a target directory through the Compress builder, in three
 * ways. The first calls launch() and reports each output file to a listener. The second runs an
 * RxJava chain whose subscription is tracked by the caller's CompositeDisposable. The third
 * returns a cold Observable. All three pass destPath to setTargetDir and use ignoreBy(100). The
 * first and third name each output by the MD5 hash of its source path, so a given path gets the
 * same name on every run.
 */
package com.module.resource.base.compress.picture;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.king.module.frame.listener.NormaResultListener;
import com.king.module.frame.ui.BaseActivity;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 作用描述 ：图片压缩相关使用
 */

public class PictureCompressHolder {
    private static final String TAG = "PictureCompressHolder";

    /***
     * 注意，一旦调用该方法后 ，这次图片的压缩操作无法取消
     * @param picList 待压缩对象列表
     * @param destPath 目标文件夹位置
     * @param listener 监听执行状态
     */
    public static <T> void compressPicture(Context context
            , List<T> picList
            , String destPath
            ,NormaResultListener<File ,String> listener){

        // This code keeps no handle after launch(), so the caller cannot stop the run, and results
        // come back only through the callbacks below.
        Compress.with(context)
                .load(picList)
                .ignoreBy(100)
                .setTargetDir(destPath)
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for null or empty paths and for paths ending in .gif in
                        // any letter case, and true for every other path.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        Log.i(TAG,"setRenameListener rename : "+filePath);
                        try {
                            // The new name comes from the 128-bit MD5 digest of the path's bytes,
                            // encoded in the platform default charset.
                            MessageDigest md = MessageDigest.getInstance("MD5");
                            md.update(filePath.getBytes());
                            // Signum 1 reads the digest as a non-negative number, so the text has
                            // no minus sign.
                            BigInteger bi = new BigInteger(1, md.digest());
                            // Radix 32 uses the digits 0-9 and a-v. 128 bits need at most 26 such
                            // digits, and leading zeros are dropped, so some names are shorter.
                            String newName = bi.toString(32);
                            Log.i(TAG,"setRenameListener rename  path : "+filePath);
                            return newName;
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                            // If no MD5 digest can be created, the name is an empty string.
                            return "";
                        }
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.i(TAG,file.getAbsolutePath());
                        // The listener may be null. In that case each output is only logged and
                        // errors are dropped.
                        if(listener!= null){
                            listener.ResultSuccess(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(listener!=null){
                            // Only the exception's message is passed on, and it can be null.
                            listener.ResultWarning(e.getMessage());
                        }
                    }
                }).launch();
    }

    /**
     * 图片压缩
     */
    public static <T> void compressPicture(Context context
            , CompositeDisposable disposable
            , List<T> picList
            , String destPath){
        // The list is emitted on the calling thread. observeOn then moves the map, and with it the
        // blocking get(), onto an IO thread. Adding the subscription to disposable lets the caller
        // dispose it.
        disposable.add(Flowable.just(picList)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<T> ts) throws Exception {
                        return Compress.with(context)
                                .setTargetDir(destPath)
                                .load(ts)
                                .ignoreBy(100)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    // Errors are logged here and then replaced by an empty stream, so the
                    // subscriber gets nothing and never sees the error.
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e(TAG,throwable.getMessage());
                    }
                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@NonNull List<File> outputFiles) {
                        // This runs on the main thread. The output files are only logged and are
                        // not handed back to the caller.
                        for (File file : outputFiles) {
                            Log.i(TAG,file.getAbsolutePath());
                        }
                    }
                }));
    }

    /**
     * 在 IO 线程压缩图片，输出文件名为原路径的 MD5 值
     */
    public static <T> Observable<List<File>> compressPicture(BaseActivity context, List<T> picList, String destPath){
        // Nothing runs until something subscribes. subscribeOn puts the emission and the blocking
        // get() on an IO thread. There is no observeOn, so results are delivered on that IO thread
        // too.
        return Observable.just(picList)
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(List<T> list) throws Exception {
                        return Compress.with(context)
                                .setTargetDir(destPath)
                                .load(list)
                                .ignoreBy(100)
                                .setRenameListener(new OnRenameListener() {
                                    @Override
                                    public String rename(String filePath) {
                                        Log.i(TAG,"setRenameListener rename : "+filePath);
                                        try {
                                            MessageDigest md = MessageDigest.getInstance("MD5");
                                            md.update(filePath.getBytes());
                                            BigInteger bi = new BigInteger(1, md.digest());
                                            String newName = bi.toString(32);
                                            Log.i(TAG,"setRenameListener rename  path : " + filePath);
                                            return newName;
                                        } catch (NoSuchAlgorithmException e) {
                                            e.printStackTrace();
                                            // In this variant the fallback name is a single space,
                                            // not the empty string the listener variant returns.
                                            return " ";
                                        }
                                    }
                                }).get();
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
