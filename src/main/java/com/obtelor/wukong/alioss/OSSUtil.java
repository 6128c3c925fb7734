/*
 * Uploads pictures and videos from the device to the "wukong-files" OSS bucket and reports each
 * object's public URL to a listener. Each upload first reads the current account, builds an object
 * key under "picture/" or "video/" from the account id, then calls getOSS to rebuild the client
 * and endpoint before it uploads. Single uploads use the SDK's asynchronous put and call back on
 * completion. Batch uploads run blocking puts one by one on an RxJava io thread, bound to the
 * activity's lifetime. After a successful upload, objectUrl turns each stored key into a URL.
 */
package com.obtelor.wukong.alioss;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.king.module.frame.utils.TimeUtils;
import com.obtelor.wukong.bean.AccountInfo;
import com.obtelor.wukong.cache.AccountHolder;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class OSSUtil {
    private static final String TAG = "OSSUtil";
    /**
     * Created lazily by getInstance; it is shared by every caller, and so is the client held in
     * oss.
     */
    private static OSSUtil instance;
    private OSS oss;
    private String endpoint;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static OSSUtil getInstance() {
        if (instance == null) {
            instance = new OSSUtil();
        }
        return instance;
    }

    /**
     * Rebuilds oss and endpoint on every call, so every upload method calls it before its request
     * is built. objectUrl reads both fields, so it always uses the client from the most recent
     * call.
     */
    private void getOSS(Context context) {
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                // 您需要把您的业务服务器和OSS的签名逻辑放在这里。假设您已经实现了签名逻辑，那么使用如下代码调用：

                return OSSUtils.sign("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", content);
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        // Read from the system properties each time, so a changed property takes effect on the
        // next upload. Without it, the public Hangzhou endpoint, which has no port, is used.
        endpoint = System.getProperty("wukong.oss.endpoint", "http://oss-cn-hangzhou.aliyuncs.com");
        // For an IP endpoint (the setting's) the SDK takes the Host header from the configuration.
        conf.setIpWithHeader(Uri.parse(endpoint).getEncodedAuthority());
        // initialize OSSClient
        oss = new OSSClient(context, endpoint, credentialProvider, conf);
    }

    /**
     * The object's public URL. The SDK leaves out the endpoint's port, which only the setting's
     * endpoint has.
     */
    private String objectUrl(String savePath) {
        Uri url = Uri.parse(oss.presignPublicObjectURL("wukong-files", savePath));
        int port = Uri.parse(endpoint).getPort();
        // getPort returns -1 when the endpoint has no port, and the presigned URL is then returned
        // as it is. With an endpoint on port 8080, the URL's authority is rebuilt as its host
        // followed by ":8080".
        return port < 0 ? url.toString() : url.buildUpon().encodedAuthority(url.getHost() + ":" + port).build().toString();
    }

    /**
     * 上传图片
     */
    public void uploadPicture(Context context, String filePath, OSSUploadListener uploadListener) {
        // A null save path makes the overload build the key from the account id and a timestamp.
        uploadPicture(context, null, filePath, uploadListener);
    }

    /**
     * 根据参数上传图片
     */
    public void uploadPicture(Context context, String savePath, String filePath, OSSUploadListener uploadListener) {
        // With no current account, nothing is uploaded, and the listener only gets isLogout(true).
        AccountInfo user = AccountHolder.readCurrentAccount();
        if (user == null) {
            uploadListener.isLogout(true);
            return;
        }
        // A caller-supplied key is used unchanged, so uploading to an existing key replaces that
        // object.
        if (StringUtils.isNullOrEmpty(savePath))
            savePath = "picture" + File.separator + user.getId() + File.separator + TimeUtils.timestamp_YYMMddHHmmss(System.currentTimeMillis()) + ".jpg";
        getOSS(context);
        PutObjectRequest put = new PutObjectRequest("wukong-files", savePath, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                uploadListener.progress(currentSize, totalSize);
            }
        });
        // savePath is reassigned above, so the anonymous callback needs this copy that is never
        // changed.
        String savePathTemp = savePath;
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String url = objectUrl(savePathTemp);
                uploadListener.successPicture(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failure is reported through the same callback as success, with a null URL, so
                // listeners must check for null.
                uploadListener.successPicture(null);
            }
        });
    }

    /**
     * 根据参数上传图片
     */
    public void uploadListPicture(BaseActivity activity, String[] filePaths, OSSUploadListListener uploadListener) {
        uploadListPicture(activity, null, filePaths, uploadListener);
    }

    /**
     * 根据参数上传图片
     */
    public void uploadListPicture(final BaseActivity activity, final String savePath, final String[] filePaths, final OSSUploadListListener uploadListListener) {
        final AccountInfo accountInfo = AccountHolder.readCurrentAccount();
        if (accountInfo == null) {
            uploadListListener.isLogout(true);
            return;
        }
        // A one-element array, so the map function can flip the flag from one file to the next.
        final boolean[] isIDcard = {false};
        getOSS(activity);
        // toList collects the keys in the order of filePaths, and the list is emitted only after
        // every put has finished. The binding cancels the batch when the activity is destroyed.
        Observable.fromArray(filePaths)
                .map(new Function<String, String>() {//修改上传地址
                    @Override
                    public String apply(String pathUrl) throws Exception {
                        String savePathTemp;
                        if (isIDcard[0]) {
                            isIDcard[0] = false;
                        } else {
                            isIDcard[0] = true;
                        }

                        // The flag is true for odd-numbered files and false for even-numbered
                        // ones. With two files and savePath "x", the keys are "x正.jpg" and
                        // "x反.jpg". A third file would get the first file's key again and
                        // overwrite it.
                        String forefront = isIDcard[0] ? "正" : "反";

                        if (StringUtils.isNullOrEmpty(savePath))
                            savePathTemp = "picture" + File.separator + accountInfo.getId() + File.separator + TimeUtils.timestamp_YYMMddHHmmssss(System.currentTimeMillis()) + ".jpg";
                        else
                            savePathTemp = savePath + forefront + ".jpg";
                        Log.i(TAG, "apply: " + savePathTemp);
                        PutObjectRequest put = new PutObjectRequest("wukong-files", savePathTemp, pathUrl);

                        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                            @Override
                            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                if (uploadListListener != null)
                                    uploadListListener.progress(pathUrl, currentSize, totalSize);
                            }
                        });
                        // This put blocks and throws on failure. A throw ends the chain, so no
                        // further files are uploaded, and the listener gets uploadFail instead of
                        // any URLs.
                        oss.putObject(put);
                        return savePathTemp;
                    }
                })
                .subscribeOn(Schedulers.io())
                .toList()
                .compose(activity.<List<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The listener gets the Disposable so that it can cancel the remaining
                        // uploads.
                        if (uploadListListener != null)
                            uploadListListener.uploadDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<String> savePaths) {
                        Log.i(TAG, "onSuccess: ----------------------------");
                        List<String> pathList = new LinkedList<>();
                        for (String item :
                                savePaths) {
                            // This runs only after every file was stored, so each key maps to an
                            // uploaded object.
                            String url = objectUrl(item);
                            pathList.add(url);
                        }
                        if (uploadListListener != null)
                            uploadListListener.successPicture(pathList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (uploadListListener != null)
                            uploadListListener.uploadFail(e.getMessage());
                    }
                });
    }

    /**
     * 上传图片
     */
    public void uploadPicture(Context context, byte[] fileBytes, OSSUploadListener uploadListener) {
        AccountInfo user = AccountHolder.readCurrentAccount();
        if (user == null) {
            uploadListener.isLogout(true);
            return;
        }
        // A byte upload has no caller key and no save-path overload; the key always comes from the
        // account id and a timestamp.
        String savePath = "picture" + File.separator + user.getId() + File.separator + TimeUtils.timestamp_YYMMddHHmmssss(System.currentTimeMillis()) + ".jpg";
        getOSS(context);
        PutObjectRequest put = new PutObjectRequest("wukong-files", savePath, fileBytes);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                uploadListener.progress(currentSize, totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // As with the file upload, a failure below reaches successPicture with a null URL.
                String url = objectUrl(savePath);
                uploadListener.successPicture(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                uploadListener.successPicture(null);
            }
        });
    }

    /**
     * 上传视频
     */
    public void uploadVideo(Context context, String filePath, OSSUploadListener uploadListener) {
        AccountInfo user = AccountHolder.readCurrentAccount();
        if (user == null) {
            uploadListener.isLogout(true);
            return;
        }
        String month = TimeUtils.getYM(System.currentTimeMillis());
        // Only the account id and the timestamp make the key, so two uploads that get the same
        // timestamp share one key.
        String savePath = "video" + File.separator + user.getId() + File.separator + TimeUtils.timestamp_YYMMddHHmmssss(System.currentTimeMillis()) + ".mp4";
        Log.i(TAG, "uploadPicture: videoName = " + savePath);
        getOSS(context);
        PutObjectRequest put = new PutObjectRequest("wukong-files", savePath, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                uploadListener.progress(currentSize, totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String url = objectUrl(savePath);
                uploadListener.successVideo(url);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                uploadListener.successVideo(null);
            }
        });
    }

    /**
     * 上传视频
     */
    public void uploadVideo(final BaseActivity activity, String[] paths, final OSSUploadListListener uploadListener) {
        final AccountInfo user = AccountHolder.readCurrentAccount();
        if (user == null) {
            uploadListener.isLogout(true);
            return;
        }
        getOSS(activity);
        // Same flow as uploadListPicture, but without progress reports and without a caller key.
        // Results go to successVideo, in the same order as paths.
        Observable.fromArray(paths)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String path) throws Exception {
                        String savePath = "video" + File.separator + user.getId() + File.separator + TimeUtils.timestamp_YYMMddHHmmssss(System.currentTimeMillis()) + ".mp4";
                        Log.i(TAG, "apply: " + savePath);
                        PutObjectRequest put = new PutObjectRequest("wukong-files", savePath, path);
                        oss.putObject(put);
                        return savePath;
                    }
                })
                .subscribeOn(Schedulers.io())
                .toList()
                .compose(activity.<List<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (uploadListener != null)
                            uploadListener.uploadDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<String> savePaths) {
                        Log.i(TAG, "onSuccess: ----------------------------");
                        List<String> pathList = new LinkedList<>();
                        for (String item :
                                savePaths) {
                            String url = objectUrl(item);
                            pathList.add(url);
                        }
                        if (uploadListener != null)
                            uploadListener.successVideo(pathList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (uploadListener != null)
                            uploadListener.uploadFail(e.getMessage());
                    }
                });
    }

    /**
     * Callbacks for batch uploads. Success brings one URL per input, in input order; a failure
     * brings only the exception's message.
     */
    public interface OSSUploadListListener {
        void isLogout(boolean logout);

        void successPicture(List<String> url);

        void successVideo(List<String> url);

        void progress(String filePath, long currentSize, long totalSize);

        void uploadDisposable(Disposable disposable);

        void uploadFail(String errMsg);
    }

    /**
     * Callbacks for single uploads. successPicture or successVideo also receives null when the
     * upload fails.
     */
    public interface OSSUploadListener {
        void isLogout(boolean logout);

        void successPicture(String url);

        void successVideo(String url);

        void progress(long currentSize, long totalSize);

        void uploadDisposable(Disposable disposable);
    }
}
