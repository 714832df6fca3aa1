/*
 * Bottom sheet that lists the current audio playlist from AudioDataManager, highlights the playing
 * track and labels the stored repeat mode. It registers with the event bus in initView and
 * unregisters in onDestroyView. While registered, each AudioMetadataChangedEvent re-reads the
 * playing track on the main thread and moves the highlight. Tapping an item skips the player to it
 * when AudioBrowserManager allows that item.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseBottomSheetDialogFragment;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.AudioMetadataChangedEvent;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.view.adapter.AudioPlayListRecyclerAdapter;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioBrowserManager;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioDataManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogAudioPlayListFragment extends BaseBottomSheetDialogFragment {

    /**
     * Created in initView and updated by onAudioMetadataChangedEvent whenever the playing track
     * changes.
     */
    private AudioPlayListRecyclerAdapter recyclerAdapter;

    public static DialogAudioPlayListFragment getInstance() {
        return new DialogAudioPlayListFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_audio_play_list;
    }

    @Override
    public void initView(View view) {
        EventBusUtil.register(this);
        view.findViewById(R.id.iv_audio_play_list_close).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismissAllowingStateLoss();
        });
        TextView repeatModeView = view.findViewById(R.id.tv_audio_play_list_repeat_mode);
        // Defaults to 0 when nothing is stored. 0 shows the list repeat label and icon, and any
        // other value shows the single repeat ones.
        int repeatMode = SharedPreferenceManager.getInt(getContext().getApplicationContext(), "audioPlayerRepeatMode", 0);
        if (repeatMode == 0) {
            repeatModeView.setText(R.string.dialog_audio_play_list_repeat_mode_list);
            repeatModeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_player_repeat_list_icon, 0, 0, 0);
        } else {
            repeatModeView.setText(R.string.dialog_audio_play_list_repeat_mode_single);
            repeatModeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_player_repeat_single_icon, 0, 0, 0);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Disabling nested scrolling lets the sheet handle scroll gestures, since the list sits
        // inside the bottom sheet.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAnimation(null);
        recyclerAdapter = new AudioPlayListRecyclerAdapter(getContext().getApplicationContext(), AudioDataManager.getInstance().getDataSource(), getCurrentPlayAudioId(), (data, position) -> {
            // Items that canPlay rejects are ignored without feedback.
            if (AudioBrowserManager.getInstance().canPlay(data.id)) {
                AudioBrowserManager.getInstance().skipToItem(data.id);
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so the fragment stops getting events once its
        // views are gone.
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioMetadataChangedEvent(AudioMetadataChangedEvent event) {
        recyclerAdapter.setSelectedAudioId(getCurrentPlayAudioId());
    }

    private String getCurrentPlayAudioId() {
        MediaMetadataCompat mediaMetadataCompat = AudioBrowserManager.getInstance().getCurrentMediaMetadata();
        // Returns an empty string when nothing is playing. Otherwise it returns the media id of
        // the current metadata.
        return mediaMetadataCompat != null ? mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) : "";
    }

}
