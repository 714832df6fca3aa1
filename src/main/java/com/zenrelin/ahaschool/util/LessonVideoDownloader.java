/*
 * Turns lesson records into OkDownload tasks, runs them one at a time, and mirrors each listener
 * callback into the lesson database and an EventBus event. Public entry points (download, start,
 * handleLesson) look up or create a LessonDownloadBean, wrap it in a DownloadTask cached in
 * downloadTasks under the record id, and enqueue it directly or through a DownloadContext queue
 * set. The shared downloadListener hands callbacks to onDownloadStatusChanged, which persists
 * status, sizes and error text, runs completion, deletion and task-release side effects, and posts
 * the event. Course records are created, adjusted and removed as their lessons complete or are
 * deleted. Obtain the object through getInstance so init has run before any call.
 */
package com.zenrelin.ahaschool.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.liulishuo.okdownload.core.exception.NetworkPolicyException;
import com.liulishuo.okdownload.core.exception.PreAllocateException;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.download.CourseDownloadBean;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.db.LessonDownloadDataManager;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.NetWorkStateEvent;
import com.zenrelin.ahaschool.eventbus.download.BaseLessonDownloadEvent;
import com.zenrelin.ahaschool.eventbus.download.CourseDeleteEvent;
import com.zenrelin.ahaschool.eventbus.download.CourseInsertEvent;
import com.zenrelin.ahaschool.eventbus.download.CourseUpdateEvent;
import com.zenrelin.ahaschool.eventbus.download.DownloadNumUpdateEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonCompletedEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonDeleteEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonDownloadingEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonErrorEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonPendingEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonReadyEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonStartEvent;
import com.zenrelin.ahaschool.eventbus.download.LessonStopEvent;
import com.zenrelin.ahaschool.framework.ActivityStackManager;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.security.VideoSecurityManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.internal.http2.StreamResetException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 课次视频下载管理：下载、暂停、删除课次和课程，并通过EventBus发布状态变更
 */
@SuppressWarnings({"WeakerAccess", "RestrictedApi", "SameParameterValue"})
public class LessonVideoDownloader {

    /**
     * 两次Callback最小间隔毫秒数
     */
    private final int CALLBACK_INTERVAL_MILLIS = 1000;
    // Passed to DownloadDispatcher.setMaxParallelRunningCount in init, so only one task runs at a
    // time even when a queue set is started with startOnParallel.
    private final int MAX_DOWNLOAD_COUNT = 1;
    // Used as the per-task connection count, so each file is fetched over a single connection.
    private final int DOWNLOAD_THREAD_COUNT = 1;
    // Given to both the task builder and the queue set, so a file OkDownload already considers
    // complete is passed through instead of downloaded again.
    private final boolean PASS_COMPLETED_TASK = true;
    // Callbacks stay on OkDownload worker threads; onDownloadStatusChanged does its database work
    // there and reaches the UI only through EventBus posts.
    private final boolean CALLBACK_TO_UI_THREAD = false;

    // volatile so the double-checked locking in getInstance publishes a fully built object to
    // other threads.
    private static volatile LessonVideoDownloader instance;
    // Lazily filled by getDirectory from preferences and replaced by setDirectory; it only affects
    // records and queue sets created afterwards.
    private String directory;

    public static LessonVideoDownloader getInstance(){
        if (instance == null){
            synchronized (LessonVideoDownloader.class){
                if (instance == null){
                    // init runs on a local variable before assignment, so no thread can see an
                    // instance whose task cache or security manager is still null.
                    LessonVideoDownloader downloader = new LessonVideoDownloader();
                    downloader.init();
                    instance = downloader;
                }
            }
        }
        return instance;
    }

    private LessonVideoDownloader() {

    }

    private VideoSecurityManager videoSecurityManager;
    // Keyed by LessonDownloadBean.id. taskStart, infoReady and progress ignore tasks missing from
    // this map, so removing an entry silences those callbacks; taskEnd does not check it.
    private SparseArray<DownloadTask> downloadTasks;

    //---------------对外接口--------------------

    /**
     * 参数校验
     * 生成信息
     * 存数据库
     * 下载任务
     */
    public synchronized void download(CourseRoomBean courseRoomBean, int position){
        // A null bean or a missing video_group does nothing; the record lookup or insert runs on a
        // background thread.
        if (courseRoomBean != null && courseRoomBean.video_group != null) {
            // The return value is ignored, so the lesson is still queued; when Wi-Fi is required,
            // the task's Wi-Fi flag makes OkDownload end it with NetworkPolicyException, which
            // taskEnd turns into a stop event.
            handleNonWifiDialog(true);//非WiFi时提示用户
            new AhaschoolThread(() -> bindDownloadTask(getLessonDownloadBean(courseRoomBean, position), isWifiRequired())).start();
        }
    }

    public synchronized void download(List<CourseRoomBean> courseRoomBeans, int position) {
        // The list is copied inside the worker so the caller can change it meanwhile; every lesson
        // gets the same position, and all valid lessons share one queue set.
        if (courseRoomBeans != null){
            handleNonWifiDialog(true);//非WiFi时提示用户
            new AhaschoolThread(() -> {
                DownloadContext.Builder queueSetBuilder = generateQueueSet();
                for (CourseRoomBean courseRoomBean : new ArrayList<>(courseRoomBeans)) {
                    if (courseRoomBean != null && courseRoomBean.video_group != null) {//必须要有课程基本信息才可以保存并下载
                        bindDownloadTask(getLessonDownloadBean(courseRoomBean, position), queueSetBuilder, isWifiRequired());
                    }
                }
                // bindDownloadTask only adds tasks to the builder, so nothing runs until this
                // call.
                queueSetBuilder.build().startOnParallel(downloadListener);
            }).start();
        }
    }

    public synchronized void start(){
        // Unlike download, this returns as soon as the restricted-network dialog is shown, and
        // nothing is resumed.
        if (handleNonWifiDialog(false)){
            return;
        }
        //流程：获取非等待中 - 下载
        new AhaschoolThread(() -> {
            List<LessonDownloadBean> lessonDownloadBeans = LessonDownloadDataManager.getNotPendingLessons();
            DownloadContext.Builder queueSetBuilder = generateQueueSet();
            for (LessonDownloadBean lessonDownloadBean : lessonDownloadBeans){
                // Only records in status "0", "5" or "7" are actually queued by bindDownloadTask.
                // The false Wi-Fi flag applies only to newly built tasks; a cached task keeps the
                // flag it was built with.
                bindDownloadTask(lessonDownloadBean, queueSetBuilder, false);
            }
            queueSetBuilder.build().startOnParallel(downloadListener);
        }).start();
    }

    public synchronized void stop(){
        // Cancels every task in the dispatcher, including ones not in downloadTasks; each ends in
        // taskEnd with CANCELED, which posts a LessonStopEvent.
        new AhaschoolThread(() -> OkDownload.with().downloadDispatcher().cancelAll()).start();
    }

    public synchronized void deleteLesson(LessonDownloadBean lessonDownloadBean){
        if (lessonDownloadBean != null){
            // The task is cancelled and forgotten first, so later progress callbacks are ignored;
            // the event's status then decides, in onDownloadStatusChanged, whether file and record
            // removal runs.
            unbindDownloadTask(lessonDownloadBean);
            onDownloadStatusChanged(lessonDownloadBean.lessonId, new LessonDeleteEvent(lessonDownloadBean.lessonId));
        }
    }

    public synchronized void deleteLessons(List<LessonDownloadBean> lessonDownloadBeans){
        if (lessonDownloadBeans != null){
            // Copied before unbinding. The second LessonDeleteEvent argument is true only for the
            // last entry: for [a, b, c] it is false, false, true. indexOf finds the first match,
            // so in [a, b, a] no entry gets true.
            List<LessonDownloadBean> finalLessonDownloadBeans = new ArrayList<>(lessonDownloadBeans);
            unbindDownloadTask(lessonDownloadBeans);
            for (LessonDownloadBean lessonDownloadBean : finalLessonDownloadBeans){
                onDownloadStatusChanged(lessonDownloadBean.lessonId, new LessonDeleteEvent(lessonDownloadBean.lessonId, finalLessonDownloadBeans.indexOf(lessonDownloadBean) == finalLessonDownloadBeans.size() - 1));
            }
        }
    }

    public synchronized void deleteCourse(CourseDownloadBean courseDownloadBean){
        if (courseDownloadBean != null){
            // Only completed lessons are deleted; the course record itself goes away through
            // onLessonDelete once its completed counter reaches zero. With no completed lessons,
            // the course is removed at once.
            List<LessonDownloadBean> completedLessonDownloadBeans = LessonDownloadDataManager.getCompletedLessonsByCourseId(courseDownloadBean.courseId);
            if (completedLessonDownloadBeans.isEmpty()){
                onCourseDelete(courseDownloadBean);
            } else {
                deleteLessons(completedLessonDownloadBeans);
            }
        }
    }

    public synchronized void deleteCourses(List<CourseDownloadBean> courseDownloadBeans){
        if (courseDownloadBeans != null){
            for (CourseDownloadBean courseDownloadBean : new ArrayList<>(courseDownloadBeans)){
                deleteCourse(courseDownloadBean);
            }
        }
    }

    public synchronized void handleLesson(LessonDownloadBean lessonDownloadBean) {
        // downloadStatus must not be null, because switching on a null String throws
        // NullPointerException. Statuses "1" to "4" cancel and post a stop; "5" and "7" re-queue;
        // anything else is ignored.
        switch (lessonDownloadBean.downloadStatus){
            case "1":
            case "2":
            case "3":
            case "4":
                unbindDownloadTask(lessonDownloadBean);
                onDownloadStatusChanged(lessonDownloadBean.lessonId, new LessonStopEvent(lessonDownloadBean.lessonId));
                break;
            case "5":
            case "7":
                // A shown dialog aborts the resume, as in start.
                if (handleNonWifiDialog(false)){
                    return;
                }
                // Enqueues directly on the calling thread, without a queue set.
                bindDownloadTask(lessonDownloadBean, false);
                break;
             default:
                 break;
        }
    }

    public List<LessonDownloadBean> getUncompletedLessons(){
        return LessonDownloadDataManager.getUncompletedLessons();
    }

    public int getUncompletedCounts(){
        return LessonDownloadDataManager.getUncompletedCounts();
    }

    public List<CourseDownloadBean> getCourses(){
        return LessonDownloadDataManager.getCourses();
    }

    public List<LessonDownloadBean> getCompletedLessonsByCourseId(String courseId){
        return LessonDownloadDataManager.getCompletedLessonsByCourseId(courseId);
    }

    public List<LessonDownloadBean> getLessonsByCourseId(String courseId){
        return LessonDownloadDataManager.getLessonsByCourseId(courseId);
    }

    public int getLessonCountsByCourseId(String courseId){
        return LessonDownloadDataManager.getLessonCountsByCourseId(courseId);
    }

    public LessonDownloadBean getCompletedLessonByLessonId(String lessonId){
        LessonDownloadBean lessonDownloadBean = LessonDownloadDataManager.getLessonByLessonId(lessonId);
        // Only a record in status "6" is returned; encrypt and decrypt depend on this to leave
        // other records alone.
        if (lessonDownloadBean != null && TextUtils.equals(lessonDownloadBean.downloadStatus, "6")){
            return lessonDownloadBean;
        }
        return null;
    }

    public LessonDownloadBean getLessonByLessonId(String lessonId){
        return LessonDownloadDataManager.getLessonByLessonId(lessonId);
    }

    public int getNewCourseCounts(){
        return LessonDownloadDataManager.getNewCourseCounts();
    }

    //将课程的isNew置为FALSE
    public void courseHaveRead(String courseId){
        LessonDownloadDataManager.updateCourseNewState(courseId, false);
        // Lets subscribers refresh counts after the course's new flag is cleared; lessonHaveRead
        // posts nothing.
        EventBus.getDefault().post(new DownloadNumUpdateEvent());
    }

    public void lessonHaveRead(String lessonId){
        LessonDownloadDataManager.updateLessonNewState(lessonId, false);
    }

    //下载文件的保存目录
    public String getDirectory() {
        // An empty cached value is fetched again; the preference falls back to the app's internal
        // video directory.
        if (TextUtils.isEmpty(directory)) {
            directory = SharedPreferenceManager.getString(App.getInstance().getApplicationContext(), "downloadStoragePathSet", FileUtil.getCourseVideoInternalStorageDirectory(App.getInstance().getApplicationContext()));
        }
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public synchronized void encrypt(String lessonId) {
        LessonDownloadBean lessonDownloadBean = getCompletedLessonByLessonId(lessonId);
        // Runs only once per state change: the record must pass the status "6" check, be
        // unencrypted, and have its file on disk. The flag is written only after encrypt returns,
        // using the key stored when the record was created.
        if (lessonDownloadBean != null && !lessonDownloadBean.getIsFileEncrypted() && (new File(lessonDownloadBean.fileDirectory, lessonDownloadBean.fileName).exists())) {
            videoSecurityManager.encrypt(lessonDownloadBean.fileDirectory, lessonDownloadBean.fileName, lessonDownloadBean.secretKey);
            LessonDownloadDataManager.updateLessonFileEncryptionStatus(lessonId, true);
        }
    }

    public synchronized void decrypt(String lessonId) {
        LessonDownloadBean lessonDownloadBean = getCompletedLessonByLessonId(lessonId);
        // Mirror of encrypt: needs status "6", an encrypted flag and an existing file, and clears
        // the flag afterwards.
        if (lessonDownloadBean != null && lessonDownloadBean.getIsFileEncrypted() && (new File(lessonDownloadBean.fileDirectory, lessonDownloadBean.fileName).exists())) {
            videoSecurityManager.decrypt(lessonDownloadBean.fileDirectory, lessonDownloadBean.fileName, lessonDownloadBean.secretKey);
            LessonDownloadDataManager.updateLessonFileEncryptionStatus(lessonId, false);
        }
    }

    public void loadDownloadPicture(String url){
        loadDownloadPicture(null, url);
    }

    public void loadDownloadPicture(ImageView imageView, String url){
        // Observable.empty completes immediately, and observeOn moves that completion to the main
        // thread, so the Picasso call below always runs there whatever the caller's thread.
        Observable.empty().observeOn(AndroidSchedulers.mainThread()).subscribe(
                event -> {
                },
                throwable -> {
                },
                () -> {
                    if (imageView != null){
                        Picasso.get().load(url).into(imageView);
                    } else {
                        // With no view, the image is fetched into a PictureTarget whose callbacks
                        // do nothing, so the only effect is Picasso's caching.
                        PictureTarget pictureTarget = new PictureTarget(this);
                        Picasso.get().load(url).into(pictureTarget);
                    }
                }
        );
    }

    // ASYNC mode delivers on an EventBus background thread. Downloads stop only when unfinished
    // records exist and the device is on mobile data with Wi-Fi required; that check also shows
    // the dialog.
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNetworkStateChanged(NetWorkStateEvent event) {
        //有未完成的下载且处于受限的非WiFi网络时，暂停所有下载
        if (getUncompletedCounts() > 0) {
            if (handleNonWifiDialog(false)) {
                stop();
            }
        }
    }

    //---------------初始化和赋值代码--------------------

    private void init() {
        // A static setting, so it limits every OkDownload dispatcher user in the process.
        DownloadDispatcher.setMaxParallelRunningCount(MAX_DOWNLOAD_COUNT);
        downloadTasks = new SparseArray<>();
        videoSecurityManager = new VideoSecurityManager();
        // At startup no tasks exist, so records from getPendingLessons are rewritten to "5" with
        // their sizes kept and error text null. Because this runs in the background, a call right
        // after getInstance may still read the old statuses.
        new AhaschoolThread(() -> {
            List<LessonDownloadBean> pendingLessonDownloadBeans = LessonDownloadDataManager.getPendingLessons();
            for (LessonDownloadBean lessonDownloadBean : pendingLessonDownloadBeans){
                LessonDownloadDataManager.updateLessonDownloadStatus(lessonDownloadBean.lessonId, "5", lessonDownloadBean.fileSize, lessonDownloadBean.downloadedSize, null);
            }
        }).start();
        // Needed for onNetworkStateChanged to receive NetWorkStateEvent.
        EventBusUtil.register(this);
    }

    //---------------基础方法--------------------

    private LessonDownloadBean getLessonDownloadBean(CourseRoomBean courseRoomBean, int position){
        // room_no is used as the lesson id. An existing record is reused with its status,
        // directory and key; otherwise a new one is inserted using the current directory and a
        // freshly generated secret key.
        LessonDownloadBean lessonDownloadBean = LessonDownloadDataManager.getLessonByLessonId(courseRoomBean.room_no);
        return lessonDownloadBean == null ? generateLessonDownloadBean(courseRoomBean, position, getDirectory(), FileUtil.generateCourseVideoFileName(courseRoomBean)) : lessonDownloadBean;
    }

    private LessonDownloadBean generateLessonDownloadBean(CourseRoomBean courseRoomBean, int position, String directory, String fileName) {
        return LessonDownloadDataManager.addLesson(courseRoomBean, position, directory, fileName, videoSecurityManager.generateSecretKey());
    }

    private synchronized DownloadTask getDownloadTask(LessonDownloadBean lessonDownloadBean, boolean isWifiRequired){
        // A cached task is returned unchanged even if isWifiRequired differs from the value it was
        // built with.
        DownloadTask downloadTask = downloadTasks.get(lessonDownloadBean.id);
        if (downloadTask == null){
            return generateDownloadTask(lessonDownloadBean, isWifiRequired);
        }
        return downloadTask;
    }

    private DownloadTask generateDownloadTask(LessonDownloadBean lessonDownloadBean, boolean isWifiRequired) {
        LogUtil.log("downloader:新建文件信息：" + lessonDownloadBean.fileDirectory + "/" + lessonDownloadBean.fileName);
        // The stored URL is decrypted only here, for the request.
        String videoUrl = VideoSecurityManager.decryptVideoUrl(lessonDownloadBean.videoUrl);
        DownloadTask.Builder builder = new DownloadTask.Builder(videoUrl, lessonDownloadBean.fileDirectory, lessonDownloadBean.fileName)
                .setMinIntervalMillisCallbackProcess(CALLBACK_INTERVAL_MILLIS)
                .setPassIfAlreadyCompleted(PASS_COMPLETED_TASK)
                .setAutoCallbackToUIThread(CALLBACK_TO_UI_THREAD)
                .setConnectionCount(DOWNLOAD_THREAD_COUNT)
                .setWifiRequired(isWifiRequired)
                ;
        // Every task sends this referer header.
        builder.addHeader("REFERER", "https://video-cdn.example");
        DownloadTask task = builder.build();
        task.mock(lessonDownloadBean.id);
        // The listener casts this tag back to a String to find the record, so every task must be
        // tagged with the lesson id.
        task.setTag(lessonDownloadBean.lessonId);
        // Registration makes the listener accept this task's callbacks; unbindDownloadTask undoes
        // it.
        downloadTasks.put(lessonDownloadBean.id, task);
        return task;
    }

    private DownloadContext.Builder generateQueueSet(){
        // Uses the same pass-if-completed and callback-interval settings as single tasks, with the
        // current save directory as parent path.
        return new DownloadContext.QueueSet().setPassIfAlreadyCompleted(PASS_COMPLETED_TASK).setParentPathFile(new File(getDirectory())).setMinIntervalMillisCallbackProcess(CALLBACK_INTERVAL_MILLIS).commit();
    }

    private void bindDownloadTask(LessonDownloadBean lessonDownloadBean, boolean isWifiRequired){
        bindDownloadTask(lessonDownloadBean, null, isWifiRequired);
    }

    private void bindDownloadTask(LessonDownloadBean lessonDownloadBean, DownloadContext.Builder queueSetBuilder, boolean isWifiRequired){
        if (lessonDownloadBean == null){
            return;
        }

        //预先缓存课程和课次图片
        loadDownloadPicture(lessonDownloadBean.courseImageUrl);
        // Images are prefetched on every bind, even when the lesson is not queued.
        loadDownloadPicture(lessonDownloadBean.lessonImageUrl);
        // A task is built and cached for any status, but only statuses "0", "5" and "7" below are
        // queued and announced.
        DownloadTask downloadTask = getDownloadTask(lessonDownloadBean, isWifiRequired);
        if (TextUtils.equals(lessonDownloadBean.downloadStatus, "0")
                || TextUtils.equals(lessonDownloadBean.downloadStatus, "5")
                || TextUtils.equals(lessonDownloadBean.downloadStatus, "7")) {
            if (queueSetBuilder == null) {
                downloadTask.enqueue(downloadListener);
            } else {
                queueSetBuilder.bindSetTask(downloadTask);
            }
            // The pending event is posted before the task starts; in the queue-set path, before
            // startOnParallel is even called.
            onDownloadStatusChanged(lessonDownloadBean.lessonId, new LessonPendingEvent(lessonDownloadBean.lessonId));
        }
    }

    private synchronized void unbindDownloadTask(LessonDownloadBean lessonDownloadBean){
        DownloadTask downloadTask = downloadTasks.get(lessonDownloadBean.id);
        if (downloadTask != null) {
            // Cancelling leads to taskEnd, which does not check registration; if the record is
            // already gone, onDownloadStatusChanged drops the update.
            downloadTask.cancel();
        }
        downloadTasks.remove(lessonDownloadBean.id);
    }

    private synchronized void unbindDownloadTask(List<LessonDownloadBean> lessonDownloadBeans){
        List<DownloadTask> cancelingTasks = new ArrayList<>();
        for (LessonDownloadBean lessonDownloadBean : lessonDownloadBeans){
            DownloadTask downloadTask = downloadTasks.get(lessonDownloadBean.id);
            if (downloadTask != null) {
                cancelingTasks.add(downloadTask);
                // Beans without a cached task are skipped; the rest are cancelled with one
                // dispatcher call below.
                downloadTasks.remove(lessonDownloadBean.id);
            }
        }
        if (!cancelingTasks.isEmpty()) {
            OkDownload.with().downloadDispatcher().cancel(cancelingTasks.toArray(new DownloadTask[cancelingTasks.size()]));
        }
    }

    private synchronized boolean isTaskRegistered(DownloadTask task) {
        // SparseArray.indexOfValue compares by identity and scans linearly, so only the exact
        // cached instance matches.
        return downloadTasks != null && downloadTasks.indexOfValue(task) != -1;
    }

    //---------------下载监听器--------------------

    private DownloadListener4WithSpeed downloadListener = new DownloadListener4WithSpeed() {

        @Override
        public void taskStart(@NonNull DownloadTask task) {
            //只处理由本下载器登记的任务
            if (!isTaskRegistered(task)){
                return;
            }
            String lessonId = (String) task.getTag();
            LogUtil.log("downloader:listener4:taskStart-" + lessonId);
            // Posts the start event under the task's lesson id.
            onDownloadStatusChanged(lessonId, new LessonStartEvent(lessonId));
        }

        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            if (!isTaskRegistered(task)){
                return;
            }
            String lessonId = (String) task.getTag();
            // Total length and offset come from the breakpoint info, so a resumed download reports
            // a nonzero downloaded size here.
            long fileSize = info.getTotalLength();
            long downloadedSize = info.getTotalOffset();
            LogUtil.log("downloader:listener4:infoReady-" + lessonId + "--fileSize:" + fileSize + "--downloadedSize:" + downloadedSize);
            onDownloadStatusChanged(lessonId, fileSize, downloadedSize, null, new LessonReadyEvent(lessonId));
        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
            // Connection and block callbacks only log and skip the registration check.
            LogUtil.log("downloader:listener4:connectStart-" + task.getTag());
        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            LogUtil.log("downloader:listener4:connectEnd-" + task.getTag());
        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
            LogUtil.log("downloader:listener4:progressBlock-" + task.getTag());
        }

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
            LogUtil.log("downloader:listener4:blockEnd-" + task.getTag());
        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
            if (!isTaskRegistered(task)){
                return;
            }
            String lessonId = (String) task.getTag();
            LogUtil.log("downloader:listener4:progress-" + lessonId + "-进度：" + currentOffset);
            // A null file size leaves the stored total untouched while the current offset and the
            // speed text are updated.
            onDownloadStatusChanged(lessonId, null, currentOffset, null, new LessonDownloadingEvent(lessonId, taskSpeed.speed()));
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
            // No registration check here, so tasks cancelled by stop or unbind still report
            // CANCELED.
            LogUtil.log("downloader:listener4:taskEnd-" + task.getTag() + "-----" + cause);
            String lessonId = (String) task.getTag();
            if (cause == EndCause.CANCELED) {
                onDownloadStatusChanged(lessonId, new LessonStopEvent(lessonId));
            } else if (cause == EndCause.COMPLETED) {
                onDownloadStatusChanged(lessonId, new LessonCompletedEvent(lessonId));
            } else if (cause == EndCause.FILE_BUSY) {
                // FILE_BUSY is only logged; the record keeps its current status.
                LogUtil.log("downloader:listener4:taskEnd-FILE_BUSY..." + (realCause != null ? realCause.toString() : ""));
            } else if (cause == EndCause.SAME_TASK_BUSY) {
                LogUtil.log("downloader:listener4:taskEnd-SAME_TASK_BUSY..." + (realCause != null ? realCause.toString() : ""));
                onDownloadStatusChanged(lessonId, new LessonErrorEvent(lessonId), App.getInstance().getString(R.string.download_error_text_basic));
            } else {
                LogUtil.log("downloader:listener4:taskEnd-OTHER..." + (realCause != null ? realCause.toString() : ""));
                // Only causes other than CANCELED, COMPLETED, FILE_BUSY and SAME_TASK_BUSY are
                // examined here. UnknownHostException, SocketException and SocketTimeoutException
                // are all IOExceptions, so their branch must come before the general IOException
                // one; a null cause falls through to the final network error.
                if (realCause instanceof StreamResetException){
                    onDownloadStatusChanged(lessonId, new LessonStopEvent(lessonId), App.getInstance().getString(R.string.download_error_text_net));
                } else if (realCause instanceof NetworkPolicyException) {
                    // A NetworkPolicyException produces a plain stop with no error text.
                    onDownloadStatusChanged(lessonId, new LessonStopEvent(lessonId));
                } else if (realCause instanceof PreAllocateException) {//存储空间不足
                    onDownloadStatusChanged(lessonId, new LessonErrorEvent(lessonId), App.getInstance().getString(R.string.download_error_text_space));
                } else if (realCause instanceof UnknownHostException || realCause instanceof SocketException || realCause instanceof SocketTimeoutException) {
                    onDownloadStatusChanged(lessonId, new LessonErrorEvent(lessonId), App.getInstance().getString(R.string.download_error_text_net));
                } else if (realCause instanceof IOException) {
                    onDownloadStatusChanged(lessonId, new LessonErrorEvent(lessonId), App.getInstance().getString(R.string.download_error_file_net));
                } else {
                    onDownloadStatusChanged(lessonId, new LessonErrorEvent(lessonId), App.getInstance().getString(R.string.download_error_text_net));
                }
            }
        }
    };

    private synchronized void onDownloadStatusChanged(String lessonId, BaseLessonDownloadEvent lessonDownloadEvent) {
        onDownloadStatusChanged(lessonId, null, null, null, lessonDownloadEvent);
    }

    private synchronized void onDownloadStatusChanged(String lessonId, BaseLessonDownloadEvent lessonDownloadEvent, String errorText) {
        onDownloadStatusChanged(lessonId, null, null, errorText, lessonDownloadEvent);
    }

    // Synchronized, so listener threads and public calls update records one at a time. Returns
    // silently when the record has been deleted.
    private synchronized void onDownloadStatusChanged(String lessonId, Long fileSize, Long downloadedSize, String errorText, BaseLessonDownloadEvent lessonDownloadEvent) {
        long startTime = System.currentTimeMillis();
        LessonDownloadBean lessonDownloadBean = LessonDownloadDataManager.getLessonByLessonId(lessonId);
        if (lessonDownloadBean == null) {
            return;
        }
        //状态为"5"或"7"的课次不再接受状态"4"的更新
        if (TextUtils.equals(lessonDownloadEvent.status, "4")
                && (TextUtils.equals(lessonDownloadBean.downloadStatus, "5") || TextUtils.equals(lessonDownloadBean.downloadStatus, "7"))) {
            // Guard: an event carrying status "4" never replaces a stored "5" or "7".
            return;
        }
        // The database is written first, so onLessonDownloadComplete and encrypt already read the
        // new status; the fetched bean is then patched with any non-null values.
        LessonDownloadDataManager.updateLessonDownloadStatus(lessonId, lessonDownloadEvent.status, fileSize, downloadedSize, errorText);
        if (fileSize != null) {
            lessonDownloadBean.fileSize = fileSize;
        }
        if (downloadedSize != null) {
            lessonDownloadBean.downloadedSize = downloadedSize;
        }
        if (!TextUtils.isEmpty(errorText)) {
            lessonDownloadBean.errorText = errorText;
        }
        switch (lessonDownloadEvent.status) {
            case "6":
                // Only status "6" events trigger course bookkeeping and encryption.
                onLessonDownloadComplete(lessonDownloadBean);
                break;
            case "8":
                // The bean still holds its previous status here, because it is overwritten only
                // after the switch, so onLessonDelete can tell whether it was a status "6" lesson.
                onLessonDelete(lessonDownloadBean);
                break;
            case "7":
                // A status "7" event releases the cached task, so a later bind builds a fresh one.
                unbindDownloadTask(lessonDownloadBean);
                break;
            default:
                break;
        }
        // The event carries the patched bean so subscribers need no further database read.
        lessonDownloadBean.downloadStatus = lessonDownloadEvent.status;
        lessonDownloadEvent.lessonDownloadBean = lessonDownloadBean;
        EventBus.getDefault().post(lessonDownloadEvent);
        LogUtil.log("downloader:耗时" + (System.currentTimeMillis() - startTime));
    }

    private void onLessonDownloadComplete(LessonDownloadBean lessonDownloadBean){
        LogUtil.log("downloader:课次下载完成---");
        // Without courseRoomBean and video_group nothing happens, not even encryption.
        if (lessonDownloadBean != null && lessonDownloadBean.courseRoomBean != null && lessonDownloadBean.courseRoomBean.video_group != null) {
            encrypt(lessonDownloadBean.lessonId);
            CourseDownloadBean courseDownloadBean = LessonDownloadDataManager.getCourseByCourseId(lessonDownloadBean.courseId);
            if (courseDownloadBean == null) {
                // A new course starts with one completed lesson and this lesson's size.
                courseDownloadBean = LessonDownloadDataManager.addCourse(lessonDownloadBean.courseId, lessonDownloadBean.courseName, lessonDownloadBean.courseRoomBean.video_group.isMemberCourse(), lessonDownloadBean.courseRoomBean.video_group.show_pic_url, 1, lessonDownloadBean.fileSize);
                EventBus.getDefault().post(new CourseInsertEvent(courseDownloadBean));
                EventBus.getDefault().post(new DownloadNumUpdateEvent());
            } else {
                courseDownloadBean.fileSize += lessonDownloadBean.fileSize;
                // The count is recounted from the database, which already includes this lesson;
                // for example a course at 2 lessons and 300 that gains a 100 lesson becomes 3 and
                // 400.
                courseDownloadBean.completedLessonCounts = LessonDownloadDataManager.getCompletedLessonsByCourseId(lessonDownloadBean.courseId).size();

                LessonDownloadDataManager.updateCourse(courseDownloadBean.courseId, courseDownloadBean.completedLessonCounts, courseDownloadBean.fileSize);
                EventBus.getDefault().post(new CourseUpdateEvent(courseDownloadBean));
            }
        }
    }

    private void onLessonDelete(LessonDownloadBean lessonDownloadBean){
        //1、删除本地文件
        LogUtil.log("downloader:课次文件删除结果" + (new File(lessonDownloadBean.fileDirectory, lessonDownloadBean.fileName)).delete());
        //2、删除数据库记录
        LessonDownloadDataManager.deleteLessonByLessonId(lessonDownloadBean.lessonId);
        //3、已完成的课次需同步更新所属课程
        if (TextUtils.equals(lessonDownloadBean.downloadStatus, "6")) {
            CourseDownloadBean courseDownloadBean = LessonDownloadDataManager.getCourseByCourseId(lessonDownloadBean.courseId);
            if (courseDownloadBean != null) {
                courseDownloadBean.completedLessonCounts--;
                // Example: 3 lessons totalling 400, deleting one of 100 gives 2 and 300; when the
                // count drops to 0, the course is removed instead of updated.
                if (courseDownloadBean.completedLessonCounts > 0) {
                    courseDownloadBean.fileSize -= lessonDownloadBean.fileSize;
                    LessonDownloadDataManager.updateCourse(courseDownloadBean.courseId, courseDownloadBean.completedLessonCounts, courseDownloadBean.fileSize);
                    EventBus.getDefault().post(new CourseUpdateEvent(courseDownloadBean));
                } else {
                    onCourseDelete(courseDownloadBean);
                }
            }
        }
    }

    private void onCourseDelete(CourseDownloadBean courseDownloadBean){
        if (courseDownloadBean != null) {
            LessonDownloadDataManager.deleteCourseByCourseId(courseDownloadBean.courseId);
            EventBus.getDefault().post(new CourseDeleteEvent(courseDownloadBean));

            // The count event is posted only for courses still flagged new.
            if (courseDownloadBean.isNew()){
                EventBus.getDefault().post(new DownloadNumUpdateEvent());
            }
        }
    }

    private boolean isWifiRequired() {
        // Wi-Fi is required unless the user has enabled downloads on non-Wi-Fi networks.
        return !SharedPreferenceManager.getBoolean(App.getInstance().getApplicationContext(), "downloadNetworkAllowNonWifi");
    }

    private synchronized boolean handleNonWifiDialog(boolean isAddDownloadOperate){
        // Returns true whenever mobile data is available and Wi-Fi is required, even if no dialog
        // is shown because the current activity is not a BaseActivity.
        if (NetworkUtil.isMobileNetAvailable(App.getInstance().getApplicationContext()) && isWifiRequired()) {
            Observable.empty().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            }, throwable -> {
            }, () -> {
                Activity activity = ActivityStackManager.getInstance().currentActivity();
                if (activity instanceof BaseActivity) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.tips);
                    // The argument only selects the message: adding a download versus changing a
                    // download's state.
                    builder.setMessage(isAddDownloadOperate ? R.string.download_network_restrict_add_des : R.string.download_network_restrict_change_des);
                    builder.setNegativeButton(R.string.download_network_restrict_negative_btn, (dialog, which) -> {

                    });
                    // The positive button opens profile editing; the negative one only closes the
                    // dialog, which cannot be cancelled any other way.
                    builder.setPositiveButton(R.string.download_network_restrict_positive_btn, (dialog, which) -> CommonPageExchange.goEditProfile(new AhaschoolHost(activity)));
                    builder.setCancelable(false);
                    builder.show();
                }
            });
            return true;
        }
        return false;
    }
}
