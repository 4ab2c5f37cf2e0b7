/*
 * Sets up the e-book SDK and runs its account, purchase and device requests. Both init overloads
 * write directories, keys and the speech app id into static AppConfig fields, then initSdk passes
 * them to the book manager, database, downloader, speech engine and event tracker. syncOrder
 * records the login identifier, gets an access token from preferences or a TokenRequest, then
 * fetches the authorized books and devices and stores them in AppDatabaseDao and a cache file.
 * Results reach callers only through ReqCallBack, where errcode 110 from the server is success and
 * other outcomes map to failure codes.
 */
package com.velvalix.frame.diandu;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechUtility;
import com.velvalix.frame.log.Logger;
import com.velvalix.frame.common.util.StringUtils;
import com.velvalix.frame.diandu.bean.BookList;
import com.velvalix.frame.diandu.bean.CataLogBean;
import com.velvalix.frame.diandu.bean.DevAndBooks;
import com.velvalix.frame.diandu.bean.DeviceInfo;
import com.velvalix.frame.diandu.bean.PRConfig;
import com.velvalix.frame.diandu.bean.Token;
import com.velvalix.frame.diandu.callback.ReqCallBack;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.db.AppDatabaseDao;
import com.velvalix.frame.diandu.net.BookItemRequest;
import com.velvalix.frame.diandu.net.BookListRequest;
import com.velvalix.frame.diandu.net.CatalogParser;
import com.velvalix.frame.diandu.net.TokenRequest;
import com.velvalix.frame.diandu.net.UrlBuilder;
import com.velvalix.frame.diandu.service.BookService;
import com.velvalix.frame.diandu.service.TokenService;
import com.velvalix.frame.diandu.utils.DeviceIdProvider;
import com.velvalix.frame.diandu.utils.Md5Util;
import com.velvalix.frame.diandu.utils.PRFileUtil;
import com.velvalix.frame.diandu.utils.PrefsUtil;
import com.velvalix.frame.pepbook.PepBookManager2;
import com.velvalix.frame.pepbook.util.HttpClientFactory;
import com.velvalix.frame.statistics.api.EventTracker;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 电子书sdk管理类
 * -- 管理书本删除
 * -- 管理书本目录、缓存
 * -- 登录、初始化sdk
 */

public class PRSDKManager {
    private static String logTag = "";
    /**
     * Set to true by syncOrder and changed by setLogin; isLogin only reports it.
     */
    private boolean login;
    //调试模式开关
    public static boolean logSwitch = true;

    private static volatile PRSDKManager instance;
    private Application application;
    private OkHttpClient okHttpClient;
    private static int defaultCode = 13;

    /**
     * In this class it is only cleared, after an authorized-book fetch succeeds.
     */
    HashMap<String,String> requestCache = new HashMap<>();

    public static PRSDKManager getInstance() {
        if (instance == null) {
            synchronized (PRSDKManager.class) {
                if (instance == null) {
                    instance = new PRSDKManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开发者调用，初始化sdk
     * @param context
     * @param token 应用token
     */
    public void init(Application context, String token) {
        application = context;
        // This overload always resets the book and cache directories to files/book and
        // files/cache, overwriting any earlier setBookDir or setCacheDir call.
        AppConfig.userName = application.getFilesDir()+ File.separator+"book";
        AppConfig.userId = application.getFilesDir()+File.separator+"cache";
        application = context;
        AppConfig.token = token;
        // Must run after the AppConfig fields are set, because initSdk reads them.
        initSdk();

    }

    /**
     * 开发者调用，初始化PRConfig
     * @param context
     * @param config
     */
    public void init(Application context, PRConfig config) {
        application = context;
        // Only a true flag is copied; false leaves AppConfig.isNetworkAvailable unchanged.
        if(config.isShowCustomDialog){
            AppConfig.isNetworkAvailable = config.isShowCustomDialog;
        }
        if(!TextUtils.isEmpty(config.appkey)){
            AppConfig.token = config.appkey;
        }
        if(!TextUtils.isEmpty(config.xunfeiId)){
            AppConfig.appId = config.xunfeiId;
        }

        // Directories missing from the config fall back to files/book and files/cache under the
        // app's files directory.
        if(!TextUtils.isEmpty(config.book_dir)){
            AppConfig.userName = config.book_dir;
        }else{
            AppConfig.userName = application.getFilesDir()+ File.separator+"book";
        }

        if(!TextUtils.isEmpty(config.cache_dir)){
            AppConfig.userId = config.cache_dir;
        }else{
            AppConfig.userId = application.getFilesDir()+File.separator+"cache";
        }

        initSdk();

    }

    /**
     * 开发者调用，设置服务器模式，目前只输出日志
     * @param isTest
     */
    public static void setServerMode(boolean isTest){
        Logger.debug(logTag,"setServerMode__"+isTest);
    }

    /**
     * 设置调试模式
     * @param debug
     */
    public static void setLogSwitch(boolean debug){
        // Turns logging on or off through Logger.enabled.
        Logger.enabled = debug;
    }

    /**
     * 设置存放书本的目录
     * @param dir
     */
    public void setBookDir(String dir){
        // Both init overloads overwrite this value, and PepBookManager2 receives the directory
        // only inside initSdk, so a call after init changes AppConfig.userName but not the
        // directory already given to PepBookManager2.
        AppConfig.userName = dir;
    }

    /**
     * 设置书籍缓存的目录
     * @param dir
     */
    public void setCacheDir(String dir){
        AppConfig.userId = dir;
    }

    /**
     * 设置讯飞appid
     * @param xunfeiId
     */
    public void setXunFeiId(String xunfeiId){
        // An empty id is ignored and the previous appId stays; the speech engine is created in
        // initSdk, so a change after init is not passed to it.
        if(!StringUtils.isEmpty(xunfeiId)){
            AppConfig.appId = xunfeiId;
        }
    }

    private void initSdk() {
        // The book directory is handed over before the database and downloader are initialized
        // with the application.
        PepBookManager2.getInstance().setBookDir(AppConfig.userName);
        AppDatabaseDao.getInstance().init(application);
        PRDownloaderManager.getInstance().init(application);

        SpeechUtility.createUtility(application, "appid=" + AppConfig.appId);
        // In offline mode the event tracker is not initialized, so its token, SDK code and
        // platform type are not set.
        if (!AppConfig.offlineMode) {
            EventTracker.init(application, AppConfig.token, "", "",false);
            EventTracker.setSdkCode("1213");
            EventTracker.setPlatformType("2");

        }

    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // Created on the first call and reused afterwards.
            okHttpClient = HttpClientFactory.getClient(application);
        }
        return okHttpClient;
    }


    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        // Logging out clears AppConfig.platform, which makes hasBuy return false for every book.
        if(!login){
            AppConfig.platform = "";
        }
        this.login = login;

    }

    /**
     * 清除缓存目录
     * @param context
     * @return
     */
    public boolean deleteCacheDir(Context context) {
        File dir = new File(AppConfig.userName+"/pub_cloud/");
        // Download records are cleared even when the pub_cloud directory under the book directory
        // does not exist; in that case the method returns false.
        AppDatabaseDao.getInstance().clearDownloads();
        if (dir != null && dir.isDirectory()) {
            return PRFileUtil.deleteDir(dir);
        }
        return false;
    }

    /**
     * 获取缓存大小
     * @param context
     * @return
     */
    public long getCacheDirSize(Context context){
        // Measures the same pub_cloud directory that deleteCacheDir removes.
        return PRFileUtil.getDirSize(new File(AppConfig.userName+"/pub_cloud/"));
    }

    /**
     * 获取缓存目录
     * @return
     */
    public File getCacheDir() {
        // Lives in book_cache under the cache directory set by init; it is created on demand, and
        // the result of mkdirs is not checked.
        File cacheDir = new File(AppConfig.userId, "book_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 获取缓存文件
     * @param name
     * @return
     */
    public File getCacheFile(String name) {
        // The file name is the MD5 hex of name, so the same name always maps to the same file; the
        // file itself is not created here.
        return new File(getCacheDir(), Md5Util.md5Hex(name));
    }

    /**
     * 判断当前下载的书本是否已购买
     */
    public boolean hasBuy(String bookId){
        // Returns false for an empty id or when no login identifier is set in AppConfig.platform;
        // otherwise the database decides whether a valid purchase exists.
        if(TextUtils.isEmpty(bookId)){
            return false;
        }
        if(StringUtils.isEmpty(AppConfig.platform)){
            return false;
        }
        return AppDatabaseDao.getInstance().hasValidPower(bookId);
    }

    /*
     * 根据书籍id删除书籍,包括文件和文件夹
     */
    public boolean deleteBookFile(String bookId){
        AppDatabaseDao.getInstance().deleteDownload(bookId);
        // The download record is removed first; the returned value reflects only the file
        // deletion.
        return PRFileUtil.deleteBoook(bookId);
    }

    /**
     * 根据bookid获取书本目录
     * @param bookId
     * @param callback
     */
    public void getBookCatalogById(final String bookId,final ReqCallBack callback){

        // A new Retrofit instance is built for every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlBuilder.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        BookService service = retrofit.create(BookService.class);

        Call<JsonObject> call = service.getChapter(bookId);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null response body throws here and is reported as 917, the same code used
                    // for network failure.
                    CataLogBean catlog = CatalogParser.parseCatalog(response.body().toString());
                    int errorCode = catlog.getErrcode();
                    String errMsg = catlog.getErrmsg();
                    // Only errcode 110 counts as success; any other code is passed on with the
                    // server message.
                    if (110 == errorCode) {
                        callback.onReqSuccess(catlog);
                    } else {
                        callback.onReqFailed(errorCode, errMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //数据解析失败
                    callback.onReqFailed(917, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                callback.onReqFailed(917, e.getMessage());
            }
        });
    }

    /**
     * 根据bookid获取电子书本的详细信息
     * @param bookId
     * @param token
     * @param callBack
     */
    public void getBookItemById(final String bookId,String token,final ReqCallBack callBack){

        // The callbacks of this anonymous BookItemRequest forward its error code or loaded
        // textbook to callBack.
        new BookItemRequest(bookId,token) {

            @Override
            public void onError(int errcode,String err) {
                callBack.onReqFailed(errcode,err);
            }

            @Override
            public void onBookItemLoaded(BookList.TextbooksBean textbook) {
                callBack.onReqSuccess(textbook);
            }
        };
    }

    /**
     * Posts the access token, this device's id and model to the authorize endpoint for
     * loginIdentifier, then stores the returned devices and purchased books.
     */
    private void fetchAuthorizedBooks(String loginIdentifier, String accessToken, final ReqCallBack callback) {
        if(StringUtils.isEmpty(loginIdentifier)){
            if(callback != null){
                // An empty identifier fails with 918 without a request; only this branch checks
                // callback for null.
                callback.onReqFailed(918,"");
            }
        }else{

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(UrlBuilder.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            BookService service = retrofit.create(BookService.class);
            Map<String,String> params = new HashMap<>();
            params.put("access_token", accessToken);
            params.put("device_id", new DeviceIdProvider(application).getDeviceId().toString());
            params.put("device_name", Build.MODEL);
            Call<JsonObject> call;

            // Debug mode selects the alternate authorize endpoint.
            if(AppConfig.debugMode){
                call = service.authorizeAlt(AppConfig.token,loginIdentifier,params);
            }else{
                call = service.authorize(AppConfig.token,loginIdentifier,params);
            }

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if(response != null && response.body() != null){
                        try {
                            String json = response.body().toString();

                            JSONObject object = new JSONObject(json);
                            // optInt yields 0 when errcode is missing, while getString throws when
                            // errmsg is missing, which ends in failure code 912.
                            int errcode = object.optInt("errcode");
                            String msg = object.getString("errmsg");


                            // The body is converted to DevAndBooks before errcode is checked; on
                            // success the caller receives this re-serialized JSON, not the raw
                            // body.
                            DevAndBooks devAndBooks = new Gson().fromJson(json,DevAndBooks.class);
                            String jsonStr = new Gson().toJson(devAndBooks);

                            if (110 == errcode) {
                                // Devices and purchased books are saved to the database, and the
                                // raw body is written to a file in the application cache directory
                                // named after the MD5 of "authbook".
                                AppDatabaseDao.getInstance().saveDevices(devAndBooks.getDevlist());

                                AppDatabaseDao.getInstance().saveBuyBooks(devAndBooks.getBooks());


                                File cacheFile = new File(application.getCacheDir(), Md5Util.md5Hex("authbook"));
                                PRFileUtil.StringToFile(json, cacheFile, "utf-8");
                                //获取书本列表成功，清除缓存
                                requestCache.clear();
                                callback.onReqSuccess(jsonStr);

                            } else {
                                callback.onReqFailed(errcode, msg);
                            }

                        } catch (Exception e) {
                            //登录校验失败
                            callback.onReqFailed(912, e.getMessage());
                            e.printStackTrace();
                        }
                    }else{
                        //登录校验失败
                        callback.onReqFailed(911,"");
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable e) {
                    //登录校验失败
                    callback.onReqFailed(911, e.getMessage());
                }
            });

        }

    }

    /**
     *点读订单同步
     * @param loginIdentifier
     * @param callback
     */
    public void syncOrder(final String loginIdentifier, final ReqCallBack callback) {
        try {
            // The platform, login flag and tracker user id are set before any request, and they
            // stay set even if the token or book request fails.
            AppConfig.platform = loginIdentifier;
            login = true;
            EventTracker.setUserId(loginIdentifier);
            //登录成功之后获取用户权限
            if (TextUtils.isEmpty(PrefsUtil.getActiveToken(application, loginIdentifier))) {
                //获取token成功之后发起新的请求获取授权列表
                new TokenRequest(application, loginIdentifier) {
                    @Override
                    public void onSuccess(Token token) {
                        // A newly obtained access token is used straight away for the
                        // authorized-book request.
                        fetchAuthorizedBooks(loginIdentifier, token.access_token, callback);
                    }

                    @Override
                    public void onError(int errcode, String err) {
                        //登录校验失败
                        callback.onReqFailed(errcode, err);

                    }
                };
            } else {
                // A stored active token for this identifier skips the TokenRequest.
                String token = PrefsUtil.getActiveToken(application, loginIdentifier);
                fetchAuthorizedBooks(loginIdentifier, token, callback);
            }
        }catch (Exception e){
            // Catches only exceptions thrown before the requests start; callback code runs later
            // and is not covered.
            e.printStackTrace();
        }

    }

    /**
     * 移除已绑定的设备
     *
     * @param loginIdentifier 用户登录第三方的唯一标识
     * @param devids          设备id
     */
    public void removeDevices(final String loginIdentifier, final List<String> devids, final ReqCallBack callback) {

        // Same token handling as syncOrder: a stored token is reused, otherwise a TokenRequest
        // gets one before unbinding.
        if (TextUtils.isEmpty(PrefsUtil.getActiveToken(application, loginIdentifier))) {
            new TokenRequest(application, loginIdentifier) {
                @Override
                public void onSuccess(Token token) {
                    unbindDevices(loginIdentifier, token.access_token, devids, callback);
                }

                @Override
                public void onError(int errcode, String err) {
                    //登录校验失败
                    callback.onReqFailed(errcode, err);
                }
            };
        } else {
            String token = PrefsUtil.getActiveToken(application, loginIdentifier);
            unbindDevices(loginIdentifier, token, devids, callback);
        }
    }

    public List<DeviceInfo> getDevices() {

        // Returns the devices that fetchAuthorizedBooks saved to the database.
        return AppDatabaseDao.getInstance().getDevices();
    }

    private void unbindDevices(final String loginIdentifier, String token, List<String> devids, final ReqCallBack callback) {
        if(StringUtils.isEmpty(loginIdentifier)){
            // An empty identifier fails with 918 and no request is sent.
            callback.onReqFailed(918,"");
        }else{
            StringBuffer buffer = new StringBuffer();
            // With a null or empty id list no request is made and the callback is not invoked.
            if (devids != null && devids.size() != 0) {
                //禁止掉的设备id列表

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(UrlBuilder.getBaseUrl())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                TokenService service = retrofit.create(TokenService.class);
                String deviceID = new DeviceIdProvider(application).getDeviceId().toString();

                HashMap<String, String> params = new HashMap<>();
                params.put("access_token",token);
                params.put("device_id", deviceID);
                // Each id gets a trailing comma and the last one is cut off below; for ids a and b
                // the buffer holds "a,b," and the sent value is "a,b".
                for (int i = 0; i < devids.size(); i++) {
                    String id = devids.get(i);
                    buffer.append(id + ",");
                }
                String enableDeviceID = buffer.toString();
                params.put("device_ids",enableDeviceID.substring(0,enableDeviceID.length()-1));
                Call<JsonObject> call;
                // Debug mode selects the alternate unbind endpoint.
                if(AppConfig.debugMode){
                    call = service.unbindAlt(AppConfig.token,loginIdentifier,params);
                }else{
                    call = service.unbind(AppConfig.token,loginIdentifier,params);
                }

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        try {
                            // A null body throws here and is reported as 914; a transport failure
                            // is reported as 913.
                            String json = response.body().toString();
                            JSONObject object = new JSONObject(json);
                            int errcode = object.optInt("errcode");
                            String msg = object.getString("errmsg");


                            if (110 == errcode) {
                                callback.onReqSuccess(json);
                            } else {
                                callback.onReqFailed(errcode, msg);
                            }
                        } catch (Exception e) {
                            //数据解析失败，或错误状态下没有回复体
                            e.printStackTrace();
                            callback.onReqFailed(914, e.getMessage());

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable e) {
                        callback.onReqFailed(913, e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * 获取书本列表
     */
    public void getAllBookList(String platform,final ReqCallBack callback) {
        // The callbacks of this anonymous BookListRequest forward the loaded list or the error to
        // callback.
        new  BookListRequest(application,platform) {
            @Override
            public void onBookListLoaded(BookList booksBeen) {
                // Logs the book list JSON held by PRFileUtil before passing the parsed list on.
                Logger.debug(logTag,"获取书本列表成功——>"+
                        PRFileUtil.getBookListJson());

                callback.onReqSuccess(booksBeen);

            }

            @Override
            public void onError(int errcode,String err) {
                callback.onReqFailed(errcode,err);
            }
        };

    }
}
