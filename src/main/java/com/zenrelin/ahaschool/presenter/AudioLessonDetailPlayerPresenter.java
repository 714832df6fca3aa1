/*
 * Loads an audio course for the player screen and records changes to its collect status. The
 * course reply is not handed straight to the view: a thumbnail bitmap is first loaded from a
 * resized picture URL on an io thread, and the bean is delivered on the main thread. A collect
 * change is queued to the server, and at once an AudioCourseCollectStateChangedEvent is posted on
 * the default EventBus whatever the server answers.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.AudioCourseBean;
import com.zenrelin.ahaschool.business.request.AudioCourseCollectRequest;
import com.zenrelin.ahaschool.business.response.AudioCourseResponse;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.eventbus.AudioCourseCollectStateChangedEvent;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.AudioLessonDetailPlayerContract;
import com.zenrelin.ahaschool.util.BitmapUtil;
import com.zenrelin.ahaschool.util.PictureUtil;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AudioLessonDetailPlayerPresenter extends RxPresenter<AudioLessonDetailPlayerContract.View> implements AudioLessonDetailPlayerContract.Presenter {

    @Inject
    public AudioLessonDetailPlayerPresenter() {

    }

    @Override
    public void getAudioCourseInfo(String audioCourseId) {
        Api.getService().getAudioCourse(audioCourseId).clone().enqueue(new BusinessCallback<AudioCourseResponse>(){
            @Override
            public void onBusinessOk(AudioCourseResponse response) {
                super.onBusinessOk(response);
                // A reply without data is dropped silently; the view gets neither success nor
                // failure.
                if (response == null || response.data == null) {
                    return;
                }

                //单独处理图片
                Observable.create(new Observable.OnSubscribe<AudioCourseBean>() {
                    @Override
                    public void call(Subscriber<? super AudioCourseBean> subscriber) {
                        // Without a picture_url no download happens and thumbnail is left as the
                        // server sent it.
                        if (!TextUtils.isEmpty(response.data.picture_url)) {
                            // The picture URL is resized through PictureUtil with "2" before the
                            // bitmap is downloaded.
                            String resizeUrl = PictureUtil.formatQiniuPath(response.data.picture_url, PictureUtil.progressResizeValue("2"));
                            response.data.thumbnail = BitmapUtil.imageUrl2Bitmap(resizeUrl);
                        }
                        // Emits the bean once; no completion is signalled.
                        subscriber.onNext(response.data);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AudioCourseBean>() {
                    @Override
                    public void call(AudioCourseBean audioCourseBean) {
                        // view is checked here, on the main thread, because it is read only after
                        // the io-thread bitmap load has finished.
                        if (view != null) {
                            view.getAudioCourseInfoSuccessful(audioCourseBean);
                        }
                    }
                });
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view == null || response == null) {
                    return;
                }
                view.getAudioCourseInfoFail(response.message);
            }
        });
    }

    @Override
    public void audioCourseCollect(String work_id, Integer operation) {
        // A missing id or a null operation returns without a request or an event.
        if(TextUtils.isEmpty(work_id) || operation == null){
            return;
        }
        AudioCourseCollectRequest audioCourseCollectRequest = new AudioCourseCollectRequest();
        audioCourseCollectRequest.work_id = work_id;
        audioCourseCollectRequest.operation = operation;
        // The reply is ignored, so the event below is posted before the server answers and
        // whatever it answers.
        Api.getService().updateAudioCourseCollectStatus(audioCourseCollectRequest).clone().enqueue(new BusinessCallback<BusinessResponse>());
        try{
            JSONObject jsonObject = new JSONObject();
            // state carries the operation as a string: operation 1 becomes "1". The event wraps
            // the resulting JSON text.
            jsonObject.put("state", operation + "");
            jsonObject.put("audio_course_id", work_id);
            EventBus.getDefault().post(new AudioCourseCollectStateChangedEvent(jsonObject.toString()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
